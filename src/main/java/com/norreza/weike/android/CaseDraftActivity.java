/*
 * Shows the user's draft cases as a paged three-column grid, lets them select several for deletion
 * in a manage mode, and opens the editor for a tapped draft. initView builds the RecyclerView
 * (header, items, load-more footer) before it asks for page 0. Every server reply comes back
 * through onRequestSuccess or onRequestFail and is routed by its request code. The response
 * handlers, the item click handler and the delete dialog all read and change the same fields:
 * caseList, page, loading, manageMode, selectedCount, selectedIds and totalCount.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CaseDetailData;
import com.norreza.weike.android.model.CaseDraftData;
import com.norreza.weike.android.parser.CaseDetailParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaseDraftActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,
        View.OnClickListener {
    
    /**
     * Switches between the loading, failed and content states. Its retry callback is this
     * activity.
     */
    private WkRelativeLayout loadStateLayout;
    private RecyclerView recyclerView;
    private TextView caseCountText;
    private LinearLayout emptyLayout;
    /**
     * Outermost adapter given to the RecyclerView; every refresh goes through it so header, items
     * and footer update together.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;
    private LinearLayout footerContent;
    /**
     * Its visibility also serves as the "more pages exist" flag that the load-more listener checks
     * before requesting.
     */
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    
    /**
     * Backing list handed to the CommonAdapter; it is only cleared, appended to or pruned in
     * place, never reassigned, so the adapter keeps seeing the current items.
     */
    private List<CaseDraftData.ListBean> caseList = new ArrayList<>();
    /**
     * Blocks overlapping load-more requests. It is set in the load-more listener and cleared by
     * every list response or list failure.
     */
    private boolean loading;
    /**
     * Index of the last page appended. A first load resets it to 0 and each successful load-more
     * adds one, so the next request asks for page + 1 (after the first load it asks for 1, and
     * success sets page to 1).
     */
    private int page = 0;
    private LinearLayout bottomBar;
    private TextView selectedCountText;
    private TextView deleteButton;
    private boolean manageMode;
    /**
     * Kept up to date by taps on items rather than recounted from the isSelect flags.
     */
    private int selectedCount = 0;
    /**
     * Comma-joined case ids built by deleteSelected and read again when the delete response
     * arrives, to know which items to drop.
     */
    private String selectedIds = "";
    /**
     * Server total taken on a first load, then lowered locally after each delete.
     */
    private int totalCount = 0;
    
    @Override
    protected int setContentView() {
        return R.layout.activity_case_draft;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent is only delivered while
        // the activity exists.
        EventBusUtils.register(this);
    }
    
    @Override
    protected void initView() {
        setTitleText("草稿箱");
        loadStateLayout = (WkRelativeLayout) findViewById(R.id.wk_loadState_layout);
        loadStateLayout.setOnReTryListener(this);
        // Must run before loadCases, because it assigns the header and footer views that the list
        // response handler writes to.
        initRecyclerView();
        bottomBar = (LinearLayout) findViewById(R.id.ll_mange_bottom_bar);
        selectedCountText = (TextView) findViewById(R.id.tv_selected_count);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        loadCases(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }
    
    @Override
    public void onClick(View v) {
        switch (v. getId()) {
            case R.id.tv_delete:
                deleteSelected();
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            switch (event.getCode()) {
                case 7:
                    onReTryClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onR3BtnClick() {
        // Entering manage mode scrolls to the top and shows the delete bar; leaving it hides the
        // bar. The full refresh below makes each item show or hide its selection icon.
        if (manageMode) {
            setR3BtnText("管理");
            manageMode = false;
            bottomBar.setVisibility(View.GONE);
        }else{
            recyclerView.scrollToPosition(0);
            setR3BtnText("完成");
            manageMode = true;
            bottomBar.setVisibility(View.VISIBLE);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }
    
    @Override
    public void onReTryClick() {
        // Shows the loading state and refetches page 0 as a first load, which replaces the whole
        // list.
        loadStateLayout.loadState();
        loadCases(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }
    
    @Override
    public void onRequestSuccess(int requestCode, String result, String mProm, HttpResult
            .HttpResultLoadState loadState, String allData) {
        // Parsed for every request code; for the list request the message field is also read as
        // the total item count further down.
        int state = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        // 1: draft list, 2: delete, 3: case detail for editing
        switch (requestCode) {
            case 1:
                String data = JsonUtil.getDataObjectJson(result);
                CaseDraftData obj = GsonHelper.fromJson2(data, CaseDraftData.class);
                List<CaseDraftData.ListBean> list = null;
                // The count is read only on a first load; the list is read on every response so
                // that load-more pages are appended below.
                if (obj != null) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        totalCount = obj.getCount();
                        caseCountText.setText("案例:" + totalCount);
                    }
                    list = obj.getList();
                }
                // Start from the content look; the empty-list branch below switches to the white
                // empty look when nothing is left to show.
                loadStateLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                footerContent.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (state == 1 && list != null && list.size() > 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        setR3BtnText("管理");
                    }
                    // Stays -1 when the message is not numeric; the value is then passed to
                    // canLoadMore together with the current list size.
                    int allCount = -1;
                    try {
                        allCount = TypeConversionUtil.stringToInteger(message);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load replaces the list and resets page; a load-more appends and
                    // advances page.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        page = 0;
                        loadStateLayout.loadSuccess();
                        this.caseList.clear();
                        this.caseList.addAll(list);
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        page++;
                        this.caseList.addAll(list);
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                    // Showing the "no more" view hides loadMoreLayout, and since the load-more
                    // listener checks that view's visibility, no further page is requested.
                    if (WKStringUtil.canLoadMore(caseList.size(), allCount)) {
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        noMoreLayout.setVisibility(View.GONE);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                    return;
                }
                // Reached when the status is not 1, or the list is missing or empty. A first load
                // clears the grid; a load-more with status 1 just means there are no more pages,
                // and any other status shows the server message.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadStateLayout.loadSuccess();
                    this.caseList.clear();
                    loadMoreWrapper.notifyDataSetChanged();
                } else {
                    if (state == 1) {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        WKToast.show(this, message);
                    }
                }
                // With no items, the right button text is cleared, the footer is hidden and the
                // empty layout shows on a white background.
                if (caseList.size() <= 0) {
                    setR3BtnText("");
                    loadStateLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    emptyLayout.setVisibility(View.VISIBLE);
                    footerContent.setVisibility(View.GONE);
                }
                loading = false;
                break;
            case 2:
                dissprogressDialog();
                showToast(message);
                if (state == 1) {
                    selectedCount = 0;
                    if (caseList != null) {
                        int deleteNum = 0;
                        // Ids are compared as strings. Example: selectedIds "12,40" with list ids
                        // 12, 33, 40 removes two items, so deleteNum is 2 and a totalCount of 10
                        // becomes 8.
                        List<String> deletedIds = Arrays.asList(selectedIds.split(","));
                        // Removal goes through the iterator because the list is being walked at
                        // the same time.
                        Iterator<CaseDraftData.ListBean> iterator = caseList.iterator();
                        while (iterator.hasNext()) {
                            CaseDraftData.ListBean selectBean = iterator.next();
                            if (deletedIds.contains("" + selectBean.getCase_id())) {
                               iterator.remove();
                               deleteNum++;
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                        // When every loaded item was deleted, a full reload fetches whatever
                        // remains on the server or shows the empty state.
                        if (caseList.size() <= 0) {
                            onReTryClick();
                        }
                        totalCount = totalCount-deleteNum;
                        if (totalCount < 0) {
                            totalCount = 0;
                        }
                        caseCountText.setText("案例:" + totalCount);
                    }
                }
                break;
            case 3:
                dissprogressDialog();
                if (state == 1) {
                    CaseDetailData caseDetailData = CaseDetailParser.parseCaseDetail(result);
                    if (caseDetailData != null) {
                        Intent intent = new Intent(this, CaseEditActivity.class);
                        intent.putExtra("cate_id", caseDetailData.getCate_id());
                        intent.putExtra("cate_name", caseDetailData.getCate_name());
                        intent.putExtra("case_id", caseDetailData.getCase_id());
                        intent.putExtra("case_name", caseDetailData.getTitle());
                        intent.putExtra("case_desc", caseDetailData.getContext());
                        // Passes 1 when check_status is 2 and 0 for any other value.
                        intent.putExtra("isSuccess", caseDetailData.getCheck_status()==2?1:0);
                        intent.putExtra("coverPos", caseDetailData.getCoverPos());
                        intent.putParcelableArrayListExtra("imgDatas", caseDetailData.getImgDatas());
                        startActivity(intent);
                    } else {
                        showToast("操作失败");
                    }
                } else {
                    showToast(message);
                }
                break;
        }
    }
    
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult
            .HttpResultLoadState loadState, String message) {
        // The dialog is dismissed and the message shown for every request code; only the list
        // request also changes load state.
        dissprogressDialog();
        WKToast.show(this, message);
        switch (requestCode) {
            case 1:
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    // Only a failed first load switches to the fail view with its retry button; a
                    // failed load-more leaves the loaded items visible, and clearing loading lets
                    // it be tried again.
                    loadStateLayout.loadFail();
                }
                loading = false;
                break;
        }
    }
    
    @Override
    protected void singleLogin() {
        // Delegates to LoginService, passing an empty string as the second argument.
        LoginService.singleLogin(this, "");
    }
    
    private void deleteSelected() {
        if (caseList == null) {
            return;
        }
        // The counter is checked first, then the ids are rebuilt from the isSelect flags. The
        // second empty check covers a positive counter with no flagged items. Example: flagged ids
        // 12 and 40 give "12,40".
        if (selectedCount <= 0) {
            showToast("请选择案例");
            return;
        }
        selectedIds = "";
        for (CaseDraftData.ListBean selectBean : caseList) {
            if (selectBean.isSelect == 1) {
                if (!TextUtils.isEmpty(selectedIds)) {
                    selectedIds += ",";
                }
                selectedIds += selectBean.getCase_id();
            }
        }
        if ((TextUtils.isEmpty(selectedIds))) {
            showToast("请选择案例");
            return;
        }
        
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示").setMessage
                ("删除后案例数据将不存在，确定删除这" + selectedCount + "篇案例吗？").setPositiveButton(R
                .string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Sends the ids with case type 0 as request code 2; the cancel button does
                // nothing.
                deleteCases(selectedIds, 0);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            
            }
        });
        builder.create().show();
    }
    
    private View createHeaderView() {
        // Inflated without a parent and added as the grid's only header. It holds the count text
        // and the empty layout that the list response toggles.
        View view = LayoutInflater.from(this).inflate(R.layout.case_draft_header, null);
        caseCountText = (TextView) view.findViewById(R.id.tv_case_count);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_content);
        return view;
    }
    
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Vertical staggered grid with three columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CommonAdapter<CaseDraftData.ListBean> adapter = new CommonAdapter<CaseDraftData.ListBean>(this, R.layout
                .case_draft_item, caseList) {
            @Override
            protected void convert(ViewHolder holder, final CaseDraftData.ListBean item, int position) {
                // The listener is set again on every bind and captures that bind's item. In manage
                // mode a tap toggles the item's flag and the counter; otherwise it requests the
                // case details with code 3, which opens the editor on success.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (manageMode) {
                            if (item.isSelect == 1) {
                                item.isSelect = 0;
                                selectedCount--;
                            } else {
                                item.isSelect = 1;
                                selectedCount++;
                            }
                            // Guards the counter against going below zero.
                            if (selectedCount < 0) {
                                selectedCount = 0;
                            }
                            selectedCountText.setText(""+selectedCount);
                            loadMoreWrapper.notifyDataSetChanged();
                        } else {
                            showLoadingProgressDialog();
                            ApiRequests.getCaseInfo(item.getCase_id(),3, CaseDraftActivity.this.hashCode());
                        }
                        
                    }
                });
                // Positions 1, 4, 7 and so on hide the left divider; for example 4 % 3 == 1, so
                // item 4 has no left line.
                if (position%3 == 1) {
                    holder.getView(R.id.view_left_line).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.view_left_line).setVisibility(View.VISIBLE);
                }
                GlideImageLoad.loadDefault(mContext, item.getCase_pic(), (ImageView) holder.getView(R
                        .id.iv_img));
                holder.setText(R.id.tv_case_title, item.getCase_name());
                if (manageMode) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    if (item.isSelect == 1) {
                        ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable
                                .apply_details_priority_h);
                    }else{
                        ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable
                                .apply_details_priority_n);
                    }
                }else{
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };
        // Wrapping order: CommonAdapter inside HeaderAndFooterWrapper inside LoadMoreWrapper. Only
        // the outermost wrapper is set on the RecyclerView.
        HeaderAndFooterWrapper headerWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper(headerWrapper);
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more_view, null);
        // This id comes from the library's R class, while the two views below use the app's own R.
        footerContent = (LinearLayout) loadMoreView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.ll_load_more);
        noMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.ll_no_more);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A request is sent only while more pages are shown as available and no list
                // request is in flight.
                if (loadMoreLayout.getVisibility() == View.VISIBLE && !loading) {
                    loading = true;
                    loadCases(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }
    
    private void loadCases(int page, HttpResult.HttpResultLoadState loadState) {
        // Only a first load switches to the loading view; a load-more keeps the current items
        // visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadStateLayout.loadState();
        }
        // Uses request code 1 and the activity's hashCode as the tag that routes replies back to
        // this screen.
        ApiRequests.getDraftCaseList(page,loadState,1,this.hashCode());
    }
    
    private void deleteCases(String ids,int caseType) {
        // The progress dialog stays up until the code-2 reply dismisses it in either response
        // handler.
        showLoadingProgressDialog();
        ApiRequests.deleteCase(ids, caseType,2,this.hashCode());
    }
}
