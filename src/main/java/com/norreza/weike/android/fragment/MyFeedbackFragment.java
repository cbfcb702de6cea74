/*
 * Shows a paged list of feedback records, filtered by a type id and keyword set from outside. The
 * root view is inflated once and reused, and the first request waits until the lazy-load base sees
 * the fragment both prepared and visible. requestData sends each page request with request code 1.
 * onRequestSuccess or onRequestFail then update the state layout, the shared dataList and the
 * footer. A footer inside a LoadMoreWrapper asks for the next page when it is reached, and
 * isLoading and pageIndex keep those requests one at a time and in order.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseRxLazyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MyFeedbackData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈记录列表
 */
public class MyFeedbackFragment extends BaseRxLazyFragment {

    /**
     * Inflated once in onCreateView and then kept, so a rebuilt view hierarchy reuses the same
     * widgets and the same list.
     */
    private View rootView;
    private WkRelativeLayout stateLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the CommonAdapter, so it is only changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<MyFeedbackData> dataList = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    private View footerView;
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    private TextView noMoreText;
    /**
     * True while a load-more request is in flight. Only the load-more listener sets it, and every
     * branch of both callbacks clears it, so a second scroll to the end does not send a duplicate
     * request.
     */
    private boolean isLoading;
    /**
     * Index of the last page that loaded. A first load or refresh sets it to 0, and it advances
     * only after a load-more succeeds, so a failed page is asked for again with the same number.
     * Example: after the first load it is 0, load-more asks for page 1, success makes it 1, and
     * the next request asks for 2.
     */
    private int pageIndex = 0;

    /**
     * Filter values read by the next requestData; setting them through setTypeId or setKeyword
     * does not send a request by itself.
     */
    private int typeId;
    private String keyword;

