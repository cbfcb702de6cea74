/*
 * Shows a shop's introduction page: a slide banner, a column of custom images, grids of
 * recommended services and cases, and an about text. The hosting screen must hand in the shop and
 * a repository through setShopInfo and setRepository before the first load. initView builds the
 * views, then lazyLoad starts the introduction request through getData. bindIntroduction then
 * fills the banner and custom images from the response, and fills the service grid, the case grid
 * and the about text from the stored shop object. The entry links forward taps to the host
 * activity's tab selection.
 */
package com.norreza.weike.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.CaseDetailActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.GridSpacingItemDecoration;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopIntroductionBean;
import com.milanix.networklib.bean.ShopSlideCustomBean;
import com.stx.xhb.androidx.XBanner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopIntroFragment extends BaseNotifyFragment implements View.OnClickListener {

    private WkRelativeLayout loadLayout;
    private XBanner bannerView;
    private LinearLayout customContainer;
    private LinearLayout serviceContainer;
    private LinearLayout serviceEntry;
    private RecyclerView serviceList;
    private LinearLayout caseContainer;
    private LinearLayout caseEntry;
    private RecyclerView caseList;
    private TextView aboutEntry;
    private TextView aboutText;

    /**
     * Both adapters wrap the item lists below and read them when they bind, so the lists are
     * changed in place and the adapter is told to refresh.
     */
    private CommonAdapter<RecommendServiceList> serviceAdapter;
    private CommonAdapter<RecommendCaseList> caseAdapter;

    /**
     * These list objects are never replaced, because the adapters hold these exact references;
     * assigning a new list would leave a grid showing stale data.
     */
    private List<RecommendServiceList> serviceItems = new ArrayList<>();
    private List<RecommendCaseList> caseItems = new ArrayList<>();

    /**
     * Supplies the shop id for requests and click-through, plus the recommended services,
     * recommended cases and about text that bindIntroduction shows.
     */
    private ShopInfoBean shopInfo;
    private ShopRepository repository;

    /**
     * Requests the introduction for the current shop and drives the load view through loading,
     * success or failure; a retry calls this again.
     */
    private void getData() {
        // Without a shop id there is nothing to request, so this returns before touching the load
        // view or the repository.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        loadLayout.loadState();
        // On success the data is bound; on error the load view shows its failure state, which
        // offers retry, and the server message is toasted.
        repository.getShopIntroduction(shopInfo.getBaseInfo().getShop_id(), bean -> {
            loadLayout.loadSuccess();
            bindIntroduction(bean);
            return null;
        }, error -> {
            loadLayout.loadFail();
            showToast(error.getErrorMsg());
            return null;
        });
    }

    @Override
    public void notifyData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_intro, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        // The load view comes from the shared library's layout ids, not this app's.
        loadLayout = view.findViewById(com.norreza.epwk_lib.R.id.loadview);
        loadLayout.setbCenterAlign(false);

        // Retry calls getData directly, bypassing lazyLoad, whose once-only flag is already set
        // after the first attempt.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });

        // Shows the loading state at once, so the page does not flash empty content before
        // lazyLoad fires.
        loadLayout.loadState();
        bannerView = view.findViewById(R.id.banner_view);
        // Edits the banner's existing params object, so the computed height applies on its next
        // layout pass without calling setLayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = computeBannerHeight();
        // Each banner model is cast to ShopSlideCustomBean, which holds only if setBannerData is
        // given the slide list from bindIntroduction.
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ShopSlideCustomBean item = (ShopSlideCustomBean) model;
                GlideImageLoad.loadCenterCropImage(mContext, item.getS_pic_format(),
                        (ImageView) view, com.norreza.epwk_lib.R.color.gray_select);
            }
        });
        customContainer = view.findViewById(R.id.custom_container);
        serviceContainer = view.findViewById(R.id.service_container);
        serviceEntry = view.findViewById(R.id.service_entry);
        serviceEntry.setOnClickListener(this);
        serviceList = view.findViewById(R.id.service_list);
        setupServiceList();
        caseContainer = view.findViewById(R.id.case_container);
        caseEntry = view.findViewById(R.id.case_entry);
        caseEntry.setOnClickListener(this);
        caseList = view.findViewById(R.id.case_list);
        setupCaseList();
        aboutEntry = view.findViewById(R.id.about_entry);
        aboutEntry.setOnClickListener(this);
        aboutText = view.findViewById(R.id.about_text);
        // Marks the views as ready, then tries lazyLoad; if the fragment is already visible the
        // first fetch starts here, otherwise it waits for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads at most once: the views must exist, the fragment must be visible, and no earlier
        // load may have started.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before the request starts, so a second visibility change during a slow request does
        // not send a duplicate.
        mHasLoadedOnce = true;
        getData();
    }

    @Override
    public void onClick(View v) {
        // Each entry link asks the host activity to switch to the given tab index; when the
        // fragment sits in any other activity, the tap does nothing.
        switch (v.getId()) {
            case R.id.service_entry:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(1);
                }
                break;
            case R.id.case_entry:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(2);
                }
                break;
            case R.id.about_entry:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.login(getActivity(), "");
    }

    /**
     * Keeps a 355:165 ratio over the window width minus 20dp of side margin, multiplying before
     * dividing to keep integer precision; for a 1080px window at density 3, (1080 − 60) × 165 /
     * 355 = 474px.
     */
    private int computeBannerHeight() {
        return (DeviceUtil.getWindowWidth(getActivity()) -
                DensityUtil.dp2px(mContext, 20)) * 165 / 355;
    }

    private void setupCaseList() {
        // Three columns with 8dp spacing, the same grid setup as the service list.
        caseList.setLayoutManager(new GridLayoutManager(mContext, 3));
        caseList.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dp2px(mContext, 8), true));
        caseAdapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.item_shop_case, caseItems) {
            @Override
            protected void convert(ViewHolder holder, RecommendCaseList item, int position) {
                // The listener is reset on every bind, so a recycled cell always opens the case it
                // currently shows; with no shop info loaded, a tap does nothing.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            CaseDetailActivity.start(getActivity(), shopInfo.getBaseInfo().getShop_id(),
                                    item.getCase_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, item.getCase_pic(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_title, item.getCase_name());
            }
        };
        caseList.setAdapter(caseAdapter);
    }

    private void setupServiceList() {
        serviceList.setLayoutManager(new GridLayoutManager(mContext, 3));
        serviceList.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dp2px(mContext, 8), true));
        // Binds each service cell with image, title and price; the price text is always set, and
        // the unit suffix appears only when a unit exists.
        serviceAdapter = new CommonAdapter<RecommendServiceList>(mContext, R.layout.item_shop_service, serviceItems) {
            @Override
            protected void convert(ViewHolder holder, RecommendServiceList item, int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            ServiceDetailActivity.start(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, item.getPic(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_title, item.getTitle());
                // With a unit, both the hint and a "/unit" suffix show; without one, both are
                // hidden, so a recycled cell never keeps a previous item's unit.
                if (!TextUtils.isEmpty(item.getUnit())) {
                    holder.setVisible(R.id.tv_hint, true);
                    holder.setText(R.id.price_text, item.getPrice_format());
                    holder.setVisible(R.id.tv_unit, true);
                    holder.setText(R.id.tv_unit, "/" + item.getUnit());
                } else {
                    holder.setVisible(R.id.tv_hint, false);
                    holder.setText(R.id.price_text, item.getPrice_format());
                    holder.setVisible(R.id.tv_unit, false);
                }
            }
        };
        serviceList.setAdapter(serviceAdapter);
    }

    /**
     * Must be called before the first load; getData and bindIntroduction both read this object.
     */
    public void setShopInfo(ShopInfoBean bean) {
        this.shopInfo = bean;
    }

    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

    /**
     * Fills the whole page from one response. The banner and custom images come from the response
     * data. The recommended grids and the about text come from shopInfo. An empty or missing
     * section is hidden rather than left blank.
     */
    private void bindIntroduction(BaseBean<ShopIntroductionBean> bean) {
        if (bean.getData() != null) {
            // The banner shows only when there is at least one slide; a null or empty list hides
            // it.
            if (bean.getData().getSlide() != null && bean.getData().getSlide().size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setBannerData(bean.getData().getSlide());
            } else {
                bannerView.setVisibility(View.GONE);
            }

            if (bean.getData().getCustom() != null && bean.getData().getCustom().size() > 0) {
                customContainer.setVisibility(View.VISIBLE);
                // Clears images from an earlier bind, so a retry or reload does not stack
                // duplicates.
                customContainer.removeAllViews();

                for (ShopSlideCustomBean item : bean.getData().getCustom()) {
                    final ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // When the server gives both dimensions, the view is sized up front to fill
                    // the screen width minus 20dp, keeping the aspect ratio; for 750×300 on a
                    // 1080px screen at density 3, realWidth is 1020 and realHeight is 300 × 1020 /
                    // 750 = 408.
                    if (item.getWidth() != 0 && item.getHeight() != 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        int width = item.getWidth();
                        int realWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                        int realHeight = item.getHeight() * realWidth / width;
                        params.width = realWidth;
                        params.height = realHeight;
                        imageView.setLayoutParams(params);
                        GlideImageLoad.loadFitCenterImage(mContext, item.getS_pic_format(), imageView);
                    } else {
                        // Size unknown: load the bitmap first to compute the view height
                        RequestBuilder<Bitmap> bitmapRequest = Glide.with(mContext)
                                .asBitmap();
                        bitmapRequest.load(item.getS_pic_format());
                        // Without known dimensions, the image is first fetched as a bitmap to read
                        // its real size; the view is already in the container and is resized only
                        // when the bitmap arrives.
                        bitmapRequest.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                                int width = resource.getWidth();
                                int realWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                                // Uses the same ratio scaling as the known-size case, but with the
                                // decoded bitmap's pixel size.
                                int realHeight = resource.getHeight() * realWidth / width;
                                params.width = realWidth;
                                params.height = realHeight;
                                imageView.setLayoutParams(params);
                                // A bitmap request decodes only a still frame, so a GIF is loaded
                                // again through the regular loader to keep it animated; other
                                // images reuse the decoded bitmap.
                                if (FileUtil.INSTANCE.isGif(item.getS_pic_format())) {
                                    GlideImageLoad.loadFitCenterImage(mContext, item.getS_pic_format(), imageView);
                                } else {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
                    }
                    // Every image is added in response order, whether its size was known or is
                    // still pending.
                    customContainer.addView(imageView);
                }
            } else {
                customContainer.setVisibility(View.GONE);
            }
        } else {
            // With no data at all, both image sections are hidden; the recommended grids and about
            // text below are still bound from shopInfo.
            bannerView.setVisibility(View.GONE);
            customContainer.setVisibility(View.GONE);
        }

        if (shopInfo.getRecommend_service() != null && shopInfo.getRecommend_service().getList() != null
                && shopInfo.getRecommend_service().getList().size() > 0) {
            serviceContainer.setVisibility(View.VISIBLE);
            // Replaces the grid contents in place, then refreshes the adapter that holds this same
            // list.
            serviceItems.clear();
            serviceItems.addAll(shopInfo.getRecommend_service().getList());
            serviceAdapter.notifyDataSetChanged();
        } else {
            serviceContainer.setVisibility(View.GONE);
        }

        if (shopInfo.getRecommend_case() != null && shopInfo.getRecommend_case().getList() != null
                && shopInfo.getRecommend_case().getList().size() > 0) {
            caseContainer.setVisibility(View.VISIBLE);
            caseItems.clear();
            caseItems.addAll(shopInfo.getRecommend_case().getList());
            caseAdapter.notifyDataSetChanged();
        } else {
            caseContainer.setVisibility(View.GONE);
        }

        // Renders the about field as formatted web text into the about view.
        WebTextFormat.getInstance().setWebText(getActivity(), shopInfo.getAbout(), aboutText, null);
    }

    /**
     * The request results here arrive through the base class's notify mechanism, which this page
     * does not use; its data comes only through the repository callbacks in getData.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String status, HttpResult.HttpResultLoadState LoadState, String url) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState LoadState, String desc) {

    }
}
