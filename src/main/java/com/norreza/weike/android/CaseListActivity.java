/*
 * Shows the cases of one category in a two-column staggered grid with a header and a paging
 * footer, and lets the user select cases to delete or move to another album. Screen state lives in
 * fields shared by the adapter callbacks, click handlers and network callbacks: caseList backs the
 * adapter, editMode and selectedCount drive selection, and selectedIds holds the comma-joined ids
 * sent with delete and move requests. Requests go through ApiRequests with a request code (1 list,
 * 2 delete, 3 album list, 4 move) and the activity's hashCode, and replies come back through
 * onRequestSuccess or onRequestFail, switched on that code. EventBus messages trigger reloads,
 * count and name updates, or closing, so the activity registers in initData and unregisters in
 * onDestroy.
 */
package com.norreza.weike.android;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.AlbumSelectDialog;
import com.norreza.weike.android.model.AlbumData;
import com.norreza.weike.android.model.CaseItemData;
import com.norreza.weike.android.model.CateData;
import com.norreza.weike.android.model.EventBusEntity;
import com.norreza.weike.android.parser.CaseListParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own retry listener for the load-state view and as the click listener for the
 * bottom-bar move and delete buttons.
 */
public class CaseListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, View.OnClickListener {
    private WkRelativeLayout loadStateView;
    /**
     * Category being shown; never null after initData, which substitutes a new CateData when the
     * intent has no "cate" extra. Its case count is adjusted locally after adds, deletes and moves
     * and returned to the caller on back.
     */
    private CateData cate;
    /**
     * Position of this category in the caller's list, passed back unchanged in the result so the
     * caller can update that row.
     */
    private int catePosition;
    private RecyclerView recyclerView;
    /**
     * Backing list of the grid adapter; it is only cleared, appended to or pruned in place and
     * never reassigned, so the adapter keeps working on the same list.
     */
    private List<CaseItemData> caseList = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Set when a load-more request is issued and cleared on every list reply or failure, so
     * reaching the footer again cannot fire a second page request while one is pending.
     */
    private boolean isLoading;
    /**
     * When true, tapping a card toggles its selection instead of opening it, selection marks are
     * drawn, and the bottom bar is shown.
     */
    private boolean editMode;
    private LinearLayout bottomBar;
    private TextView selectCountText;
    private TextView moveButton;
    private TextView deleteButton;
    /**
     * Albums the selected cases may be moved to, fetched on the first move and filtered to exclude
     * the current category; null means fetch again.
     */
    private List<AlbumData> albums;
    /**
     * Cached dialog built from albums; cleared together with albums on event code 3 so the two
     * stay in step.
     */
    private AlbumSelectDialog moveDialog;
    private TextView cateNameText;
    private TextView caseCountText;
    private TextView addCaseText;
    private LinearLayout moveAlbumLayout;
    private LinearLayout emptyLayout;
    /**
     * Index of the last page appended; a first load resets it to 0 and load-more asks for page +
     * 1, so a failed or empty page is requested again with the same number.
     */
    private int page = 0;
    private View footerView;
    private LinearLayout footerContent;
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    private int caseCount;
    /**
     * Number of selected cards, kept by the card click handler and floored at 0; delete and move
     * refuse to start while it is 0.
     */
    private int selectedCount = 0;
    /**
     * Comma-joined ids of selected cases, e.g. cases 12 and 37 give "12,37"; rebuilt before each
     * delete or move and read again when the server confirms, to drop those cases from the list.
     */
    private String selectedIds = "";