    private void initView() {
        scrollView = rootView.findViewById(R.id.my_feedback_scroll);
        stateLayout = rootView.findViewById(R.id.my_feedback_state_layout);
        stateLayout.setAllviewColor(R.color.bg_page);
        // Retry always restarts from page 0 as a first load, which shows the loading state again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestData(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Starts in the loading state before any request, so the page is not blank until lazyLoad
        // fires.
        stateLayout.loadState();

        recyclerView = rootView.findViewById(R.id.my_feedback_recyclerview);
        // Must run after recyclerView is found, since initAdapter attaches to it and builds the
        // footer views the callbacks use.
        initAdapter();
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set only after the view is built, and the visibility check defers the
        // request until the fragment is shown; mHasLoadedOnce keeps later visibility changes from
        // reloading.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        requestData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once; later calls reuse it and skip initView and lazyLoad.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myfeedback, null);
            initView();
            // Set before lazyLoad so the call below can pass its guard if the fragment is already
            // visible.
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to a previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState STATE, String errmsg) {
        // Only request code 1, the code requestData uses, is handled here.
        if (requestCode == 1) {
            // Only a failed first load switches to the failure state with its retry button; a
            // failed refresh or page keeps the list shown and only raises the toast.
            if (STATE == HttpResult.HttpResultLoadState.FISTLOAD) {
                stateLayout.loadFail();
            }
            WKToast.show(mContext, errmsg);
            // Cleared so the load-more listener can send the same page again.
            isLoading = false;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String id, HttpResult.HttpResultLoadState STATE, String errmsg) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (requestCode == 1) {
            // Parsed before the status check; a null or empty list falls into the else branch
            // below, the same as a failed status.
            List<MyFeedbackData> datas = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(result), MyFeedbackData.class);
            if (status == 1 && datas != null && datas.size() > 0) {
                if (STATE == HttpResult.HttpResultLoadState.FISTLOAD) {
                    // Hides the view that requestData made visible for the first load.
                    scrollView.setVisibility(View.GONE);
                    stateLayout.loadSuccess();
                    pageIndex = 0;
                    dataList.clear();
                    dataList.addAll(datas);
                    loadMoreWrapper.notifyDataSetChanged();
                } else if (STATE == HttpResult.HttpResultLoadState.REFRESH) {
                    stateLayout.loadSuccess();
                    pageIndex = 0;
                    dataList.clear();
                    dataList.addAll(datas);
                    loadMoreWrapper.notifyDataSetChanged();
                } else {
                    pageIndex++;
                    dataList.addAll(datas);
                    loadMoreWrapper.notifyDataSetChanged();
                }
                // The footer switches on WKStringUtil.canLoadMoreEx with this page's size and 10,
                // and the footer state is what gates the next load-more request.
                if (WKStringUtil.canLoadMoreEx(datas.size(), 10)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                isLoading = false;
            } else {
                // An empty or failed first load or refresh shows the no-data state, even when
                // status is not 1, and the server message is not shown.
                if (STATE == HttpResult.HttpResultLoadState.FISTLOAD || STATE == HttpResult.HttpResultLoadState.REFRESH) {
                    stateLayout.loadNoData();
                } else {
                    // On a later page, a bad status shows the server message and leaves the footer
                    // as it was, so reaching it again retries; a good status with no items ends
                    // paging.
                    if (status != 1) {
                        WKToast.show(mContext, msg);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
                isLoading = false;
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(getActivity(), "");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Binds each MyFeedbackData into view_feedback_item and chooses between a handled layout
        // and a pending layout by deal_status.
        CommonAdapter<MyFeedbackData> commonAdapter = new CommonAdapter<MyFeedbackData>(mContext, R.layout.view_feedback_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, MyFeedbackData data, int position) {
                // Only the first row shows the top spacer.
                if (position == 0) {
                    holder.getView(R.id.view_space).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.view_space).setVisibility(View.GONE);
                }

                // Only deal_status 1 counts as handled; every other value, including 0 and
                // negative ones, takes the pending branch.
                if (data.getDeal_status() == 1) {//已处理
                    holder.getView(R.id.ll_feedback_info).setVisibility(View.GONE);//反馈未处理
                    holder.getView(R.id.ll_feedback_complete).setVisibility(View.VISIBLE);//反馈已处理
                    holder.getView(R.id.ll_feedback_task_status).setVisibility(View.VISIBLE);

                    holder.setText(R.id.tv_feedback_complete_type, data.getCate_name());
                    // A task id of 0 or below hides the code with INVISIBLE, which keeps its space
                    // in the row.
                    if (data.getTask_id() > 0) {
                        holder.getView(R.id.tv_feedback_complete_taskcode).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_feedback_complete_taskcode, "任务编码：" + data.getTask_id());
                    } else {
                        holder.getView(R.id.tv_feedback_complete_taskcode).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_feedback_complete, "已处理");
                    // Content strings are rendered into their TextViews through WebTextFormat; the
                    // handled layout also shows the reply held in deal_content.
                    WebTextFormat.getInstance().setWebText(getActivity(), data.getContent(), (TextView) holder.getView(R.id.tv_feedback_complete_content));
                    WebTextFormat.getInstance().setWebText(getActivity(), data.getDeal_content(), (TextView) holder.getView(R.id.tv_feedback_complete_seller_content));
                    // The click listener is set on the shared WebTextFormat instance each time a
                    // handled row is bound. A clicked task link opens TaskDetailActivity with the
                    // link value as the taskid extra and flag 0.
                    WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                        @Override
                        public void onUrlClick(String url) {
                            Intent intent = new Intent(mContext, TaskDetailActivity.class);
                            intent.putExtra("taskid", url);
                            intent.putExtra("flag", 0);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Pending rows hide the task status block and show only the submitted content.
                    holder.getView(R.id.ll_feedback_info).setVisibility(View.VISIBLE);//反馈未处理
                    holder.getView(R.id.ll_feedback_complete).setVisibility(View.GONE);//反馈已处理
                    holder.getView(R.id.ll_feedback_task_status).setVisibility(View.GONE);

                    holder.setText(R.id.tv_feedback_info_type, data.getCate_name());
                    if (data.getTask_id() > 0) {
                        holder.getView(R.id.tv_feedback_info_taskcode).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_feedback_info_taskcode, "任务编码：" + data.getTask_id());
                    } else {
                        holder.getView(R.id.tv_feedback_info_taskcode).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_feedback_info, "待处理");
                    WebTextFormat.getInstance().setWebText(getActivity(), data.getContent(), (TextView) holder.getView(R.id.tv_feedback_info_content));
                }
            }
        };

        // The wrapper, not commonAdapter, is attached to the RecyclerView, which is why the
        // callbacks notify the wrapper.
        loadMoreWrapper = new LoadMoreWrapper<>(commonAdapter);
        // The footer is inflated without a parent and handed to the wrapper; its two layouts show
        // either the loading row or the no-more text.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.view_loadmore, null);
        loadMoreLayout = footerView.findViewById(R.id.item_load_layout);
        noMoreLayout = footerView.findViewById(R.id.item_load_no_layout);
        noMoreText = footerView.findViewById(R.id.item_load_no_text);
        noMoreText.setText("没有更多符合条件的反馈记录");
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A request goes out only while the footer shows its loading row and none is in
                // flight; once the no-more text appears, reaching the end does nothing.
                if (loadMoreLayout.getVisibility() == View.VISIBLE && !isLoading) {
                    isLoading = true;
                    // Asks for the page after the last one that loaded.
                    requestData(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void requestData(int pageIndex, HttpResult.HttpResultLoadState STATE) {
        // Only a first load shows the scroll view and the loading state; refresh and load-more
        // keep the current list on screen.
        if (STATE == HttpResult.HttpResultLoadState.FISTLOAD) {
            scrollView.setVisibility(View.VISIBLE);
            stateLayout.loadState();
        }
        // Request code 1 is the value both callbacks filter on.
        ApiRequests.getFeedbackList(pageIndex, typeId, keyword, "", STATE, 1, hashCode());
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
