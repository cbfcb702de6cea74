/*
 * Shows one shop service's reviews: a summary header with the good-rating rate and up to three
 * sub-scores, then a paged list of review rows with a load-more footer. getData fetches the
 * summary through the repository, binds the header, then calls loadComments(1), which fetches
 * pages and either replaces or appends rows in the shared comments list. One isLoading flag keeps
 * a single page request in flight, and footer visibility decides whether scrolling may request the
 * next page. setIds and setRepository must run before the first load; with an empty shop id or
 * session key, getData does nothing.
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
import com.norreza.epwk_lib.util.DateUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ServiceCommentAssistMark;
import com.milanix.networklib.bean.ServiceCommentBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

public class ShopServiceCommentFragment extends BaseNotifyFragment {

    private WkRelativeLayout markRateView;
    private TextView goodsMarkRateView, assistNameView1,assistNameView2,assistNameView3;
    private TextView assistAvgView1,assistAvgView2,assistAvgView3;
    private CommonTabLayout tabLayout;
    private RecyclerView commentList;
    private View footerView;
    private TextView footerText;
    private LinearLayout loadingLayout, noMoreLayout, footerContent;
    /**
     * Last page merged into the list; it is reset to 1 on a fresh load and only advanced after a
     * later page succeeds.
     */
    private int currentPage =1;
    /**
     * Set at the start of loadComments and cleared in both callbacks, so a load started while one
     * is pending is dropped.
     */
    private boolean isLoading;
    private String shopId,sessionKey;
    private ShopRepository repository;
    /**
     * Backing list of the inner adapter: holds either real review rows or one placeholder row
     * built by showPlaceholder.
     */
    private List<ShopServiceEvaluationListBean> comments = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Passed unchanged to every page request.
     */
    private int offset = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_service_comment, container, false);
    }

    @Override
    protected void initView(View mView) {
        markRateView = (WkRelativeLayout)mView.findViewById(R.id.rl_shop_service_comment);
        markRateView.setbCenterAlign(false);
        markRateView.setDefault_loadNoData("本服务暂无评论");
        markRateView.setNO_DATA(com.norreza.epwk_lib.R.drawable.ic_nodata);
        markRateView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Shows the loading state until getData reports success, no data or failure.
        markRateView.loadState();

        commentList = (RecyclerView) mView.findViewById(R.id.rv_shop_service_comment);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter commentListAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.item_shop_service_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean o, int position) {
                // Type 1, 2 and 3 are placeholder rows that show only rl_error, rl_nomore or
                // rv_footer; any other type is a real review and shows ll_content.
                switch(o.getType()){
                    case 3:
                        holder.setVisible(R.id.rl_error,false);
                        holder.setVisible(R.id.ll_content,false);
                        holder.setVisible(R.id.rl_nomore,false);
                        holder.setVisible(R.id.rv_footer,true);
                        break;
                    case 2:
                        holder.setVisible(R.id.rl_error,false);
                        holder.setVisible(R.id.rl_nomore,true);
                        holder.setVisible(R.id.ll_content,false);
                        holder.setVisible(R.id.rv_footer,false);
                        holder.setOnClickListener(R.id.rl_nomore, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping this placeholder, shown after a page-1 request throws,
                                // retries from the first page.
                                loadComments(1);
                            }
                        });
                        break;
                    case 1:
                        holder.setVisible(R.id.rl_error,true);
                        holder.setVisible(R.id.rl_nomore,false);
                        holder.setVisible(R.id.ll_content,false);
                        holder.setVisible(R.id.rv_footer,false);
                        break;
                    default:
                        holder.setVisible(R.id.rl_error,false);
                        holder.setVisible(R.id.rl_nomore,false);
                        holder.setVisible(R.id.ll_content,true);
                        holder.setVisible(R.id.rv_footer,false);
                        GlideImageLoad.loadCircleImage(WkApplication.getInstance(), o.getBy_avatar(), (ImageView) holder.getView(R.id.iv_avatar));
                        holder.setText(R.id.tv_name,o.getBy_username());
                        // mark_time holds seconds, so it is scaled to milliseconds before
                        // formatting; for example "60" becomes 60000.
                        holder.setText(com.norreza.epwk_lib.R.id.tv_time, DateUtil.getDateToString(TypeConversionUtil.stringToLong(o.getMark_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
                        holder.setText(R.id.tv_eva,o.getMark_content());

                        // The Price object's cash wins when present and non-empty; otherwise the
                        // row falls back to the task's own cash field.
                        if(null != o.getPrice() && !TextUtils.isEmpty(o.getPrice().getCash())){
                            holder.setText(R.id.tv_money,Util.formatMoney(o.getPrice().getCash()));
                        }else {
                            holder.setText(R.id.tv_money,Util.formatMoney(o.getTask_cash()));
                        }

                        holder.setText(R.id.tv_ser,o.getTask_title());
                        holder.setText(R.id.tv_eve,"评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(o.getScore())) + "分");
                }

            }
        };
        // Chain is inner adapter, then header wrapper, then load-more wrapper; notifications go to
        // the outermost wrapper so positions account for the header row and the footer.
        HeaderAndFooterWrapper headerAndFooterWrapper=new HeaderAndFooterWrapper<>(commentListAdapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper);
        footerView = LayoutInflater.from(getActivity()).inflate(com.norreza.epwk_lib.R.layout.layout_listview_footer, null);
        footerContent = (LinearLayout) footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.ll_loading_layout);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_no_more_layout);
        noMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text set after a failed later page reloads on tap; the end-of-list text
                // set for a short or empty page leaves the tap doing nothing.
                if("点击加载更多".equals(footerText.getText().toString())){
                    loadingLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                    loadComments(currentPage+1);
                }
            }
        });
        // Assigned after the click listener is registered but before the list is attached, so the
        // listener can read it on any real tap.
        footerText = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        loadMoreWrapper.setLoadMoreView(footerView);

        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loading-visible with no-more-gone is the footer state that means more pages
                // remain; every end-of-list or failure path hides loadingLayout, so this blocks
                // further automatic requests until a retry tap restores it.
                if (!isLoading && loadingLayout.getVisibility() == View.VISIBLE && noMoreLayout.getVisibility() == View.GONE) {
                    loadComments(currentPage+1);
                }
            }
        });
        commentList.setAdapter(loadMoreWrapper);

        isPrepared = true;
        // Tries the first load now in case the fragment is already visible; otherwise lazyLoad
        // runs again when visibility changes.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // mHasLoadedOnce makes this fire at most once per fragment instance, even if visibility
        // toggles repeatedly.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            getData();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.login(getActivity(),"");
    }

    private View createHeaderView(){
        View headerView=LayoutInflater.from(mContext).inflate(R.layout.fragment_shop_service_comment_header, null);
        goodsMarkRateView = (TextView) headerView.findViewById(R.id.tv_shop_service_quality_mark_rate);
        assistNameView1 = (TextView) headerView.findViewById(R.id.tv_assist_name_1);
        assistAvgView1 = (TextView) headerView.findViewById(R.id.tv_assist_avg_1);
        assistNameView2 = (TextView) headerView.findViewById(R.id.tv_assist_name_2);
        assistAvgView2 = (TextView) headerView.findViewById(R.id.tv_assist_avg_2);
        assistNameView3 = (TextView) headerView.findViewById(R.id.tv_assist_name_3);
        assistAvgView3 = (TextView) headerView.findViewById(R.id.tv_assist_avg_3);

        tabLayout = (CommonTabLayout) headerView.findViewById(R.id.ctl_shop_service_comment);
        // The tab strip is hidden and never bound in this class.
        tabLayout.setVisibility(View.GONE);
        return headerView;
    }

    // Replaces the list with a single placeholder row of the given type
    private void showPlaceholder(int type) {
        // The footer is hidden so the placeholder row is not followed by loading or end-of-list
        // text.
        footerContent.setVisibility(View.GONE);
        comments.clear();
        // All text fields are empty and the price is an empty Price, so only the type decides how
        // convert draws this row.
        comments.add(new ShopServiceEvaluationListBean(type,"","","","","","","","","","","","",
                new Price("",""),"","","","",""));

        loadMoreWrapper.notifyDataSetChanged();

    }

    public void setIds(String sid, String sk){
        shopId = sid;
        sessionKey = sk;
    }

    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

    /**
     * Two-step load: the summary request must succeed with data before any review page is
     * requested.
     */
    private void getData(){
        if(!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(sessionKey)){
            markRateView.loadState();
            repository.getServiceComments(shopId, sessionKey, result -> {
                if(result.getStatus()){
                    // A successful response without data is treated the same as a failed status:
                    // the page-level no-data view is shown.
                    if(result.getData() != null){
                        bindHeader(result.getData());
                        loadComments(1);
                    }else {
                        markRateView.loadNoData();
                    }
                }else {
                    markRateView.loadNoData();
                }
                return null;
            }, throwable -> {
                // A thrown error switches the outer layout to its failure view, whose retry
                // listener calls getData again.
                markRateView.loadFail();
                showToast(throwable.getErrorMessage());
                return null;
            });
        }
    }

    private void loadComments(int page){
        if(isLoading) return;
        isLoading = true;
        // A fresh load first swaps the list for a type-1 placeholder row, which stays visible
        // until the response replaces it.
        if(page == 1){
            showPlaceholder(1);
        }
        repository.getShopEvaluations(shopId, page, BaseFragment.PAGE_SIZE, offset, sessionKey, result -> {
            if(result.getStatus()){
                if(result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0){
                    // Page 1 replaces the list and scrolls to position 0, the header; later pages
                    // append and bump currentPage, so after page 1 and two more successful pages
                    // currentPage is 3 and the next request asks for page 4.
                    if(page == 1){
                        markRateView.loadSuccess();
                        currentPage = 1;
                        comments.clear();
                        comments.addAll(result.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        commentList.scrollToPosition(0);
                    }else {
                        comments.addAll(result.getData().getList());
                        loadMoreWrapper.notifyDataSetChanged();
                        currentPage++;
                    }
                    footerContent.setVisibility(View.VISIBLE);
                    // A page shorter than PAGE_SIZE is taken as the last one; a full page keeps
                    // the loading footer up so the next scroll requests more, even if that later
                    // page comes back empty.
                    if(result.getData().getList().size() < BaseFragment.PAGE_SIZE ){
                        loadingLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        noMoreLayout.setVisibility(View.GONE);
                    }
                }else {
                    // An empty first page shows the outer no-data view; an empty later page only
                    // switches the footer to the end-of-list text.
                    if(page == 1){
                        markRateView.loadNoData();
                    }else {
                        loadingLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }
                }
            }else {
                // A failed status on page 1 marks the outer layout loaded and shows a type-3
                // placeholder row; on later pages the footer offers the tap-to-retry text instead.
                if(page == 1){
                    markRateView.loadSuccess();
                    showPlaceholder(3);
                }else {
                    footerContent.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");
                }
            }
            isLoading = false;
            return null;
        }, throwable -> {
            // A thrown error on page 1 leaves a type-2 placeholder that reloads page 1 when
            // tapped; on later pages the tappable footer retries currentPage + 1.
            showToast(throwable.getErrorMessage());
            if(page == 1){
                markRateView.loadSuccess();
                showPlaceholder(2);
            }else {
                footerContent.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            isLoading = false;
            return null;
        });
    }

    private void bindHeader(ServiceCommentBean data){
        // A rate already containing "%" or equal to the literal placeholder is shown as-is;
        // anything else gets "%" appended, so "98" becomes "98%" and an empty value shows "%".
        if(!TextUtils.isEmpty(data.getGoodsMarkRate()) && (data.getGoodsMarkRate().contains("%") || "暂无".equals(data.getGoodsMarkRate()))){
            goodsMarkRateView.setText(data.getGoodsMarkRate());
        }else {
            goodsMarkRateView.setText(data.getGoodsMarkRate() + "%");
        }
        if(null != data.getAssist_mark()){
            ServiceCommentAssistMark assistBean;
            // Only the first three assist marks are shown and extra entries are skipped; with
            // fewer than three, the remaining header views keep their earlier text.
            for(int i = 0; i < data.getAssist_mark().size(); i++){
                assistBean = data.getAssist_mark().get(i);
                switch (i){
                    case 0:
                        assistNameView1.setText(assistBean.getAid_name());
                        assistAvgView1.setText(assistBean.getAvg());
                        break;
                    case 1:
                        assistNameView2.setText(assistBean.getAid_name());
                        assistAvgView2.setText(assistBean.getAvg());
                        break;
                    case 2:
                        assistNameView3.setText(assistBean.getAid_name());
                        assistAvgView3.setText(assistBean.getAvg());
                        break;
                }
            }
        }
    }

    /**
     * Has no body; the list and header change only through the repository callbacks in getData and
     * loadComments.
     */
    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String failInfo) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String successJson, String info, HttpResult.HttpResultLoadState loadState, String unReadCount) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
