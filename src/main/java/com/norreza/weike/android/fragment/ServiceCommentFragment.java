/*
 * Shows the reviews of one shop service as a paged list under a summary header. After setData and
 * setShopRepository, lazyLoad calls getData once the view is prepared and visible. getData fetches
 * the rating summary, fills the header through setSorces, and then asks getListData for page one.
 * Pages flow into shopEvaluationList, which backs a CommonAdapter wrapped first for the header and
 * then for a load-more footer, and the footer requests PAGE + 1. Loading, error and empty states
 * of the list are drawn as a single placeholder row whose type selects what convert shows, while
 * bLoading keeps at most one list request in flight.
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
import com.norreza.epwk_lib.model.TabEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ServiceCommentAssistMark;
import com.milanix.networklib.bean.ServiceCommentBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业-服务评价
 */

public class ServiceCommentFragment extends BaseNotifyFragment {
    /**
     * Placeholder row types: showStatus inserts one bean with one of these as its type, and
     * convert shows the matching status view instead of a comment; any other type is drawn as a
     * real comment.
     */
    private static final int LOADING = 1;
    private static final int NET_ERROR = 2;
    private static final int NO_DATA = 3;
    /**
     * Whole-page state view; its retry calls getData, so a failed summary request restarts the
     * full load sequence.
     */
    private WkRelativeLayout load_layout;
    private RecyclerView listview;
    /**
     * Outermost adapter set on the RecyclerView; each change to shopEvaluationList is followed by
     * notifyDataSetChanged on this wrapper so the header and footer stay in step with the rows.
     */
    private LoadMoreWrapper adapter;

    /**
     * Last page successfully loaded, not the page in flight: reset to 1 when page one succeeds and
     * incremented only after a later page succeeds, so the footer always asks for PAGE + 1.
     */
    private int PAGE = 1;
    private List<ShopServiceEvaluationListBean> shopEvaluationList = new ArrayList<>();

    private TextView work_sudu_tx;
    private TextView work_sudu_value_tx;
    private TextView work_zhiliang_tx;
    private TextView work_zhiliang_value_tx;
    private TextView work_taidu_tx;
    private TextView work_taidu_value_tx;
    /**
     * True while a getListData request is pending; every callback branch clears it, and triggers
     * arriving in the meantime are dropped.
     */
    private boolean bLoading;
    private TextView tv_evaluation_praise;

    private String shop_id;
    private String service_id;
    private ShopRepository shopRepository;

    @Override
    protected void singleLogin() {
        // Clears the push alias for this activity by passing an empty alias.
        WkJPushInterface.setAlias(getActivity(), "");
    }