    @Override
    protected int setContentView() {
        return R.layout.activity_caselist;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cate = getIntent().getParcelableExtra("cate");
        // A missing extra yields a blank category rather than null, so later calls on cate need no
        // null checks.
        if (cate == null) {
            cate = new CateData();
        }
        caseCount = cate.getCount_case();
        catePosition = getIntent().getIntExtra("catePosition", 0);
        // Paired with the unregister in onDestroy so onMessageEvent only runs while the activity
        // exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.caselist_title));
        loadStateView = (WkRelativeLayout) findViewById(R.id.wrl_caselt_load_state_view);
        loadStateView.setOnReTryListener(this);
        // Must run before loadCases: it creates the header and footer views that the list reply
        // updates.
        initRecyclerView();
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        selectCountText = (TextView) findViewById(R.id.tv_repository_select_amount);
        moveButton = (TextView) findViewById(R.id.tv_repository_move_select);
        moveButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_repository_delete_select);
        deleteButton.setOnClickListener(this);
        // Requests page 0 as a first load; the reply replaces the list and resets edit mode.
        loadCases(cate.getCate_id(), 0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onBackPressed() {
        // Returns result code 4 with the position and the locally adjusted case count, so the
        // caller can update that category without reloading.
        Intent intent = new Intent();
        intent.putExtra("catePosition", catePosition);
        intent.putExtra("length", cate.getCount_case());
        setResult(4, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_repository_delete_select:
                showDeleteDialog();
                break;
            case R.id.tv_repository_move_select:
                if (caseList == null || cate == null) {
                    return;
                }
                if (selectedCount <= 0) {
                    showToast("请选择案例");
                    return;
                }
                // Built from the items' isSelect flags; if the count says something is selected
                // but no item is flagged, the empty string stops the move below.
                selectedIds = "";
                for (CaseItemData caseItemData : caseList) {
                    if (caseItemData.isSelect == 1) {
                        if (!TextUtils.isEmpty(selectedIds)) selectedIds += ",";
                        selectedIds += caseItemData.getCase_id();
                    }
                }
                if (TextUtils.isEmpty(selectedIds)) {
                    showToast("请选择案例");
                    return;
                }
                // The album list is fetched once with request code 3 and its success path filters
                // it and opens the dialog; later moves reuse the cached list and dialog.
                if (albums == null) {
                    showLoadingProgressDialog();
                    ApiRequests.getCateListAll(3, hashCode());
                } else {
                    showMoveDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread, so views may be touched directly. Any exception, such as a
     * ClassCastException from data that is not an EventBusEntity, is printed and the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent msg) {
        try {
            switch (msg.getCode()) {
                case 3:
                    // Drops the cached albums and dialog so the next move fetches a fresh list.
                    albums = null;
                    moveDialog = null;
                    break;
                case 5:
                    finish();
                    break;
                case 6:
                    // Counts the new case locally, then reloads the first page to show it.
                    cate.setCount_case(cate.getCount_case() + 1);
                    caseCountText.setText(cate.getCount_case() + "篇案例");
                    onReTryClick();
                    break;
                case 4:
                    // Renames the header only when a non-empty name comes with the event; the list
                    // is reloaded either way.
                    if (msg.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) msg.getData();
                        if (!TextUtil.isEmpty(entity.albumName)) {
                            cate.setCate_name(entity.albumName);
                            cateNameText.setText(cate.getCate_name());
                        }
                    }
                    onReTryClick();
                    break;
                case 7:
                    onReTryClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onR1BtnClick() {
        // Opens the editor for a new case in this category with empty name and description, the
        // same intent the header's add button builds.
        Intent intent = new Intent(this, CaseEditActivity.class);
        intent.putExtra("cate_id", String.valueOf(cate.getCate_id()));
        intent.putExtra("cate_name", cate.getCate_name());
        intent.putExtra("case_name", "");
        intent.putExtra("case_desc", "");
        startActivity(intent);
    }

    @Override
    protected void onR3BtnClick() {
        // Toggles edit mode. The bottom bar is shown only when there are cases, and the album-edit
        // entry swaps with the add button only for a non-zero cate_id, matching the header, which
        // hides both for id 0.
        if (editMode) {
            setR3BtnText("管理");
            editMode = false;
            if (caseList != null && caseList.size() > 0) {
                bottomBar.setVisibility(View.GONE);
            }
            if (cate.getCate_id() != 0) {
                moveAlbumLayout.setVisibility(View.GONE);
                addCaseText.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.scrollToPosition(0);
            setR3BtnText("完成");
            editMode = true;
            if (caseList != null && caseList.size() > 0) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (cate.getCate_id() != 0) {
                moveAlbumLayout.setVisibility(View.VISIBLE);
                addCaseText.setVisibility(View.GONE);
            }
        }
        // Rebinds every card so selection marks appear or disappear with the mode.
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    public void onReTryClick() {
        // Clears the manage button and hides the bottom bar; a successful first-page reply
        // restores the button with edit mode off.
        setR3BtnText("");
        bottomBar.setVisibility(View.GONE);
        loadStateView.loadState();
        loadCases(cate.getCate_id(), 0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String msg) {
        // Every failure dismisses the progress dialog and shows the message; only the list request
        // needs more cleanup.
        dissprogressDialog();
        WKToast.show(this, msg);
        switch (requestCode) {
            case 1:
                // A failed first load shows the retry state; a failed page load keeps the current
                // list, and clearing isLoading lets the footer ask for the same page again.
                if (state == HttpResultLoadState.FISTLOAD) {
                    loadStateView.loadFail();
                }
                isLoading = false;
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String tip, HttpResultLoadState state, String cache) {
        // For the list request the msg field is parsed below as the total used for paging.
        int status = JsonUtil.getStatus(data);
        String message = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:
                // A first-page reply always leaves edit mode, so selection marks from before the
                // reload are not shown.
                if (state == HttpResultLoadState.FISTLOAD) {
                    setR3BtnText("管理");
                    editMode = false;
                    if (cate.getCate_id() != 0) {
                        moveAlbumLayout.setVisibility(View.GONE);
                        addCaseText.setVisibility(View.VISIBLE);
                    }
                }
                // Footer shown and empty notice hidden by default; both flip below if the list
                // ends up empty.
                footerContent.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                List<CaseItemData> caseListData = CaseListParser.parseCases(data);
                // Error status or no items: a first load empties the list, while a later page
                // either toasts the server message or, on a successful empty page, switches the
                // footer to no-more.
                if (status != 1 || caseListData == null || caseListData.size() <= 0) {
                    if (state == HttpResultLoadState.FISTLOAD) {
                        loadStateView.loadSuccess();
                        caseList.clear();
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        if (status != 1) {
                            WKToast.show(this, message);
                        } else {
                            loadMoreLayout.setVisibility(View.GONE);
                            noMoreLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (caseList.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerContent.setVisibility(View.GONE);
                    }
                    isLoading = false;
                    return;
                }
                // Stays -1 when msg is not a number, and that value goes to canLoadMore as is.
                int amount = -1;
                try {
                    amount = TypeConversionUtil.stringToInteger(message);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A first load replaces the list and resets page to 0; a later page appends and
                // advances page, so page only moves after data arrives.
                if (state == HttpResultLoadState.FISTLOAD) {
                    page = 0;
                    loadStateView.loadSuccess();
                    caseList.clear();
                    caseList.addAll(caseListData);
                    loadMoreWrapper.notifyDataSetChanged();
                } else {
                    page++;
                    caseList.addAll(caseListData);
                    loadMoreWrapper.notifyDataSetChanged();
                }
                // Compares the loaded size with the total; the visible load-more layout is what
                // the load-more listener checks before requesting the next page.
                if (WKStringUtil.canLoadMore(caseList.size(), amount)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);

                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                isLoading = false;
                break;
            case 2:
                // Delete reply. On success the deleted cases are dropped locally instead of
                // reloading, and event 8 is sent to other subscribers.
                dissprogressDialog();
                showToast(message);
                if (status == 1) {
                    selectedCount = 0;
                    EventBusUtils.sendEvent(new EventBusEvent(8));
                    if (caseList != null && cate != null) {
                        int count = 0;
                        for (Iterator<CaseItemData> it = caseList.iterator(); it.hasNext(); ) {
                            CaseItemData caseItemData = it.next();
                            // Wrapping both sides in commas matches whole ids only: with
                            // selectedIds "12,37" the string ",12,37," contains ",12," but not
                            // ",1,", so case 1 stays.
                            if (("," + selectedIds + ",").contains("," + caseItemData.getCase_id() + ",")) {
                                it.remove();
                                count++;
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                        // An emptied list reloads the first page, which then shows the empty
                        // notice if nothing remains.
                        if (caseList.size() <= 0) {
                            onReTryClick();
                        }
                        // Subtracts the removed count, floored at 0: a count of 5 with 2 removed
                        // gives 3, and a count of 1 with 2 removed gives 0.
                        count = cate.getCount_case() - count;
                        cate.setCount_case((count < 0 ? 0 : count));
                        caseCountText.setText(cate.getCount_case() + "篇案例");
                    }
                }
                break;
            case 3:
                // Album list reply for moving.
                dissprogressDialog();
                if (status == 1) {
                    albums = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(data), AlbumData.class);
                    if (albums == null || albums.size() <= 0) {
                        showToast("没有可移动的专辑");
                        return;
                    }
                    for (Iterator<AlbumData> it = albums.iterator(); it.hasNext(); ) {
                        AlbumData albumData = it.next();
                        // Removes albums with cate_id 0 and the current category, so the dialog
                        // offers only other albums; null entries are left in.
                        if (albumData != null && (albumData.getCate_id() == 0 || albumData.getCate_id() == cate.getCate_id())) {
                            it.remove();
                        }
                    }
                    // A list that held only excluded albums is treated like an empty reply.
                    if (albums.size() <= 0) {
                        showToast("没有可移动的专辑");
                        return;
                    }
                    showMoveDialog();
                } else {
                    showToast("没有可移动的专辑");
                }
                break;
            case 4:
                // Move reply, handled like delete except that event 9 is sent; moved cases leave
                // this category, so they are removed from the list and the count.
                dissprogressDialog();
                showToast(message);
                if (status == 1) {
                    selectedCount = 0;
                    EventBusUtils.sendEvent(new EventBusEvent(9));
                    if (caseList != null && cate != null) {
                        int count = 0;
                        for (Iterator<CaseItemData> it = caseList.iterator(); it.hasNext(); ) {
                            CaseItemData caseItemData = it.next();
                            if (("," + selectedIds + ",").contains("," + caseItemData.getCase_id() + ",")) {
                                it.remove();
                                count++;
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                        if (caseList.size() <= 0) {
                            onReTryClick();
                        }
                        count = cate.getCount_case() - count;
                        cate.setCount_case((count < 0 ? 0 : count));
                        caseCountText.setText(cate.getCount_case() + "篇案例");
                    }
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Rebuilds selectedIds from the flagged items and asks for confirmation; the confirm handler
     * reads the selectedIds field when tapped, not a copy taken here.
     */
    private void showDeleteDialog() {
        if (caseList == null || cate == null) {
            return;
        }
        if (selectedCount <= 0) {
            showToast("请选择案例");
            return;
        }
        selectedIds = "";
        for (CaseItemData caseItemData : caseList) {
            if (caseItemData.isSelect == 1) {
                if (!TextUtils.isEmpty(selectedIds)) selectedIds += ",";
                selectedIds += caseItemData.getCase_id();
            }
        }
        if (TextUtils.isEmpty(selectedIds)) {
            showToast("请选择案例");
            return;
        }
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("删除后案例数据将不存在，确定删除这" + selectedCount + "篇案例吗？")
                .setPositiveButton(R.string.epsdk_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCases(selectedIds, cate.getCate_id());
                    }
                })
                .setNegativeButton(R.string.epsdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Inflates the header with the category name, case count, add button, album-edit entry and
     * empty notice, and keeps those views in fields for later updates by replies and events.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.v_caselist_header, null);
        cateNameText = (TextView) view.findViewById(R.id.tv_caselist_cate_name);
        caseCountText = (TextView) view.findViewById(R.id.tv_caselist_cate_count);
        addCaseText = (TextView) view.findViewById(R.id.tv_caselist_add_case);
        addCaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CaseListActivity.this, CaseEditActivity.class);
                intent.putExtra("cate_id", String.valueOf(cate.getCate_id()));
                intent.putExtra("cate_name", cate.getCate_name());
                intent.putExtra("case_name", "");
                intent.putExtra("case_desc", "");
                startActivity(intent);
            }
        });
        moveAlbumLayout = (LinearLayout) view.findViewById(R.id.ll_caselist_move_album);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_caselist_empty_case);
        moveAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the album editor for this category's id.
                Intent intent = new Intent(CaseListActivity.this, CaseAlbumEditActivity.class);
                intent.putExtra("cate_id", cate.getCate_id());
                UIHelperUtil.startActivity(CaseListActivity.this, intent);
            }
        });
        cateNameText.setText(cate.getCate_name());
        caseCountText.setText(cate.getCount_case() + "篇案例");
        //cate_id 为 0 时隐藏添加案例按钮和专辑编辑入口
        if (cate.getCate_id() == 0) {
            addCaseText.setVisibility(View.GONE);
            moveAlbumLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds the adapter chain: a CommonAdapter over caseList, wrapped to add the header, wrapped
     * again by LoadMoreWrapper with the footer. Every notifyDataSetChanged in the activity goes to
     * the outer wrapper so header and footer positions are counted.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.srv_caselist_load_view);
        // Two columns, laid out vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        CommonAdapter<CaseItemData> commonAdapter = new CommonAdapter<CaseItemData>(this, R.layout.v_caselist_item, caseList) {
            @Override
            protected void convert(ViewHolder holder, final CaseItemData caseItemData, int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a tap flips isSelect and adjusts selectedCount; otherwise
                        // it opens the case detail.
                        if (editMode) {
                            if (caseItemData.isSelect == 1) {
                                caseItemData.isSelect = 0;
                                selectedCount--;
                            } else {
                                caseItemData.isSelect = 1;
                                selectedCount++;
                            }
                            // Floors the count at 0 and shows it in the bottom bar; the whole list
                            // is rebound to redraw the mark.
                            if (selectedCount < 0) selectedCount = 0;
                            selectCountText.setText("" + selectedCount);
                            loadMoreWrapper.notifyDataSetChanged();
                        } else {
                            CaseDetailActivity.start(CaseListActivity.this, "", String.valueOf(caseItemData.getCase_id()));
                        }
                    }
                });
                GlideImageLoad.loadFitCenterImage(mContext, caseItemData.getCase_pic(), (ImageView) holder.getView(R.id.iv_caselist_item_img));
                // Check status 2 shows the audit overlay and any other value hides it, which
                // matters because item views are reused.
                if (caseItemData.getCheck_status() == 2) {
                    holder.getView(R.id.ll_caselist_item_audit_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_caselist_item_audit_layout).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_caselist_case_title, caseItemData.getCase_name());
                holder.setText(R.id.tv_caselist_case_desc, caseItemData.getCase_desc());
                try {
                    // Shows the first 10 characters of the date; a null or shorter string makes
                    // substring throw, and the catch shows the raw value instead.
                    String date = caseItemData.getCate_date();
                    holder.setText(R.id.tv_caselist_case_date, date.substring(0, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_caselist_case_date, caseItemData.getCate_date());
                }
                holder.setText(R.id.tv_caselist_case_read, "88");
                // Selection mark visibility follows editMode on every bind, so toggling the mode
                // only needs a rebind.
                if (editMode) {
                    holder.getView(R.id.iv_caselist_edit_select).setVisibility(View.VISIBLE);
                    if (caseItemData.isSelect == 1) {
                        ((ImageView) holder.getView(R.id.iv_caselist_edit_select)).setImageResource(R.drawable.icon_gouxuan);
                    } else {
                        ((ImageView) holder.getView(R.id.iv_caselist_edit_select)).setImageResource(R.drawable.icon_weigouxuan);
                    }
                } else {
                    holder.getView(R.id.iv_caselist_edit_select).setVisibility(View.GONE);
                }
            }
        };
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);
        View headerView = createHeaderView();
        headerAndFooterWrapper.addHeaderView(headerView);
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        footerView = LayoutInflater.from(this).inflate(R.layout.v_caselist_footer, null);
        footerContent = (LinearLayout) footerView.findViewById(com.norreza.epwk_lib.R.id.ll_footer_content);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_list_load_more);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_list_no_more);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests only while the load-more layout is visible and no page is pending, so
                // the no-more state stops paging.
                if (loadMoreLayout.getVisibility() == View.VISIBLE && !isLoading) {
                    isLoading = true;
                    loadCases(cate.getCate_id(), page + 1, HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Builds the album dialog once and reuses it; choosing an album asks for confirmation, and
     * confirming sends selectedIds with that album's id as request code 4.
     */
    private void showMoveDialog() {
        if (moveDialog == null) {
            AlbumSelectDialog dialog = new AlbumSelectDialog(this, albums);
            dialog.setOnAlbumSelectListener(new AlbumSelectDialog.OnAlbumSelectListener() {
                @Override
                public void onAlbumSelected(final int position) {
                    // position indexes albums, the list the dialog was built from; any exception,
                    // such as a bad index, is printed and the selection ignored.
                    try {
                        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(CaseListActivity.this);
                        builder.setTitle("提示")
                                .setMessage("确定将这" + selectedCount + "篇案例转移到" + albums.get(position).getCate_name() + "专辑下吗？")
                                .setPositiveButton(R.string.epsdk_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoadingProgressDialog();
                                        ApiRequests.moveCase(albums.get(position).getCate_id(), selectedIds, 4, CaseListActivity.this.hashCode());
                                    }
                                })
                                .setNegativeButton(R.string.epsdk_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling opens the album editor without a category id.
                    Intent intent = new Intent(CaseListActivity.this, CaseAlbumEditActivity.class);
                    UIHelperUtil.startActivity(CaseListActivity.this, intent);
                }
            });
            moveDialog = dialog;
        }
        moveDialog.show();
    }

    /**
     * Shows the loading state only for a first load, so paging keeps the list on screen; the reply
     * arrives as request code 1.
     */
    private void loadCases(int cate_id, int page, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD) {
            loadStateView.loadState();
        }
        ApiRequests.getCaseList(cate_id, page, state, 1, hashCode());
    }

    /**
     * Shows the progress dialog until the request code 2 reply or failure dismisses it.
     */
    private void deleteCases(String case_ids, int cate_id) {
        showLoadingProgressDialog();
        ApiRequests.deleteCase(case_ids, cate_id, 2, hashCode());
    }
}
