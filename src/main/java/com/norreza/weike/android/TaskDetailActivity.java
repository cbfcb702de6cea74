/*
 * Shows one task's detail screen and the actions a worker can take on it. loadTaskDetail fetches
 * the contact info, then the stage info, through the repository, and only then sends request 100
 * for the detail; a successful detail starts the paged works list (request 104). Every ApiRequests
 * call carries a numeric type code, and onRequestSuccess and onRequestFail switch on that code to
 * fill views, open follow-up screens or toggle the favorite. A radio group switches between
 * otherList, which holds only the head view, and mainList, which holds the works with a filter and
 * sort popup. A task token starts a privacy-phone chain (120 channel, 121 bind, then a call), and
 * a call-state listener reports call times afterwards.
 */
package com.norreza.weike.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.TaskDetailAdapter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.PostGJTable;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.TaskDetailItemJson;
import com.norreza.epwk_lib.jsonencode.TaskDetailJson;
import com.norreza.epwk_lib.lib_interface.OnLoginListener;
import com.norreza.epwk_lib.listener.OnEmployItemClickListener;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.model.database.TaskTypeSearch;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ContactForZbGyPopupWindow;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.EmployChangePopupWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.ChoiceHeadView;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LoadingDataView;
import com.norreza.epwk_lib.widget.NetErrorView;
import com.norreza.epwk_lib.widget.NodataView;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.TaskDetialHeadView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.CommonDialog;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.model.TaskBidData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.parser.TaskBidParser;
import com.norreza.weike.android.parser.WorkDetailParser;
import com.norreza.weike.android.receiver.RwdtReceiver;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.CalendarHelper;
import com.norreza.weike.android.util.ServiceSendChecker;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements many listener interfaces itself, so one instance serves as the click, login, media,
 * tab and list callback for its own views and popups. The numeric codes passed to ApiRequests and
 * startActivityForResult are matched only by the switch statements in this class.
 */
