/*
 * Shows a shop's cases in a two-column staggered grid, fetching them page by page from
 * ShopRepository and appending each page behind a load-more footer. setShopInfo and
 * setShopRepository must be called before any load, because getData reads both. initView sets
 * isPrepared and calls lazyLoad, which fetches page 1 once the fragment is visible. The loadview
 * retry and an EventBus event with code 7 also reload page 1. The bLoading and PAGE fields are
 * shared by every callback: bLoading keeps requests from overlapping, and PAGE holds the last page
 * appended.
 */
package com.norreza.weike.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout1;
import com.norreza.weike.android.CaseDetailActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseListFragment extends BaseNotifyFragment {

    private RecyclerView recyclerview;
    private WkRelativeLayout1 loadview;
    /**
     * Set when getData starts a request and cleared on every callback path, so the footer, retry
     * and event triggers cannot start a second request while one is pending.
     */
    private boolean bLoading;
    private LoadMoreWrapper adapter;
    /**
     * Backing list handed to CommonAdapter and changed in place, so notifyDataSetChanged on the
     * wrapper shows the new contents.
     */
    private ArrayList<RecommendCaseList> shopsOpusDatas = new ArrayList<>();
    private ShopInfoBean shopInfoBean;
    private ShopRepository shopRepository;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.layout_case, root, false);
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        shopInfoBean = shopInfo;
    }

    public void setShopRepository(ShopRepository repository) {
        shopRepository = repository;
    }

    /**
     * EventBus注册
     */
    @Override
    protected void initData(Bundle arguments) {

        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);

    }

    /**
     * EventBus销毁处理
     */
    @Override
    public void onDestroy() {

        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus事件处理
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            switch (event.getCode()) {
                // Only code 7 triggers a reload of the first page; every other code is ignored.
                case 7:
                    getData(1);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // An exception thrown by the reload is printed here rather than passed back to
            // EventBus.
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {

        WkJPushInterface.setAlias(getActivity(), "");
    }

    /**
     * Last page successfully appended; the next footer request asks for PAGE + 1. It is reset to 1
     * by a non-empty first page and raised only after a later page arrives.
     */
    private int PAGE = 1;
    /**
     * Footer views: one of more_layout or nomore_layout is visible at a time, and the text of
     * wk_footer_nomore_tip decides whether tapping the footer retries.
     */
    private View more_layout;
    private View nomore_layout;
    private TextView wk_footer_nomore_tip;

    @Override
    protected void initView(View view) {
        loadview = view.findViewById(R.id.loadview);
        loadview.setbCenterAlign(false);
        loadview.setDefault_loadNoData("本商铺暂无案例");
        loadview.setNO_DATA(R.mipmap.icon_shop_no_data);
        loadview.setOnReTryListener(new WkRelativeLayout1.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData(1);
            }
        });
        // Shows the loading state until the first page returns.
        loadview.loadState();

        recyclerview = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        initRecyclerView();

        // Marks the views as built before lazyLoad runs, so its check can pass now that loadview
        // and the adapter exist.
        isPrepared = true;
        lazyLoad();
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        CommonAdapter commonAdapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.layout_shop_case_recycler_item, shopsOpusDatas) {
            @Override
            protected void convert(final ViewHolder viewHolder, final RecommendCaseList adapterBo, int i) {
                viewHolder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the shop info or its base info is missing.
                        if (shopInfoBean != null && shopInfoBean.getBaseInfo() != null) {
                            CaseDetailActivity.start(getActivity(), shopInfoBean.getBaseInfo().getShop_id(), adapterBo.getCase_id());
                        }

                    }
                });
                final ImageView img = viewHolder.getView(R.id.iv_image);
                // A recycled holder may still have a pending Glide target from the item it showed
                // before. Clearing it keeps an old bitmap from landing in this row.
                Object previousTarget = img.getTag(R.id.iv_image);
                if (previousTarget instanceof SimpleTarget) {
                    Glide.with(mContext).clear((SimpleTarget<?>) previousTarget);
                }
                Glide.with(mContext).clear(img);
                SimpleTarget<Bitmap> target = Glide.with(mContext)
                        .asBitmap()
                        .load(adapterBo.getCase_pic())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = DensityUtil.dp2px(mContext, 10f);
                                int width = resource.getWidth();
                                // Column width is the screen width minus 30dp of spacing, halved;
                                // the height keeps the image's aspect ratio. For example, a 1080px
                                // screen at 3x density loses 90px, giving (1080 - 90) / 2 = 495,
                                // and an 800x600 image becomes 495 * 600 / 800 = 371 in integer
                                // math.
                                int screenwidth = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30f)) / 2;
                                int imageheight = resource.getHeight();
                                int height = screenwidth * imageheight / width;
                                params.width = screenwidth;
                                params.height = height;
                                img.setLayoutParams(params);
                                // For GIF URLs the picture is loaded again through GlideImageLoad
                                // into the view, instead of setting the decoded bitmap.
                                if (FileUtil.INSTANCE.isGif(adapterBo.getCase_pic())){
                                    GlideImageLoad.loadFitCenterImage(mContext, adapterBo.getCase_pic(), img);
                                }else {
                                    img.setImageBitmap(resource);
                                }

                            }
                        });
                // Stores the target under this id so the next bind of this holder can clear it.
                img.setTag(R.id.iv_image, target);
                viewHolder.setText(R.id.tv_name, adapterBo.getCase_name());
            }
        };
        adapter = new LoadMoreWrapper<>(commonAdapter);
        View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_listview_footer, null);
        more_layout = footer.findViewById(R.id.wk_footer_progress_layout);
        nomore_layout = footer.findViewById(R.id.wk_footer_nomore_layout);
        nomore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the retry text set after a failed page makes a tap load the next page; the
                // end-of-list text leaves the tap with no effect.
                if ("点击加载更多".equals(wk_footer_nomore_tip.getText().toString())) {
                    more_layout.setVisibility(View.VISIBLE);
                    nomore_layout.setVisibility(View.GONE);
                    getData(PAGE + 1);
                }
            }
        });
        wk_footer_nomore_tip = footer.findViewById(R.id.wk_footer_nomore_tip);
        View footerspace = footer.findViewById(R.id.view_footer_space);
        footerspace.setVisibility(View.GONE);
        adapter.setLoadMoreView(footer);

        adapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Automatic load-more runs only while the progress view is shown and the end
                // footer is hidden. After the end is reached or a page fails, only a footer tap
                // can continue.
                if (!bLoading && more_layout.getVisibility() == View.VISIBLE && nomore_layout.getVisibility() == View.GONE) {
                    getData(PAGE + 1);
                }
            }
        });
        recyclerview.setAdapter(adapter);
    }

    private void getData(final int page) {
        // Without shop base info nothing is requested, and bLoading stays false so a later call
        // can go ahead.
        if (shopInfoBean == null || shopInfoBean.getBaseInfo() == null) {
            return;
        }
        // A call made while a request is pending is dropped, including a page-1 reload.
        if (bLoading) {
            return;
        }
        bLoading = true;
        // Only the first page uses the full-screen loading view; later pages rely on the footer.
        if (page == 1) {
            loadview.loadState();
        }

        shopRepository.getRecommendCases(shopInfoBean.getBaseInfo().getShop_id(), page, PAGE_SIZE, response -> {
            if (response.getStatus()) {
                // A missing or empty list shows the no-data view on page 1 and marks the end of
                // the list on later pages, with PAGE left unchanged.
                if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                    if (page == 1) {
                        loadview.loadNoData();

                    } else {
                        more_layout.setVisibility(View.GONE);
                        nomore_layout.setVisibility(View.VISIBLE);
                        wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                    }
                    bLoading = false;
                    return null;
                }
                if (page == 1) {
                    // A fresh first page replaces the whole list and scrolls back to the top.
                    PAGE = 1;
                    loadview.loadSuccess();
                    shopsOpusDatas.clear();
                    shopsOpusDatas.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                    recyclerview.scrollToPosition(0);
                } else {
                    shopsOpusDatas.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                    // PAGE rises only after a page arrives, so a failed page is requested again
                    // with the same number.
                    PAGE++;
                }

                // A page shorter than PAGE_SIZE is taken as the last one, and the footer switches
                // to the end-of-list text.
                if (response.getData().getList().size() < PAGE_SIZE) {
                    more_layout.setVisibility(View.GONE);
                    nomore_layout.setVisibility(View.VISIBLE);
                    wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                    nomore_layout.setVisibility(View.GONE);
                }
            } else {
                // A response with a false status counts as no data on page 1; on later pages it
                // offers tap-to-retry.
                if (page == 1) {
                    loadview.loadNoData();
                } else {
                    more_layout.setVisibility(View.GONE);
                    nomore_layout.setVisibility(View.VISIBLE);
                    wk_footer_nomore_tip.setText("点击加载更多");
                }
            }
            bLoading = false;
            return null;
        }, apiException -> {
            // On a network failure, page 1 shows the fail view, whose retry reloads page 1. A
            // later page shows the tap-to-retry footer instead.
            showToast("网络不给力，请重新加载");
            if (page == 1) {
                loadview.loadFail();
            } else {
                more_layout.setVisibility(View.GONE);
                nomore_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_tip.setText("点击加载更多");
            }

            bLoading = false;
            return null;
        });
    }

    @Override
    protected void lazyLoad() {

        // Loads at most once, and only after the views exist and the fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before the request, so later visibility changes do not refetch; reloads go through
        // getData directly.
        mHasLoadedOnce = true;
        getData(1);
    }

    /**
     * Left empty, along with the two callbacks below; case data arrives through the ShopRepository
     * callbacks in getData.
     */
    @Override
    public void onRequestSuccess(int requestCode, String resultCode, String resultMsg, HttpResult.HttpResultLoadState loadState, String reString) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String resultMsg) {


    }

    @Override
    public void notifyData() {

    }
}
