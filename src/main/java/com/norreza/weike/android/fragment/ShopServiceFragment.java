/*
 * Lists a shop's services as a paged vertical list with an auto-loading footer. A first page is
 * requested once the fragment is prepared and visible, again on retry, and again on a reload event
 * with code 10. Later pages are requested as the footer comes into view, or by tapping the footer
 * after a failure. The isLoading flag keeps requests from overlapping. The footer's visible child
 * and its text record the paging state, which both load-more paths read. Like the intro page, it
 * needs setShopInfo and setRepository before loading.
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

import com.norreza.epwk_lib.fragment.BaseFragment;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.R;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopServiceFragment extends BaseNotifyFragment {

    private WkRelativeLayout loadLayout;
    private RecyclerView serviceList;
    private LoadMoreWrapper loadMoreWrapper;
    private View footerView;
    private LinearLayout loadingLayout;
    private LinearLayout loadMoreLayout;
    private TextView footerText;

    /**
     * True while a request is in flight; both callbacks clear it, and loadServices refuses to
     * start another until then.
     */
    private boolean isLoading;
    /**
     * Last page loaded successfully; the next request is always page + 1, and it advances only on
     * success, so a failed page is asked for again.
     */
    private int page = 1;
    private ShopInfoBean shopInfo;
    private ShopRepository repository;

    /**
     * Backing list shared with the inner adapter; changes are made in place and refreshed through
     * the wrapper.
     */
    private ArrayList<RecommendServiceList> serviceItems = new ArrayList<>();

    @Override
    public void notifyData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_service, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so reload events are received for the
        // fragment's whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        loadLayout = view.findViewById(R.id.loadview);
        loadLayout.setbCenterAlign(false);
        // Sets the text and image the load view shows when the first page comes back empty.
        loadLayout.setDefault_loadNoData("本商铺暂无服务");
        loadLayout.setNO_DATA(R.mipmap.pic_no_services);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from the first page.
                loadServices(1);
            }

        });

        loadLayout.loadState();
        serviceList = view.findViewById(R.id.lv_my);
        serviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows image, title, an optional industry tag and a price, with the unit suffix
        // shown only when a unit exists, as in the intro page's service grid.
        CommonAdapter<RecommendServiceList> adapter = new CommonAdapter<RecommendServiceList>(getActivity(), R.layout.item_his_browser,
                serviceItems) {
            @Override
            protected void convert(ViewHolder holder, RecommendServiceList item, int position) {

                // The listener is reset on every bind, so a recycled row opens the service it now
                // shows.
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo != null && shopInfo.getBaseInfo() != null) {
                            ServiceDetailActivity.start(getActivity(), shopInfo.getBaseInfo().getShop_id(), item.getService_id());
                        }
                    }
                });
                // Uses the application context for image loading, with a corner radius argument of
                // 2.
                GlideImageLoad.loadRoundImage(WkApplication.getInstance(), item.getPic(),
                        (ImageView) holder.getView(R.id.imageview_content), 2);

                holder.setText(R.id.title_tv, item.getTitle());

                // The industry tag is hidden when empty, so a recycled row does not keep an
                // earlier item's tag.
                if (!TextUtil.isEmpty(item.getIndus_name())) {
                    holder.getView(R.id.tv_touch).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_touch, item.getIndus_name());
                } else {
                    holder.getView(R.id.tv_touch).setVisibility(View.GONE);
                }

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
        // The wrapper adds the footer after the data rows; refreshes go through the wrapper so the
        // footer position stays correct.
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        footerView = LayoutInflater.from(getActivity()).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
        loadingLayout = footerView.findViewById(R.id.ll_loading);
        loadMoreLayout = footerView.findViewById(R.id.ll_load_more);
        // Acts only when the footer shows the load-more prompt, which is set after a failed later
        // page; a tap on the end-of-list text does nothing. It swaps back to the loading spinner
        // and asks for the same next page.
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.GONE);
                    loadServices(page + 1);
                }
            }
        });
        // Assigned after the click listener is built; the listener reads it only when tapped, by
        // which time it is set.
        footerText = footerView.findViewById(R.id.tv_load_more);
        // Hides the footer's spacer view for this list.
        footerView.findViewById(com.norreza.epwk_lib.R.id.view_footer_space).setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(footerView);
        // Called when the footer comes into view; it loads only while the footer shows the
        // spinner, which marks that more pages may exist, and no request is running.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isLoading && loadingLayout.getVisibility() == View.VISIBLE
                        && loadMoreLayout.getVisibility() == View.GONE) {
                    loadServices(page + 1);
                }
            }
        });
        serviceList.setAdapter(loadMoreWrapper);
        isPrepared = true;
        // Ready flag first, then the once-only first load, as in the intro page.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadServices(1);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initData, so the bus keeps no reference to a destroyed
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String status, HttpResult.HttpResultLoadState LoadState, String url) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState LoadState, String desc) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            // Any event with code 10 reloads from the first page; an exception while handling it
            // is only printed, so one bad event does not crash the subscriber.
            if (event.getCode() == 10) {
                loadServices(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.login(getActivity(), "");
    }

    /**
     * Loads one page of services. Page 1 replaces the list and drives the full-screen load view.
     * Later pages append and report their state only through the footer.
     */
    private void loadServices(int curPage) {
        // Needs the shop id; without shop info nothing happens and isLoading stays unchanged.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }

        // Drops a call while another is running; the caller's request is not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Only the first page covers the screen with the loading state; later pages already show
        // the footer spinner.
        if (curPage == 1) {
            loadLayout.loadState();
        }
        repository.getRecommendServices(shopInfo.getBaseInfo().getShop_id(), curPage, BaseFragment.PAGE_SIZE, bean -> {
            if (bean.getStatus()) {
                if (bean.getData() != null && bean.getData().getList() != null &&
                        bean.getData().getList().size() > 0) {
                    // A fresh first page resets page to 1 and replaces the whole list, which
                    // covers a reload after several pages were loaded.
                    if (curPage == 1) {
                        page = 1;
                        loadLayout.loadSuccess();
                        serviceItems.clear();
                        serviceItems.addAll(bean.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        // Scrolls back to the top after a reload, so the user sees the refreshed
                        // first item.
                        serviceList.scrollToPosition(0);
                    } else {
                        // Appending advances page; for example, after pages 1 and 2, a success for
                        // page 3 sets page to 3.
                        serviceItems.addAll(bean.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        page++;
                    }

                    // A short page is taken as the last one, and the footer shows the end-of-list
                    // text; a full page keeps the spinner, so the next scroll to the footer loads
                    // again.
                    if (bean.getData().getList().size() < BaseFragment.PAGE_SIZE) {
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An empty first page shows the no-data view; an empty later page marks the
                    // end of the list.
                    if (curPage == 1) {
                        loadLayout.loadNoData();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }
                }
            } else {
                // A false status on page 1 shows no-data, not failure. On later pages it shows the
                // tap-to-load prompt, so the user can retry that page.
                if (curPage == 1) {
                    loadLayout.loadNoData();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");
                }
            }
            isLoading = false;
            return null;
        }, error -> {
            // A network error on page 1 shows the retry screen; on later pages the footer shows
            // the tap prompt, and page stays put so a tap re-requests the same page.
            showToast(error.getErrorMsg());
            if (curPage == 1) {
                loadLayout.loadFail();
            } else {
                loadingLayout.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            // Cleared last in both callbacks, so no new load can begin while this one is still
            // updating the views.
            isLoading = false;
            return null;
        });
    }

    /**
     * Must be set before the first load; loadServices and the row clicks both read it.
     */
    public void setShopInfo(ShopInfoBean bean) {
        this.shopInfo = bean;
    }

    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }
}
