/*
 * Shows a shop's introduction page: a slide banner, a column of custom images, grids of
 * recommended services and cases, and an about text. The host must call setShopInfo and
 * setShopRepository before loading starts, because getData reads the shop id from shopInfoBean and
 * calls shopRepository. initView binds the views, sets isPrepared and calls lazyLoad, which
 * fetches once the fragment is both prepared and visible. On success the response goes to
 * initShopData; on failure loadview shows its failed state, whose retry button calls getData
 * again. Tapping a service or case item opens its detail screen, and the "more" links switch tabs
 * in the host activity.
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WkRelativeLayout1;
import com.norreza.weike.android.CaseDetailActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.widget.GridSpacingItemDecoration;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopIntroductionBean;
import com.milanix.networklib.bean.ShopSlideCustomBean;
import com.milanix.networklib.client.exception.ApiError;
import com.stx.xhb.androidx.XBanner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 店铺详情-店铺介绍
 *
 */
public class ShopIntroductionFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Switches between loading, failed and loaded states; its retry listener re-runs getData.
     */
    private WkRelativeLayout1 loadview;
    private XBanner xbanner;
    private LinearLayout ll_img, ll_recommend_service, ll_recommend_service_more, ll_case_show, ll_case_show_more, ll_about;
    private RecyclerView rv_recommend_service;
    private RecyclerView rv_case_show;
    private TextView tv_about_us_more, shop_desc;
    /**
     * Given by setShopInfo; it supplies the shop id, the recommended service and case lists and
     * the about text, while the introduction request supplies only the slides and custom images.
     */
    private ShopInfoBean shopInfoBean;
    private ShopRepository shopRepository;
    private CommonAdapter<RecommendServiceList> recommendServiceAdapter;
    /**
     * The adapter keeps a reference to this list, so initShopData clears and refills it in place
     * instead of assigning a new list.
     */
    private List<RecommendServiceList> recommendServiceList = new ArrayList<>();
    private CommonAdapter<RecommendCaseList> caseShowAdapter;
    private List<RecommendCaseList> caseShowList = new ArrayList<>();
    @Override
    protected void singleLogin() {

        // Passes an empty alias to the push interface when the base class reports a single-login
        // event.
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_introductionl_f, container,false);
    }

    @Override
    protected void initView(View view) {
        loadview = view.findViewById(R.id.loadview);
        loadview.setbCenterAlign(false);
        loadview.setOnReTryListener(new WkRelativeLayout1.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Starts in the loading state; it stays there if getData finds no shop info and sends no
        // request.
        loadview.loadState();

        xbanner = view.findViewById(R.id.xbanner);
        //设置广告固定高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) xbanner.getLayoutParams();
        // The banner height is fixed from the screen width before any image loads, so the slides
        // don't change the layout height as they arrive.
        layoutParams.height = adHeight();
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each banner model is cast to ShopSlideCustomBean, so setBannerData must only be
                // given slide lists of that type.
                GlideImageLoad.loadCenterCropImage(mContext, ((ShopSlideCustomBean) model).getS_pic_format(), (ImageView) view, R.color.gray_select);
            }
        });
        ll_img = view.findViewById(R.id.ll_img);
        ll_recommend_service = view.findViewById(R.id.ll_recommend_service);
        ll_recommend_service_more = view.findViewById(R.id.ll_recommend_service_more);
        ll_recommend_service_more.setOnClickListener(this);
        rv_recommend_service = view.findViewById(R.id.rv_recommend_service);
        initRecommendServiceRecyclerView();
        ll_case_show = view.findViewById(R.id.ll_case_show);
        ll_case_show_more = view.findViewById(R.id.ll_case_show_more);
        ll_case_show_more.setOnClickListener(this);
        rv_case_show = view.findViewById(R.id.rv_case_show);
        initCaseRecyclerView();
        tv_about_us_more = view.findViewById(R.id.tv_about_us_more);
        tv_about_us_more.setOnClickListener(this);
        shop_desc = view.findViewById(R.id.shop_desc);
        // Set after every view is bound and just before lazyLoad, so the fetch can never reach a
        // view that is still null.
        isPrepared = true;
        ll_about = view.findViewById(R.id.ll_about);
        lazyLoad();
    }


    /**
     * 按屏幕宽度计算广告高度
     */
    private int adHeight() {
        // Keeps a 355:165 width-to-height ratio on the window width less 20dp; multiplying before
        // dividing keeps integer precision. Example: width 1080 px, 20dp = 60 px, giving (1020 *
        // 165) / 355 = 474 px.
        return (DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(mContext, 20)) * 165 / 355;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onRequestSuccess(int requestCode, String result, String error_code, HttpResult.HttpResultLoadState httpResultLoadState, String loadErrorMsg) {

    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String loadErrorMsg) {

    }

    private void initRecommendServiceRecyclerView() {
        // Three columns with 8dp spacing; the decoration's last argument is true, so the outer
        // edges are spaced as well.
        rv_recommend_service.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_recommend_service.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 8), true));
        recommendServiceAdapter = new CommonAdapter<RecommendServiceList>(mContext, R.layout.layout_shop_recommend_service_recyclerview_item, recommendServiceList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendServiceList adapterBo, int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing until shop info with base info is present, because the
                        // detail screen needs the shop id.
                        if (shopInfoBean != null && shopInfoBean.getBaseInfo() != null) {
                            ServiceDetailActivity.newInstance(getActivity(), shopInfoBean.getBaseInfo().getShop_id(), adapterBo.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, adapterBo.getPic(), (ImageView) holder.getView(R.id.iv_image));
                holder.setText(R.id.tv_name, adapterBo.getTitle());
                // With a unit the price shows as "price" plus "/unit" and the unit label is
                // visible; without one, both unit views are hidden and only the formatted price is
                // shown.
                if (!TextUtils.isEmpty(adapterBo.getUnit())) {
                    holder.setVisible(R.id.tv_unit, true);
                    holder.setText(R.id.tv_price, adapterBo.getPrice_format());
                    holder.setVisible(R.id.tv_unit_content, true);
                    holder.setText(R.id.tv_unit_content, "/" + adapterBo.getUnit());
                } else {
                    holder.setVisible(R.id.tv_unit, false);
                    holder.setText(R.id.tv_price, adapterBo.getPrice_format());
                    holder.setVisible(R.id.tv_unit_content, false);
                }
            }
        };
        rv_recommend_service.setAdapter(recommendServiceAdapter);
    }

    private void initCaseRecyclerView() {
        rv_case_show.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_case_show.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 8), true));
        caseShowAdapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.layout_shop_case_show_recyclerview_item, caseShowList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendCaseList adapterBo, int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same guard as for services: a case opens only when the shop id is
                        // available.
                        if (shopInfoBean != null && shopInfoBean.getBaseInfo() != null) {
                            CaseDetailActivity.start(getActivity(), shopInfoBean.getBaseInfo().getShop_id(), adapterBo.getCase_id());
                        }
                    }
                });
                GlideImageLoad.loadCenterCropImage(mContext, adapterBo.getCase_pic(), (ImageView) holder.getView(R.id.iv_image));
                holder.setText(R.id.tv_name, adapterBo.getCase_name());
            }
        };
        rv_case_show.setAdapter(caseShowAdapter);
    }

    /**
     * Must be called before lazyLoad runs; without it getData sends nothing and the loading state
     * remains.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfoBean = shopInfo;
    }

    /**
     * getData calls this repository without a null check once shop info is present, so it must be
     * set together with setShopInfo.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    private void getData() {
        if (shopInfoBean != null && shopInfoBean.getBaseInfo() != null) {
            // Shows loading again, so a retry after a failure returns from the failed state to the
            // spinner.
            loadview.loadState();
            shopRepository.getShopIntroduction(shopInfoBean.getBaseInfo().getShop_id(), new Function1<BaseBean<ShopIntroductionBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<ShopIntroductionBean> baseBean) {
                    loadview.loadSuccess();
                    initShopData(baseBean);
                    // The callback must return a Unit, and null is returned because the result is
                    // not used.
                    return null;
                }
            }, new Function1<ApiError, Unit>() {
                @Override
                public Unit invoke(ApiError e) {
                    loadview.loadFail();
                    showToast("网络不给力，请重新加载");
                    return null;
                }
            });
        }
    }

    private void initShopData(BaseBean<ShopIntroductionBean> data) {

        // If there is no data payload, the banner and the custom image column are both hidden.
        if (data.getData() != null) {
            if (data.getData().getSlide() != null && data.getData().getSlide().size() > 0) {
                xbanner.setVisibility(View.VISIBLE);
                xbanner.setBannerData(data.getData().getSlide());
            } else {
                xbanner.setVisibility(View.GONE);
            }
            if (data.getData().getCustom() != null && data.getData().getCustom().size() > 0) {
                ll_img.setVisibility(View.VISIBLE);
                // Clears images from an earlier load so that repeating the request does not stack
                // duplicates.
                ll_img.removeAllViews();
                for (final ShopSlideCustomBean shopSlideCustomBean : data.getData().getCustom()) {
                    final ImageView img = new ImageView(mContext);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    // A width or height of 0 means the size is unknown, so the bitmap is
                    // downloaded first to measure it; otherwise the server's size is used at once.
                    if (shopSlideCustomBean.getWidth() == 0 || shopSlideCustomBean.getHeight() == 0) {
                        Glide.with(mContext)
                                .asBitmap()
                                .load(shopSlideCustomBean.getS_pic_format())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // This runs after the download completes, when img is
                                        // already in ll_img, so setting the layout params here
                                        // resizes a view that is already shown.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                                        int imgWidth = resource.getWidth();
                                        int screenWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                                        // Scales the height to fit the width available. Example:
                                        // 1080 px screen minus 60 px gives 1020; an 800×600 bitmap
                                        // gets 600 * 1020 / 800 = 765 px.
                                        int imgHeight = resource.getHeight() * screenWidth / imgWidth;
                                        params.width = screenWidth;
                                        params.height = imgHeight;
                                        img.setLayoutParams(params);
                                        // A bitmap load produces a single still frame, so GIFs are
                                        // loaded again through the image loader to keep them
                                        // animated.
                                        if(FileUtil.INSTANCE.isGif(shopSlideCustomBean.getS_pic_format())){
                                            GlideImageLoad.loadFitCenterImage(mContext,  shopSlideCustomBean.getS_pic_format(), img);
                                        }else {
                                            img.setImageBitmap(resource);
                                        }
                                    }
                                });
                    } else {
                        // The size is known in advance, so the params are set before the load and
                        // the column does not jump when the image arrives.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        int imgWidth = shopSlideCustomBean.getWidth();
                        int screenWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                        int imgHeight = shopSlideCustomBean.getHeight() * screenWidth / imgWidth;
                        params.width = screenWidth;
                        params.height = imgHeight;
                        img.setLayoutParams(params);
                        GlideImageLoad.loadFitCenterImage(mContext, shopSlideCustomBean.getS_pic_format(), img);
                    }
                    // Images are added in list order; the ones that wait for a download keep their
                    // place and are only sized later.
                    ll_img.addView(img);
                }
            } else {
                ll_img.setVisibility(View.GONE);
            }
        } else {
            xbanner.setVisibility(View.GONE);
            ll_img.setVisibility(View.GONE);
        }
        // The recommended lists come from shopInfoBean, not from the introduction response, but
        // they are only shown after that request succeeds.
        if (shopInfoBean.getRecommend_service() != null && shopInfoBean.getRecommend_service().getList() != null && shopInfoBean.getRecommend_service().getList().size() > 0) {
            ll_recommend_service.setVisibility(View.VISIBLE);
            recommendServiceList.clear();
            recommendServiceList.addAll(shopInfoBean.getRecommend_service().getList());
            // The whole list is replaced, so notifyDataSetChanged is used to refresh every cell.
            recommendServiceAdapter.notifyDataSetChanged();
        } else {
            ll_recommend_service.setVisibility(View.GONE);
        }
        if (shopInfoBean.getRecommend_case() != null && shopInfoBean.getRecommend_case().getList() != null && shopInfoBean.getRecommend_case().getList().size() > 0) {
            ll_case_show.setVisibility(View.VISIBLE);
            caseShowList.clear();
            caseShowList.addAll(shopInfoBean.getRecommend_case().getList());
            caseShowAdapter.notifyDataSetChanged();
        } else {
            ll_case_show.setVisibility(View.GONE);
        }
        // The about text is set even when empty; the section is then hidden by the check below.
        WebTextFormat.getInstance().setWebText(getActivity(),shopInfoBean.getAbout(),shop_desc,null);
        if(TextUtils.isEmpty(shopInfoBean.getAbout())){
            ll_about.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each link asks the host to switch tabs (1 for services, 2 for cases, 4 for about), and
        // only when the host is ShopHomepageActivity.
        switch (v.getId()) {
            case R.id.ll_recommend_service_more:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(1);
                }
                break;
            case R.id.ll_case_show_more:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(2);
                }
                break;
            case R.id.tv_about_us_more:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).selectTab(4);
                }
                break;
        }
    }

    @Override
    public void notifyData() {

    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the views are bound, the fragment is visible and no load has started
        // yet; later calls return at once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before getData, so a failed request does not start again on the next call; retries
        // go only through loadview's retry button.
        mHasLoadedOnce = true;
        getData();
    }
}