public class TaskDetailActivity extends BaseAsyncActivity implements ShareDialog.ShareEventListener, SinaShareView.OnSinaShareListener,
        WkRelativeLayout.OnReTryListener, OnLoginListener, ChoiceHeadView.OnChoiceChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, OnMediaListener, TaskDetialHeadView.ToSettingOnclickListener, RKXListView.RKXListViewListener,
        RadioGroup.OnCheckedChangeListener {
    private Button leftButton, rightButton;
    private WkRelativeLayout retryLayout;
    private ImageView shareButton, favoriteIcon;
    private LinearLayout chatLayout;
    private RadioButton detailTabButton, commentTabButton;
    private TextView commentCountText, wLevelText;
    private RadioGroup tabGroup;
    private TextView statusText;
    private LinearLayout contactBarLayout, oppFeedbackLayout, statusLayout, submitLayout, imLayout, zbgyContactLayout;
    private Button serviceButton;
    private TextView workCountText, serviceText;
    private ImageView guideIcon;
    private String taskId;

    private LinearLayout phoneLayout, calendarLayout, commentLayout, participationLayout, promoteLayout, serviceLayout, noContactLayout;
    private ImageView calendarIcon;

    private RKXListView mainList, otherList;
    private LoadingDataView loadingView;
    private NodataView noDataView;
    private NetErrorView netErrorView;
    private ChoiceHeadView choiceHead;
    private ArrayList<EmployChangeData> choiceList, sortList;
    private ImageView phoneIcon, imIcon, oppFeedbackIcon, zbgyContactIcon;

    /**
     * Parsed reply of request 100. It is null until the first successful load, so click paths that
     * read it depend on the detail having loaded.
     */
    private TaskDetailData taskDetail;
    private SharedManager sharedManager;
    private ShareData shareData;
    /**
     * Model id copied from the detail. Values below 4 use submission wording ("交稿") and values of
     * 4 or more use quote wording ("报价") in refreshEmployCount, updateDetailViews and the
     * buy-count dialog.
     */
    private int modelId;
    private ShareDialog shareHelper;

    private ImageView avatarView;
    private TextView usernameText, pushTypeText;

    private TextView phoneText, actionText1, oppFeedbackText, imText, zbgyContactText;

    private ImageView phoneArrow, actionIcon;
    private View choiceBarView, popupBackground;
    private String oppFeedbackMsg, chatTip;
    private EmployChangePopupWindow employPopup;
    private ContactPopupWindow contactPopup;
    private ContactForZbGyPopupWindow zbgyContactPopup;
    private LinearLayout contactLayout;
    private TaskDetialHeadView headView;
    private MediaPlayUtil mediaPlayer;
    /**
     * Zero-based page of the works list. It is reset to 0 on first load or refresh and advanced
     * only when a load-more reply succeeds, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Blocks a second favorite toggle while request 102 or 103 is in flight. It is cleared in both
     * the success and the fail handler of those codes.
     */
    private boolean calendarRequesting = false;
    /**
     * favoriteState is 1 when the task is favorited and chooses between add (102) and cancel
     * (103). workCount is the works total shown in the labels, or -1 when parsing it failed.
     * guideState counts clicks on the guide overlay.
     */
    private int favoriteState = 0, workCount = 0, guideState;
    /**
     * Copied from the repository's stage info on each detail load. buttonState and buttonName
     * drive the right and submit buttons and handleActionButton. The "Two" pair drives the left
     * button for task type 3.
     */
    private String buttonState = "", buttonName = "", buttonStateTwo = "", buttonNameTwo = "";
    /**
     * Time of creation or of the last pause. onResume reloads the whole task when more than ten
     * minutes have passed since then.
     */
    private long lastResumeTime = 0L;
    /**
     * Index and item key of the voice clip last started, or -1 when nothing plays. onPlay compares
     * them to decide between start, toggle and switch.
     */
    private int playingIndex = -1, playingProgress = -1;
    private TaskDetailAdapter adapter;
    /**
     * Call start and end as Unix seconds in string form, written by CallStateListener and sent
     * with the statistics request.
     */
    private String callStartTime, callEndTime;
    private CallStateListener callStateListener;
    /**
     * hasLoaded is set after a works reply succeeds and gates the count result on back.
     * taskChanged is set after actions that change the task and makes back return 200 when flag is
     * 1. filterApplied is true while the last chosen filter or sort item isn't "all".
     */
    private boolean hasLoaded = false, taskChanged = false, filterApplied = false;
    /**
     * Works total from the last reply that came in while no filter was applied. onBackPressed
     * returns it for flag 5 so the caller sees the unfiltered count.
     */
    private int filterCount = 0;
    /**
     * Set when the comment radio button is pressed while still unchecked. The choice bar click,
     * showCommentTab and the works first load read it, and showCommentTab resets it.
     */
    private boolean commentTabTouched = false;
    /**
     * windowVisibleHeight is written on window focus, and headViewHeight is the last measured
     * head-view height. setHeadHeight combines both.
     */
    private int windowVisibleHeight = 0, headViewHeight = 0;
    /**
     * tenderStatus, tenderState and tenderMsg come from the stage info's tender part.
     * handleActionButton lets the main action through when tenderStatus is true or tenderState is
     * "OK", and otherwise shows a dialog keyed by tenderState.
     */
    private boolean tenderStatus = true;
    private String tenderState = "", tenderMsg = "";
    /**
     * contactBean and stageInfo are filled by loadTaskDetail before request 100. A failed or empty
     * repository reply keeps the previous values.
     */
    private TaskDetailContackBean contactBean;
    private TaskDetailStageInfoBean stageInfo;
    private String taskTitle;
    /**
     * Deadline returned by the add-favorite reply, in seconds. It is multiplied by 1000 before it
     * is compared with System.currentTimeMillis.
     */
    private long favoriteSubTime;
    /**
     * taskToken and taskTokenUncoded come from the launch intent and start the privacy-phone flow.
     * bindId and phoneNumber come from the bind reply. weixinTip and mobileTip hold messages shown
     * instead of an action when a contact channel is unavailable.
     */
    private String taskToken, taskTokenUncoded, bindId, phoneNumber, weixinTip, mobileTip;
    /**
     * Set while a privacy-phone lookup waits for login. Event 1 and activity result 105 check it
     * and restart requestContactPhone, and handleBindPhone clears it.
     */
    private boolean pendingPhoneCheck;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy. It supplies the contact
     * and stage-info calls used by loadTaskDetail.
     */
    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Opens the task for a result delivered to the fragment. The industry ids and the channel are passed as
     * extras next to the task id and the flag.
     */
    public static void newInstanceForResult(Activity activity, Fragment fragment, String taskId, String gId,
                                            String indusId, String privacyChannel, int flag, int requestCode) {
        // initData reads "taskid", "privacyChannel" and "flag" back from this intent. The result
        // is delivered to the fragment's onActivityResult because the fragment starts the
        // activity, and flag controls which result onBackPressed sets.
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        intent.putExtra("taskid", taskId);
        intent.putExtra("g_id", gId);
        intent.putExtra("indus_id", indusId);
        intent.putExtra("privacyChannel", privacyChannel);
        intent.putExtra("flag", flag);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Subscribes to EventBus so onHandleEventMsg receives codes 1 and 109. onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);
        // A recreated activity takes the id from the saved bundle, which onSaveInstanceState
        // fills, so the same task is shown after a restart. The token and channel extras are read
        // from the intent in both cases.
        if (savedInstanceState == null) {
            taskId = getIntent().getStringExtra("taskid");
        } else {
            taskId = savedInstanceState.getString("taskid");
        }
        taskToken = getIntent().getStringExtra("task_token");
        taskTokenUncoded = getIntent().getStringExtra("task_token_uncoderdata");
        privacyChannel = getIntent().getStringExtra("privacyChannel");
        // Falls back to 0 if reading the flag throws. Flag 0 makes onBackPressed finish without
        // setting a result.
        try {
            flag = getIntent().getIntExtra("flag", 0);
        } catch (Exception e) {
            flag = 0;
            e.printStackTrace();
        }
        scanCode = getIntent().getIntExtra("scan_code", 0);
        // Starting the clock here makes the ten-minute reload check in onResume measure from
        // creation until the first pause.
        lastResumeTime = System.currentTimeMillis();
        sharedManager = SharedManager.getInstance(this);
        headView = new TaskDetialHeadView(this);
        headView.setOnLoginListener(TaskDetailActivity.this);
        loadingView = new LoadingDataView(this, true);
        noDataView = new NodataView(this, true);
        netErrorView = new NetErrorView(this, true);
        // The works list's error header retries the first page with FISTLOAD, so the loading
        // header is shown again while it waits.
        netErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadEmployList(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        // Registers the call-state listener early so a call placed from this screen is timed from
        // its first off-hook state.
        initTelephony();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // Binds every view, wires the lists and the popup, and ends by loading the task and
        // handling a task token. Those last two calls must stay after the bindings because
        // loadTaskDetail immediately changes tab, list and retry-layout visibility.
        popupBackground = findViewById(com.norreza.epwk_lib.R.id.popup_window_bg);
        contactLayout = (LinearLayout) findViewById(R.id.contact);
        //展示对方信息的头像
        avatarView = (ImageView) findViewById(R.id.user_ico);
        //展示对方信息的 的用户名
        usernameText = (TextView) findViewById(R.id.user_name);
        //展示W等级的
        wLevelText = (TextView) findViewById(R.id.tv_w_level);
        //展示推送信息的 类型的 自动速配 秘书直推 主动查询
        pushTypeText = (TextView) findViewById(R.id.tv_push_type);

        phoneLayout = (LinearLayout) findViewById(R.id.phone_lay);
        phoneLayout.setOnClickListener(TaskDetailActivity.this);
        // 打电话 的logo
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        // 打电话 文字
        phoneText = (TextView) findViewById(R.id.phone_text);
        // 打电话 箭头
        phoneArrow = (ImageView) findViewById(R.id.phone_arr);

        // 加入IM讨论
        imLayout = (LinearLayout) findViewById(R.id.im_lay);
        imLayout.setOnClickListener(this);
        imIcon = (ImageView) findViewById(R.id.im_icon);
        imText = (TextView) findViewById(R.id.im_text);

        // 交稿逻辑
        submitLayout = (LinearLayout) findViewById(R.id.submit_lay);
        submitLayout.setOnClickListener(this);
        actionIcon = (ImageView) findViewById(R.id.submit_icon);
        actionText1 = (TextView) findViewById(R.id.submit_text);

        calendarLayout = (LinearLayout) findViewById(R.id.calendar_lay);
        calendarLayout.setOnClickListener(this);
        //日历中间的logo
        calendarIcon = (ImageView) findViewById(R.id.calendar_icon);

        TextView bdgh = (TextView) findViewById(R.id.bdgh);
        zbgyContactLayout = (LinearLayout) findViewById(R.id.contact_lay_zbgy);
        zbgyContactLayout.setOnClickListener(this);
        zbgyContactIcon = (ImageView) findViewById(R.id.contact_icon_zbgy);
        zbgyContactText = (TextView) findViewById(R.id.contact_text_zbgy);

        // 机会回馈
        oppFeedbackLayout = (LinearLayout) findViewById(R.id.opp_feedback_layout);
        oppFeedbackLayout.setOnClickListener(this);
        oppFeedbackIcon = (ImageView) findViewById(R.id.opp_feedback_icon);
        oppFeedbackText = (TextView) findViewById(R.id.opp_feedback_text);

        //没有联系信息时 代替 contactLayout显示
        noContactLayout = (LinearLayout) findViewById(R.id.nocontact_lay);
        contactBarLayout = (LinearLayout) findViewById(R.id.contactBarLayout);
        // 一键推广
        promoteLayout = (LinearLayout) findViewById(R.id.promote_lay);
        promoteLayout.setOnClickListener(this);

        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        chatLayout.setOnClickListener(this);
        favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);
        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        commentLayout.setOnClickListener(this);
        commentCountText = (TextView) findViewById(R.id.commentCountText);
        participationLayout = (LinearLayout) findViewById(R.id.participationLayout);
        participationLayout.setOnClickListener(this);

        serviceLayout = (LinearLayout) findViewById(R.id.service_merchant_ll);
        serviceLayout.setOnClickListener(this);
        serviceText = (TextView) findViewById(R.id.service_merchant);
        serviceButton = (Button) findViewById(R.id.btn_service_merchant);
        serviceButton.setOnClickListener(this);

        detailTabButton = (RadioButton) findViewById(R.id.tab_detail_rb);
        guideIcon = (ImageView) findViewById(R.id.guide_icon);
        // The guide overlay is shown only while the stored guide flag is 1. The guide click
        // handler writes 0 after its second step, so the overlay appears until it has been clicked
        // through once.
        if (sharedManager.getGuidTaskDetail() == 1) {
            guideIcon.setVisibility(View.VISIBLE);
        }
        guideIcon.setOnClickListener(this);
        commentTabButton = (RadioButton) findViewById(R.id.tab_comment_rb);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // Records a touch on the comment tab only while it is unchecked, and returns false so the
        // radio button still receives the touch and checks itself.
        commentTabButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!commentTabButton.isChecked()) {
                    commentTabTouched = true;
                }
                return false;
            }
        });
        workCountText = (TextView) findViewById(R.id.workcount_text);

        statusLayout = (LinearLayout) findViewById(R.id.task_detail_status_layout);
        statusText = (TextView) findViewById(R.id.task_detail_status_text);

        retryLayout = (WkRelativeLayout) findViewById(R.id.task_detail_retrylayout);
        retryLayout.setOnReTryListener(this);
        shareButton = (ImageView) findViewById(R.id.task_detail_share_ic);
        mainList = (RKXListView) findViewById(R.id.task_detail_xlistview);
        mainList.setIsTaskDetail(true);
        mainList.setPullLoadEnable(true);
        mainList.setPullRefreshEnable(true);
        mainList.setRKXListViewListener(this);

        // otherList is a scroller for the head view: its adapter has zero rows and only the head
        // view is added as a header. Pulling up at its end checks the comment tab, which shows the
        // works list, and then ends the load-more state.
        otherList = (RKXListView) findViewById(R.id.task_detail_comment_lv);
        otherList.setFootDetail(true);
        otherList.setPullRefreshEnable(false);
        otherList.setPullLoadEnable(true);
        otherList.setRKXListViewListener(new RKXListView.RKXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                commentTabButton.setChecked(true);
                otherList.stopLoadMore();
            }
        });

        otherList.addHeaderView(headView.getView());
        otherList.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        // Runs on every layout pass of the head view. With height 0, setHeadHeight stretches the
        // head to the visible window height whenever it measures shorter, so short task details
        // still fill the screen.
        headView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setHeadHeight(0, false);
            }
        });
        // A two-button bar. The first button calls changeOne and opens the filter page of
        // employPopup, and the second calls chanegTwo and opens the sort page.
        choiceHead = (ChoiceHeadView) findViewById(R.id.task_detail_choice_view);
        choiceHead.setBackgroundResource(R.color.wk_color_white);
        choiceHead.setChoiceButtonNumber(2);
        choiceHead.setOneText(getString(com.norreza.epwk_lib.R.string.employing_choice));
        choiceHead.setTwoText(getString(com.norreza.epwk_lib.R.string.employing_sort));
        choiceHead.setOnChoiceChangeListener(this);
        choiceBarView = findViewById(R.id.task_detail_choice_bar);
        choiceBarView.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.task_detail_action_left);
        rightButton = (Button) findViewById(R.id.task_detail_action_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The loading, no-data and error views are list headers that setListState shows and hides,
        // so the works list shows its state inside the list without replacing it.
        mainList.addHeaderView(loadingView);
        mainList.addHeaderView(noDataView);
        mainList.addHeaderView(netErrorView);
        initAdapter();
        mainList.setOnItemClickListener(this);
        headView.setOnMediaListener(this);
        headView.setToSettingOnclickListener(this);
        initMediaPlayer();
        initEmployPopup();
        // The detail load starts first. handleTaskToken may then show the progress dialog and
        // start the privacy-channel request in parallel.
        loadTaskDetail();
        handleTaskToken();
    }

    /**
     * Runs only when the intent carried a task token. It marks pendingPhoneCheck first, so a token
     * met while logged out is resumed after login by event 1 or result 105. Pre-decoded bind data
     * is handed straight to handleBindPhone; otherwise the channel, bind and call chain starts
     * with request 120.
     */
    private void handleTaskToken() {
        if (TextUtil.isEmpty(taskToken)) {
            return;
        }
        pendingPhoneCheck = true;
        if (!isLoggedIn()) {
            showToast("请先登录");
            OnLogin();
            return;
        }
        if (!TextUtil.isEmpty(taskTokenUncoded)) {
            handleBindPhone(taskTokenUncoded);
            return;
        }
        requestContactPhone();
    }

    /**
     * Login is judged only by a non-empty stored access token.
     */
    private boolean isLoggedIn() {
        return !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Sends channel, bind id and the recorded call start and end times as request 122.
     * onRequestSuccess and onRequestFail have no case for 122, so nothing on screen changes when
     * it answers.
     */
    private void requestPhoneNumber() {
        ApiRequests.getStatistics(privacyChannel, bindId, callStartTime, callEndTime,
                122, hashCode());
    }

    /**
     * The bind reply, type 121, is passed to handleBindPhone when its status is 1.
     */
    private void requestPhoneBind() {
        ApiRequests.bindPrivacyPhone(privacyChannel, taskId, taskToken,
                121, hashCode());
    }

    /**
     * Shows the progress dialog that stays up across requests 120 and 121. The 120 failure branch
     * and handleBindPhone dismiss it.
     */
    private void requestContactPhone() {
        showLoadingProgressDialog();
        ApiRequests.getPrivacyChannel(120, hashCode());
    }

    /**
     * Creates the works adapter once and attaches it to mainList. Shop clicks open the shop page,
     * and voice-clip clicks come back through onPlay.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new TaskDetailAdapter(this);
            mainList.setAdapter(adapter);
            adapter.setOnTaskDetailShopClickListener(new TaskDetailAdapter.OnTaskDetailShopClickListener() {
                @Override
                public void shopClick(String uid) {
                    ShopHomepageActivity.start(TaskDetailActivity.this, uid);
                }
            });
            adapter.setOnMediaListener(this);
        }
    }

    /**
     * Builds the filter and sort popup once. Dismissing it hides the dimmed background, resets the
     * choice header and re-enables the views; the choice bar is shown again only while the works
     * tab is checked.
     */
    private void initEmployPopup() {
        employPopup = new EmployChangePopupWindow(this);
        employPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupBackground.setVisibility(View.GONE);
                dismissEmployPopup();
                if (commentTabButton.isChecked())
                    choiceBarView.setVisibility(View.VISIBLE);
            }
        });
        employPopup.setOnEmployItemClickListener(employItemListener);
        employPopup.setWindowHeight();
    }

    /**
     * Uses the shared MediaPlayUtil instance. When a clip ends, the icons are reset and
     * playingIndex is set to -1, so the next onPlay starts playback instead of toggling.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayUtil.getInstance(this);
            mediaPlayer.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {

                @Override
                public void playOver(MediaPlayer mp) {
                    headView.setMediaResource(R.mipmap.rcord_icon_play);
                    adapter.resetPlayPosition();
                    playingIndex = -1;
                }
            });
        }

    }

    /**
     * The listener object is created only once. onDestroy unregisters it with LISTEN_NONE.
     */
    private void initTelephony() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (callStateListener == null) {
            callStateListener = new CallStateListener(this);
        }
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void singleLogin() {
        // Starts the login service with an empty argument. The device-login reply (123) passes the
        // IMEI instead when the phone-state permission is granted.
        LoginService.start(this, "");
    }

    @Override
    public void chanegTwo(boolean showing) {
        try {
            if (showing) {
                setViewsEnabled(false);
                employPopup.show(choiceHead, 2);
                popupBackground.setVisibility(View.VISIBLE);
                choiceBarView.setVisibility(View.GONE);
            } else {
                employPopup.dismiss();
                choiceBarView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chanegThree(boolean showing) {
    }

    @Override
    protected void onR1BtnClick() {
        fetchShare();
    }

    @Override
    public void OnLogin() {
        ActivityRouter.jumpToLogin(this);
    }

    /**
     * Same flow as chanegTwo, but opens the popup's filter page (1).
     */
    @Override
    public void changeOne(boolean showing) {
        try {
            if (showing) {
                setViewsEnabled(false);
                employPopup.show(choiceHead, 1);
                popupBackground.setVisibility(View.VISIBLE);
                choiceBarView.setVisibility(View.GONE);
            } else {
                employPopup.dismiss();
                choiceBarView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both start as "all" and are sent with every works request. They keep their last choice
     * across reloads of the list.
     */
    private String employFilter = "all";
    private String sortType = "all";
    private OnEmployItemClickListener employItemListener = new OnEmployItemClickListener() {

        // Position 1 sets the filter and position 2 the sort. Choosing the "my" filter while
        // logged out opens login without reloading, although employFilter already holds "my".
        // filterApplied follows only the item just chosen: choosing filter "my" and then sort
        // "all" leaves filterApplied false.
        @Override
        public void onEmployItemClick(int position, String itemId) {
            noDataView.hide();
            switch (position) {
                case 1:// 筛选
                    employFilter = itemId;
                    if (employFilter.equals("my") && !isLoggedIn()) {
                        OnLogin();
                        return;
                    }
                    break;
                case 2:// 排序
                    sortType = itemId;
                    break;
            }
            if (itemId.equals("all"))
                filterApplied = false;
            else
                filterApplied = true;
            // Clears the adapter and reloads page 0 as REFRESH, which shows the loading header and
            // scrolls to the top when the reply arrives.
            adapter.clear();
            loadEmployList(0, HttpResult.HttpResultLoadState.REFRESH);
        }
    };

    @Override
    public void onClick(View v) {
        // This empty intent is used only by the comment entry; other branches build their own
        // intents.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.phone_lay:
                // A non-empty mobileTip means updateDetailViews found the phone not usable and
                // stored the reason, so the reason is shown instead of dialling. Mobile type 1
                // dials the stored number after the call permission is granted. Any other type
                // goes through the privacy-channel chain. A partial grant or a denial reports call
                // statistics instead.
                if (!TextUtils.isEmpty(mobileTip)) {
                    showToast(mobileTip);
                    return;
                }
                if (contactBean != null && contactBean.getContact_info() != null) {
                    if (contactBean.getContact_info().getMobile() == null) {
                        return;
                    }
                    if (contactBean.getContact_info().getMobile().getType() == 1) {
                        if (!TextUtils.isEmpty(contactBean.getContact_info().getMobile().getValue())) {
                            XXPermissions request = XXPermissions.with(this);
                            request.permission("android.permission.CALL_PHONE");
                            request.request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                                    if (isAllGranted) {
                                        DeviceUtil.callphone(TaskDetailActivity.this, null,
                                                contactBean.getContact_info().getMobile().getValue());
                                    } else {
                                        requestPhoneNumber();
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissionsDenied, boolean isNever) {
                                    requestPhoneNumber();
                                    if (isNever) {
                                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                        XXPermissions.startPermissionActivity(TaskDetailActivity.this, permissionsDenied);
                                        return;
                                    }
                                    showToast("获取拨打电话权限失败");
                                }
                            });
                        } else {
                            showToast("暂无电话");
                        }
                    } else {
                        requestContactPhone();
                    }
                }
                break;

            case R.id.im_lay:
                // A non-empty chatTip holds the reason chat is unavailable. updateDetailViews
                // clears it when IM is enabled.
                if (!TextUtils.isEmpty(chatTip)) {
                    showToast(chatTip);
                    return;
                }
                openChat();
                break;
            case R.id.submit_lay:
                handleActionButton();
                break;

            // Both the calendar entry and the chat layout start the favorite toggle, which also
            // adds or removes the calendar reminder.
            case R.id.calendar_lay:
                addToCalendar();
                break;

            case R.id.chatLayout:
                addToCalendar();
                break;

            // Uses request code 105 when logged out, so onActivityResult reloads the task if the
            // user logged in meanwhile. Code 118 expects result 10 carrying the new comment count
            // under "num".
            case R.id.commentLayout:
                intent.putExtra("taskId", taskId);
                intent.putExtra("type", 0);
                intent.setClass(this, CommentsActivity.class);
                if (!isLoggedIn()) {
                    startActivityForResult(intent, 105);
                } else {
                    startActivityForResult(intent, 118);
                }
                break;
            case R.id.service_merchant_ll:
            case R.id.btn_service_merchant:
                // 双重保护，至少有个button显示信息
                if ("联系客服".equals(serviceLayout.getVisibility() == View.VISIBLE
                        ? serviceText.getText().toString()
                        : serviceButton.getText().toString())) {
                    // The support number comes from OtherManager. It is shown in the dialog
                    // wrapped in a red font tag and dialled only after the call permission is
                    // fully granted.
                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                        new EpDialog(TaskDetailActivity.this,
                                getString(R.string.mine_dialog_tip2),
                                "<font color=\"#f74d4d\">" +
                                        OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>",
                                1, new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                XXPermissions request = XXPermissions.with(TaskDetailActivity.this);
                                request.permission("android.permission.CALL_PHONE");
                                request.request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                                        if (isAllGranted) {
                                            DeviceUtil.callphone(TaskDetailActivity.this, null,
                                                    OtherManager
                                                            .getInstance(BaseApplication.getContext())
                                                            .getServicePhoneNum());
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDenied, boolean isNever) {
                                        if (isNever) {
                                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                            XXPermissions.startPermissionActivity(TaskDetailActivity.this, permissionsDenied);
                                            return;
                                        }
                                        showToast("获取拨打电话权限失败");
                                    }
                                });
                            }

                            @Override
                            public void cancel(EpDialog epDialog) {
                            }
                        }).show();
                    } else {
                        showToast("暂无客服电话");
                    }
                } else {
                    if (!isLoggedIn()) {
                        OnLogin();
                    } else {
                        // The popup is created once and reused, but receives the current detail
                        // and contact on each open because a reload may have changed them.
                        if (contactPopup == null) {
                            contactPopup = new ContactPopupWindow(TaskDetailActivity.this);
                        }
                        contactPopup.setTaskDetailData(taskDetail);
                        contactPopup.setData(taskDetail.getContact());
                        contactPopup.setOnSendMsgListener(new OnSendMsgListener() {
                            @Override
                            public void onSendMsg() {
                                openChat();
                            }

                            @Override
                            public void onCallPhone() {
                                requestContactPhone();
                            }

                            @Override
                            public void onGotoVip() {
                                Intent intent = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                intent.putExtra("title", getString(R.string.other_detail8));
                                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                intent.putExtra("isHtml", String.valueOf(1));
                                TaskDetailActivity.this.startActivity(intent);
                            }
                        });
                        contactPopup.show();
                    }
                }
                break;

            case R.id.opp_feedback_layout:
                // A non-empty feedback message from the detail blocks the feedback screen and is
                // shown instead.
                if (!TextUtils.isEmpty(oppFeedbackMsg)) {
                    showToast(oppFeedbackMsg);
                } else {
                    openWantFeedback();
                }
                break;

            case R.id.participationLayout:
                openWantFeedback();
                break;

            case R.id.promote_lay:
                if (!isLoggedIn()) {
                    showToast("请先登录");
                    OnLogin();
                    break;
                }
                PromotActivity.newInstance(this);
                break;
            case R.id.contact_lay_zbgy:
                // weixinTip holds the reason set by updateDetailViews when no contact channel is
                // usable. Otherwise the popup shows the ContactData that updateDetailViews built
                // from the contact states.
                if (!TextUtil.isEmpty(weixinTip)) {
                    showToast(weixinTip);
                } else {
                    if (zbgyContactPopup == null) {
                        zbgyContactPopup = new ContactForZbGyPopupWindow(this);
                    }
                    zbgyContactPopup.setData(taskDetail.getContact());
                    zbgyContactPopup.show();
                }
                break;

            case R.id.guide_icon:
                // A two-step overlay: the first click swaps in the second guide image, and the
                // second hides it and stores 0 so initView won't show it again.
                switch (guideState) {
                    case 0:
                        guideIcon.setImageResource(R.mipmap.task_gantan_guide_two);
                        guideState = 1;
                        break;

                    case 1:
                        guideIcon.setVisibility(View.GONE);
                        guideState = 0;
                        sharedManager.setGuidTaskDetail(0);
                        break;
                }
                break;
            case R.id.task_detail_choice_bar:
                // After a touch on the comment tab, the works list is scrolled to its top;
                // otherwise the bar switches back to the detail tab.
                if (commentTabTouched) {
                    mainList.setSelection(0);
                } else {
                    detailTabButton.setChecked(true);
                }
                break;

            case R.id.task_detail_action_left:
                // Only task type 3 sends the enroll request (116). Its success marks the task
                // changed and reloads it.
                if (taskDetail.getTask_type() == 3) {
                    showLoadingProgressDialog();
                    ApiRequests.enrollTask(taskId, 116, hashCode());
                }
                break;

            case R.id.task_detail_action_right:
                handleActionButton();
                break;
        }
    }

    /**
     * Two gates decide the reaction. If buttonState is one of the edit, comment, accept or finish
     * states, or tenderStatus is true, or tenderState is "OK", buttonState is mapped to an action
     * request or screen. Otherwise tenderState is mapped to a blocking dialog. For example,
     * buttonState "SUBMIT_TENDER_BID" with tenderStatus false and tenderState
     * "TENDER_NUM_REMAIN_EMPTY" takes the second branch and shows the VIP dialog.
     */
    private void handleActionButton() {
        if(!isLoggedIn()) {
            OnLogin();
            return;
        }
        Intent itent = new Intent();
        int which = 0;
        if ("EDIT_TENDER_BID".equals(buttonState)
                || "EDIT_TENDER_HIRE".equals(buttonState)
                || "COMMENT_EMPLOYER".equals(buttonState)
                || "ACCEPT_TASK".equals(buttonState)
                || "FINISH_WORK".equals(buttonState)
                || tenderStatus
                || "OK".equals(tenderState)) {
            // A buttonState not listed here leaves which at 0, so the action branch does nothing
            // for it.
            switch (buttonState) {
                case "SUBMIT_WORK":
                    which = 1;
                    break;

                case "SUBMIT_TENDER_BID":
                    // 投标
                    which = 2;
                    break;

                case "SUBMIT_TENDER_HIRE":
                    // 雇佣
                    which = 3;
                    break;

                case "EDIT_TENDER_BID":
                    which = 4;
                    break;

                case "EDIT_TENDER_HIRE":
                    which = 5;
                    break;

                case "COMMENT_EMPLOYER":
                    which = 6;
                    break;

                case "ACCEPT_TASK":
                    which = 7;
                    break;

                case "FINISH_WORK":
                    which = 8;
                    break;
            }
            switch (which) {
                case 1:
                    // Submitting work is blocked by the limit message when present. When the
                    // detail carries a registration-time tip, that tip is shown in a dialog and no
                    // submit-info request is sent.
                    if (!TextUtil.isEmpty(taskDetail.getWork_hand_bg_limit_msg())) {
                        showToast(taskDetail.getWork_hand_bg_limit_msg());
                        return;
                    }

                    if (TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                        showLoadingProgressDialog();
                        ApiRequests.getSubmitInfo(taskId, 112, hashCode());
                    } else {
                        new EpDialog(TaskDetailActivity.this, taskDetail.getReg_time_tip(), getString(R.string.ok), 0, new EpDialog.CommonOneImageDialogListener() {
                            @Override
                            public void ok() {
                            }

                            @Override
                            public void mark_click() {

                            }
                        }).show();
                    }

                    break;

                // Codes 112 to 117 select the follow-up in onRequestSuccess: 112 opens the
                // delivery screen, 113 and 114 the bid screen for a new bid or hire, 110 and 111
                // the same screen for editing, and 115 and 117 reload the task.
                case 2:
                    showLoadingProgressDialog();
                    ApiRequests.getSubmitInfo(taskId, 113, hashCode());
                    break;

                case 3:
                    showLoadingProgressDialog();
                    ApiRequests.getSubmitInfo(taskId, 114, hashCode());
                    break;

                case 4:
                    showLoadingProgressDialog();
                    ApiRequests.getTenderEditInfo(taskId, 110, hashCode());
                    break;

                case 5:
                    showLoadingProgressDialog();
                    ApiRequests.getTenderEditInfo(taskId, 111, hashCode());
                    break;

                // The evaluation screen returns result 100 to mark the task changed and reload it.
                case 6:
                    itent.putExtra("task_id", taskId);
                    itent.setClass(this, EvaluateActivity.class);
                    startActivityForResult(itent, 10001);
                    break;
                case 7:
                    showLoadingProgressDialog();
                    ApiRequests.acceptTask(taskId, 117, hashCode());
                    break;
                case 8:
                    showLoadingProgressDialog();
                    ApiRequests.finishWork(taskId, 115, hashCode());
                    break;
            }
        } else {
            // Maps the tender refusal code to a dialog. Any other code leaves which at 0 and only
            // shows tenderMsg.
            switch (tenderState) {
                case "TENDER_PRICE_ULTRALIMIT":
                case "TENDER_NUM_REMAIN_EMPTY":
                    which = 1;
                    break;

                case "TENDER_IN_NUM_REMAIN_EMPTY":
                    which = 2;
                    break;

                case "REWARD_IN_NUM_REMAIN_EMPTY":
                    which = 3;
                    break;

                case "BASIC_UNSATISFIED_MOBILE_AUTH":
                    which = 4;
                    break;
            }
            switch (which) {
                case 1:
                    // The right button opens the VIP page, and the cancel callback opens the
                    // limit-explanation page. The left button only closes the dialog.
                    new CommonDialog(TaskDetailActivity.this)
                            .setContent(tenderMsg)
                            .setLeftText("取消").setRightText("了解V客优享")
                            .setShowTitleBar(true)
                            .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                    intent.putExtra("title", getString(R.string.other_detail8));
                                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                    intent.putExtra("isHtml", String.valueOf(1));
                                    TaskDetailActivity.this.startActivity(intent);
                                }

                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onCancelClick() {
                                    Intent intent = new Intent();
                                    intent.putExtra("title", getString(R.string.vip_explain));
                                    intent.putExtra("url", "m.php?do=limit_explain");
                                    intent.putExtra("isHtml", String.valueOf(0));
                                    intent.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                                    TaskDetailActivity.this.startActivity(intent);
                                }
                            }).show();
                    break;

                case 2:
                case 3:
                    // VIP users get the same dialog as case 1. Other users get a left button that
                    // opens the count-purchase list; its label says submissions when modelId is
                    // below 4 and bids otherwise.
                    if (sharedManager.getIs_Vip() == 1) {
                        new CommonDialog(TaskDetailActivity.this)
                                .setContent(tenderMsg)
                                .setLeftText("取消").setRightText("了解V客优享")
                                .setShowTitleBar(true)
                                .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                    @Override
                                    public void onRightClick() {
                                        Intent intent = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                        intent.putExtra("title", getString(R.string.other_detail8));
                                        intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                        intent.putExtra("isHtml", String.valueOf(1));
                                        TaskDetailActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("title", getString(R.string.vip_explain));
                                        intent.putExtra("url", "m.php?do=limit_explain");
                                        intent.putExtra("isHtml", String.valueOf(0));
                                        intent.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                                        TaskDetailActivity.this.startActivity(intent);
                                    }
                                }).show();
                    } else {
                        String buttonText;
                        if (modelId < 4) {
                            buttonText = "购买交稿次数";
                        } else {
                            buttonText = "购买投标次数";
                        }
                        new CommonDialog(TaskDetailActivity.this)
                                .setContent(tenderMsg)
                                .setLeftText(buttonText).setRightText("了解V客优享")
                                .setShowTitleBar(true)
                                .setShowCloseIcon(true)
                                .setOnDialogListener(new CommonDialog.CommonDialogListener() {
                                    @Override
                                    public void onRightClick() {
                                        Intent intent = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                        intent.putExtra("title", getString(R.string.other_detail8));
                                        intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                        intent.putExtra("isHtml", String.valueOf(1));
                                        TaskDetailActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onLeftClick() {
                                        ToolManagerData toolManagerDataBo = new ToolManagerData();
                                        toolManagerDataBo.setType(5);
                                        // Reuses the outer intent, which is still empty in this
                                        // branch, to open the purchase list with tool type 5.
                                        itent.setClass(TaskDetailActivity.this, ToolManagerBuyWithListActivity.class);
                                        itent.putExtra("toolManagerDataBo", toolManagerDataBo);
                                        TaskDetailActivity.this.startActivity(itent);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        Intent intent = new Intent();
                                        intent.putExtra("title", getString(R.string.vip_explain));
                                        intent.putExtra("url", "m.php?do=limit_explain");
                                        intent.putExtra("isHtml", String.valueOf(0));
                                        intent.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                                        TaskDetailActivity.this.startActivity(intent);
                                    }
                                }).show();
                    }
                    break;

                case 4:// 需认证手机
                    // The message is shown, then the phone-verification screen opens.
                    showToast(tenderMsg);
                    itent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(itent);
                    break;

                case 0:
                    showToast(tenderMsg);
                    break;
            }
        }
    }

    /**
     * The dialog is built once from the cached share data and reused. The description is cut to
     * its first 20 characters, so a 35-character description keeps characters 0 to 19. If showing
     * on the root layout throws, the retry layout is used as the anchor.
     */
    private void showShare() {
        if (shareHelper == null) {
            String typedec = shareData.getTask_desc();
            if (typedec != null && typedec.length() > 20) {
                typedec = typedec.substring(0, 20);
            }
            shareHelper = new ShareDialog(this, shareData.getUrl(),
                    shareData.getPicurl(), shareData.getTask_title_index(),
                    typedec, new ShareDialog.PhotoClickListener() {

                @Override
                public void onPhotoClick() {
                    // The photo option is ignored until the detail has loaded.
                    if (taskDetail != null) {
                        Intent intent = new Intent(TaskDetailActivity.this,
                                TaskDetailPhotoActivity.class);
                        intent.putExtra("taskDetailData", taskDetail);
                        intent.putExtra("url", shareData.getUrl());
                        TaskDetailActivity.this.startActivity(intent);
                    }
                }
            }, this);
        }
        try {
            shareHelper.show(findViewById(R.id.activity_task_detail));
        } catch (Exception e) {
            e.printStackTrace();
            shareHelper.show(retryLayout);
        }
    }

    /**
     * Returns early until a detail has loaded (taskTitle is set on success), while logged out, or
     * while a toggle is in flight. After the calendar permission group is fully granted, it
     * cancels the favorite (103) when favoriteState is 1 and adds it (102) otherwise. The calendar
     * permission is needed because the replies add or remove a reminder event.
     */
    private void addToCalendar() {
        if (TextUtil.isEmpty(taskTitle)) {
            return;
        }
        if (!isLoggedIn()) {
            OnLogin();
            return;
        }
        if (calendarRequesting) {
            return;
        }
        XXPermissions request = XXPermissions.with(this);
        request.permission(Permission.Group.CALENDAR);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                if (isAllGranted) {
                    calendarRequesting = true;
                    if (favoriteState == 1) {
                        ApiRequests.cancelFavorite(taskId, "task",
                                103, TaskDetailActivity.this.hashCode());
                    } else {
                        ApiRequests.addFavorite(taskId,
                                102, TaskDetailActivity.this.hashCode());
                    }
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied, boolean isNever) {
                if (isNever) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(TaskDetailActivity.this, permissionsDenied);
                    return;
                }
                showToast("获取日历权限失败");
            }
        });
    }

    /**
     * Share data is fetched once (106) and cached. Later clicks open the dialog without a request.
     */
    private void fetchShare() {
        if (shareData == null) {
            showLoadingProgressDialog();
            ApiRequests.getShareInfo(taskId, 106, hashCode());
        } else {
            showShare();
        }
    }

    private void openWantFeedback() {
        if (!isLoggedIn()) {
            OnLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, WantFeedbackActivity.class);
            intent.putExtra("task_id", taskId);
            UIHelperUtil.startActivity(this, intent);
        }
    }

    /**
     * Prefers the shop name over the username as the chat title. When ServiceSendChecker says a
     * task card is due, a card with the task id and title is sent first and the send is recorded
     * for this task; the chat then opens either way. If building the JSON or encoding it as UTF-8
     * throws, no card is sent and nothing is recorded.
     */
    private void openChat() {
        if (!isLoggedIn()) {
            OnLogin();
            return;
        }
        String taskUserName;
        if (!TextUtil.isEmpty(taskDetail.getShop_name())) {
            taskUserName = taskDetail.getShop_name();
        } else {
            taskUserName = taskDetail.getUsername();
        }
        if (ServiceSendChecker.isServiceSendDue(taskId)) {
            // 发送任务信息
            JSONObject obj = new JSONObject();
            MessageContent msg = null;
            try {
                obj.put("extra", "任务消息");
                obj.put("type", "1");
                obj.put("taskServiceId", taskId);
                obj.put("taskServiceTitle", taskDetail.getTitle());
                String content = "任务编号：" + taskId;
                obj.put("taskServiceDetail", content);
                msg = new TaskCardMessage(obj.toString().getBytes("utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (msg != null) {
                // The card's sender name falls back to the account when no shop name is stored.
                String shopName = sharedManager.getShopname();
                if (TextUtil.isEmpty(shopName)) {
                    shopName = sharedManager.getUser_Account();
                }
                msg.setUserInfo(new UserInfo(sharedManager.getUser_Id(),
                        shopName, Uri.parse(sharedManager.getUser_Icon())));
                Message send = Message.obtain(taskDetail.getUid(),
                        Conversation.ConversationType.PRIVATE, msg);
                ChatManager.getInstance().sendMessage2(send, "新的任务信息", "新的任务信息");
                sharedManager.setServiceSend(taskId);
            }
        }
        ChatManager.getInstance().startChat(TaskDetailActivity.this, taskDetail.getUid(), taskUserName);
    }

    /**
     * Declares Exception, so the callers in toMyJoinTask and toBuyBid wrap it in try blocks.
     */
    public void goLogin() throws Exception {
        ActivityRouter.jumpToLogin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that mean the task changed (10001/100, 107/151, and 141 or 131 when the result
        // equals the request code) set taskChanged and reload. 107, 141 and 131 also post event
        // 110. 105 marks a screen opened while logged out; it reloads only if the user is now
        // logged in and resumes a pending phone check. 444/122 and 124 only reload.
        switch (requestCode) {
            case 10001:
                if (resultCode == 100) {
                    taskChanged = true;
                    loadTaskDetail();
                }
                break;

            case 444:
                if (resultCode == 122) {
                    loadTaskDetail();
                }
                break;

            case 107:
                if (resultCode == 151) {
                    taskChanged = true;
                    loadTaskDetail();
                    EventBusUtils.sendEvent(new EventBusEvent<String>(110));
                }
                break;

            case 141:
            case 131:
                if (resultCode == requestCode) {
                    taskChanged = true;
                    loadTaskDetail();
                    EventBusUtils.sendEvent(new EventBusEvent<String>(110));
                }
                break;

            case 105:
                if (isLoggedIn()) {
                    loadTaskDetail();
                    if (pendingPhoneCheck) {
                        requestContactPhone();
                    }
                }
                break;

            case 124:
                loadTaskDetail();
                break;

            case 118:
                if (10 == resultCode) {
                    // Without data the new count can't be read, so the old label stays.
                    if (data == null) {
                        return;
                    }
                    int currentnum = data.getIntExtra("num", 0);
                    if (taskDetail != null) {
                        taskDetail.setComment_count(currentnum);
                    }
                    commentCountText.setText(
                            "留言（" + currentnum + "）");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops listening to call state before the activity goes away. Playback is stopped and the
        // task's PostGJTable rows are deleted before the bus and repository observer are detached.
        if (callStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mediaPlayer.playStop();
        PostGJTable.getInstance(this).delByTaskId(taskId);
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(taskRepository);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent<String> event) {
        // Code 1 reloads the task and resumes a pending phone check. Code 109 runs the same reload
        // as the retry button.
        int eventCode = event.getCode();
        switch (eventCode) {
            case 1:
                loadTaskDetail();
                if (pendingPhoneCheck) {
                    requestContactPhone();
                }
                break;

            case 109:
                onReTryClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below 5 are ignored, and adapter rows are read at position minus 5. The
        // manuscript screen gets the task fields it shows. Code 105 is used when logged out; code
        // 107 with result 151 reloads the task. Exceptions, such as a null detail, are printed and
        // ignored.
        if (position < 5) {
            return;
        }
        try {
            TaskDetalItemData manuscriptData = adapter.getData(position - 5);
            Intent intent = new Intent(this, ManuscriptActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("task_type", taskDetail.getTask_type());
            intent.putExtra("task_uid", taskDetail.getUid());
            intent.putExtra("modelId", modelId);
            intent.putExtra("work_id", manuscriptData.getWork_id());
            intent.putExtra("task_staus", taskDetail.getTask_status());
            intent.putExtra("task_title", taskDetail.getTitle());
            intent.putExtra("task_money", taskDetail.getMoney());
            intent.putExtra("reg_time_tip", taskDetail.getReg_time_tip());
            intent.putExtra("indus_id", taskDetail.getIndus_id());
            intent.putExtra("g_id", taskDetail.getG_id());
            intent.putExtra("indus_pid", taskDetail.getIndus_pid());
            if (!isLoggedIn()) {
                startActivityForResult(intent, 105);
            } else {
                startActivityForResult(intent, 107);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after pageIndex. The counter itself advances only when the reply
        // succeeds.
        loadEmployList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    protected void onPause() {
        // Stopping playback here keeps a clip from running while the screen is hidden. The time
        // recorded here feeds the ten-minute reload check in onResume.
        lastResumeTime = System.currentTimeMillis();
        try {
            headView.setMediaResource(R.mipmap.rcord_icon_play);
            adapter.resetPlayPosition();
            playingIndex = -1;
            mediaPlayer.playStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onPlay(int position, int secode, String path) {
        // Nothing playing starts the clip. The same position defers to updatePlayState, which
        // toggles or switches by item key. A different position resets every icon before starting.
        // Position 0 is the head view's clip; other positions are adapter items identified by
        // secode.
        if (playingIndex == -1) {
            startPlay(position, secode, path);
        } else if (playingIndex == position) {
            updatePlayState(position, secode, path);
        } else if (playingIndex != position) {
            headView.setMediaResource(R.mipmap.rcord_icon_play);
            adapter.resetPlayPosition();
            startPlay(position, secode, path);
        }
        playingIndex = position;
        playingProgress = secode;
    }

    private void startPlay(int position, int secode, String path) {
        int source;
        // A failed start shows an error toast and keeps the play icon; a successful start switches
        // the icon to stop.
        if (!mediaPlayer.playMedia(path)) {
            WKToast.show(this, getString(com.norreza.epwk_lib.R.string.view_rcord_error));
            source = R.mipmap.rcord_icon_play;
        } else {
            source = com.norreza.epwk_lib.R.mipmap.stop_btn;
        }
        setMediaIcon(position, secode, source);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on the works list does not reload it; it returns to the detail tab and
        // ends the refresh animation.
        detailTabButton.setChecked(true);
        mainList.stopRefresh();
    }

    @Override
    public void onReTryClick() {
        loadTaskDetail();
    }

    @Override
    public void onRequestFail(int type, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        try {
            // The progress dialog is dismissed for every failure. A toast appears here only when a
            // load state is given and it isn't FISTLOAD; a failed first load of the works list
            // shows the error header instead.
            dissprogressDialog();
            if (loadState != null && (loadState != HttpResult.HttpResultLoadState.FISTLOAD
                    || loadState == HttpResult.HttpResultLoadState.REFRESH)) {
                WKToast.show(this, error);
            }
            switch (type) {
                case 104:
                    // Load-more failures only end the footer animation; first-load and refresh
                    // failures also clear the list and show the error header.
                    mainList.stopLoadMore();
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        setListState(3);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        setListState(3);
                    }
                    break;

                case 106:
                    WKToast.show(this, error);
                    break;

                // Clears the in-flight guard so the favorite can be toggled again after a failed
                // add or cancel.
                case 102:
                    calendarRequesting = false;
                    break;

                case 103:
                    calendarRequesting = false;
                    break;

                case 100:
                    retryLayout.loadNetError();
                    break;

                case 112:
                    WKToast.show(this, error);
                    break;

                case 113:
                    WKToast.show(this, error);
                    break;

                case 114:
                    WKToast.show(this, error);
                    break;

                case 110:
                    WKToast.show(this, error);
                    break;

                case 111:
                    WKToast.show(this, error);
                    break;

                case 120:
                    WKToast.show(this, error);
                    break;

                case 121:
                    WKToast.show(this, error);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int type, String result, String t, HttpResult.HttpResultLoadState loadState, String zId) {
        try {
            // Status and message are read from the raw reply before the switch, so each case reads
            // them the same way. Any exception inside a case is printed and ends handling of that
            // reply.
            int state = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (type) {
                case 106: {
                    dissprogressDialog();
                    if (state == 1) {
                        shareData = ShareParser.parseShare(result);
                        showShare();
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                case 101:
                    // Reply to the favorite-state query sent from onResume. Both the bottom-bar
                    // icon and the calendar icon follow the state.
                    favoriteState = JsonUtil.getIsfavorite(result);
                    if (favoriteState == 1) {
                        favoriteIcon.setImageResource(R.mipmap.task_detail_calendar_on);
                        calendarIcon.setImageResource(R.mipmap.task_goods_dis_on);
                    } else {
                        favoriteIcon.setImageResource(R.mipmap.task_detail_calendar_off);
                        calendarIcon.setImageResource(R.mipmap.task_goods_dis_off);
                    }
                    break;

                case 102:
                    calendarRequesting = false;
                    WKToast.show(this, msg);
                    // On a successful add, the reply's deadline in seconds is kept. If the
                    // reminder setting is 1 and the deadline is more than one hour (3,600,000 ms)
                    // but less than 30 days (2,592,000,000 ms) away, a reminder event with equal
                    // start and end is added. A deadline two days away gives 172,800,000 ms and is
                    // added; the early returns leave this handler.
                    int isFavorite = JsonUtil.getIsfavorite(result);
                    if (isFavorite == 1) {
                        this.favoriteSubTime = JsonUtil.getFavoriteSubTime(result);
                        favoriteIcon.setImageResource(R.mipmap.task_detail_calendar_on);
                        calendarIcon.setImageResource(R.mipmap.task_goods_dis_on);
                        favoriteState = 1;
                        try {
                            // 是否开启提醒
                            int get_favorite_remain_setting = sharedManager.get_favorite_remain_setting();
                            if (get_favorite_remain_setting != 1) {
                                return;
                            }
                            long now_to = System.currentTimeMillis();
                            long favoriteSubMillis = favoriteSubTime * 1000;
                            if (favoriteSubMillis - now_to > 60 * 60 * 1000) {
                                long endTimeMillis = favoriteSubTime * 1000;
                                if (favoriteSubMillis - now_to >= 30L * 24 * 60 * 60 * 1000) {
                                    return;
                                }
                                CalendarHelper.addRemindEvent(this, taskId, taskTitle,
                                        taskTitle, favoriteSubTime * 1000, endTimeMillis);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // A successful cancel clears the state and removes this task's reminder event.
                case 103:
                    calendarRequesting = false;
                    WKToast.show(this, msg);
                    if (state == 1) {
                        favoriteIcon.setImageResource(R.mipmap.task_detail_calendar_off);
                        calendarIcon.setImageResource(R.mipmap.task_goods_dis_off);
                        favoriteState = 0;
                        try {
                            CalendarHelper.removeRemindEvent(this, taskId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 104: {
                    // The reply's msg is read as the works total. filterCount is updated only
                    // while no filter is applied, and a parse failure sets workCount to -1. The
                    // choice and sort lists are fed to the popup only on the first successful
                    // reply, because choiceList stays non-null afterwards.
                    setListState(0);
                    if (state == 1) {
                        workCount = 0;
                        try {
                            if (!filterApplied)
                                filterCount = TypeConversionUtil
                                        .stringToInteger(msg);
                            workCount = TypeConversionUtil
                                    .stringToInteger(msg);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            workCount = -1;
                        }
                        TaskDetalItemModel arrayData = TaskDetailItemJson.json(result);
                        if (arrayData == null) {
                            setListState(3);
                            return;
                        }
                        if (choiceList == null && employPopup != null) {
                            choiceList = arrayData.getChoiceArray();
                            sortList = arrayData.getSortArray();
                            employPopup.setListData(choiceList, sortList);
                            if (commentTabButton.isChecked()) {
                                choiceHead.setVisibility(View.VISIBLE);
                                choiceBarView.setVisibility(View.VISIBLE);
                            }
                        }
                        ArrayList<TaskDetalItemData> arrList = arrayData.getItemDatas();
                        if (arrList == null) {
                            arrList = new ArrayList<>();
                        }
                        mainList.stopLoadMore();
                        // First load resets the page, hides the choice bar for task type 3,
                        // updates the labels, passes the task's ids to the adapter and replaces
                        // the rows. Refresh only replaces the rows. Any other state appends and
                        // advances pageIndex.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            pageIndex = 0;
                            // 组化悬赏任务，隐藏留言切换部分
                            if (taskDetail.getTask_type() == 3) {
                                findViewById(R.id.task_detail_choice_bar).setVisibility(View.GONE);
                            }
                            refreshEmployCount();
                            adapter.setDetailData(taskDetail.getUid(), modelId, taskDetail.getTask_status(), taskDetail.getTaskID());
                            adapter.setDatas(arrList);
                            if (!commentTabTouched && detailTabButton.isChecked()) {
                                choiceHead.setVisibility(View.GONE);
                            } else {
                                choiceHead.setVisibility(View.VISIBLE);
                            }
                            mainList.setSelection(0);
                        } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            pageIndex = 0;
                            adapter.setDatas(arrList);
                            mainList.setSelection(0);
                        } else {
                            pageIndex++;
                            adapter.addDatas(arrList);
                        }
                        // Load-more stays enabled only while canLoadMore accepts the adapter count
                        // against the total. An empty adapter then switches to the no-data header.
                        if (!WKStringUtil.canLoadMore(adapter.getCount(), workCount)) {
                            mainList.setPullLoadEnable(false);
                        } else {
                            mainList.setPullLoadEnable(true);
                        }
                        if (adapter.getCount() <= 0) {
                            setListState(2);
                        }
                        hasLoaded = true;
                    } else {
                        setListState(2);
                    }
                }
                break;

                case 112: {
                    // On success, the parsed delivery, deposit and free-commission data are passed
                    // on with the task's ids. Industry "1124" or parent industry "61" opens
                    // AdCaseActivity; every other task opens TaskDeliveryActivity. Both use code
                    // 141, whose matching result reloads the task.
                    dissprogressDialog();

                    if (state == 1) {
                        TaskDeliveryData delivery = WorkDetailParser.parseDelivery(result);
                        Cunnar cunnar = WorkDetailParser.parseCunnar(result);
                        FreeRake freerake = WorkDetailParser.parseFreeRake(result);

                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_datas", delivery);
                        intent.putExtra("cunnar", cunnar);
                        intent.putExtra("freerake", freerake);
                        intent.putExtra("buttonname", buttonName);
                        intent.putExtra("indus_id", taskDetail.getIndus_id());
                        intent.putExtra("g_id", taskDetail.getG_id());
                        intent.putExtra("is_need_upload_file", taskDetail.getIs_need_upload_file());
                        intent.putExtra("indus_pid", taskDetail.getIndus_pid());
                        intent.putExtra("model_id", taskDetail.getModel_id());

                        if (taskDetail.getIndus_id().equals("1124") || taskDetail.getIndus_pid().equals("61")) {
                            intent.setClass(this, AdCaseActivity.class);
                        } else {
                            intent.setClass(this, TaskDeliveryActivity.class);
                        }
                        startActivityForResult(intent, 141);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                // 113 sends task_mark 0 for a new bid and 114 sends 3 for a new hire. Both open
                // TaskBidActivity with code 131.
                case 113: {
                    dissprogressDialog();
                    if (state == 1) {
                        TaskDeliveryData bidData = WorkDetailParser.parseDelivery(result);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 0);
                        intent.putExtra("task_datas", bidData);

                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                case 114: {
                    dissprogressDialog();
                    if (state == 1) {
                        TaskDeliveryData hireData = WorkDetailParser.parseDelivery(result);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 3);
                        intent.putExtra("task_datas", hireData);

                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                // 110 and 111 parse edit data and open the same bid screen with task_mark 1 and 2.
                case 110: {
                    dissprogressDialog();
                    if (state == 1) {
                        TaskBidData bidData = TaskBidParser.parseTaskBid(result);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 1);
                        intent.putExtra("task_datas", bidData);

                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                case 111: {
                    dissprogressDialog();
                    if (state == 1) {
                        TaskBidData hireData = TaskBidParser.parseTaskBid(result);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 2);
                        intent.putExtra("task_datas", hireData);

                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;

                // Enroll (116), finish (115) and accept (117) reload the task without checking the
                // reply's status, and mark it changed for the result set on back.
                case 116: {
                    dissprogressDialog();
                    taskChanged = true;
                    loadTaskDetail();

                }
                break;

                case 115: {
                    dissprogressDialog();
                    taskChanged = true;
                    loadTaskDetail();
                }
                break;

                case 117: {
                    dissprogressDialog();
                    taskChanged = true;
                    loadTaskDetail();
                }
                break;

                case 100: {
                    // A null parse shows the error state. Detail status 1 hides the content and
                    // shows the reply message in the status layout. Otherwise modelId and
                    // taskTitle are set, the content is wrapped in html and body tags, the
                    // industry is saved for search, the task is marked viewed, and the stage info
                    // is applied before the views are filled, because updateDetailViews and
                    // headView.setData both read buttonState. The works list then starts with
                    // FISTLOAD.
                    if (state == 1) {
                        taskDetail = TaskDetailJson.taskDetailJson(result);
                        if (taskDetail == null) {
                            retryLayout.loadNetError();
                            return;
                        }
                        if (taskDetail.getTask_detail_status() == 1) {
                            retryLayout.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                            statusText.setText(msg);
                            return;
                        }
                        modelId = taskDetail.getModel_id();
                        retryLayout.loadSuccess();
                        taskTitle = taskDetail.getTitle();
                        if (isLoggedIn()) {
                            if (taskDetail.getTask_view() == 1) {
                                WKToast.show(this, getString(R.string.task_repeat_view_pv));
                            }
                        }

                        // 任务介绍内容包装为 HTML
                        String content = taskDetail.getRewardContent();
                        if (!TextUtils.isEmpty(content)) {
                            content = "<html><body>" + content + "</body></html>";
                            taskDetail.setRewardContent(content);
                        }
                        detailTabButton.setText(taskDetail.getHead3());
                        commentCountText.setText("留言（" + taskDetail.getComment_count() + "）");

                        // 保存服务类型到数据库
                        String indus_id = taskDetail.getIndus_pid();
                        String pname = taskDetail.getIndus_pid_name();
                        String gname = taskDetail.getIndus_gid_name();
                        String g_id = taskDetail.getG_id();
                        saveTaskTypeSearch(indus_id, pname, gname, g_id);

                        // 插入已查看
                        TaskDetailTable.getInstance(this).insertData(taskId, 1);

                        if (stageInfo != null) {
                            if (stageInfo.getStage() != null) {
                                buttonState = stageInfo.getStage().getButton_state();
                                buttonName = stageInfo.getStage().getButton_name();
                                buttonStateTwo = stageInfo.getStage().getButton_state_two();
                                buttonNameTwo = stageInfo.getStage().getButton_name_two();
                            }
                            if (stageInfo.getTender_info() != null) {
                                tenderStatus = stageInfo.getTender_info().getStatus();
                                tenderState = stageInfo.getTender_info().getState();
                                tenderMsg = stageInfo.getTender_info().getMsg();
                            }
                        }
                        updateDetailViews();
                        headView.setData(taskDetail, buttonState);
                        workCount = taskDetail.getTask_work_count();
                        refreshEmployCount();
                        loadEmployList(0, HttpResult.HttpResultLoadState.FISTLOAD);
                        if (!TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                            new EpDialog(TaskDetailActivity.this, taskDetail.getReg_time_tip(), getString(R.string.ok), 0, new EpDialog.CommonOneImageDialogListener() {

                                @Override
                                public void ok() {
                                }

                                @Override
                                public void mark_click() {

                                }
                            }).show();
                        }
                    } else {
                        retryLayout.loadNoData();
                        WKToast.show(this, msg);
                    }
                }
                break;

                case 121: {
                    // On success handleBindPhone dismisses the dialog and dials. On failure the
                    // dialog is dismissed here and the message shown.
                    if (state == 1) {
                        handleBindPhone(result);
                        return;
                    }
                    dissprogressDialog();
                    showToast(msg);
                }
                break;

                case 120: {
                    // The reply's data field is the privacy channel, stored and used at once for
                    // the bind request. The early return keeps the progress dialog up for 121; a
                    // parse failure dismisses it.
                    if (state == 1) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            privacyChannel = jobj.getString("data");
                            requestPhoneBind();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                dissprogressDialog();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return;
                    }
                    dissprogressDialog();
                    showToast(msg);
                }
                break;

                case 123: {
                    // Reply to the device login offered by handleBindPhone. Whatever the
                    // permission outcome, the login service is started (with the IMEI only when
                    // READ_PHONE_STATE is fully granted), local session and chat are cleared,
                    // pendingPhoneCheck is set and login opens, so the phone lookup resumes after
                    // logging in again.
                    dissprogressDialog();
                    XXPermissions request = XXPermissions.with(this);
                    request.permission("android.permission.READ_PHONE_STATE");
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                            if (isAllGranted) {
                                LoginService.start(TaskDetailActivity.this, DeviceUtil.getIMEI());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                                LoginService.start(TaskDetailActivity.this, "");
                            }
                            sharedManager.clean();
                            ChatManager.getInstance().logout2();
                            pendingPhoneCheck = true;
                            OnLogin();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDenied, boolean isNever) {
                            if (isNever) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(TaskDetailActivity.this, permissionsDenied);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                            LoginService.start(TaskDetailActivity.this, "");
                            sharedManager.clean();
                            ChatManager.getInstance().logout2();
                            pendingPhoneCheck = true;
                            OnLogin();
                        }
                    });
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab, count and head labels from workCount, with submission wording when modelId
     * is below 4 and quote wording otherwise. For workCount 3 and modelId 2 the head text is "已交稿3
     * , " followed by the employ_1 string. A zero count also sets the matching no-data text.
     */
    private void refreshEmployCount() {
        String employ1, employ2;
        if (modelId < 4) {
            employ1 = getString(com.norreza.epwk_lib.R.string.employ_3, workCount);
            employ2 = "已交稿" + workCount + " , " + getString(R.string.employ_1);
            if (workCount == 0) {
                noDataView.setText(com.norreza.epwk_lib.R.string.task_detail_list_nodata1);
            }
        } else {
            employ1 = getString(com.norreza.epwk_lib.R.string.employ_4, workCount);
            employ2 = "已报价" + workCount + " , " + getString(R.string.employ_2);
            if (workCount == 0) {
                noDataView.setText(com.norreza.epwk_lib.R.string.task_detail_list_nodata2);
            }
        }
        commentTabButton.setText(employ1);
        workCountText.setText(employ1);
        headView.setNumText(employ2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The favorite state is refreshed on every resume, but only for logged-in users.
        if (isLoggedIn()) {
            ApiRequests.getFavoriteState(taskId, 101, hashCode());
        }
        if (shareHelper != null) {
            shareHelper.dismissProgress();
        }

        // The limit is 30 × 20 × 1000 = 600,000 ms, ten minutes. Paused at minute 0 and resumed at
        // minute 11, the whole task reloads.
        long now = System.currentTimeMillis();
        if (now - lastResumeTime > 30 * 20 * 1000) {
            onReTryClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same key initData reads back.
        outState.putString("taskid", taskId);
    }

    @Override
    public void onShareSpeak(String content) {
        // Passes the text to the share dialog's Sina image share.
        shareHelper.shareImageToSina(content);
    }

    /**
     * 记录窗口可见区域的高度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only measures when focus is gained. windowVisibleHeight stays 0 until then, and
        // setHeadHeight leaves the head unstretched while it is 0.
        if (hasFocus) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            windowVisibleHeight = rect.height();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the detail tab when the tab group is hidden or the works tab is
        // checked. Otherwise the result depends on flag: 1 returns 200 once after a change; 5
        // returns 150 with the count, using the unfiltered total when a filter is on; 6 returns
        // 101 when not favorited, else 150 with the count. The screen then finishes without
        // calling super.
        if (tabGroup.getVisibility() == View.GONE) {
            detailTabButton.setChecked(true);
            return;
        }
        if (commentTabButton.isChecked()) {
            detailTabButton.setChecked(true);
            return;
        }
        if (flag == 1) {
            if (taskChanged) {
                setResult(200);
                taskChanged = false;
            }
        } else if (flag == 5) {
            if (hasLoaded) {
                Intent intent = new Intent();
                if (filterApplied)
                    workCount = filterCount;
                intent.putExtra("number", workCount);
                setResult(150, intent);
            }
        } else if (flag == 6) {
            if (favoriteState == 0) {
                setResult(101);
            } else {
                if (hasLoaded) {
                    Intent intent = new Intent();
                    intent.putExtra("number", workCount);
                    setResult(150, intent);
                }
            }
        }

        TaskDetailActivity.this.finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The detail radio button shows otherList through showCommentTab, and the comment radio
        // button shows mainList through showEmployTab.
        switch (checkedId) {
            case R.id.tab_detail_rb:
                showCommentTab();
                break;

            case R.id.tab_comment_rb:
                showEmployTab();
                break;
        }
    }

    public void showEmployTab() {
        // Shows the works list with its choice header and bar and hides the head-view scroller.
        choiceHead.setVisibility(View.VISIBLE);
        choiceBarView.setVisibility(View.VISIBLE);
        otherList.setVisibility(View.GONE);
        mainList.setVisibility(View.VISIBLE);
    }

    private void dismissEmployPopup() {
        // Besides closing the popup, resets the choice header buttons and re-enables the views
        // disabled while it was open. Does nothing before the popup exists.
        try {
            if (employPopup == null) {
                return;
            }
            employPopup.dismiss();
            choiceHead.setDefault();
            setViewsEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCommentTab() {
        // Closes the popup, hides the works list and its choice controls, and shows the head-view
        // scroller. It scrolls to the top unless the comment tab had been touched, then clears
        // that mark.
        dismissEmployPopup();
        choiceBarView.setVisibility(View.GONE);
        choiceHead.setVisibility(View.GONE);
        otherList.setVisibility(View.VISIBLE);
        mainList.setVisibility(View.GONE);
        if (!commentTabTouched) {
            otherList.setSelection(0);
        }
        commentTabTouched = false;
    }

    private void setHeadHeight(int height, boolean isgr) {
        try {
            // Reads the head's current measured height. A positive height grows or shrinks the
            // head by that amount, as toSetHeadviewHeight requests. With 0, a head shorter than
            // the visible height minus 98 dp is stretched to that value. For example, 1800 px
            // visible at a density where 98 dp is 294 px gives 1506, so a 1200 px head becomes
            // 1506 px.
            this.headViewHeight = headView.getView()
                    .getMeasuredHeight();
            int Truevisib = windowVisibleHeight - DensityUtil.dp2px(this, 98);

            if (height > 0) {
                if (isgr == true) {
                    headViewHeight = headViewHeight + height;
                } else {
                    headViewHeight = headViewHeight - height;
                }
                AbsListView.LayoutParams mp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, headViewHeight);
                headView.getView().setLayoutParams(mp);
            } else {
                if (headViewHeight > 0 && Truevisib > headViewHeight) {

                    AbsListView.LayoutParams mp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, Truevisib);
                    headView.getView().setLayoutParams(mp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListState(int listState) {
        // State 0 hides all three headers. States 1 (loading), 2 (no data) and 3 (error) also
        // empty the adapter and turn off load-more before showing their header.
        if (listState == 0) {
            loadingView.hide();
            noDataView.hide();
            netErrorView.hide();
        } else if (listState == 1) {
            ArrayList<TaskDetalItemData> arrList = new ArrayList<>();
            adapter.setDatas(arrList);
            mainList.setPullLoadEnable(false);
            loadingView.show();
            noDataView.hide();
            netErrorView.hide();
        } else if (listState == 2) {
            ArrayList<TaskDetalItemData> arrList = new ArrayList<>();
            adapter.setDatas(arrList);
            mainList.setPullLoadEnable(false);
            loadingView.hide();
            noDataView.show();
            netErrorView.hide();
        } else if (listState == 3) {
            ArrayList<TaskDetalItemData> arrList = new ArrayList<>();
            adapter.setDatas(arrList);
            mainList.setPullLoadEnable(false);
            loadingView.hide();
            noDataView.hide();
            netErrorView.show();
        }
    }

    private void setViewsEnabled(boolean enable) {
        // Called with false while the choice popup is open and with true when dismissEmployPopup
        // runs.
        mainList.setEnabled(enable);
        mainList.setFocusable(enable);
        leftButton.setClickable(enable);
        leftButton.setFocusable(enable);
        commentLayout.setClickable(enable);
        commentLayout.setFocusable(enable);
        rightButton.setClickable(enable);
        rightButton.setFocusable(enable);
    }

    private void loadEmployList(int page, HttpResult.HttpResultLoadState state) {
        // First load and refresh show the loading header; load-more keeps the rows. The page
        // becomes an offset of ten per page, so page 2 requests from offset 20.
        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
            setListState(1);
        }
        ApiRequests.getWorkList(page * 10, taskId, employFilter, sortType,
                104, hashCode(), state);
    }

    private void loadTaskDetail() {
        // Resets the screen to the detail tab with the retry layout loading. The contact request
        // runs first, the stage-info request inside its callback, and the detail request (100)
        // inside that, so both beans are ready when the 100 reply fills the views. A failure at
        // either step shows the error and stops the chain.
        detailTabButton.setChecked(true);
        otherList.setVisibility(View.VISIBLE);
        mainList.setVisibility(View.GONE);
        choiceHead.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        popupBackground.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        retryLayout.loadState();
        taskRepository.fetchTaskContact(taskId, taskContactBaseBean -> {
            if (taskContactBaseBean.getStatus()) {
                if (taskContactBaseBean.getData() != null) {
                    contactBean = taskContactBaseBean.getData();
                }
            }
            taskRepository.fetchTaskStageInfo(taskId, baseBean -> {
                if (baseBean.getStatus()) {
                    if (baseBean.getData() != null) {
                        stageInfo = baseBean.getData();
                    }
                }
                ApiRequests.getTaskDetail(taskId, "" + scanCode, 100, hashCode());
                return null;
            }, error -> {
                showToast(error.getErrorMsg());
                retryLayout.loadNetError();
                return null;
            });
            return null;
        }, error -> {
            showToast(error.getErrorMsg());
            retryLayout.loadNetError();
            return null;
        });
    }

    /**
     * Uses the stored access token for request 123, whose reply logs the user out and opens login
     * again.
     */
    private void requestDeviceLogin() {
        showLoadingProgressDialog();
        ApiRequests.deviceLogin(this, sharedManager.getUser_Access_Token(), 123,
                hashCode());
    }

    private void updateDetailViews() {
        // Every call starts from the same defaults (chat shown, employer label, right button
        // visible, left button hidden) so nothing from a previous load carries over. Task type 3
        // hides sharing and shows the left button unless the status is 8 or the second button is
        // "DISABLED". Other types hide sharing for status 7 or 9 and hide the right button for
        // status 8.
        chatTip = "";
        if (taskDetail.getContact() != null) {
            chatTip = taskDetail.getContact().getNo_online_chat_msg();
        }

        participationLayout.setVisibility(taskDetail.getIs_participation() == 1 ? View.VISIBLE : View.GONE);
        boolean hasParticipation = participationLayout.getVisibility() == View.VISIBLE;

        oppFeedbackMsg = taskDetail.getOpp_feedback_msg();

        chatLayout.setVisibility(View.VISIBLE);
        serviceLayout.setVisibility(View.GONE);
        serviceText.setText("联系雇主");
        contactBarLayout.setVisibility(View.VISIBLE);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setText("联系雇主");
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        if (taskDetail.getTask_type() == 3) {// 悬赏，隐藏分享图标
            setR1BtnVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            if (taskDetail.getTask_status() == 8) {

            } else {
                if ("DISABLED".equals(buttonStateTwo)) {
                    leftButton.setVisibility(View.GONE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(buttonNameTwo);
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (taskDetail.getTask_status() == 7
                    || taskDetail.getTask_status() == 9) {
                setR1BtnVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            } else {
                setR1BtnImage(R.drawable.task_detail_share);
                shareButton.setVisibility(View.VISIBLE);
                if (taskDetail.getTask_status() == 8) {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }

        if (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9
                || (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id()))) {
            serviceText.setText("联系客服");
            serviceButton.setText("联系客服");
        }

        boolean isBtnCommentEnabld = false;
        // Without a button name the right button is hidden and the bottom action label falls back
        // to submit or quote by modelId. With a name, the owner still doesn't see the right
        // button, and "DISABLED" greys it and the action icon.
        if (TextUtil.isEmpty(buttonName)) {
            rightButton.setVisibility(View.GONE);
            isBtnCommentEnabld = false;
            if (modelId < 4) {
                actionText1.setText("交稿");
            } else {
                actionText1.setText("报价");
            }
        } else {
            if (!TextUtils.isEmpty(taskDetail.getUid())
                    && taskDetail.getUid().equals(sharedManager.getUser_Id())) {
                rightButton.setVisibility(View.GONE);
            }
            rightButton.setText(buttonName);
            actionText1.setText(buttonName);
            if ("DISABLED".equals(buttonState)) {
                rightButton.setBackgroundResource(R.drawable.task_unable_button_bg);
                isBtnCommentEnabld = false;
            } else {
                isBtnCommentEnabld = true;
            }
        }

        // Contact rows are filled only when the contact bean has contact info; otherwise the
        // no-contact layout replaces them.
        if (this.contactBean != null && this.contactBean.getContact_info() != null) {
            contactLayout.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);

            GlideImageLoad.loadCircleImage(this, taskDetail.getUser_pic(), avatarView);
            usernameText.setText(taskDetail.getUsername());

            if (!TextUtil.isEmpty(taskDetail.getW_level())) {
                wLevelText.setVisibility(View.VISIBLE);
                wLevelText.setText(taskDetail.getW_level());
            } else {
                wLevelText.setVisibility(View.GONE);
            }

            pushTypeText.setVisibility(View.VISIBLE);
            // Push types 1 to 3 get their own label and background; any other value hides the
            // label.
            if (taskDetail.getPush_type() == 1) {
                pushTypeText.setBackgroundResource(R.drawable.push_type1);
                pushTypeText.setText("自动速配");
            } else if (taskDetail.getPush_type() == 2) {
                pushTypeText.setBackgroundResource(R.drawable.push_type2);
                pushTypeText.setText("秘书直推");
            } else if (taskDetail.getPush_type() == 3) {
                pushTypeText.setBackgroundResource(R.drawable.push_type3);
                pushTypeText.setText("主动查询");
            } else {
                pushTypeText.setVisibility(View.GONE);
            }

            // Mobile type 1 is labelled as a direct call and other types as privacy dialling.
            // State "OK" enables the row. Any other state stores its message as mobileTip, and the
            // row stays clickable only when there is a message to show.
            if (contactBean.getContact_info() != null) {
                mobileTip = "";
                if (contactBean.getContact_info().getMobile() != null) {
                    if (contactBean.getContact_info().getMobile().getType() == 1) {
                        phoneText.setText("打电话");
                        phoneArrow.setImageResource(R.mipmap.phone_icon_on);
                    } else {
                        phoneText.setText("隐私拨号");
                        phoneArrow.setImageResource(R.mipmap.phone_icon_on_white);
                    }
                    if ("OK".equals(contactBean.getContact_info().getMobile().getState())) {
                        phoneLayout.setEnabled(true);
                        phoneIcon.setImageResource(R.mipmap.phone_call_big_icon_on);
                        phoneText.setTextColor(Color.parseColor("#323232"));
                        phoneArrow.setVisibility(View.VISIBLE);
                    } else {
                        mobileTip = contactBean.getContact_info().getMobile().getMsg();
                        if (TextUtils.isEmpty(mobileTip)) {
                            phoneLayout.setEnabled(false);
                        } else {
                            phoneLayout.setEnabled(true);
                        }
                        phoneIcon.setImageResource(R.mipmap.phone_call_big_icon_off);
                        phoneText.setTextColor(Color.parseColor("#CECECE"));
                        phoneArrow.setVisibility(View.GONE);
                    }
                }
            }

            boolean isContactEnabled = false;

            // Each channel's state becomes a value in ContactData: "OK" gives the real value,
            // "IS_EMPTY" an empty string, "EMPLOYER_HIDE" "-1" and "EXPIRED" "-2". Only WeChat
            // turns other states into a tip; QQ and email leave the field unset.
            weixinTip = "";
            ContactData contact = new ContactData();
            if (contactBean.getContact_info() != null) {
                if (contactBean.getContact_info().getWeixin() != null) {
                    if ("OK".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contact.setWechat(contactBean.getContact_info().getWeixin().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contact.setWechat("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contact.setWechat("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contact.setWechat("-2");
                    } else {
                        weixinTip = contactBean.getContact_info().getWeixin().getMsg();
                    }
                }
                if (contactBean.getContact_info().getQq() != null) {
                    if ("OK".equals(contactBean.getContact_info().getQq().getState())) {
                        contact.setQq(contactBean.getContact_info().getQq().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getQq().getState())) {
                        contact.setQq("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getQq().getState())) {
                        contact.setQq("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getQq().getState())) {
                        contact.setQq("-2");
                    }
                }
                if (contactBean.getContact_info().getEmail() != null) {
                    if ("OK".equals(contactBean.getContact_info().getEmail().getState())) {
                        contact.setMail(contactBean.getContact_info().getEmail().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getEmail().getState())) {
                        contact.setMail("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getEmail().getState())) {
                        contact.setMail("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getEmail().getState())) {
                        contact.setMail("-2");
                    }
                }
            }
            taskDetail.setContact(contact);
            String qq = contact.getQq();
            String mail = contact.getMail();
            String wechat = contact.getWechat();

            // Each flag is 0 for a usable value, 1 for an empty, blank, "null" or "NULL" value, 2
            // for hidden and 3 for expired.
            int qqFlag;
            int mailFlag;
            int wechatFlag;

            if (!TextUtil.isEmpty(qq) && !TextUtil.isEmpty(qq.trim()) && !"null".equals(qq) && !"NULL".equals(qq)) {
                if ("-1".equals(qq)) {
                    qqFlag = 2;
                } else if ("-2".equals(qq)) {
                    qqFlag = 3;
                } else {
                    qqFlag = 0;
                }
            } else {
                qqFlag = 1;
            }


            if (!TextUtil.isEmpty(mail) && !TextUtil.isEmpty(mail.trim()) && !"null".equals(mail) && !"NULL".equals(mail)) {
                if ("-1".equals(mail)) {
                    mailFlag = 2;
                } else if ("-2".equals(mail)) {
                    mailFlag = 3;
                } else {
                    mailFlag = 0;
                }
            } else {
                mailFlag = 1;
            }

            if (!TextUtil.isEmpty(wechat) && !TextUtil.isEmpty(wechat.trim()) && !"null".equals(wechat) && !"NULL".equals(wechat)) {
                if ("-1".equals(wechat)) {
                    wechatFlag = 2;
                } else if ("-2".equals(wechat)) {
                    wechatFlag = 3;
                } else {
                    wechatFlag = 0;
                }
            } else {
                wechatFlag = 1;
            }

            // All empty gives the no-contact tip, all expired the expired tip, and any usable
            // channel enables the row. Every other mix gives the "employer left none" tip, for
            // example QQ "-1", email "" and WeChat "-2" (flags 2, 1, 3). A tip already set from
            // the WeChat state is kept.
            if (qqFlag == 1 && mailFlag == 1 && wechatFlag == 1) {
                isContactEnabled = false;
                if (TextUtils.isEmpty(weixinTip)) {
                    weixinTip = "用户没有添加其他联系方式";
                }
            } else if (qqFlag == 3 && mailFlag == 3 && wechatFlag == 3) {
                isContactEnabled = false;
                if (TextUtils.isEmpty(weixinTip)) {
                    weixinTip = "联系方式已过期";
                }
            } else if (qqFlag == 0 || mailFlag == 0 || wechatFlag == 0) {// 只要有一个是开启的
                isContactEnabled = true;

            } else {
                isContactEnabled = false;
                if (TextUtils.isEmpty(weixinTip)) {
                    weixinTip = "雇主未留下联系方式";
                }
            }

            // A disabled row stays clickable when a tip exists, so the click can show why it is
            // unavailable.
            if (isContactEnabled) {
                zbgyContactLayout.setEnabled(true);
                zbgyContactIcon.setImageResource(R.mipmap.new_contant_icon_on);
                zbgyContactText.setTextColor(Color.parseColor("#323232"));
            } else {
                if (!TextUtil.isEmpty(weixinTip)) {
                    zbgyContactLayout.setEnabled(true);
                } else {
                    zbgyContactLayout.setEnabled(false);
                }
                zbgyContactIcon.setImageResource(R.mipmap.new_contant_icon_off);
                zbgyContactText.setTextColor(Color.parseColor("#CECECE"));
            }
            // IM follows the stored show flag. Enabling it clears chatTip so the click opens chat;
            // when disabled, the row is clickable only if there is a reason to show.
            boolean enable = sharedManager.getImIsShow() == 1;
            if (enable) {
                chatTip = "";
                imLayout.setEnabled(true);
                imIcon.setImageResource(R.mipmap.new_im_icon_on);
                imText.setTextColor(Color.parseColor("#323232"));
            } else {
                if (!TextUtils.isEmpty(chatTip)) {
                    imLayout.setEnabled(true);
                } else {
                    imLayout.setEnabled(false);
                }
                imIcon.setImageResource(R.mipmap.new_im_icon_off);
                imText.setTextColor(Color.parseColor("#CECECE"));
            }
            if (isBtnCommentEnabld) {
                actionIcon.setImageResource(R.mipmap.new_submit_icon_on);
                actionText1.setTextColor(Color.parseColor("#323232"));
            } else {
                actionIcon.setImageResource(R.mipmap.new_submit_icon_off);
                actionText1.setTextColor(Color.parseColor("#CECECE"));
            }
            // The feedback row is enabled when participation is allowed, or stays clickable to
            // show oppFeedbackMsg.
            if (hasParticipation) {
                oppFeedbackLayout.setEnabled(true);
                oppFeedbackIcon.setImageResource(R.mipmap.new_answer_icon_on);
                oppFeedbackText.setTextColor(Color.parseColor("#323232"));
            } else {
                if (!TextUtils.isEmpty(oppFeedbackMsg)) {
                    oppFeedbackLayout.setEnabled(true);
                } else {
                    oppFeedbackLayout.setEnabled(false);
                }
                oppFeedbackIcon.setImageResource(R.mipmap.new_answer_icon_off);
                oppFeedbackText.setTextColor(Color.parseColor("#CECECE"));
            }
        } else {
            contactLayout.setVisibility(View.GONE);

            noContactLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setMediaIcon(int position, int secode, int source) {
        // Position 0 is the head view's clip; other positions update the adapter row whose key is
        // secode.
        if (position == 0) {
            headView.setMediaResource(source);
        } else {
            adapter.setMediaResource(secode, source);
        }
    }

    private void updatePlayState(int position, int secode, String path) {
        // With the same item key, a paused clip resumes, a playing clip pauses, and a stopped one
        // only resets its icon. A different key resets all icons and starts the new clip.
        if (playingProgress == secode) {
            if (mediaPlayer.isPause()) {
                mediaPlayer.reStart();
                setMediaIcon(position, secode, com.norreza.epwk_lib.R.mipmap.stop_btn);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setMediaIcon(position, secode, R.mipmap.rcord_icon_bf);
            } else {
                setMediaIcon(position, secode, R.mipmap.rcord_icon_play);
            }
        } else {
            headView.setMediaResource(R.mipmap.rcord_icon_play);
            adapter.resetPlayPosition();
            startPlay(position, secode, path);
        }
    }

    @Override
    public void toRwdt() {
        Intent it = new Intent();
        // Broadcasts the action RwdtReceiver listens for instead of starting a screen directly.
        it.setAction(RwdtReceiver.toRwdtAction);
        sendBroadcast(it);
    }

    @Override
    public void toSetting() {
        Intent setIntent = new Intent();
        setIntent.setClass(TaskDetailActivity.this, SkillLabelActivity.class);
        // Opens skill settings with code 444; result 122 reloads the task.
        startActivityForResult(setIntent, 444);
    }

    @Override
    public void toSetHeadviewHeight(int muber, boolean isgreater) {
        // Forwards the head view's size change to setHeadHeight.
        setHeadHeight(muber, isgreater);
    }

    @Override
    public void toMyJoinTask() {
        // Logged-out users are sent to login; others open their joined tasks.
        if (!isLoggedIn()) {
            try {
                goLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(TaskDetailActivity.this, MyJoinTaskActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void toBuyBid() {
        // Opens the same purchase list, tool type 5, as the non-VIP buy-count dialog.
        if (!isLoggedIn()) {
            try {
                goLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        ToolManagerData toolManagerDataBo = new ToolManagerData();
        toolManagerDataBo.setType(5);
        Intent dataIntent = new Intent();
        dataIntent.setClass(TaskDetailActivity.this,
                ToolManagerBuyWithListActivity.class);
        dataIntent.putExtra("toolManagerDataBo", toolManagerDataBo);
        TaskDetailActivity.this.startActivity(dataIntent);
    }

    private void saveTaskTypeSearch(String indus_id, String pname, String gname, String g_id) {
        // "全部" is not saved. Older rows with the same name are deleted before the new one is
        // saved, so a repeat view replaces the earlier row instead of adding another.
        if ("全部".equals(pname)) {
            return;
        }
        DataSupport.deleteAll(TaskTypeSearch.class, "name = ?", pname);
        TaskTypeSearch info = new TaskTypeSearch();
        info.setIndus_id(indus_id);
        info.setName(pname);
        info.setType(gname);
        info.setGid(g_id);
        ArrayList<TaskTypeSearch> infos = new ArrayList<>();
        infos.add(info);
        DataSupport.saveAll(infos);
    }

    /**
     * scanCode comes from the intent and is sent as a string with the detail request.
     * privacyChannel comes from the intent or from the 120 reply. flag selects the result
     * onBackPressed sets.
     */
    private int scanCode;
    private String privacyChannel;
    private int flag;

    /**
     * Times a call from going off-hook until it is idle again. Only an idle state after an
     * off-hook state reports, so a ring without answering sends nothing. Off-hook at 1000 s and
     * idle at 1060 s sends start "1000" and end "1060".
     */
    class CallStateListener extends PhoneStateListener {
        boolean callActive;

        public CallStateListener(Context context) {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (callActive) {
                        callActive = false;
                        callEndTime = String.valueOf(System.currentTimeMillis() / 1000);
                        requestPhoneNumber();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callActive = true;
                    callStartTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;
            }
        }
    }

    /**
     * Handles the 121 bind reply or the pre-decoded token data. A "phone" field gives the number
     * and bind id to dial after permission. A status of 0 with a username shows the multi-login
     * dialog, whose confirm starts the device login (123). Anything else shows the reply message.
     * A missing data object throws, and the exception is printed after the progress dialog has
     * already been dismissed.
     */
    private void handleBindPhone(String json) {
        dissprogressDialog();
        pendingPhoneCheck = false;
        try {
            JSONObject jobj = new JSONObject(json);
            JSONObject dataObj = jobj.optJSONObject("data");
            String username = "";
            phoneNumber = "";
            if (dataObj.has("phone")) {
                phoneNumber = dataObj.optString("phone");
                bindId = dataObj.optString("bind_id");
            } else if (dataObj.has("status") && dataObj.optInt("status", 1) == 0) {
                username = JsonFormat.getJSONString(dataObj, "username");
            }
            if (!TextUtil.isEmpty(phoneNumber)) {
                XXPermissions request = XXPermissions
                        .with(TaskDetailActivity.this);
                request.permission("android.permission.CALL_PHONE");
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                        if (isAllGranted) {
                            DeviceUtil.callphone(TaskDetailActivity.this, null,
                                    phoneNumber);
                        } else {
                            requestPhoneNumber();
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, boolean isNever) {
                        requestPhoneNumber();
                        if (isNever) {
                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                            XXPermissions.startPermissionActivity(TaskDetailActivity.this,
                                    permissionsDenied);
                            return;
                        }
                        showToast("获取拨打电话权限失败");
                    }
                });
            } else if (!TextUtil.isEmpty(username)) {
                new EpDialog(TaskDetailActivity.this).setRootView(R.layout.common_alter_dialog)
                        .setText(R.id.common_title, "登录信息异常").setText(R.id.common_info,
                                getString(R.string.device_login_multilogin_msg, username))
                        .setOnButtonsClickListener(R.id.common_cancel, R.id.common_ok,
                                new EpDialog.CommonDialogListener1() {
                                    @Override
                                    public void ok() {
                                        requestDeviceLogin();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                }).show();
            } else {
                showToast(jobj.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
