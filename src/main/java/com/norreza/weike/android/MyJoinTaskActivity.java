/*
 * Shows the signed-in user's joined tasks as a paged, filterable list and handles the per-task
 * actions offered in each row. Every list load goes through loadTaskList with response code 100,
 * and onRequestSuccess either replaces or appends rows, or switches to a no-data view whose button
 * depends on the returned msg. Row buttons fire requests with their own codes (101–117) or open
 * screens for result, and both paths end by re-fetching only the last-touched task (code 117) to
 * refresh its row. A popup filter stages choices in filterValue and subFilterValue and commits
 * them into the applied pair only when a child item is clicked. Load-more, refresh and retry all
 * reuse those applied values.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.ChoiceDataJson;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.ChoiceData;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.TaskChoiceView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkListView.OnWkListViewListener;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.MyJoinTaskAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.CommonDialog;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.TaskBidData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.parser.TaskBidParser;
import com.norreza.weike.android.parser.TaskListParser;
import com.norreza.weike.android.parser.WorkDetailParser;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.client.ApiClient;

import java.util.ArrayList;

/**
 * 我参与的任务
 */
public class MyJoinTaskActivity extends BaseAsyncActivity implements OnClickListener, WkRelativeLayout.OnReTryListener,
        OnWkListViewListener, MyJoinTaskAdapter.OnTaskActionListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shows loading, network-error and no-data states for the first load; its retry callback lands
     * in onReTryClick.
     */
    private WkRelativeLayout loadView;
    private WkListView listView;
    /**
     * Holds the rows; its getTask index is the adapter index, not the list view position (see
     * onItemClick).
     */
    private MyJoinTaskAdapter adapter;

    private TaskChoiceView choiceView;

    /**
     * Created lazily on the first filter-button tap, so choiceView and choiceDataList are null
     * until then.
     */
    private PopupWindow popupWindow;
    private View popupContentView;
    private LayoutInflater layoutInflater;
    private ArrayList<ChoiceData> choiceDataList;
    private WkSwipeRefreshLayout refreshView;


    private View noDataView;
    private Button goButton;
    /**
     * Stays 0 until a no-data response sets it; with 0 the go button does nothing.
     */
    private int buttonMode;//1：接任务、2：设置技能标签
    /**
     * Dimming overlay behind the popup, hidden again on dismiss and at the start of each list
     * load.
     */
    private View popupBackground;

    /**
     * Index of the last page successfully shown; first load and refresh reset it to 0, and only a
     * successful load-more advances it, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Staged parent index: firstIndex only takes this value when a child item commits the filter,
     * so dismissing after only picking a parent leaves firstIndex unchanged.
     */
    private int pendingFirstIndex = 0;//选择一级菜单后，但未点任何二级菜单前，记录的一级菜单Index，确定后赋值给FirstIndex
    private int firstIndex = 0;
    private int secondIndex = 0;
    /**
     * Staged filter values set by the popup callbacks; they are passed as the automatus and
     * jobstatus arguments of loadTaskList only after a commit.
     */
    private String filterValue = "";
    private String subFilterValue = "";

    private View topBar;
    /**
     * Filter values of the list currently shown; load-more, refresh and retry reuse these, not the
     * staged pair, so an uncommitted popup choice never leaks into paging.
     */
    private String appliedFilterValue = "";
    private String appliedSubFilterValue = "";
    /**
     * False until the first commit; the popup's dismiss handler uses it to pick between the
     * default selection and the committed one.
     */
    private boolean hasChosenFilter = false;
    /**
     * Task of the row most recently tapped or acted on; the code-117 detail refresh updates the
     * row with this id.
     */
    private String selectedTaskId;
    /**
     * Captured when a bid or delivery action starts, because the response handler (103, 104, 112)
     * builds the next screen's intent from them rather than from the row.
     */
    private String taskId, taskMoney;
    private String indusId;
    private String indusPid;
    private int modelId;
    private String gId;

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Registers the repository with this activity's lifecycle before any view work, so the
     * delivery-limit check in onSecondButtonClick runs against an observed repository.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
        adapter = new MyJoinTaskAdapter(this, this);
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_myjointask;
    }

    /**
     * Wires the views and starts the first page with empty filter values in FISTLOAD mode, so the
     * load view shows its loading state.
     */
    @Override
    protected void initView() {
        setTitleText(getString(R.string.myjoin_allmyjoin));
        setR2BtnImage(R.drawable.ico_shaixuan);

        noDataView = findViewById(R.id.nodata);
        goButton = findViewById(R.id.go_btn);
        goButton.setOnClickListener(this);
        popupBackground = findViewById(R.id.popup_window_bg);
        topBar = findViewById(R.id.join_top);
        refreshView = findViewById(R.id.myjoin_f_refresh);
        loadView = findViewById(R.id.loadview);
        listView = findViewById(R.id.myjointask_list);

        loadView.setOnReTryListener(this);
        refreshView.setOnRefreshListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);

        loadTaskList(pageIndex, HttpResultLoadState.FISTLOAD, filterValue, subFilterValue);
        listView.setAdapter(adapter);
    }

    /**
     * Each request code is paired with a startActivityForResult call in this class: 116 task
     * detail, 131 bid screen, 10001 evaluation, 141 delivery screen. Only the listed result code
     * triggers reloadList, and that refreshes just the selected task's row, not the whole list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 131:
                if (resultCode == 131) {
                    reloadList();
                }
                break;
            case 116:
                if (resultCode == 200) {
                    reloadList();
                }
                break;
            case 10001:
                if (resultCode == 100) {
                    reloadList();
                }
                break;
            case 141:
                if (resultCode == 141) {
                    reloadList();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The go button only appears in the no-data view; mode 1 returns result code 1002 to the
     * caller and closes, and mode 2 opens the skill-label screen and closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_btn:
                if (buttonMode == 1) {
                    setResult(1002);
                    finish();
                } else if (buttonMode == 2) {
                    Intent intent = new Intent(this, SkillLabelActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(taskRepository);
    }

    /**
     * The adapter index is the list position minus one, so a tap at list position 3 opens adapter
     * task 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openTaskDetail(position - 1);
    }

    /**
     * Requests the page after the last one shown, with the applied filters; pageIndex is advanced
     * only in the success handler.
     */
    @Override
    public void onLoadMore() {
        loadTaskList(pageIndex + 1, HttpResultLoadState.LOADMORE, appliedFilterValue, appliedSubFilterValue);
    }

    /**
     * Builds the popup on first use, then shows it below the top bar if it is not already showing.
     */
    @Override
    protected void onR2BtnClick() {
        if (null == popupWindow) {
            initPopupWindow();
        }
        if (!popupWindow.isShowing()) {
            popupBackground.setVisibility(View.VISIBLE);
            // From Android N on, the popup height is set to the space left below the top bar: a
            // 1920 px screen with the bar's bottom at 200 px gives a 1720 px popup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(topBar);
            } else {
                Rect r = new Rect();
                topBar.getGlobalVisibleRect(r);
                int i = DeviceUtil.getScreenHeight(this) - r.bottom;
                popupWindow.setHeight(i);

                popupWindow.showAsDropDown(topBar);
            }

        }
    }


    @Override
    public void onReTryClick() {
        // Retry and pull-to-refresh both restart at page 0 with the last applied filter values.
        loadTaskList(0, HttpResultLoadState.FISTLOAD, appliedFilterValue, appliedSubFilterValue);
    }

    /**
     * Passes REFRESH instead of FISTLOAD so the load view keeps the current rows, and the success
     * handler stops the spinner and replaces the data.
     */
    @Override
    public void onRefresh() {
        loadTaskList(0, HttpResultLoadState.REFRESH, appliedFilterValue, appliedSubFilterValue);
    }

    /**
     * The progress dialog is always dismissed first, so codes without their own case (101, 102,
     * 115, 117) end here with no message.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResultStatus httpResultStatus, HttpResultLoadState httpResultLoadState, String errorInfo) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                listView.stopLoadMore();
                refreshView.setRefreshing(false);
                // Only a failed first load switches the load view to its error state with retry; a
                // failed refresh or load-more keeps the rows and shows a toast.
                if (httpResultLoadState == HttpResultLoadState.FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    WKToast.show(this, errorInfo);
                }
                break;
            case 112:
                dissprogressDialog();
                WKToast.show(this, errorInfo);
                break;
            case 103:
                dissprogressDialog();
                WKToast.show(this, errorInfo);
                break;
            case 104:
                dissprogressDialog();
                WKToast.show(this, errorInfo);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonString, String backupMsg, HttpResultLoadState httpResultLoadState, String httpTag) {
        ArrayList<TaskListData> datalist;
        // Status and msg are read once for every response code; for code 100 msg carries the total
        // row count on success and a message or a "-1"/"0" marker otherwise.
        int status = JsonUtil.getStatus(jsonString);
        String msg = JsonUtil.getMsg(jsonString);
        switch (requestCode) {
            case 100:
                datalist = TaskListParser.parseTaskList(jsonString);
                // A status of 1 with no rows falls through to the no-data branch below, the same
                // as a failed status.
                if (status == 1 && null != datalist && datalist.size() > 0) {
                    // Stays -1 when msg is not a number, and that value goes to
                    // WKStringUtil.canLoadMore as the total.
                    int total = -1;
                    try {
                        total = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (httpResultLoadState == HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadView.loadSuccess();
                        adapter.replaceData(datalist);
                        listView.setSelection(0);
                    } else if (httpResultLoadState == HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        refreshView.setRefreshing(false);
                        adapter.replaceData(datalist);
                    } else if (httpResultLoadState == HttpResultLoadState.LOADMORE) {
                        adapter.appendData(datalist);
                        pageIndex = pageIndex + 1;
                    }
                    listView.stopLoadMore();
                    // Load-more stays enabled while WKStringUtil.canLoadMore accepts the adapter's
                    // row count against the reported total, for example 20 rows against a total of
                    // 45.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                    break;
                }

                // An empty first load shows the no-data state; an empty refresh or load-more keeps
                // the current rows and shows either the server message (status not 1) or the
                // generic no-data text.
                if (httpResultLoadState == HttpResultLoadState.FISTLOAD) {
                    loadView.loadNoData();
                } else {
                    listView.stopLoadMore();
                    refreshView.setRefreshing(false);
                    if (status != 1) {
                        WKToast.show(this, msg);
                    } else {
                        WKToast.show(this, getString(R.string.load_no_data_click));
                    }

                }

                //无数据时根据 msg 显示对应的跳转按钮
                if (msg.equals("-1")) {
                    loadView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    buttonMode = 2;
                    goButton.setText(getString(R.string.skill_label));
                } else if (msg.equals("0")) {
                    loadView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    buttonMode = 1;
                    goButton.setText(getString(R.string.tiaozhuanrenwu));
                }
                break;
            // Cancel (101), confirm (102) and work-status update (115) share one shape: refresh
            // only the selected row on status 1, and always show the server message.
            case 101:
                dissprogressDialog();
                if (status == 1) {
                    reloadList();
                }
                WKToast.show(this, msg);
                break;
            case 102:
                dissprogressDialog();
                if (status == 1) {
                    reloadList();
                }
                WKToast.show(this, msg);
                break;
            // The bid-info responses for row actions 5 (code 103) and 6 (code 104) open the same
            // bid screen and differ only in task_mark, 1 or 2; both use request code 131, whose
            // result refreshes the row.
            case 103:
                dissprogressDialog();
                if (status == 1) {
                    TaskBidData bidData = TaskBidParser.parseTaskBid(jsonString);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 1);
                    intent.putExtra("task_datas", bidData);
                    intent.setClass(this, TaskBidActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 104:
                dissprogressDialog();
                if (status == 1) {
                    TaskBidData data2 = TaskBidParser.parseTaskBid(jsonString);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 2);
                    intent.putExtra("task_datas", data2);
                    intent.setClass(this, TaskBidActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // Reached only after the delivery-limit check in onSecondButtonClick passed; on status
            // 1 it opens the delivery screen for result 141, using the task fields stored when the
            // action started.
            case 112:

                dissprogressDialog();
                if (status == 1) {
                    TaskDeliveryData deliveryData = WorkDetailParser
                            .parseDelivery(jsonString);
                    Cunnar cunnar = WorkDetailParser.parseCunnar(jsonString);
                    FreeRake freeRake = WorkDetailParser.parseFreeRake(jsonString);

                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_datas", deliveryData);
                    intent.putExtra("buttonname", getString(R.string.tijiaojiaofu_post));
                    intent.putExtra("cunnar", cunnar);
                    intent.putExtra("freerake", freeRake);
                    intent.putExtra("indus_id", indusId);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("g_id", gId);
                    intent.putExtra("indus_pid",indusPid);
                    // An industry id of "1124" or a parent industry id of "61" routes to
                    // AdCaseActivity instead of TaskDeliveryActivity; both receive the same
                    // extras.
                    if(indusId.equals("1124")||indusPid.equals("61")){
                        intent.setClass(this, AdCaseActivity.class);
                    }else{
                        intent.setClass(this, TaskDeliveryActivity.class);
                    }
                    startActivityForResult(intent, 141);
                } else {
                    // On a failed status, a dialog offers to open the tool purchase list, using a
                    // ToolManagerData of type 5; the left button only closes it.
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setContent("很遗憾，您当前没有投标/交稿机会！前往工具箱购买增加投标/投稿次数，即可继续参与任务。")
                            .setLeftText("取消")
                            .setRightText("立即购买")
                            .setOnConfirmListener(new CommonDialog.CommonConfirmListener() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(5);
                                    Intent intent = new Intent();
                                    intent.setClass(MyJoinTaskActivity.this, ToolManagerBuyWithListActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
            case 115:
                dissprogressDialog();
                if (status == 1) {
                    reloadList();
                }
                WKToast.show(this, msg);
                break;
            // Replaces the row with selectedTaskId by the freshly parsed task. This is how
            // reloadList's request ends, and since selectedTaskId is overwritten on every tap, it
            // updates the most recently touched row.
            case 117:
                if (status == 1) {
                    TaskListData taskListData = TaskListParser
                            .parseTaskDetail(jsonString);
                    adapter.updateTask(selectedTaskId, taskListData);
                }
                break;
            default:

                break;
        }

    }

    @Override
    protected void singleLogin() {
        LoginService.showSingleLogin(this, "");
    }

    /**
     * Records the task id before opening the detail screen, so a result of 200 for request 116
     * refreshes that row.
     */
    private void openTaskDetail(int position) {
        TaskListData taskListData = adapter.getTask(position);
        selectedTaskId = taskListData.getTaskID();
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("taskid", taskListData.getTaskID());
        intent.putExtra("flag", 1);
        startActivityForResult(intent, 116);
    }

    /**
     * Despite the name, this fetches only the selected task's detail (code 117), not the list.
     */
    private void reloadList() {
        ApiRequests.getJoinTaskDetail(selectedTaskId, 117, hashCode());
    }

    /**
     * Builds the filter popup from the bundled jointaskchoice.txt parsed by ChoiceDataJson. The
     * dismiss handler snaps the choice view back to the last committed selection, or to the first
     * parent with no child marked if nothing was ever committed. Tapping the background or the
     * bottom area dismisses without committing.
     */
    public void initPopupWindow() {
        popupContentView = layoutInflater.inflate(
                R.layout.layout_pop_joinchoice, null);
        popupWindow = PopupWindowUtil.getPopupWindow(this, popupContentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupBackground.setVisibility(View.GONE);
                if (!hasChosenFilter) {
                    choiceView.setTrue(0);
                    choiceView.setChildView(choiceDataList.get(0).getChildChoiceData(), true, -1);
                } else {
                    choiceView.setTrue(firstIndex);
                    choiceView.setChildView(choiceDataList.get(firstIndex).getChildChoiceData(), false, secondIndex);
                }

            }
        });
        choiceView = popupContentView.findViewById(R.id.task_choiceView);
        String value = AssetManagerUtil.getInstance(this).openFile("jointaskchoice.txt");
        choiceDataList = ChoiceDataJson.myJoinTaskChoiceData(value);
        if (choiceDataList != null) {
            choiceView.setData(choiceDataList, choiceDataList.get(0).getChildChoiceData());
        }
        choiceView.setOnChoiceListener(new TaskChoiceView.OnChoiceListener() {

            // Commits the staged choice: copies the pending parent index and dismisses the popup.
            // A reload is skipped when both staged values equal the applied ones, so re-picking
            // the current filter leaves the list and its scroll position alone.
            @Override
            public void childClick(int arg0) {
                hasChosenFilter = true;
                firstIndex = pendingFirstIndex;
                popupWindow.dismiss();
                if (appliedFilterValue.equals(filterValue) && appliedSubFilterValue.equals(subFilterValue)) {
                    return;
                }
                appliedFilterValue = filterValue;
                appliedSubFilterValue = subFilterValue;
                loadTaskList(0, HttpResultLoadState.FISTLOAD, filterValue, subFilterValue);
            }

            // Picking a parent stores its label as subFilterValue and shows its children with none
            // marked; the commit in childClick reads the values as last set by this callback and
            // childChoice.
            @Override
            public void faterChoice(String label, int index) {
                pendingFirstIndex = index;
                subFilterValue = label;
                choiceView.setChildView(choiceDataList.get(index).getChildChoiceData(), false, -1);
            }

            @Override
            public void childChoice(String data, int index) {
                secondIndex = index;
                filterValue = data;
            }
        });


        popupContentView.findViewById(R.id.jointask_choice_bg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupContentView.findViewById(R.id.jointask_choice_bottom).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Unlike onItemClick, the row callbacks pass adapter indices, so no offset is subtracted here.
     */
    @Override
    public void onSuggestionClick(int position) {
        Intent intent = new Intent(this, WantFeedbackActivity.class);
        TaskListData taskListData = adapter.getTask(position);
        intent.putExtra("task_id", taskListData.getTaskID());
        UIHelperUtil.startActivity(this, intent);
    }

    /**
     * Clears any no-data or overlay state left from a previous response before each request, so a
     * later success can show rows again. The loading animation starts only for FISTLOAD, which
     * keeps refresh and load-more from hiding the existing list.
     */
    private void loadTaskList(int page, HttpResultLoadState loadState, String automatus, String jobstatus) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        noDataView.setVisibility(View.GONE);
        popupBackground.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        ApiRequests.getMyJoinTaskList(page, automatus, jobstatus, loadState, 100, hashCode());
    }

    /**
     * Stores the row's task id first so any later row refresh (code 117) targets this row. Mode 12
     * opens the detail screen; mode 10 cancels participation and is answered under code 101.
     */
    @Override
    public void onFirstButtonClick(int position, int buttonMode) {
        selectedTaskId = adapter.getTask(position).getTaskID();
        switch (buttonMode) {
            case 12:
                openTaskDetail(position);
                break;
            case 10:
                showLoadingProgressDialog();
                ApiRequests.cancelJoinTask(adapter.getTask(position).getTaskID(), 101, hashCode());
                break;


            default:
                break;
        }

    }

    /**
     * Stores the row's task id first, as in onFirstButtonClick, so every follow-up refresh targets
     * this row.
     */
    @Override
    public void onSecondButtonClick(int position, int buttonMode) {
        selectedTaskId = adapter.getTask(position).getTaskID();
        switch (buttonMode) {
            case 9:
                showLoadingProgressDialog();
                ApiRequests.confirmJoinTask(adapter.getTask(position).getTaskID(), 102, hashCode());
                break;
            case 8:
                Intent intent = new Intent();
                intent.putExtra("task_id", adapter.getTask(position).getTaskID());
                intent.setClass(this, EvaluateActivity.class);
                startActivityForResult(intent, 10001);
                break;
            // The bid screen expects a bare amount, so the 元 suffix is removed, e.g. "500元"
            // becomes "500".
            case 6:
                showLoadingProgressDialog();
                taskId = adapter.getTask(position).getTaskID();
                taskMoney = adapter.getTask(position).getMoney();
                if (taskMoney.contains("元")) {
                    taskMoney = taskMoney.replace("元", "");
                }
                ApiRequests.getTaskBidInfo(taskId, 104, hashCode());
                break;
            case 5:
                showLoadingProgressDialog();
                taskId = adapter.getTask(position).getTaskID();
                taskMoney = adapter.getTask(position).getMoney();
                if (taskMoney.contains("元")) {
                    taskMoney = taskMoney.replace("元", "");
                }
                ApiRequests.getTaskBidInfo(taskId, 103, hashCode());
                break;
            case 11:
                showLoadingProgressDialog();
                ApiRequests.updateWorkStatus(adapter.getTask(position).getTaskID(), 115, hashCode());
                break;
            // Stores the row's industry and model fields for the code-112 handler and for the
            // later dialog text, then checks the delivery limit. ApiClient is disabled for the
            // duration of the check and re-enabled in both the success and error callbacks. When
            // the check passes, the progress dialog stays up until the code-112 response dismisses
            // it.
            case 2:
                showLoadingProgressDialog();
                taskId = adapter.getTask(position).getTaskID();
                indusId = adapter.getTask(position).getIndus_id();
                indusPid = adapter.getTask(position).getIndus_pid();
                gId = adapter.getTask(position).getG_id();
                modelId = adapter.getTask(position).getModel_id();
                ApiClient.setEnabled(false);
                taskRepository.checkWorkHandLimit(taskId, bean -> {
                    if (bean.getStatus()) {
                        ApiRequests.getTaskDeliveryInfo(adapter.getTask(position).getTaskID(), 112, hashCode());
                    } else {
                        dissprogressDialog();
                        // A failed check with state data goes to showBidStatusDialog; without data
                        // only the repository's message is shown.
                        if (bean.getData() != null) {
                            showBidStatusDialog(bean.getData().getState(), bean.getData().getMsg());
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                    ApiClient.setEnabled(true);
                    return null;
                }, e -> {
                    showToast(e.getErrorMsg());
                    dissprogressDialog();
                    ApiClient.setEnabled(true);
                    return null;
                });

                break;

            default:
                break;
        }

    }

    /**
     * Does nothing for state "OK". Each other state picks a dialog style: unknown states fall to a
     * plain toast. The single intent created here is shared by the non-VIP purchase button and the
     * phone-authentication case.
     */
    private void showBidStatusDialog(String state, String msg) {
        if (!"OK".equals(state)) {
            final Intent intent = new Intent();

            // 按 state 区分提示方式
            int style = -1;
            switch (state) {
                case "TENDER_PRICE_ULTRALIMIT":
                    style = 0;
                    break;
                case "TENDER_NUM_REMAIN_EMPTY":
                    style = 1;
                    break;
                case "TENDER_IN_NUM_REMAIN_EMPTY":
                    style = 2;
                    break;
                case "REWARD_IN_NUM_REMAIN_EMPTY":
                    style = 3;
                    break;
                case "BASIC_UNSATISFIED_MOBILE_AUTH":
                    style = 4;
                    break;
            }

            // Styles 0 and 1 always show the membership dialog: the right button opens the
            // membership page (isHtml "1") and the close action opens the limit explanation page
            // (isHtml "0").
            switch (style) {
                case 0:
                case 1:
                    new CommonDialog(this).setContent(msg).setLeftText("取消")
                            .setRightText("了解V客优享").setShowTitleBar(true)
                            .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(
                                            MyJoinTaskActivity.this,
                                            RestrictionActivity.class);
                                    intent.putExtra("title", getString(R.string.com_vip));
                                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                    intent.putExtra("isHtml", String.valueOf(1));
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {
                                    Intent intent = new Intent();
                                    intent.putExtra("title",
                                            getString(R.string.user_limit_explain));
                                    intent.putExtra("url",
                                            "m.php?do=limit_explain");
                                    intent.putExtra("isHtml", String.valueOf(0));
                                    intent.setClass(MyJoinTaskActivity.this,
                                            RestrictionActivity.class);
                                    startActivity(intent);
                                }
                            }).show();
                    break;
                case 2:
                case 3:
                    // For styles 2 and 3, a user whose stored VIP flag is 1 gets the same
                    // membership dialog as styles 0 and 1; any other user gets a purchase button
                    // instead.
                    if (SharedManager.getInstance(this).getIs_Vip() == 1) {
                        new CommonDialog(this).setContent(msg).setLeftText("取消")
                                .setRightText("了解V客优享").setShowTitleBar(true)
                                .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        Intent intent = new Intent(
                                                MyJoinTaskActivity.this,
                                                RestrictionActivity.class);
                                        intent.putExtra("title", getString(R.string.com_vip));
                                        intent.putExtra("url",
                                                UIHelperUtil.COM_VIP_LINK);
                                        intent.putExtra("isHtml",
                                                String.valueOf(1));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("title",
                                                getString(R.string.user_limit_explain));
                                        intent.putExtra("url",
                                                "m.php?do=limit_explain");
                                        intent.putExtra("isHtml",
                                                String.valueOf(0));
                                        intent.setClass(MyJoinTaskActivity.this,
                                                RestrictionActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
                    } else {
                        String left = null;
                        // The purchase button's label depends on modelId from the last delivery
                        // action: below 4 it offers delivery counts, otherwise bid counts.
                        if (modelId < 4) {
                            left = "购买交稿次数";
                        } else {
                            left = "购买投标次数";
                        }
                        new CommonDialog(this).setContent(msg).setLeftText(left)
                                .setRightText("了解V客优享").setShowTitleBar(true)
                                .setShowCloseIcon(true)
                                .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                    @Override
                                    public void onLeftClick() {
                                        ToolManagerData toolManagerData = new ToolManagerData();
                                        toolManagerData.setType(5);
                                        intent.setClass(
                                                MyJoinTaskActivity.this,
                                                ToolManagerBuyWithListActivity.class);
                                        intent.putExtra("toolManagerDataBo",
                                                toolManagerData);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onRightClick() {
                                        Intent intent = new Intent(
                                                MyJoinTaskActivity.this,
                                                RestrictionActivity.class);
                                        intent.putExtra("title", getString(R.string.com_vip));
                                        intent.putExtra("url",
                                                UIHelperUtil.COM_VIP_LINK);
                                        intent.putExtra("isHtml",
                                                String.valueOf(1));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("title",
                                                getString(R.string.user_limit_explain));
                                        intent.putExtra("url",
                                                "m.php?do=limit_explain");
                                        intent.putExtra("isHtml",
                                                String.valueOf(0));
                                        intent.setClass(MyJoinTaskActivity.this,
                                                RestrictionActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                    break;
                // Missing phone authentication shows the message and then opens the phone
                // authentication screen directly, with no dialog.
                case 4:
                    showToast(msg);
                    intent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                    break;
                default:
                    showToast(msg);
                    break;
            }
        }
    }
}
