/*
 * Shows one task's feedback screen: a header with the task's summary and tip, a horizontal strip
 * of feedback categories with their types, and a paged list of earlier feedback records. Loading
 * is a chain of numbered requests whose results all arrive in onRequestSuccess or onRequestFail.
 * Code 1 fetches the header, its success starts code 2 for the categories, and that success starts
 * code 3 for the first page of records. Tapping a type sends code 4, whose success prepends a
 * locally built record and may move the category selection. The category and type adapters share
 * the categories and types lists with the response handlers, so each change to a list is followed
 * by a notify call on its adapter.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.FeedbackAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.WantFeedbackData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.norreza.weike.android.widget.VerticalCenterImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WantFeedbackActivity extends BaseAsyncActivity implements View.OnClickListener{
    private String taskId;
    private WkRelativeLayout stateLayout;
    private ListView listView;
    private LinearLayout headerContent;
    private LinearLayout feedbackEntry;
    private TextView titleView;
    private TextView moneyView;
    private TextView joinView;
    private TextView timeView;
    private LinearLayout tipLayout;
    private TextView tipTitle;
    private TextView tipContent;
    /**
     * Backs FeedbackAdapter. The code 3 handler replaces or appends to it, and the code 4 handler
     * inserts at index 0, each followed by notifyDataSetChanged.
     */
    private List<WantFeedbackData> records = new ArrayList<>();
    private FeedbackAdapter recordAdapter;
    private View footerView;
    private LinearLayout footerContent;
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    private TextView footerText;
    /**
     * Number of the last record page loaded. Load more asks for page + 1 and increments this only
     * when that response has records, so after a failed request the next scroll asks for the same
     * page again.
     */
    private int page = 0;
    /**
     * Set when the scroll listener starts a request and cleared on every code 3 response path,
     * success or failure, so repeated idle scroll events do not send overlapping page requests.
     */
    private boolean loading;
    private List<WantFeedbackData> categories = new ArrayList<>();
    private List<WantFeedbackData.TypeBean> types = new ArrayList<>();
    private CommonAdapter<WantFeedbackData> categoryAdapter;
    private CommonAdapter<WantFeedbackData.TypeBean> typeAdapter;
    /**
     * Index in categories of the highlighted category. The code 4 handler uses it to mark that
     * category as already fed back before looking for the next one.
     */
    private int selectedIndex = 0;
    /**
     * Cleared by the code 2 handler just before it requests the first page, so the scroll listener
     * only falls back to a refresh if that has not happened yet.
     */
    private boolean firstLoad = true;
    /**
     * Text of the feedback being submitted, set before the code 4 request so its success handler
     * can copy it into the locally built record.
     */
    private String selectedContent;
    private String selectedCateName;
    private LinearLayout categoryContainer;
    private RecyclerView categoryList;
    private RecyclerView typeList;



    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Used in the title and passed to every request, so the whole screen concerns this one
        // task.
        taskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void initView() {
        setTitleText("任务编号："+taskId);
        stateLayout = (WkRelativeLayout)findViewById(R.id.load_state);
        // Retry restarts the full chain from the header request (code 1), because failures of both
        // code 1 and code 2 end in the same failed state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                stateLayout.loadState();
                ApiRequests.getTip(taskId,1, WantFeedbackActivity.this.hashCode());
            }
        });
        listView = (ListView) findViewById(R.id.feedback_list);
        initListView();

        categoryContainer = (LinearLayout) findViewById(R.id.ll_category);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) findViewById(R.id.fl_shortcuts);
        categoryList = (RecyclerView) findViewById(R.id.rv_category);
        initCategoryList();
        typeList = (RecyclerView) findViewById(R.id.rv_type);
        initTypeList();
        // Shows the loading state before the first request. The category and record requests
        // follow only after this one succeeds.
        stateLayout.loadState();
        ApiRequests.getTip(taskId,1, hashCode());
    }

    @Override
    public void onClick(View v) {
        // The feedback entry in the header shows the category strip again, which the code 2
        // handler hides when there are no categories or the status is not 1.
        switch (v.getId()) {
            case R.id.feedback_entry:
                categoryContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String data) {
        // Codes 1 and 2 show the failed state with its retry button. Code 3 shows the message and
        // clears loading so a later scroll can try again. Code 4 closes the progress dialog opened
        // before submitting.
        switch (requestCode) {
            case 1:
                stateLayout.loadFail();
                break;
            case 2:
                stateLayout.loadFail();
                break;
            case 3:
                WKToast.show(WantFeedbackActivity.this, data);
                loading = false;
                break;
            case 4:
                dissprogressDialog();
                showToast(data);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String key, HttpResult.HttpResultLoadState httpResultLoadState, String dataCount) {
        // Status and message are read once for every code. Code 1 ignores the status and binds
        // whatever the data object parses to.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);

        switch (requestCode) {
            case 1:
                // A null parse result makes bindHeader hide the header. The category request is
                // chained either way.
                WantFeedbackData wantFeedbackData = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(data), WantFeedbackData.class);
                bindHeader(wantFeedbackData);
                ApiRequests.getFeedbackCate(1, taskId, 2, hashCode());
                break;
            case 2:
                // Ends the loading state whatever the status, because the records request below
                // still runs.
                stateLayout.loadSuccess();
                if (status == 1) {
                    List<WantFeedbackData> categoryData = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(data), WantFeedbackData.class);
                    if (categoryData != null && categoryData.size() > 0) {
                        categoryContainer.setVisibility(View.VISIBLE);
                        categories.clear();
                        categories.addAll(categoryData);
                        // Selects the first category not yet fed back. For example, is_feedback
                        // values [1, 0, 0] select index 1 and load its types into the type strip.
                        // If every category has is_feedback 1, nothing is selected and types keeps
                        // its previous contents.
                        for (int i = 0; i < categories.size(); i++) {
                            WantFeedbackData wantFeedbackData1 = categories.get(i);
                            if (wantFeedbackData1 != null && wantFeedbackData1.getIs_feedback() != 1) {
                                selectedIndex = i;
                                selectedCateName = wantFeedbackData1.getCate_name();
                                wantFeedbackData1.setIsSelected(1);
                                types.clear();
                                if (wantFeedbackData1.getType() != null) {
                                    types.addAll(wantFeedbackData1.getType());
                                }
                                typeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        categoryContainer.setVisibility(View.GONE);
                    }
                } else {
                    categoryContainer.setVisibility(View.GONE);
                }
                // firstLoad is cleared before the refresh so the scroll listener's refresh branch
                // is not taken again.
                firstLoad = false;
                requestFeedbacks(0, HttpResult.HttpResultLoadState.REFRESH);
                break;
            case 3:
                List<WantFeedbackData> helpDeskRecords = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(data), WantFeedbackData.class);
                // A failed status only shows the message. A successful but empty page switches the
                // footer to its no-more row. Neither path touches records, so an empty refresh
                // leaves the old rows in place.
                if (status != 1 || helpDeskRecords == null || helpDeskRecords.size() <= 0) {
                    if (status != 1) {
                        WKToast.show(WantFeedbackActivity.this, msg);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                    break;
                }
                // FISTLOAD also ends the loading state. REFRESH resets page to 0 and replaces the
                // rows. Any other state is load more, which appends the rows and advances page.
                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                    page = 0;
                    records.clear();
                    records.addAll(helpDeskRecords);
                    recordAdapter.notifyDataSetChanged();
                } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                    page = 0;
                    records.clear();
                    records.addAll(helpDeskRecords);
                    recordAdapter.notifyDataSetChanged();
                    //加载更多
                } else {
                    page++;
                    records.addAll(helpDeskRecords);
                    recordAdapter.notifyDataSetChanged();
                }

                //每页固定10条
                if (WKStringUtil.canLoadMoreEx(helpDeskRecords.size(), 10)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                loading = false;
                break;
            case 4:
                dissprogressDialog();
                showToast(msg);
                if (status == 1) {
                    // Builds the new record locally from the submitted content, category name and
                    // current time, with deal status 0 and empty deal content, so it shows at once
                    // without reloading the list.
                    WantFeedbackData wantFeedbackData1 = new WantFeedbackData();
                    wantFeedbackData1.setContent(selectedContent);
                    wantFeedbackData1.setTask_id(taskId);
                    wantFeedbackData1.setOn_time(WKStringUtil.timeFormatPoint(System.currentTimeMillis()));
                    wantFeedbackData1.setCate_name(selectedCateName);
                    wantFeedbackData1.setDeal_status(0);
                    wantFeedbackData1.setDeal_content("");
                    records.add(0, wantFeedbackData1);
                    recordAdapter.notifyDataSetChanged();
                    // Position 0 is the header view, so this scrolls back to the top where the new
                    // record now sits first.
                    listView.setSelection(0);

                    // The response's data object is parsed again only to read is_safe. When it is
                    // 1, the current category is locked as fed back and the selection moves on.
                    wantFeedbackData1 = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(data), WantFeedbackData.class);
                    if (wantFeedbackData1 != null && wantFeedbackData1.getIs_safe() == 1) {
                        if (categories != null && categories.size() > 0) {
                            // The bounds check guards against a stale selectedIndex, since
                            // categories is replaced whenever the code 2 handler runs.
                            if (selectedIndex < categories.size() && categories.get(selectedIndex) != null) {
                                categories.get(selectedIndex).setIs_feedback(1);
                                categories.get(selectedIndex).setIsSelected(0);
                            }
                            // Same search as in the code 2 handler. If no category is left,
                            // selectedIndex still points at the now-locked category and the type
                            // strip keeps its old types.
                            for (int i = 0; i < categories.size(); i++) {
                                WantFeedbackData wantFeedbackData2 = categories.get(i);
                                if (wantFeedbackData2 != null && wantFeedbackData2.getIs_feedback() != 1) {
                                    selectedIndex = i;
                                    selectedCateName = wantFeedbackData2.getCate_name();
                                    wantFeedbackData2.setIsSelected(1);
                                    types.clear();
                                    if (wantFeedbackData2.getType() != null) {
                                        types.addAll(wantFeedbackData2.getType());
                                    }
                                    typeAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    private void initTypeList() {
        typeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each type chip submits feedback directly. No separate confirm step exists apart from the
        // free-text dialog.
        typeAdapter = new CommonAdapter<WantFeedbackData.TypeBean>(this, R.layout.item_want_feedback_type, types) {
            @Override
            protected void convert(ViewHolder holder, final WantFeedbackData.TypeBean item, int position) {
                holder.setText(R.id.tv_type_title, item.getCate_name());
                holder.getView(R.id.tv_type_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty cate_id or "0" asks for free text in a dialog. Any other id
                        // submits the type's own name.
                        if (TextUtil.isEmpty(item.getCate_id()) || "0".equals(item.getCate_id())) {//其他
                            final Custom1Dialog.Builder builder = new Custom1Dialog.Builder(WantFeedbackActivity.this);
                            builder.setTitle("其他").
                                    setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(30).
                                    setDismissOnClick(false).
                                    setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Enforces a minimum of 3 characters, while
                                            // setMaxLength(30) caps the input. The dialog is
                                            // dismissed only after this check passes, so short
                                            // input leaves it open with a toast.
                                            if (TextUtil.isEmpty(builder.getInputText()) || builder.getInputText().length() < 3) {
                                                showToast("请输入3-30字的以内的问题描述");
                                                return;
                                            }
                                            dialog.dismiss();
                                            // Recorded before the request so the code 4 success
                                            // handler can show the same text in the new record.
                                            selectedContent = builder.getInputText();
                                            showLoadingProgressDialog();
                                            ApiRequests.submitFeedback(item.getCate_id(), item.getCate_pid(), taskId, builder.getInputText(), null, 4, WantFeedbackActivity.this.hashCode());
                                        }
                                    }).
                                    setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else {
                            // For a fixed type, the type name becomes the displayed content, while
                            // the request's content argument is left empty.
                            selectedContent = item.getCate_name();
                            showLoadingProgressDialog();
                            ApiRequests.submitFeedback(item.getCate_id(), item.getCate_pid(), taskId, "", null, 4, WantFeedbackActivity.this.hashCode());
                        }
                    }
                });
            }
        };
        typeList.setAdapter(typeAdapter);
    }

    private void initCategoryList() {
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Styling precedence is fed back first, then selected, then normal, so a locked category
        // shows gray even if its isSelected flag is still 1.
        categoryAdapter = new CommonAdapter<WantFeedbackData>(this, R.layout.item_want_feedback_category, categories) {
            @Override
            protected void convert(ViewHolder holder, final WantFeedbackData item, final int position) {
                if (item.getIs_feedback() == 1) {
                    holder.setTextColor(R.id.tv_category_title, Color.parseColor("#cacaca"));
                    holder.setBackgroundRes(R.id.tv_category_title, R.drawable.bg_cate_gray);
                } else if (item.getIsSelected() == 1) {
                    holder.setTextColor(R.id.tv_category_title, Color.parseColor("#f84e4e"));
                    holder.setBackgroundRes(R.id.tv_category_title, R.drawable.bg_cate_selected);
                } else {
                    holder.setTextColor(R.id.tv_category_title, Color.parseColor("#7e7e7e"));
                    holder.setBackgroundRes(R.id.tv_category_title, R.drawable.bg_cate_mormal);
                }
                holder.setText(R.id.tv_category_title, item.getCate_name());
                holder.getView(R.id.tv_category_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locked categories ignore taps, so they cannot become the target of a
                        // submission.
                        if (item.getIs_feedback() == 1) {
                            return;
                        }
                        // Tapping the category that is already selected changes nothing, so the
                        // type strip keeps its scroll position.
                        if (selectedIndex != position) {
                            selectedCateName = item.getCate_name();
                            // Exactly one category gets isSelected 1, so the binding above
                            // highlights only the tapped one.
                            for (int i = 0; i < categories.size(); i++) {
                                if (i == position) {
                                    categories.get(i).setIsSelected(1);
                                } else {
                                    categories.get(i).setIsSelected(0);
                                }
                            }
                            int lastPosition = selectedIndex;
                            selectedIndex = position;
                            // Nudges the strip by a fixed pixel amount toward the newly selected
                            // chip: left by 130 when moving to an earlier category, right by 120
                            // otherwise.
                            if (lastPosition != -1 || position != 0) {
                                if (lastPosition > position) {
                                    categoryList.scrollBy(-130, 0);
                                } else {
                                    categoryList.scrollBy(120, 0);
                                }
                            }
                            notifyDataSetChanged();
                            // Reloads the type strip with the tapped category's types, or leaves
                            // it empty if it has none, and scrolls back to its first chip.
                            types.clear();
                            if (item.getType() != null) {
                                types.addAll(item.getType());
                            }
                            typeAdapter.notifyDataSetChanged();
                            typeList.scrollToPosition(0);
                        }
                    }
                });
            }
        };
        categoryList.setAdapter(categoryAdapter);
    }
    private void initListView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops near the end. With a header, 10 records and the
                // footer, the count is 12, so a last visible position of 10 gives 11 >= 11 and
                // triggers, while 9 does not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() + 1 >= view.getCount() - 1
                        && loadMoreLayout.getVisibility() == View.VISIBLE) {
                    if (!loading) {
                        footerContent.setVisibility(View.VISIBLE);
                        loading = true;
                        // Before the categories have loaded, this asks for a first-page refresh
                        // instead of the next page.
                        if (firstLoad) {
                            firstLoad = false;
                            requestFeedbacks(0, HttpResult.HttpResultLoadState.REFRESH);
                        } else {
                            requestFeedbacks(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Inflated once and kept attached. The code 3 handler toggles its load-more and no-more
        // rows, and the scroll listener reads the load-more row's visibility.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_listview_footer, null);
        footerContent = (LinearLayout) footerView.findViewById(R.id.ll_footer_content);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadmore_layout);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.nomore_layout);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer_content);
        footerText.setText("没有更多符合条件的反馈记录");

        // The header is added before the adapter is set, so it takes list position 0 ahead of
        // every record.
        listView.addHeaderView(createHeaderView());
        listView.addFooterView(footerView);
        recordAdapter = new FeedbackAdapter(this, records);
        listView.setAdapter(recordAdapter);
    }

    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback_header, null);
        headerContent = (LinearLayout) view.findViewById(R.id.ll_content);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        titleView = (TextView) view.findViewById(R.id.task_item_title);
        moneyView = (TextView) view.findViewById(R.id.task_item_money);
        joinView = (TextView) view.findViewById(R.id.task_item_join);
        feedbackEntry = (LinearLayout) view.findViewById(R.id.feedback_entry);
        feedbackEntry.setOnClickListener(this);
        timeView = (TextView) view.findViewById(R.id.task_item_time);
        tipLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
        tipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
        tipContent = (TextView) view.findViewById(R.id.tv_tip_content);
        return view;
    }

    private void bindHeader(WantFeedbackData headerData) {
        if (headerData != null) {
            headerContent.setVisibility(View.VISIBLE);
            // The two leading characters are a placeholder that the image span below covers with
            // the task-type icon. The space keeps the icon apart from the title.
            String title = "类型" + " ";
            title += headerData.getTask_title();
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            Drawable drawable = null;
            // Picks the icon from model_id. For example, 5 gives cash_mark. An unlisted id leaves
            // drawable null, so the placeholder text stays visible.
            switch (headerData.getModel_id()) {
                case 1:
                    drawable = getResources().getDrawable(R.mipmap.category_mark);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.mipmap.service_mark);
                    break;
                case 5:
                    drawable = getResources().getDrawable(R.mipmap.cash_mark);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.mipmap.publish_mark);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.mipmap.photo_mark);
                    break;
                case 6:
                    drawable = getResources().getDrawable(R.mipmap.side_mark);
            }
            if (drawable != null) {
                // Bounds must be set before the drawable goes into a span, or it has no size to
                // draw. The span covers characters 0 to 2, which is exactly the placeholder.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.setSpan(new VerticalCenterImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(builder);
            moneyView.setText(headerData.getTask_cash());
            joinView.setText(headerData.getWork_num());
            timeView.setText(headerData.getTime_desc());

            // The tip block is shown only when the response carries a tip object.
            if (headerData.getTip() != null) {
                tipLayout.setVisibility(View.VISIBLE);
                tipTitle.setText(headerData.getTip().getTitle());
                tipContent.setText(headerData.getTip().getContent());
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            // A missing header hides both the summary and the tip, while the category strip and
            // list still load.
            headerContent.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All record pages arrive as code 3. Only FISTLOAD switches the screen to the loading state.
     * REFRESH and LOADMORE keep the current rows visible while the request runs.
     */
    public void requestFeedbacks(int page, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        ApiRequests.getFeedbackList(page, -1, "", taskId, loadState, 3, hashCode());
    }


}
