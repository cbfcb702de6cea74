/*
 * Shows one shop's services as a paged list with a load-more footer, fetching each page through
 * the injected repository. The host sets the shop info and repository; initView builds the adapter
 * and footer, then calls lazyLoad, which requests page 1 once the fragment is prepared and
 * visible. getData's callbacks fill myServiceListDatas, move PAGE and switch the footer between
 * its progress and end/retry layouts. The load-more listener reads those layouts to decide whether
 * to fetch again. bLoading keeps requests from overlapping, and an EventBus event with code 10
 * reloads from page 1.
 */
package com.norreza.weike.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout1;
import com.norreza.weike.android.R;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSaleServiceFragment extends BaseNotifyFragment {

    private WkRelativeLayout1 load_layout;
    private RecyclerView listview;
    private LoadMoreWrapper adapter;
    private View list_footer;
    private LinearLayout more_layout, nomore_layout;
    private TextView wk_footer_nomore_tip;

    /**
     * True while a page request is in flight; cleared in every success and failure branch of
     * getData, so getData ignores calls made before a response arrives.
     */
    private boolean bLoading;
    /**
     * Last page that was appended; the next request asks for PAGE + 1. For example, after pages 1
     * and 2 load PAGE is 2, so load-more requests page 3.
     */
    private int PAGE = 1;
    private ShopInfoBean shopInfoBean;
    private ShopRepository shopRepository;
    /**
     * Backing list handed to the CommonAdapter and changed in place, so notifyDataSetChanged is
     * enough to show new items.
     */
    private ArrayList<RecommendServiceList> myServiceListDatas = new ArrayList<>();

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_shopsaleservice_fragment, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so events reach the fragment
        // for its whole life after initData.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            // Only code 10 triggers a reload from the first page; other codes are ignored, and any
            // exception from the reload is printed rather than thrown.
            switch (event.getCode()) {
                case 10:
                    getData(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        load_layout = (WkRelativeLayout1) view.findViewById(R.id.load_layout);
        load_layout.setbCenterAlign(false);
        load_layout.setDefault_loadNoData("本商铺暂无服务");
        load_layout.setNO_DATA(R.mipmap.icon_shop_no_data);
        load_layout.setOnReTryListener(new WkRelativeLayout1.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData(1);
            }
        });
        // Starts in the loading state so the list area is covered until the first response
        // arrives.
        load_layout.loadState();
        listview = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter Adapter = new CommonAdapter<RecommendServiceList>(getActivity(), R.layout.
                layout_shopsaleservice_item, myServiceListDatas) {

            @Override
            protected void convert(ViewHolder holder, final RecommendServiceList adapterBo, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen needs the shop id, so the click does nothing until
                        // shop info with base info has been set.
                        if (shopInfoBean != null && shopInfoBean.getBaseInfo() != null) {
                            ServiceDetailActivity.newInstance(getActivity(), shopInfoBean.getBaseInfo().getShop_id(), adapterBo.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadRoundImage(WkApplication.getInstance(), adapterBo.getPic(), (ImageView) holder.getView(R.id.head)
                        , 2);
                holder.setText(R.id.tv_service_title, adapterBo.getTitle());
                // The category label is hidden when the item has no industry name, so rows without
                // one show no empty tag.
                if (!TextUtil.isEmpty(adapterBo.getIndus_name())) {
                    holder.getView(R.id.service_classify_tv).setVisibility(View.VISIBLE);
                    holder.setText(R.id.service_classify_tv, adapterBo.getIndus_name());
                } else {
                    holder.getView(R.id.service_classify_tv).setVisibility(View.GONE);
                }
                // The price is always shown; the unit label and the "/" + unit suffix appear only
                // when a unit exists. For example, unit "hour" renders as "/hour" after the price.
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
        // The wrapper appends list_footer as the load-more row and calls the listener below when
        // that row is reached.
        adapter = new LoadMoreWrapper<>(Adapter);
        list_footer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_footer, null);
        more_layout = (LinearLayout) list_footer.findViewById(R.id.wk_footer_progress_layout);
        nomore_layout = (LinearLayout) list_footer.findViewById(R.id.wk_footer_nomore_layout);
        nomore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the tip shows the retry text that getData sets after a failed
                // later page. With the end-of-list text, a tap does nothing. It switches back to
                // the progress layout before fetching, so the automatic listener sees the same
                // state.
                if ("点击加载更多".equals(wk_footer_nomore_tip.getText().toString())) {
                    more_layout.setVisibility(View.VISIBLE);
                    nomore_layout.setVisibility(View.GONE);
                    getData(PAGE + 1);
                }
            }
        });
        wk_footer_nomore_tip = (TextView) list_footer.findViewById(R.id.wk_footer_nomore_tip);
        list_footer.findViewById(R.id.view_footer_space).setVisibility(View.GONE);
        adapter.setLoadMoreView(list_footer);
        adapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches automatically only when no request is pending and the footer is in its
                // progress state. The end-of-list and retry states block it, so an exhausted list
                // is not re-requested on every scroll.
                if (!bLoading && more_layout.getVisibility() == View.VISIBLE && nomore_layout.getVisibility() == View.GONE) {
                    getData(PAGE + 1);
                }
            }
        });
        listview.setAdapter(adapter);

        // The prepared flag must be set first because lazyLoad returns without loading while it is
        // false; if the fragment is not yet visible, no request is made here.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * getData reads this for the shop id and returns without requesting anything while it or its
     * base info is null.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfoBean = shopInfo;
    }

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    private void getData(final int pageNum) {
        if (shopInfoBean == null || shopInfoBean.getBaseInfo() == null) return;
        // A call made while a request is pending is dropped, not queued.
        if (!bLoading) {
            bLoading = true;
            if (pageNum == 1) {
                // Only the first page covers the list with the loading view; later pages rely on
                // the footer's progress layout.
                load_layout.loadState();
            }
            shopRepository.getRecommendServices(shopInfoBean.getBaseInfo().getShop_id(), pageNum, PAGE_SIZE
                    , bean -> {
                        if (bean.getStatus()) {
                            // A null or empty list ends paging: page 1 shows the no-data view, and
                            // a later page shows the end-of-list tip. PAGE stays unchanged either
                            // way.
                            if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                                if (pageNum == 1) {
                                    load_layout.loadNoData();
                                } else {
                                    more_layout.setVisibility(View.GONE);
                                    nomore_layout.setVisibility(View.VISIBLE);
                                    wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                                }
                                bLoading = false;
                                return null;
                            }
                            // A first-page success replaces the contents, resets PAGE to 1 and
                            // scrolls to the top. A later page is appended and advances PAGE by
                            // one.
                            if (pageNum == 1) {
                                PAGE = 1;
                                load_layout.loadSuccess();
                                myServiceListDatas.clear();
                                myServiceListDatas.addAll(bean.getData().getList());
                                adapter.notifyDataSetChanged();
                                listview.scrollToPosition(0);
                            } else {
                                myServiceListDatas.addAll(bean.getData().getList());
                                adapter.notifyDataSetChanged();
                                PAGE++;
                            }
                            // A page shorter than PAGE_SIZE is treated as the last one. For
                            // example, with a page size of 10, a page of 7 items shows the
                            // end-of-list tip, while 10 items keep the progress footer so
                            // scrolling loads more.
                            if (bean.getData().getList().size() < PAGE_SIZE) {
                                more_layout.setVisibility(View.GONE);
                                nomore_layout.setVisibility(View.VISIBLE);
                                wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                            } else {
                                more_layout.setVisibility(View.VISIBLE);
                                nomore_layout.setVisibility(View.GONE);
                            }
                        } else {
                            // A false status on a later page shows the retry tip, so the footer
                            // tap handler can request the same page again.
                            if (pageNum == 1) {
                                load_layout.loadNoData();
                            } else {
                                more_layout.setVisibility(View.GONE);
                                nomore_layout.setVisibility(View.VISIBLE);
                                wk_footer_nomore_tip.setText("点击加载更多");
                            }
                        }
                        bLoading = false;
                        return null;
                    }, t -> {
                        showToast("网络不给力，请重新加载");
                        if (pageNum == 1) {
                            load_layout.loadFail();
                        } else {
                            more_layout.setVisibility(View.GONE);
                            nomore_layout.setVisibility(View.VISIBLE);
                            wk_footer_nomore_tip.setText("点击加载更多");
                        }
                        bLoading = false;
                        return null;
                    });
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads at most once per mHasLoadedOnce; later refreshes come only from the retry view,
        // the footer or the code-10 event.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData(1);
    }

    /**
     * The list data for this fragment arrives through the repository callbacks in getData, so
     * these base callbacks are left empty.
     */
    @Override
    public void onRequestSuccess(int load_type, String result, String info, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {

    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestFail(int load_type, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {

    }
}
