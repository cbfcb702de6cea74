/*
 * Shows a paged, filterable list of speed-matching tasks and lets the user record a follow-up
 * state for a task. Three dropdown filters (status, type, follow-up track) set statusId, typeId
 * and trackId, and each pick reloads page 0 through loadTasks. Every network reply arrives in
 * onRequestSuccess or onRequestFail, keyed by request code: 100 for the list, 101 for track types
 * and 102 for a follow-up submit. The field loadMode decides whether a 101 reply fills the track
 * filter or opens the follow-up dialog. EventBus is registered in initView and unregistered in
 * onDestroy, and bPrepare keeps events from reloading before the views exist.
 */
package com.norreza.weike.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.SpeedDatingTaskNewActivity;
import com.norreza.weike.android.listener.BooleanListener;
import com.norreza.weike.android.adapter.SpeedDatingTaskAdapter2;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.FeedbackFollowUpDialog;
import com.norreza.weike.android.model.FeedbackFollowUpData;
import com.norreza.weike.android.model.FollowData;
import com.norreza.weike.android.model.HomeSpeedDatingTaskListData;
import com.norreza.weike.android.model.SdtTypeStatusData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.GsonHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSpeedDatingTaskFragment extends BaseAsyncFragment
        implements View.OnClickListener {
    private TextView titleView;
    private TextView unreadBadge;
    /**
     * Kept even before the views exist, so a count set early is applied to the badge once initView
     * runs.
     */
    private int unreadCount;
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private WkListView taskListView;
    private SpeedDatingTaskAdapter2 taskAdapter;
    private LinearLayout emptyLayout;
    private TextView emptyTitle;
    private TextView emptyAction;
    private View maskView;
    private LinearLayout statusToggle;
    private TextView statusLabel;
    private ImageView statusArrow;
    private RecyclerView statusList;
    private LinearLayout typeToggle;
    private TextView typeLabel;
    private ImageView typeArrow;
    private RecyclerView typeList;
    private LinearLayout trackToggle;
    private TextView trackLabel;
    private ImageView trackArrow;
    private RecyclerView trackList;
    private CommonAdapter<SdtTypeStatusData> statusAdapter;
    private CommonAdapter<SdtTypeStatusData> typeAdapter;
    private CommonAdapter<SdtTypeStatusData> trackAdapter;
    private List<SdtTypeStatusData> statusItems;
    private List<SdtTypeStatusData> typeItems;
    /**
     * Starts empty and is filled only by a 101 reply in filter mode, so an empty list means the
     * track types have not been fetched yet.
     */
    private List<SdtTypeStatusData> trackItems = new ArrayList<>();
    /**
     * Index of the last page that loaded successfully; load-more asks for pageIndex + 1 and only a
     * successful append advances it.
     */
    private int pageIndex = 0;
    /**
     * Each default matches the id of the first row its list builds: status rows are numbered from
     * 1, type rows from 0, and the track list's leading "all" row uses -1.
     */
    private int statusId = 1;
    private int typeId = 0;
    private int trackId = -1;
    private int loadMode = 0; // 0=筛选跟进状态，1=提交任务跟进
    /**
     * The task whose follow-up is being edited; the 102 reply writes the new track type and name
     * back into this same object.
     */
    private HomeSpeedDatingTaskListData selectedTask;
    /**
     * Values from the dialog's submit callback, held until the 102 reply so the list row can be
     * updated without a reload.
     */
    private int newTrackType;
    private String newTrackName;
    private String newTrackRemark;
    /**
     * Overwritten by every successful 101 reply; showFollowUpDialog reads its track types and
     * records.
     */
    private FeedbackFollowUpData followUpData;
    private BooleanListener panelListener;
    /**
     * Set from the last list reply (false on status -1), and it picks where the empty-view action
     * button leads.
     */
    private boolean isVip;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private final TaskRepository taskRepository = new TaskRepository();

    /**
     * Opens the track panel, closing the other two first, or closes it if it is already open. The
     * show call must come last, because each hide call also hides the shared mask.
     */
    private void togglePanels() {
        if (trackList.getVisibility() == View.GONE) {
            setStatusPanelVisible(false);
            setTypePanelVisible(false);
            setTrackPanelVisible(true);
        } else {
            setTrackPanelVisible(false);
        }
    }

    private void submitFollowUp() {
        showLoadingProgressDialog();
        // Uses request code 102, so the reply lands in the 102 branch of onRequestSuccess.
        // selectedTask must already be set by onTaskSelected.
        ApiRequests.submitTrack(selectedTask.getTask_id(), newTrackType,
                newTrackRemark, 102, this.hashCode());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_speed_dating_task, container, false);
    }

    @Override
    protected void initData(Bundle bundle) {
        this.getLifecycle().addObserver(this.taskRepository);
    }

    @Override
    protected void initView(View root) {
        EventBusUtils.register(this);
        // On SDK 19 and above the title placeholder is resized to the status bar height, so the
        // header sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View placeholder = root.findViewById(R.id.rl_title_root);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = ImmersionBar.getStatusBarHeight(getActivity());
            placeholder.setLayoutParams(params);
        }

        // Hosted inside SpeedDatingTaskNewActivity, the header shows a back button and hides the
        // message entry. Anywhere else, back is hidden and the message entry is clickable.
        if (mContext != null && mContext instanceof SpeedDatingTaskNewActivity) {
            root.findViewById(R.id.list_score_back).setOnClickListener(this);
            root.findViewById(R.id.list_score_message).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.list_score_back).setVisibility(View.GONE);
            root.findViewById(R.id.list_score_message).setOnClickListener(this);
        }
        root.findViewById(R.id.tv_right).setOnClickListener(this);

        titleView = root.findViewById(R.id.tv_center_title);
        titleView.setText("速配任务");

        unreadBadge = root.findViewById(R.id.list_score_badge);
        // Applies any count stored by setUnreadCount before the badge view existed.
        setUnreadCount(unreadCount);

        stateLayout = root.findViewById(R.id.page_view);
        stateLayout.loadState();
        // The retry button shown by loadFail reloads page 0 as a first load.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        refreshLayout = root.findViewById(R.id.wkswipeview);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks(0, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        taskListView = root.findViewById(R.id.wklistview);
        taskListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last good one. For example, with pageIndex 2 this
                // requests page 3. If that request fails, pageIndex stays 2, so the next attempt
                // asks for page 3 again.
                loadTasks(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        taskAdapter = new SpeedDatingTaskAdapter2(mContext, this);
        taskListView.setAdapter(taskAdapter);

        emptyLayout = root.findViewById(R.id.ll_empty_view);
        emptyTitle = root.findViewById(R.id.sdt_empty_title);
        emptyAction = root.findViewById(R.id.sdt_empty_action);
        emptyAction.setOnClickListener(this);

        maskView = root.findViewById(R.id.sdt_mask);
        maskView.setOnClickListener(this);

        root.findViewById(R.id.sdt_search);

        statusToggle = root.findViewById(R.id.sdt_status_toggle);
        statusToggle.setOnClickListener(this);
        statusLabel = root.findViewById(R.id.sdt_status_text);
        statusArrow = root.findViewById(R.id.sdt_status_arrow);
        statusList = root.findViewById(R.id.sdt_status_recyclerview);

        typeToggle = root.findViewById(R.id.sdt_type_toggle);
        typeToggle.setOnClickListener(this);
        typeLabel = root.findViewById(R.id.sdt_type_text);
        typeArrow = root.findViewById(R.id.sdt_type_arrow);
        typeList = root.findViewById(R.id.sdt_type_recyclerview);

        trackToggle = root.findViewById(R.id.sdt_track_toggle);
        trackToggle.setOnClickListener(this);
        trackLabel = root.findViewById(R.id.sdt_track_text);
        trackArrow = root.findViewById(R.id.sdt_track_arrow);
        trackList = root.findViewById(R.id.sdt_track_recyclerview);

        initStatusList();
        initTypeList();
        initTrackList();

        // Set only after every view is bound, so onMessageEvent ignores reload events that arrive
        // earlier.
        bPrepare = true;
        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_score_back:
                if (mContext != null && mContext instanceof SpeedDatingTaskNewActivity) {
                    ((SpeedDatingTaskNewActivity) mContext).onBackPressed();
                }
                break;
            case R.id.list_score_message:
                // Dropdowns are closed before leaving the screen; without a login, openServicePage
                // sends the user to the login page instead.
                hideAllPanels();
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    openServicePage();
                }
                break;
            case R.id.tv_right:
                hideAllPanels();
                createTaskAndRefresh();
                break;
            case R.id.sdt_status_toggle:
                // Same pattern as togglePanels: the other panels are hidden first and this one is
                // shown last, so the mask stays visible and panelListener's final call is true.
                if (statusList.getVisibility() == View.GONE) {
                    setTypePanelVisible(false);
                    setTrackPanelVisible(false);
                    setStatusPanelVisible(true);
                } else {
                    setStatusPanelVisible(false);
                }
                break;
            case R.id.sdt_type_toggle:
                if (typeList.getVisibility() == View.GONE) {
                    setStatusPanelVisible(false);
                    setTrackPanelVisible(false);
                    setTypePanelVisible(true);
                } else {
                    setTypePanelVisible(false);
                }
                break;
            case R.id.sdt_track_toggle:
                // Filter mode. If the track types are already cached the panel toggles at once;
                // otherwise the 101 reply fills the list and opens the panel.
                loadMode = 0;
                if (ensureTrackTypes(false, "")) {
                    togglePanels();
                }
                break;
            case R.id.sdt_mask:
                hideAllPanels();
                break;
            case R.id.sdt_empty_action:
                // isVip comes from the latest list reply. Members get HomeActivity with
                // WkApplication.targetTab set to 1; others get RestrictionActivity loaded with the
                // VIP link as HTML.
                if (isVip) {
                    WkApplication.targetTab = 1;
                    Intent data = new Intent(mContext, HomeActivity.class);
                    UIHelperUtil.startActivity(mContext, data);
                } else {
                    Intent intent = new Intent(mContext, RestrictionActivity.class);
                    intent.putExtra("title", this.getString(R.string.vip));
                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                    intent.putExtra("isHtml", String.valueOf(1));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(this.taskRepository);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Both codes reload page 0 only after initView has finished; 114 also resets all three
        // filters to their defaults first.
        switch (event.getCode()) {
            case 110:
                if (bPrepare) {
                    loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                }
                break;
            case 114:
                if (bPrepare) {
                    resetFilters();
                    loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        // The progress dialog and the toast cover every request code. Only the list request (100)
        // also stops the spinners and, on a first load, shows the failure state with its retry
        // button.
        this.dissprogressDialog();
        WKToast.show(mContext, msg);
        switch (reqCode) {
            case 100:
                refreshLayout.setRefreshing(false);
                taskListView.stopLoadMore();
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int reqCode, String body, String result,
                                 HttpResult.HttpResultLoadState loadState, String extra) {
        // For the list reply, msg carries the total item count rather than a message, and it is
        // parsed below.
        int status = JsonUtil.getStatus(body);
        String msg = JsonUtil.getMsg(body);
        switch (reqCode) {
            case 100:
                // Status -1 means the user lacks membership: isVip is cleared and the
                // member-upgrade empty view replaces the list.
                if (status == -1) {
                    isVip = false;
                    refreshLayout.setRefreshing(false);
                    stateLayout.setVisibility(View.GONE);
                    emptyTitle.setText("只有星选会员才能享受商机速配功能哦~");
                    emptyAction.setText("立即入驻星选会员");
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                isVip = true;
                String jsonArr = JsonUtil.getDataArrayJson(body);
                List<HomeSpeedDatingTaskListData> taskArr = GsonHelper.fromJsonObjectList(jsonArr,
                        HomeSpeedDatingTaskListData.class);
                stateLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (status == 1 && taskArr != null && taskArr.size() > 0) {
                    int totalNum;
                    try {
                        // If parsing throws NumberFormatException, the size of this page is used
                        // as the total instead.
                        totalNum = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalNum = taskArr.size();
                    }
                    // First load and refresh both replace the list, reset pageIndex to 0 and
                    // scroll to the top. Only load-more appends and advances pageIndex.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        taskAdapter.setItems(taskArr);
                        taskListView.setSelection(0);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        refreshLayout.setRefreshing(false);
                        taskAdapter.setItems(taskArr);
                        taskListView.setSelection(0);
                    } else {
                        taskAdapter.addItems(taskArr);
                        ++pageIndex;
                    }
                    taskListView.stopLoadMore();
                    // Load-more is enabled or disabled by canLoadMoreEx from the parsed total and
                    // 10.
                    taskListView.setLoadEnable(WKStringUtil.canLoadMoreEx(totalNum, 10));
                } else {
                    // An empty or failed first load shows the empty view with a link to the
                    // trading area. On refresh or load-more, status 1 with no rows turns load-more
                    // off, and any other status shows a network-error toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                        stateLayout.setVisibility(View.GONE);
                        emptyTitle.setText("商机正在赶来的路上");
                        emptyAction.setText("去交易中心逛逛");
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setRefreshing(false);
                        taskListView.stopLoadMore();
                        if (status == 1) {
                            taskListView.setLoadEnable(false);
                        } else {
                            WKToast.show(mContext, this.getString(R.string.lib_net_errors));
                        }
                    }
                }
                break;
            case 101:
                this.dissprogressDialog();
                if (status == 1) {
                    followUpData = GsonHelper.fromJson2(
                            JsonUtil.getDataObjectJson(body), FeedbackFollowUpData.class);
                    if (followUpData != null && followUpData.getAll_track_type() != null
                            && followUpData.getAll_track_type().size() > 0) {
                        // loadMode is set by whoever sent request 101. In mode 0 an "all" row with
                        // id -1, preselected to match the default trackId, is put ahead of the
                        // server's types before the panel opens. In mode 1 the follow-up dialog is
                        // shown instead.
                        if (loadMode == 0) {
                            SdtTypeStatusData allItem = new SdtTypeStatusData();
                            allItem.setId(-1);
                            allItem.setName("所有");
                            allItem.setSelect(1);
                            trackItems.add(allItem);

                            for (FollowData item : followUpData.getAll_track_type()) {
                                SdtTypeStatusData typeItem = new SdtTypeStatusData();
                                typeItem.setId(item.getId());
                                typeItem.setName(item.getName());
                                trackItems.add(typeItem);
                            }
                            trackAdapter.notifyDataSetChanged();
                            togglePanels();
                        } else if (loadMode == 1) {
                            showFollowUpDialog();
                        }
                    } else {
                        WKToast.show(mContext, "暂无数据");
                    }
                } else {
                    WKToast.show(mContext, msg);
                }
                break;
            case 102:
                this.dissprogressDialog();
                WKToast.show(mContext, msg);
                if (status == 1) {
                    // Broadcasts event 113. The edited row is then patched in place rather than
                    // reloading the list.
                    EventBusUtils.sendEvent(new EventBusEvent<>(113));
                    if (selectedTask != null) {
                        selectedTask.setTrack_type(newTrackType);
                        selectedTask.setTrack_type_name(newTrackName);
                        taskAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this.getActivity(), "");
    }

    /**
     * Builds the dialog rows from the latest track types and preselects the one equal to the
     * task's current track type. If none matches, selectIndex stays 0.
     */
    private void showFollowUpDialog() {
        List<FollowData> dialogItems = new ArrayList<>();
        int selectIndex = 0;
        for (int i = 0; i < followUpData.getAll_track_type().size(); ++i) {
            FollowData item = followUpData.getAll_track_type().get(i);
            if (item.getId() == selectedTask.getTrack_type()) {
                item.setSelect(1);
                selectIndex = i;
            }
            dialogItems.add(item);
        }
        FeedbackFollowUpDialog dialog = new FeedbackFollowUpDialog(mContext);
        dialog.setReasons(dialogItems, selectIndex);
        dialog.setRecords(followUpData.getTrack_record());
        dialog.setListener(new FeedbackFollowUpDialog.OnSubmitListener() {
            @Override
            public void onSubmit(int type, String name, String remark) {
                newTrackType = type;
                newTrackName = name;
                newTrackRemark = remark;
                submitFollowUp();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the soft keyboard 100 ms after dismissal, posted on trackList so it runs
                // on the UI thread once the dialog is gone.
                trackList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelperUtil.hideSoftInput(trackList);
                    }
                }, 100);
            }
        });
        dialog.show();
    }

    /**
     * Status rows take ids i + 1, so the first row has id 1 and matches the default statusId. It
     * starts selected.
     */
    private void initStatusList() {
        statusItems = new ArrayList<>();
        String[] statusTexts = this.getResources().getStringArray(R.array.getstringarray_0024);
        for (int i = 0; i < statusTexts.length; ++i) {
            SdtTypeStatusData item = new SdtTypeStatusData();
            item.setId(i + 1);
            item.setName(statusTexts[i]);
            item.setSelect(i == 0 ? 1 : 0);
            statusItems.add(item);
        }
        statusList.setLayoutManager(new LinearLayoutManager(mContext));
        statusAdapter = new CommonAdapter<SdtTypeStatusData>(mContext,
                R.layout.item_home_speed_dating_task_fragment, statusItems) {
            @Override
            protected void convert(ViewHolder holder, final SdtTypeStatusData data, int position) {
                // A row click clears every selection flag, marks this row, stores its id as the
                // filter, copies its name into the label, closes the panel and reloads page 0 as a
                // first load.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item : statusItems) {
                            item.setSelect(0);
                        }
                        data.setSelect(1);
                        notifyDataSetChanged();
                        statusId = data.getId();
                        statusLabel.setText(data.getName());
                        setStatusPanelVisible(false);
                        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                });
                // A selected row shows the highlight color and the check image; the others are
                // grey with no check.
                if (data.getSelect() == 1) {
                    holder.setTextColor(R.id.name, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.selected_img, true);
                } else {
                    holder.setTextColor(R.id.name, Color.parseColor("#666666"));
                    holder.setVisible(R.id.selected_img, false);
                }
                holder.setText(R.id.name, data.getName());
                // The divider is hidden on the last row only. For example, with 4 rows, position 3
                // has no divider.
                if (position == statusItems.size() - 1) {
                    holder.setVisible(R.id.divide, false);
                } else {
                    holder.setVisible(R.id.divide, true);
                }
            }
        };
        statusList.setAdapter(statusAdapter);
    }

    /**
     * Type rows take ids i, so the first row has id 0 and matches the default typeId. It starts
     * selected.
     */
    private void initTypeList() {
        typeItems = new ArrayList<>();
        String[] typeTexts = this.getResources().getStringArray(R.array.getstringarray_0025);
        for (int i = 0; i < typeTexts.length; ++i) {
            SdtTypeStatusData item = new SdtTypeStatusData();
            item.setId(i);
            item.setName(typeTexts[i]);
            item.setSelect(i == 0 ? 1 : 0);
            typeItems.add(item);
        }
        typeList.setLayoutManager(new LinearLayoutManager(mContext));
        typeAdapter = new CommonAdapter<SdtTypeStatusData>(mContext,
                R.layout.item_home_speed_dating_task_fragment, typeItems) {
            @Override
            protected void convert(ViewHolder holder, final SdtTypeStatusData data, int position) {
                // Same click handling as the status list, but it writes typeId and typeLabel.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item : typeItems) {
                            item.setSelect(0);
                        }
                        data.setSelect(1);
                        notifyDataSetChanged();
                        typeId = data.getId();
                        typeLabel.setText(data.getName());
                        setTypePanelVisible(false);
                        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                });
                if (data.getSelect() == 1) {
                    holder.setTextColor(R.id.name, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.selected_img, true);
                } else {
                    holder.setTextColor(R.id.name, Color.parseColor("#666666"));
                    holder.setVisible(R.id.selected_img, false);
                }
                holder.setText(R.id.name, data.getName());
                if (position == typeItems.size() - 1) {
                    holder.setVisible(R.id.divide, false);
                } else {
                    holder.setVisible(R.id.divide, true);
                }
            }
        };
        typeList.setAdapter(typeAdapter);
    }

    /**
     * The adapter wraps the shared trackItems list, so rows added later by the 101 reply appear
     * after notifyDataSetChanged.
     */
    private void initTrackList() {
        trackList.setLayoutManager(new LinearLayoutManager(mContext));
        trackAdapter = new CommonAdapter<SdtTypeStatusData>(mContext,
                R.layout.item_home_speed_dating_task_fragment, trackItems) {
            @Override
            protected void convert(ViewHolder holder, final SdtTypeStatusData data, int position) {
                // Same click handling as the other lists. Choosing the leading "all" row sets
                // trackId back to -1.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item : trackItems) {
                            item.setSelect(0);
                        }
                        data.setSelect(1);
                        notifyDataSetChanged();
                        trackId = data.getId();
                        trackLabel.setText(data.getName());
                        setTrackPanelVisible(false);
                        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                });
                if (data.getSelect() == 1) {
                    holder.setTextColor(R.id.name, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.selected_img, true);
                } else {
                    holder.setTextColor(R.id.name, Color.parseColor("#666666"));
                    holder.setVisible(R.id.selected_img, false);
                }
                holder.setText(R.id.name, data.getName());
                if (position == trackItems.size() - 1) {
                    holder.setVisible(R.id.divide, false);
                } else {
                    holder.setVisible(R.id.divide, true);
                }
            }
        };
        trackList.setAdapter(trackAdapter);
    }

    /**
     * Restores the default ids and labels and reselects each list's first row. A list that is
     * still empty, such as trackItems before any 101 reply, is skipped.
     */
    private void resetFilters() {
        statusId = 1;
        typeId = 0;
        trackId = -1;
        statusLabel.setText("自动速配");
        typeLabel.setText("所有任务");
        trackLabel.setText("跟进状态");
        if (statusItems != null && statusItems.size() > 0) {
            for (SdtTypeStatusData item : statusItems) {
                item.setSelect(0);
            }
            statusItems.get(0).setSelect(1);
            statusAdapter.notifyDataSetChanged();
        }
        if (typeItems != null && typeItems.size() > 0) {
            for (SdtTypeStatusData item : typeItems) {
                item.setSelect(0);
            }
            typeItems.get(0).setSelect(1);
            typeAdapter.notifyDataSetChanged();
        }
        if (trackItems != null && trackItems.size() > 0) {
            for (SdtTypeStatusData item : trackItems) {
                item.setSelect(0);
            }
            trackItems.get(0).setSelect(1);
            trackAdapter.notifyDataSetChanged();
        }
    }

    private void createTaskAndRefresh() {
        showLoadingProgressDialog();
        // On success with a true status, broadcasts event 113 and shows the refresh spinner while
        // page 0 reloads. On error, shows the error message. Both paths dismiss the progress
        // dialog first.
        taskRepository.submitVoidRequest(
                bean -> {
                    dissprogressDialog();
                    if (bean.getStatus()) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(113));
                        refreshLayout.setRefreshing(true);
                        loadTasks(0, HttpResult.HttpResultLoadState.REFRESH);
                    }
                    return null;
                },
                error -> {
                    dissprogressDialog();
                    showToast(error.getErrorMsg());
                    return null;
                }
        );
    }

    protected void openServicePage() {
        ActivityRouter.jumpToLogin(this.getActivity());
    }

    /**
     * Showing sets the mask, highlight color and up arrow and reports true to panelListener;
     * hiding reverses all of them and reports false. Because the mask is shared, hiding any panel
     * also hides it.
     */
    private void setTypePanelVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.VISIBLE);
            typeLabel.setTextColor(Color.parseColor("#F74D4D"));
            typeArrow.setImageResource(R.mipmap.arrow_shangla_icon);
            if (panelListener != null) {
                panelListener.onToggled(true);
            }
        } else {
            maskView.setVisibility(View.GONE);
            typeList.setVisibility(View.GONE);
            typeLabel.setTextColor(Color.parseColor("#333333"));
            typeArrow.setImageResource(R.mipmap.arrow_xiala_icon);
            if (panelListener != null) {
                panelListener.onToggled(false);
            }
        }
    }

    /**
     * Same show and hide steps as the type panel, applied to the track list, label and arrow.
     */
    private void setTrackPanelVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
            trackList.setVisibility(View.VISIBLE);
            trackLabel.setTextColor(Color.parseColor("#F74D4D"));
            trackArrow.setImageResource(R.mipmap.arrow_shangla_icon);
            if (panelListener != null) {
                panelListener.onToggled(true);
            }
        } else {
            maskView.setVisibility(View.GONE);
            trackList.setVisibility(View.GONE);
            trackLabel.setTextColor(Color.parseColor("#333333"));
            trackArrow.setImageResource(R.mipmap.arrow_xiala_icon);
            if (panelListener != null) {
                panelListener.onToggled(false);
            }
        }
    }

    /**
     * The pageIndex parameter shadows the field, which only onRequestSuccess updates. A first load
     * also swaps the empty view back for the loading state, and the reply comes back as request
     * code 100.
     */
    private void loadTasks(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            emptyLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            stateLayout.loadState();
        }
        ApiRequests.getNewMatchList(statusId, typeId, trackId, pageIndex,
                loadState, 100, this.hashCode());
    }

    /**
     * Errors are caught and printed, not thrown. Called before initView, the view fields are still
     * null.
     */
    public void hideAllPanels() {
        try {
            setStatusPanelVisible(false);
            setTypePanelVisible(false);
            setTrackPanelVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same show and hide steps as the other panels, applied to the status list, label and arrow.
     */
    private void setStatusPanelVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
            statusList.setVisibility(View.VISIBLE);
            statusLabel.setTextColor(Color.parseColor("#F74D4D"));
            statusArrow.setImageResource(R.mipmap.arrow_shangla_icon);
            if (panelListener != null) {
                panelListener.onToggled(true);
            }
        } else {
            maskView.setVisibility(View.GONE);
            statusList.setVisibility(View.GONE);
            statusLabel.setTextColor(Color.parseColor("#333333"));
            statusArrow.setImageResource(R.mipmap.arrow_xiala_icon);
            if (panelListener != null) {
                panelListener.onToggled(false);
            }
        }
    }

    /**
     * Counts above 99 show as "99+", for example 150 becomes "99+". Zero or negative counts hide
     * the badge.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        if (unreadBadge != null) {
            if (count > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(count > 99 ? "99+" : "" + count);
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener is told true whenever a panel opens and false whenever one closes. When opening
     * one panel closes others, it hears false, false, then true.
     */
    public void setPanelListener(BooleanListener listener) {
        this.panelListener = listener;
    }

    // 返回 true 表示跟进状态已加载，否则发起请求后返回 false
    private boolean ensureTrackTypes(boolean forceRefresh, String taskId) {
        // With forceRefresh the cache is skipped and a fresh request is sent, because each task
        // needs its own follow-up data. Otherwise a non-empty trackItems counts as already loaded.
        if (forceRefresh) {
            showLoadingProgressDialog();
            ApiRequests.getTrackTypeArr(taskId, 101, this.hashCode());
            return false;
        }
        if (trackItems != null && trackItems.size() > 0) {
            return true;
        }
        showLoadingProgressDialog();
        ApiRequests.getTrackTypeArr(taskId, 101, this.hashCode());
        return false;
    }

    /**
     * Switches to dialog mode and always asks for this task's track data. The 101 reply then opens
     * the follow-up dialog instead of filling the filter.
     */
    public void onTaskSelected(HomeSpeedDatingTaskListData data, View source) {
        loadMode = 1;
        selectedTask = data;
        ensureTrackTypes(true, selectedTask.getTask_id());
    }
}