    /**
     * Requests here go through ShopRepository callbacks, so the base-class result hooks are left
     * empty.
     */
    @Override
    public void onRequestSuccess(int what, String result, String url, HttpResult.HttpResultLoadState loadState, String message) {
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_service_comment_f, container, false);
    }

    @Override
    public void notifyData() {

    }

    /**
     * Must be called before loading: getData returns without doing anything while either id is
     * empty.
     */
    public void setData(String shop_id, String service_id) {
        this.shop_id = shop_id;
        this.service_id = service_id;
    }

    /**
     * Must be set before lazyLoad can reach getData, which calls the repository without a null
     * check.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        load_layout = view.findViewById(R.id.load_layout);
        load_layout.setbCenterAlign(false);
        load_layout.setDefault_loadNoData("本服务暂无评论");
        load_layout.setNO_DATA(R.mipmap.icon_shop_no_data);
        load_layout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Shows the loading state at once; the first request does not start until lazyLoad passes
        // its checks.
        load_layout.loadState();
        listview = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter commonAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.layout_service_comment_recyclerview_item, shopEvaluationList) {
            @Override
            protected void convert(ViewHolder viewHolder, final ShopServiceEvaluationListBean item, final int position) {
                // The row's type decides which of the four child views is visible; placeholder
                // rows only toggle visibility and leave the comment fields untouched.
                switch (item.getType()) {
                    case LOADING:
                        viewHolder.setVisible(R.id.ll_content,false);
                        viewHolder.setVisible(R.id.wkload_loading,true);
                        viewHolder.setVisible(R.id.wkload_net_error,false);
                        viewHolder.setVisible(R.id.wkload_no_data,false);
                        break;
                    case NET_ERROR:
                        viewHolder.setVisible(R.id.ll_content,false);
                        viewHolder.setVisible(R.id.wkload_loading,false);
                        viewHolder.setVisible(R.id.wkload_net_error,true);
                        viewHolder.setVisible(R.id.wkload_no_data,false);
                        // Tapping the network-error row retries page one only, not the summary
                        // request.
                        viewHolder.setOnClickListener(R.id.wkload_net_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getListData(1);
                            }
                        });
                        break;
                    case NO_DATA:
                        viewHolder.setVisible(R.id.ll_content,false);
                        viewHolder.setVisible(R.id.wkload_loading,false);
                        viewHolder.setVisible(R.id.wkload_net_error,false);
                        viewHolder.setVisible(R.id.wkload_no_data,true);
                        break;
                    default:
                        viewHolder.setVisible(R.id.ll_content,true);
                        viewHolder.setVisible(R.id.wkload_loading,false);
                        viewHolder.setVisible(R.id.wkload_net_error,false);
                        viewHolder.setVisible(R.id.wkload_no_data,false);
                        String face = item.getBy_avatar();
                        ImageView ivHead = (ImageView) viewHolder.getView(R.id.head_iv);
                        GlideImageLoad.loadCircleImage(WkApplication.getInstance(),face,ivHead);
                        viewHolder.setText(R.id.username_tv,item.getBy_username());
                        // mark_time holds seconds and is multiplied by 1000 for milliseconds, e.g.
                        // "1600000000" becomes 1600000000000 before formatting.
                        viewHolder.setText(R.id.tv_time, DateUtil.getDateToString(TypeConversionUtil.stringToLong(item.getMark_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                        viewHolder.setText(R.id.tv_content,item.getMark_content());
                        // Prefers the nested price cash when present and non-empty, otherwise
                        // falls back to the task cash.
                        if (item.getPrice()!=null&& !TextUtils.isEmpty(item.getPrice().getCash())){
                            viewHolder.setText(R.id.tv_price, Util.formatMoney(item.getPrice().getCash()));

                        }else {
                            viewHolder.setText(R.id.tv_price,Util.formatMoney(item.getTask_cash()));

                        }
                        viewHolder.setText(R.id.tv_task_name,item.getTask_title());
                        // The score string is parsed to a double and formatted by
                        // Util.formatDoubleTwo between the score label and unit.
                        viewHolder.setText(R.id.tv_score,"评分"+ Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(item.getScore()))+"分");
                        break;
                }
            }
        };
        // Wrapping order matters: the header wrapper sits inside the load-more wrapper, so the
        // footer comes after the header and all rows.
        HeaderAndFooterWrapper headAdapter = new HeaderAndFooterWrapper<>(commonAdapter);
        headAdapter.addHeaderView(initHeaderView());
        adapter = new LoadMoreWrapper<>(headAdapter);
        list_footer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_footer, null);
        ll_footer_content = list_footer.findViewById(R.id.ll_footer_content);
        more_layout = (LinearLayout) list_footer.findViewById(R.id.wk_footer_progress_layout);
        nomore_layout = (LinearLayout) list_footer.findViewById(R.id.wk_footer_nomore_layout);
        nomore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only when the tip shows the load-more text set after a failed later
                // page; with the end-of-list text they do nothing.
                if ("点击加载更多".equals(wk_footer_nomore_tip.getText().toString())) {
                    more_layout.setVisibility(View.VISIBLE);
                    nomore_layout.setVisibility(View.GONE);
                    getListData(PAGE + 1);
                }
            }
        });
        wk_footer_nomore_tip = (TextView) list_footer.findViewById(R.id.wk_footer_nomore_tip);
        adapter.setLoadMoreView(list_footer);
        adapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loads the next page only when idle and the footer is in its in-progress state;
                // once the end or retry tip is shown, scrolling to the footer requests nothing.
                if (!bLoading && more_layout.getVisibility() == View.VISIBLE && nomore_layout.getVisibility() == View.GONE) {
                    getListData(PAGE + 1);
                }
            }
        });
        listview.setAdapter(adapter);
        // isPrepared must be set before lazyLoad, which returns early without it.
        isPrepared = true;
        lazyLoad();
    }

    private View initHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_service_comment_recyclerview_head, null);
        tv_evaluation_praise = headView.findViewById(R.id.tv_evaluation_praise);
        work_sudu_tx = headView.findViewById(R.id.work_sudu_tx);
        work_sudu_value_tx = headView.findViewById(R.id.work_sudu_value_tx);
        work_zhiliang_tx = headView.findViewById(R.id.work_zhiliang_tx);
        work_zhiliang_value_tx = headView.findViewById(R.id.work_zhiliang_value_tx);
        work_taidu_tx = headView.findViewById(R.id.work_taidu_tx);
        work_taidu_value_tx = headView.findViewById(R.id.work_taidu_value_tx);
        tabLayout = headView.findViewById(R.id.tabLayout);
        // The filter tabs start hidden; while they are, type keeps its initial value 0 for every
        // list request.
        tabLayout.setVisibility(View.GONE);
        return headView;
    }

    /**
     * Footer views: more_layout is the in-progress view and nomore_layout holds the end or retry
     * tip; their visibility is what the load-more listener checks.
     */
    private LinearLayout more_layout, nomore_layout;
    private TextView wk_footer_nomore_tip;
    private LinearLayout ll_footer_content;
    private View list_footer;

    /**
     * Replaces the whole list with one placeholder bean whose type is status and whose other
     * fields are empty, and hides the footer so no load-more state shows beside it.
     */
    private void showStatus(int status){
        ll_footer_content.setVisibility(View.GONE);
        shopEvaluationList.clear();
        shopEvaluationList.add(new ShopServiceEvaluationListBean(status,"","","","","","","","","","","","",new Price("",""),"","","","",""));
        adapter.notifyDataSetChanged();
    }
    /**
     * Fetches the rating summary first; only a successful response with data fills the header and
     * starts page one, while other responses show the no-data view.
     */
    private void getData() {
        if (TextUtils.isEmpty(shop_id)){
            return;
        }
        if (TextUtils.isEmpty(service_id)){
            return;
        }
        load_layout.loadState();
        shopRepository.getServiceComments(shop_id,service_id, (bean) -> {
            if (bean.getStatus()){
                if (bean.getData()!=null){
                    setSorces(bean.getData());
                    getListData(1);
                }else {
                    load_layout.loadNoData();
                }
            }else {
                load_layout.loadNoData();
            }
            return null;
        }, (exception -> {
            // A failed summary request shows the failure view, whose retry listener calls getData
            // again.
            load_layout.loadFail();
            showToast("网络不给力，请重新加载");
            return null;
        }));
    }

    private CommonTabLayout tabLayout;

    /**
     * Tab positions 0 to 3 are all, positive, neutral and negative; the selected position becomes
     * type and page one is reloaded with that filter.
     */
    private void initCommonTabLayout(ServiceCommentBean bean) {
        List<String> tab_1 = new ArrayList<>();
        tab_1.add("全部 ");
        tab_1.add("好评 ");
        tab_1.add("中评 ");
        tab_1.add("差评 ");

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String name : tab_1) {
            TabEntity entity = new TabEntity(name, 0, 0);
            tabEntities.add(entity);
        }

        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                type = position;
                getListData(1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Review filter sent as the type argument of getShopEvaluations; 0 matches the first tab.
     */
    private int type = 0;

    private void setSorces(ServiceCommentBean bean) {
        // The rate is shown as-is when it already has a percent sign or equals the no-rating text;
        // otherwise a percent sign is appended, e.g. "98" becomes "98%".
        if (!TextUtils.isEmpty(bean.getGoodsMarkRate()) && (bean.getGoodsMarkRate().contains("%") || "暂无".equals(bean.getGoodsMarkRate()))) {
            tv_evaluation_praise.setText(bean.getGoodsMarkRate());
        } else {
            tv_evaluation_praise.setText(bean.getGoodsMarkRate() + "%");
        }
        if (bean.getAssist_mark() != null) {
            // Entries are mapped by index onto the three header rows; entries past the third are
            // ignored and rows without an entry keep their layout text.
            for (int i = 0; i < bean.getAssist_mark().size(); i++) {
                ServiceCommentAssistMark assistMark = bean.getAssist_mark().get(i);
                switch (i) {
                    case 0:
                        work_sudu_tx.setText(assistMark.getAid_name());
                        work_sudu_value_tx.setText(assistMark.getAvg());
                        break;

                    case 1:
                        work_zhiliang_tx.setText(assistMark.getAid_name());
                        work_zhiliang_value_tx.setText(assistMark.getAvg());
                        break;

                    case 2:
                        work_taidu_tx.setText(assistMark.getAid_name());
                        work_taidu_value_tx.setText(assistMark.getAvg());
                        break;
                }
            }
        }
    }

    private void getListData(final int page) {
        // Drops the call while another list request is pending.
        if (bLoading) {
            return;
        }
        bLoading = true;
        if (page == 1) {
            // A first-page load first swaps the list for a single loading row.
            showStatus(LOADING);
        }
        shopRepository.getShopEvaluations(shop_id, page, PAGE_SIZE, type,service_id, (bean) -> {
            if (bean.getStatus()){
                // An empty page one shows the page-level no-data view; an empty later page marks
                // the end of the list in the footer.
                if (bean.getData()==null||bean.getData().getList()==null||bean.getData().getList().size()<=0){
                    if (page==1){
                        load_layout.loadNoData();
                    }else {
                        more_layout.setVisibility(View.GONE);
                        nomore_layout.setVisibility(View.VISIBLE);
                        wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                    }
                    bLoading=false;
                    return null;
                }
                // Page one replaces the list and scrolls to the top; later pages append and
                // advance PAGE, e.g. with PAGE at 2 a successful page 3 sets it to 3.
                if (page==1){
                    load_layout.loadSuccess();
                    PAGE=1;
                    shopEvaluationList.clear();
                    shopEvaluationList.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    listview.scrollToPosition(0);
                }else {
                    shopEvaluationList.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                    PAGE+=1;
                }
                ll_footer_content.setVisibility(View.VISIBLE);
                // A page shorter than PAGE_SIZE is taken as the last one; a full page leaves the
                // progress view visible so scrolling to the footer asks for the next.
                if (bean.getData().getList().size()<PAGE_SIZE){
                    more_layout.setVisibility(View.GONE);
                    nomore_layout.setVisibility(View.VISIBLE);
                    wk_footer_nomore_tip.setText("别拉了，人家是有底线的");
                }else {
                    more_layout.setVisibility(View.VISIBLE);
                    nomore_layout.setVisibility(View.GONE);
                }
            }else {
                // A failed status on page one shows a no-data row under the header rather than the
                // page-level view; on a later page the footer becomes a tappable retry tip.
                if (page==1){
                    load_layout.loadSuccess();
                    showStatus(NO_DATA);
                }else {
                    ll_footer_content.setVisibility(View.VISIBLE);
                    more_layout.setVisibility(View.GONE);
                    nomore_layout.setVisibility(View.VISIBLE);
                    wk_footer_nomore_tip.setText("点击加载更多");
                }
            }
            bLoading=false;
            return null;
        }, (exception -> {
            // Network errors follow the same split: an error row, whose tap reloads page one, for
            // the first page, and the tappable retry tip for later pages.
            showToast("网络不给力，请重新加载");
            if (page==1){
                load_layout.loadSuccess();
                showStatus(NET_ERROR);
            }else {
                ll_footer_content.setVisibility(View.VISIBLE);
                more_layout.setVisibility(View.GONE);
                nomore_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_tip.setText("点击加载更多");
            }
            bLoading=false;
            return null;
        }));
    }

    @Override
    protected void lazyLoad() {
        // Runs only after initView and while visible, and only once because of mHasLoadedOnce;
        // later visibility changes do not refetch.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce){
            return;
        }
        mHasLoadedOnce=true;
        getData();
    }
}
