/*
 * Shows one submitted work of a task with a header, a paged comment list and a bottom bar of task
 * actions, and lets the user comment, reply, delete, copy, report and step to the next or previous
 * work. initData reads the task and work ids from the intent or the saved state. initView builds
 * the list with ManuscriptHeadView as its header and calls loadManuscript. The work-detail reply
 * (tag 100) fills the header, sets the buttons through showButtons and then requests the first
 * comment page (tag 200). Every request carries a numeric tag plus hashCode(), and
 * onRequestSuccess and onRequestFail branch on that tag, so any new request needs a matching case
 * in both. Posting or deleting a comment changes commentOffset and commentTotal in place, which
 * keeps later pages and the header count in line without a full reload.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.CommentDelPopupWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.CommentsAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CommentsData;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ManuscriptData;
import com.norreza.weike.android.model.TaskBidData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.parser.CommentsParser;
import com.norreza.weike.android.parser.ManuscriptParser;
import com.norreza.weike.android.parser.TaskBidParser;
import com.norreza.weike.android.parser.WorkDetailParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.widget.ManuscriptHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the listener for list paging, view clicks, retry, share, header clicks and list item
 * clicks; initView wires each of these callbacks.
 */
public class ManuscriptActivity extends BaseAsyncActivity implements WkListView.OnWkListViewListener, View.OnClickListener, WkRelativeLayout.OnReTryListener, ShareDialog.ShareEventListener, SinaShareView.OnSinaShareListener,ManuscriptHeadView.OnManuHeadClickListener,AdapterView.OnItemClickListener {
	/**
	 * Last parsed work detail, assigned only in the tag-100 success branch. The report click,
	 * action case 2 in onClick and the hide_work check in the comment branch all read it and
	 * expect that first load to have succeeded.
	 */
	ManuscriptData manuscript;

	/**
	 * headType is derived from this in initData: a value below 4 gives 0, and anything else gives
	 * 1. A missing intent extra defaults to -1, which also gives 0.
	 */
	private int modelId;// 模块id
	private int taskType;// 任务类型
	/**
	 * Replaced by the next/previous handlers in manuHeadClick before loadManuscript runs, so every
	 * later request targets the new work.
	 */
	private String workId;
	private String taskUid;
	private int taskStatus;
	private String taskId,taskTitle,taskMoney,regTimeTip,industryId,industryPid,groupId;
    private String dialogTip;

	private ManuscriptHeadView headView;// 头部
	private WkListView listView;// 评论列表
    private CommentsAdapter commentsAdapter;// 适配器
	private WkRelativeLayout loadView;
	private LinearLayout buttonBar;
	private RelativeLayout inputLayout;// 评论输入框
	private EditText inputEdit;// 评论输入框
	private LinearLayout replyLayout;
	private TextView actionButton,editButton, extraButton;// 底部操作按钮

	/**
	 * Index of the last comment page held by the adapter. onLoadMore asks for pageIndex + 1, and
	 * the counter only moves forward in the load-more success branch, so a failed load-more asks
	 * for the same page again.
	 */
	private int pageIndex = 0;

	/**
	 * Set after an action that changed the task (bid, delivery, evaluate, cancel, confirm,
	 * complete). onBackPressed reports it to the caller as result code 151.
	 */
	private boolean needsRefresh = false;// 请求刷新标志

	private String buttonName;// 底部按钮的名字
	/**
	 * Server-supplied action code stored by showButtons. A value of 0 disables actionButton and
	 * lets its click skip the login check; the other values pick a branch in the click handlers.
	 */
	private int buttonType;// 底部按钮的类型
	
	/**
	 * listLoaded becomes true after the first comment page succeeds, and from then on loadComments
	 * no longer switches loadView to its loading state. dataLoaded becomes true after the work
	 * detail succeeds, and onReTryClick uses it to choose which request to repeat.
	 */
	private boolean listLoaded,dataLoaded;
	
	
	/**
	 * Picks the title in initView. It also reaches the header, whose getType() + 1 is sent with
	 * every comment list, post and delete request.
	 */
	private int headType = -1;// 任务头部类型

	/**
	 * Net count of comments posted (+1) and deleted (-1) since paging was last reset. loadComments
	 * adds it to the server offset so that load-more stays aligned with the list held on screen.
	 */
	private int commentOffset;

	/**
	 * Set only by the edit button just before its tag-127 request, so that only that reply puts
	 * work_id into the delivery intent. The 123/127 success branch clears it again.
	 */
	private boolean sendWorkId; // 是否传递workId

	// 分享的对象
	private ShareDialog shareSpeaker;

	private SharedManager sharedManager;

	/**
	 * Maps list positions to comment ids. shiftCommentMap moves its keys after an insert or a
	 * delete, and the entry at replyPosition is dropped once a reply is posted.
	 */
	private HashMap<Integer, String> commentMap;

	private String inputText;


    //用于继续回复
    private int replyPosition=-1;
    /**
     * Pending key offset for commentMap: +1 after a post and -1 after a delete. shiftCommentMap
     * applies it and then resets it to 0.
     */
    private int commentIndexShift = 0;
    /**
     * An empty id and name mean a top-level comment. The reply popup fills both fields, and a
     * successful post or tapping outside the input clears them.
     */
    private String replyToCommentId = "";//选中评论的id
    private String replyToUserName = "";//回复那个人的昵称

    /**
     * Both popups are built on first use and then reused. Their listeners read selectedComment and
     * selectedCommentId when tapped, so they always act on the latest clicked row.
     */
    private CommentDelPopupWindow deleteCommentPopup;

    private CommentDelPopupWindow replyCommentPopup;

    private CommentsData selectedComment;

    /**
     * Adapter index of the clicked comment, or -1. The delete branch resets it to -1 after
     * removing the row, which prevents a second removal.
     */
    private int selectedPosition = -1;

    /**
     * Taken from the msg field of the tag-200 reply, or -1 when that text is not numeric. It is
     * then adjusted locally on each post and delete and shown in the header.
     */
    private int commentTotal;      //评论总数

    private String selectedCommentId;

    /**
     * Registers for EventBus events here; onDestroy unregisters. On a first launch it reads the
     * intent extras, and after recreation it reads the bundle written by onSaveInstanceState,
     * using the same keys.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //注册
        EventBusUtils.register(this);

		if (savedInstanceState == null) {
			modelId = getIntent().getIntExtra("modelId", -1);
			taskType = getIntent().getIntExtra("task_type", -1);
			taskId = getIntent().getStringExtra("task_id");
			workId = getIntent().getStringExtra("work_id");
			taskUid = getIntent().getStringExtra("task_uid");
			taskStatus = getIntent().getIntExtra("task_staus", -1);
			taskTitle = getIntent().getStringExtra("task_title");
			taskMoney = getIntent().getStringExtra("task_money");
			regTimeTip = getIntent().getStringExtra("reg_time_tip");
			industryId = getIntent().getStringExtra("indus_id");
			industryPid = getIntent().getStringExtra("indus_pid");
			groupId = getIntent().getStringExtra("g_id");
		} else {
			modelId = savedInstanceState.getInt("modelId");
			taskType = savedInstanceState.getInt("task_type",-1);
			taskId = savedInstanceState.getString("task_id");
			workId = savedInstanceState.getString("work_id");
			taskUid = savedInstanceState.getString("task_uid");
			taskStatus = savedInstanceState.getInt("task_staus");
			taskTitle = savedInstanceState.getString("task_title");
			taskMoney = savedInstanceState.getString("task_money");
			regTimeTip = savedInstanceState.getString("reg_time_tip");
			industryId = savedInstanceState.getString("indus_id");
			industryPid = savedInstanceState.getString("indus_pid");
			groupId = savedInstanceState.getString("g_id");
		}

		// Example: modelId 2 gives headType 0 (the work-set title), and modelId 5 gives headType 1
		// (the reply title).
		if (modelId < 4) {
			headType = 0;
		} else {
			headType = 1;
		}

		// initView hands commentsAdapter to the list, and the comment handlers use commentMap, so
		// both are created here.
		commentsAdapter = new CommentsAdapter(this);
		sharedManager = SharedManager.getInstance(this);
		commentMap = new HashMap<>();

	}

    @Override
    protected int setContentView() {
        return R.layout.activity_manuscript;
    }

    /**
     * Wires the input panel, the three bottom buttons, the load view and the list, then pushes the
     * task fields into the header before it is shown. It ends by starting the detail → comments
     * load chain.
     */
    @Override
    protected void initView() {
        //评论
        inputLayout = (RelativeLayout) findViewById(R.id.input_rl);
        inputLayout.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.input_et);
        inputEdit.setHint(getString(R.string.please_input_comment));
        // Ties the comment panel and the soft keyboard to focus. Requesting focus elsewhere in the
        // class is enough to open both.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.openKeyBoard(ManuscriptActivity.this);
                } else {
                    inputLayout.setVisibility(View.GONE);
                    KeyBoardUtil.closeKeyBoard(ManuscriptActivity.this);
                }
            }
        });
        findViewById(R.id.input_btn).setOnClickListener(this);
        //底部按钮
        actionButton = (TextView) findViewById(R.id.action_button);
        editButton = (TextView) findViewById(R.id.edit_button);
        extraButton = (TextView) findViewById(R.id.extra_button);
        actionButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);

        loadView = (WkRelativeLayout) findViewById(R.id.load_view);
        //添加到头部
        headView = new ManuscriptHeadView(this);
        headView.setOnManuClickListener(this);
        headView.setType(headType);

        headView.setModelId(modelId);
        headView.setTaskId(taskId);
        headView.setTask_staus(taskStatus);
        headView.setTaskUid(taskUid);
        //评论列表
        listView = (WkListView) findViewById(R.id.listView);
        // The header occupies the first list position, so onItemClick has to subtract it before
        // indexing the adapter.
        listView.addHeaderView(headView);
        listView.setAdapter(commentsAdapter);



        // Load-more stays off until a comment page succeeds. At that point
        // WKStringUtil.canLoadMore decides whether to turn it on.
        listView.stopLoadMore();
        listView.setLoadEnable(false);
        loadView.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);


        buttonBar = (LinearLayout) findViewById(R.id.button_bar);

        replyLayout = (LinearLayout) findViewById(R.id.reply_layout);

        // Both bars stay hidden until showButtons or a comment action shows them.
        buttonBar.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);

        // For task type 3, the base activity's right title button is hidden.
        if (taskType == 3) {
            setR1BtnVisibility(View.GONE);
        }


        headView.setTaskType(taskType);
        switch (headType) {
            case 0:
                setTitleText(getString(R.string.prtty_woringset_details));
                break;
            case 1:
                setTitleText(getString(R.string.prtty_reply_details));
                break;
            default:
                setTitleText("");
                break;
        }

        loadManuscript();
    }

    @Override
    public void manuHeadClick(View v) {
        // A full-size layout with no bottom margin. The next/previous branches apply it to undo
        // the 90dp margin showButtons set for the button bar, since the new work may have no
        // buttons.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3.setMargins(0, 0, 0, DensityUtil.dp2px(this, 0));

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.shop_home://店铺信息
            case R.id.shop_name://店铺名字
                // The shop page opens only when the header has a shop id and getIsClose() is not
                // -1; otherwise the user sees a "shop does not exist" toast.
                if (!TextUtils.isEmpty(headView.getShopId()) && headView.getIsClose() != -1) {
                    ShopHomepageActivity.start(this, headView.getShopId());
                } else {
                    WKToast.show(this, getString(R.string.prtty_shop_not_exit));
                    return;
                }
                break;
            case R.id.work_image_play://作品图片的播放
                headView.playAudio();
                break;
            case R.id.ManuscriptHead_NextWorkButton://下一篇
                if (TextUtils.isEmpty(headView.getNextWork_id())) {
                    return;
                }
                // Before loading the adjacent work, this resets everything tied to the old one:
                // comments, page index, local offset and the button bar.
                commentsAdapter.clearComments();
                pageIndex = 0;
                commentOffset = 0;
                buttonBar.setVisibility(View.GONE);
                listView.setLayoutParams(params3);
                workId = headView.getNextWork_id();
                loadManuscript();
                break;
            case R.id.ManuscriptHead_upWorkButton://上一篇
                if (TextUtils.isEmpty(headView.getUpWork_id())) {
                    return;
                }
                commentsAdapter.clearComments();
                pageIndex = 0;
                commentOffset = 0;
                buttonBar.setVisibility(View.GONE);
                listView.setLayoutParams(params3);
                workId = headView.getUpWork_id();
                loadManuscript();
                break;
            case R.id.task_detail_footer:
                // Reporting needs a login token. Without one, the dialog's ok() opens the login
                // screen instead.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    new EpDialog(this, getString(R.string.prtty_false_reprot),new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            ActivityRouter.jumpToLogin(ManuscriptActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }

                    }).show();
                    return;
                }
                // A work already reported only shows a toast. onActivityResult sets this flag when
                // ReportActivity returns result code 198.
                if (manuscript.getIs_report() == 1) {
                    WKToast.show(this, getString(R.string.are_you_reporter));
                    return;
                }
                intent.putExtra("taskid", taskId);
                intent.putExtra("workid", workId);
                intent.setClass(this, ReportActivity.class);
                startActivityForResult(intent, 198);
                break;
            case R.id.linear_contact_opp://联系Ta：给稿件写评论
                // Gaining focus triggers the focus listener from initView, which shows the panel
                // and opens the keyboard.
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                inputLayout.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.action_button:
                // Only buttonType 0 skips the login check; every other code sends a logged-out
                // user to login first.
                if (buttonType != 0) {
                    if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                        ActivityRouter.jumpToLogin(this);
                        return;
                    }
                }

                buttonName = actionButton.getText().toString();
                switch (buttonType) {
                    case 2:
                        // A non-empty regTimeTip replaces the delivery request with a toast.
                        if (!TextUtils.isEmpty(regTimeTip)) {
                            WKToast.show(this, regTimeTip);
                        } else {
                            showLoadingProgressDialog();
                            ApiRequests.getDeliveryInfo(taskId, 123, hashCode());
                        }
                        break;
                    case 6:
                        showLoadingProgressDialog();
                        ApiRequests.getTaskBidInfo(taskId, 122,
                                hashCode());
                        break;
                    case 5:
                        showLoadingProgressDialog();
                        ApiRequests.getTaskBidInfo(taskId, 121,
                                hashCode());
                        break;
                    case 8:
                        intent.putExtra("task_id", taskId);
                        intent.setClass(this, EvaluateActivity.class);
                        startActivityForResult(intent, 10001);
                        break;
                    case 9:
                        showLoadingProgressDialog();
                        ApiRequests.confirmTask(taskId,
                                124,
                                hashCode());
                        break;
                    case 11:
                        showLoadingProgressDialog();
                        ApiRequests.completeTask(taskId,
                                125,
                                hashCode());
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 198) {
            manuscript.setIs_report(1);
        }
        switch (requestCode) {

            case 131:
                if (resultCode == 131) {
                    needsRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
            case 141:
                if (resultCode == 141) {
                    needsRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
            case 10001:
                if (resultCode == 100) {
                    needsRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
        }

    }

	@Override
	public void onBackPressed() {
		if (needsRefresh) {
			setResult(151);
		}
		finish();
	}



	/**
	 * Handles the bottom buttons, the send button and taps outside the input. Its action-button
	 * branch uses the same buttonType codes as manuHeadClick.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_button:
			if (buttonType != 0) {
				if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
					ActivityRouter.jumpToLogin(this);
					return;
                }
            }

            buttonName = actionButton.getText().toString();
            switch (buttonType) {
                case 2:
                    // In this handler only, case 2 first shows the server's limit message when one
                    // is present and stops there.
                    if (!TextUtil.isEmpty(manuscript.getWork_hand_bg_limit_msg())) {
                        showToast(manuscript.getWork_hand_bg_limit_msg());
                        return;
                    }
                    if (!TextUtils.isEmpty(regTimeTip)) {
                        WKToast.show(this, regTimeTip);
                    } else {
                        showLoadingProgressDialog();
                        ApiRequests.getDeliveryInfo(taskId, 123, hashCode());
                    }
                    break;
                case 6:
                    showLoadingProgressDialog();
                    ApiRequests.getTaskBidInfo(taskId, 122,
                            hashCode());
                    break;
                case 5:
                    showLoadingProgressDialog();
                    ApiRequests.getTaskBidInfo(taskId, 121,
                            hashCode());
                    break;
                case 8:
                    intent.putExtra("task_id", taskId);
                    intent.setClass(this, EvaluateActivity.class);
                    startActivityForResult(intent, 10001);
                    break;
                case 9:
                    showLoadingProgressDialog();
                    ApiRequests.confirmTask(taskId,
                            124,
                            hashCode());
                    break;
                case 11:
                    showLoadingProgressDialog();
                    ApiRequests.completeTask(taskId,
                            125,
                            hashCode());
                    break;
            }
            break;
        case R.id.edit_button:
            if (!TextUtils.isEmpty(regTimeTip)) {
                WKToast.show(this, regTimeTip);
            } else {
                showLoadingProgressDialog();
                // sendWorkId makes the 127 reply attach work_id to the delivery screen intent. The
                // reply is handled by the same branch as the 123 reply.
                sendWorkId = true;
                buttonName = editButton.getText().toString();
                ApiRequests.getWorkEditInfo(taskId, workId, 127, hashCode());
            }
            break;
        case R.id.extra_button:
            showLoadingProgressDialog();
            ApiRequests.cancelTask(taskId,
                    126,
                    hashCode());
            break;
        case R.id.input_btn://发送评论
            // Posting requires a login token. Both headType branches choose the same prompt text.
            if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                if (headType == 0) {
                    dialogTip = getString(R.string.string_task_sign_in_to_comment);
                } else {
                    dialogTip = getString(R.string.string_task_sign_in_to_comment);
                }
                new EpDialog(this, dialogTip, new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        ActivityRouter.jumpToLogin(ManuscriptActivity.this);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                    }

                }).show();
                return;
            }
            // The server's mobile-auth flag must equal 1. A tag-201 reply with status -1 resets it
            // to 0, so the user is sent back here to authenticate.
            if (SharedManager.getInstance(this).get_Auth_mobile() != 1) {
                WKToast.show(this, getString(R.string.phone_authentication));
                intent.setClass(this, PhoneAuthenticationActivity.class);
                startActivity(intent);
                return;
            }
            sendComment();
            break;
        case R.id.input_rl://点击输入框外部时关闭输入
            // Tapping outside the input throws away the draft and any reply target, so the next
            // post is a top-level comment.
            replyToCommentId = "";
            replyToUserName = "";
            inputEdit.setHint(getString(R.string.please_input_comment));
            inputEdit.setText("");
            inputLayout.setVisibility(View.GONE);
            KeyBoardUtil.closeKeyBoard(this);

            replyLayout.setVisibility(View.GONE);
            break;
        default:
            break;
    }
}

@Override
protected void onDestroy() {
    // Stops header media before unregistering, so playback does not continue after the screen is
    // gone.
    headView.stopMedia();
    EventBusUtils.unregister(this);
    super.onDestroy();
}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two list positions come before the adapter's rows, and the header view is one
        // of them. For example, position 2 maps to comment 0, and positions 0 and 1 are ignored.
        if (position - 1 - 1 < 0) {
            return;
        }
        selectedComment = commentsAdapter.getComment(position - 1 - 1);
        selectedPosition = position - 1 - 1;
        selectedCommentId = selectedComment.getCommentsId();
        // The user's own comment gets a delete/copy popup, and anyone else's gets a reply/copy
        // popup.
        if (selectedComment.getUserID().equals(sharedManager.getUser_Id())) {

            if (deleteCommentPopup == null) {

                deleteCommentPopup = new CommentDelPopupWindow(ManuscriptActivity.this, getString(com.norreza.epwk_lib.R.string.lib_del),
                        getString(com.norreza.epwk_lib.R.string.lib_copy), new OnDelListener() {
                    @Override
                    public void onDelClick() {
                        showLoadingProgressDialog();
                        // Sends the header type + 1 as in the other comment requests. The tag-202
                        // reply removes the row at selectedPosition.
                        ApiRequests.deleteComment(taskId, selectedCommentId, workId, (headView.getType() + 1), 202, ManuscriptActivity.this.hashCode());
                    }

                    @Override
                    public void onCopyClick() {
                        copyComment();
                    }
                });
            }
            deleteCommentPopup.show();
        } else {

            if (replyCommentPopup == null) {

                replyCommentPopup = new CommentDelPopupWindow(ManuscriptActivity.this, getString(com.norreza.epwk_lib.R.string.lib_reply),
                        getString(com.norreza.epwk_lib.R.string.lib_copy), new OnDelListener() {
                    @Override
                    public void onDelClick() {
                        // Keeps the reply target and its list position. The tag-201 success branch
                        // uses replyPosition to drop that entry from commentMap.
                        replyToCommentId = selectedComment.getCommentsId();
                        replyToUserName = selectedComment.getUserName();
                        replyPosition = selectedPosition;
                        inputEdit.setHint(getString(R.string.string_replay_work_comment, selectedComment.getUserName()));
                        inputLayout.setVisibility(View.VISIBLE);
                        replyLayout.setVisibility(View.VISIBLE);
                        inputEdit.setFocusable(true);
                        inputEdit.setFocusableInTouchMode(true);
                        inputEdit.requestFocus();
                    }

                    @Override
                    public void onCopyClick() {
                        copyComment();
                    }
                });
            }
            replyCommentPopup.show();
        }

    }

    @Override
	public void onLoadMore() {
		// Asks for the page after the last one loaded. The success branch advances pageIndex and
		// appends the results.
		loadComments(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
	}

    /**
     * Runs on the main thread. Event code 1 resets paging and the bottom bar and reloads the
     * current work from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getCode() == 1) {
            commentsAdapter.clearComments();
            pageIndex = 0;
            commentOffset = 0;
            actionButton.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            loadManuscript();
        }
    }

	@Override
	protected void onPause() {
		// Pausing stops any audio the header started.
		headView.stopAudio();
		super.onPause();
	}

	@Override
	public void onReTryClick() {
        // If the work detail never loaded, the whole chain is repeated. Otherwise only the comment
        // page is retried as a first load.
        if (!dataLoaded) {
            loadManuscript();
        } else {
            loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
        }
	}

	@Override
	public void onRequestFail(int taskId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
		// The progress dialog is dismissed for every tag, so each branch below only needs to add
		// its own feedback.
		dissprogressDialog();
        switch (taskId) {

            case 121:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 122:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 123:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 124:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 125:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 126:
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case 200:
                listView.stopLoadMore();
                // A failed first page shows the error view and resets pageIndex. A failed
                // load-more only stops the spinner, so the user can pull again.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {//第一次加载
                    loadView.loadNetError();
                    pageIndex = 0;
                }

                break;

            case 201:
                WKToast.show(this, msg);
                break;
            case 100:
                // A work-detail failure shows loadView's network-error state, and onReTryClick
                // then repeats the whole load because dataLoaded is still false.
                loadView.loadNetError();
                break;
            case 202:
                WKToast.show(this, msg);
                break;
            default:
                break;
        }
	}

	@Override
    public void onRequestSuccess(int taskId, String json, String tag, HttpResult.HttpResultLoadState loadState, String msg1) {
        // Status and message are read from the JSON body, not from msg1. A status of 1 means
        // success in every branch.
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        dissprogressDialog();
        switch (taskId) {
            // Tags 121 and 122 differ only in the task_mark value (1 or 2) passed to
            // TaskBidActivity. Both use request code 131, which onActivityResult reloads on.
            case 121:
                dissprogressDialog();
                if (status == 1) {
                    TaskBidData buidData = TaskBidParser.parseTaskBid(json);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", this.taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 1);
                    intent.putExtra("task_datas", buidData);
                    intent.setClass(this, TaskBidActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 122:
                dissprogressDialog();
                if (status == 1) {
                    TaskBidData buidData = TaskBidParser.parseTaskBid(json);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", this.taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 2);
                    intent.putExtra("task_datas", buidData);
                    intent.setClass(this, TaskBidActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // Both 123 and 127 open a delivery screen with the parsed delivery, Cunnar and
            // FreeRake data. Specific industry ids select AdCaseActivity and all others select
            // TaskDeliveryActivity.
            case 123:
            case 127:
                dissprogressDialog();
                if (status == 1) {
                    TaskDeliveryData deliveryData = WorkDetailParser
                            .parseDelivery(json);
                    Cunnar cunnar = WorkDetailParser.parseCunnar(json);
                    FreeRake free_rake = WorkDetailParser
                            .parseFreeRake(json);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", this.taskId);
                    if (sendWorkId) {
                        intent.putExtra("work_id", workId);
                    }
                    intent.putExtra("task_datas", deliveryData);
                    intent.putExtra("buttonname", buttonName);
                    intent.putExtra("cunnar", cunnar);
                    intent.putExtra("freerake", free_rake);
                    intent.putExtra("indus_id", industryId);
                    intent.putExtra("g_id", groupId);
                    intent.putExtra("indus_pid", industryPid);
                    intent.putExtra("model_id", modelId);
                    if (industryId.equals("1124") || industryPid.equals("61")) {
                        intent.setClass(this, AdCaseActivity.class);
                    } else {
                        intent.setClass(this,TaskDeliveryActivity.class);
                    }
                    startActivityForResult(intent, 141);
                } else {
                    WKToast.show(this, msg);
                }
                // Cleared whatever the status, so a later delivery request (123) does not carry
                // work_id.
                sendWorkId = false;
                break;
            case 126:
                // A successful cancel, confirm or complete changes the task state, so the work is
                // reloaded and the caller is told through needsRefresh.
                if (status == 1) {
                    needsRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 124:
                if (status == 1) {
                    needsRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 125:
                if (status == 1) {
                    needsRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 100:
                dissprogressDialog();
                if (status == 1) {
                    manuscript = ManuscriptParser.parseManuscript(json);
                    // A parse result of null is shown as a network error rather than as empty
                    // data.
                    if (manuscript == null) {
                        loadView.loadNetError();
                        return;
                    }
                    headView.setData(manuscript);
                    dataLoaded = true;
                    // The buttons are set up from the fresh detail. Paging is then reset and the
                    // first comment page requested, which completes the load chain.
                    showButtons(manuscript, 0);
                    pageIndex = 0;
                    commentOffset = 0;
                    loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    loadView.loadNoData();
                }
                break;
            case 200:
                if (status == 1) {
                    int mCount=-1;
                    try {
                        // The comment total travels in the msg field. When it is not numeric,
                        // mCount stays -1.
                        mCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ArrayList<CommentsData> data = CommentsParser
                            .parseCommentList(json);
                    listView.stopLoadMore();
                    commentTotal=mCount;
                    // A first load or a refresh replaces the adapter contents; any other state
                    // appends the page and advances pageIndex.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {//第一次加载
                        listLoaded=true;
                        pageIndex = 0;
                        loadView.loadSuccess();
                        commentsAdapter.setComments(data);
                        listView.setSelection(0);
                    } else {
                        if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            pageIndex = 0;
                            commentsAdapter.setComments(data);
                        } else {
                            pageIndex++;
                            commentsAdapter.addComments(data);
                        }
                    }
                    //评论数量
                    listView.setLoadEnable(WKStringUtil.canLoadMore(commentsAdapter.getCount(), mCount));
                    // When the work is hidden and the viewer is not its owner, the comments just
                    // loaded are cleared and paging is turned off.
                    if (manuscript.getUid() != sharedManager.getUser_Id() && manuscript.getHide_work() == 1) {
                        commentsAdapter.clearComments();
                        listView.stopLoadMore();
                        listView.setLoadEnable(false);
                    }
                    // The buttons are set up again from the header's current data after each page.
                    showButtons(headView.getData(), commentsAdapter.getCount());
                } else {
                    // With a failed status, a first load shows the empty state and a refresh stays
                    // silent. A load-more shows the "no more data" toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadView.loadNoData();
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    } else {
                        WKToast.show(this, getString(R.string.prtty_no_more_data));
                    }
                }
                break;

            case 201:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        loadView.loadSuccess();
                        WKToast.show(this, msg);
                        // Example: with page 0 loaded and one comment posted, the next onLoadMore
                        // asks for offset 1*10 + 1 = 11, so the shift caused by the new comment is
                        // counted. The header count rises by one at the same time.
                        commentOffset++;
                        commentTotal++;
                        JSONObject object;
                        object = new JSONObject(json);
                        CommentsData data = CommentsParser
                                .parseComment(object.getString("data"));
                        commentsAdapter.insertComment(data);
                        commentMap.remove(replyPosition);
                        replyPosition=-1;

                        commentIndexShift=1;
                        replyToCommentId = "";
                        replyToUserName = "";
                        inputEdit.setHint(getString(R.string.please_input_comment));
                        inputEdit.setText("");
                        headView.setNumText(R.string.string_task_comment_count, commentTotal);
                        inputLayout.setVisibility(View.GONE);
                        replyLayout.setVisibility(View.GONE);
                        KeyBoardUtil.closeKeyBoard(this);
                        // Moves every commentMap key up by one to match the inserted row.
                        shiftCommentMap();
                    } catch (Exception e) {
                    }
                } else if (status == -1) {
                    sharedManager.set_Auth_mobile(0);
                    WKToast.show(this, getString(R.string.phone_authentication));
                    startActivity(new Intent(this, PhoneAuthenticationActivity.class));
                    return;
                } else {
                    WKToast.show(this, msg);
                }
                return;
            case 202:
                // The server message is shown whatever the status. Only status 1 removes the row
                // and decrements the counters.
                WKToast.show(this, msg);
                if (status != 1) {
                    return;
                }

                // Example: deleting the comment at adapter index 3 removes that row. The next
                // load-more then uses an offset one lower, and commentMap keys move down by one.
                if(selectedPosition!=-1){
                    commentsAdapter.removeComment(selectedPosition);
                    selectedPosition=-1;
                    commentIndexShift=-1;
                    commentOffset--;
                    commentTotal--;
                    shiftCommentMap();
                }

                headView.setNumText(R.string.string_task_comment_count,commentTotal);

                break;

            default:
                break;
        }
    }

@Override
protected void onResume() {
    // Dismisses any share progress left open when the user returns from another app.
    if (shareSpeaker != null) {
        shareSpeaker.dismissProgress();
    }
    super.onResume();
}

@Override
protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("modelId", modelId);
    outState.putInt("task_type", taskType);
    outState.putString("task_id", taskId);
    outState.putString("work_id", workId);
    outState.putString("task_uid", taskUid);
    outState.putInt("task_staus", taskStatus);
    outState.putString("task_title", taskTitle);
    outState.putString("task_money", taskMoney);
    outState.putString("reg_time_tip", regTimeTip);
    outState.putString("indus_id", industryId);
    outState.putString("indus_pid", industryPid);
    outState.putString("g_id", groupId);

}

	@Override
	public void onShareSpeak(String content) {
		// Forwards the entered text to shareSpeaker for a Sina image share.
		shareSpeaker.shareImageToSina(content);
	}

	@Override
	protected void singleLogin() {
		LoginService.start(this, "");
	}

	/**
	 * Builds a new map with each key moved by commentIndexShift, then swaps it in and resets the
	 * shift. Writing into a copy prevents overwriting keys: shifting {3→a, 4→b} by +1 gives {4→a,
	 * 5→b}, whereas an in-place update would overwrite b.
	 */
	private void shiftCommentMap(){
		HashMap<Integer, String> compareMap = new HashMap<>();
		for (Map.Entry<Integer, String> entry : commentMap.entrySet()) {
			int position = entry.getKey();
			String commentId = entry.getValue();
			compareMap.put(position+commentIndexShift, commentId);
		}
		commentIndexShift=0;
		commentMap.clear();
		commentMap.putAll(compareMap);
		compareMap.clear();
	}

    private void loadManuscript() {
        // Stops the shared media player so audio from the previous work does not keep playing. It
        // then shows the loading state and requests the detail with tag 100.
        MediaPlayUtil.getInstance(this).playStop();
        loadView.loadState();
        ApiRequests.getWorkDetail(taskId, workId, 100,
                hashCode());
    }

    /**
     * 发送回复
     */
    private void sendComment() {
        // An empty draft stops here with a toast. Otherwise the text goes out with the current
        // reply target, which is empty for a top-level comment.
        inputText = inputEdit.getText().toString();
        if (inputText.equals("")) {
            WKToast.show(this, getString(R.string.comment_not_null));
            return;
        }
        showLoadingProgressDialog();
        ApiRequests.submitComment(taskId, workId, inputText,
                replyToCommentId,replyToUserName, (headView.getType() + 1),
                201, hashCode());
    }

    public void copyComment() {
        // Copies the text of the last clicked comment, set in onItemClick.
        DeviceUtil.copyString2Clipbord(this, selectedComment.getContent());
        WKToast.show(this, getString(com.norreza.epwk_lib.R.string.lib_copy_success));

    }

    /**
     * 加载留言列表
     *
     * @param pageIndex 页码
     */
    private void loadComments(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        // Before the first page succeeds, the whole loadView shows its loading state. Later pages
        // rely on the list's own load-more indicator.
        if(!listLoaded) {
            loadView.loadState();
        }
        // Offset is pageIndex * 10 plus the local offset. Example: page 2 after one deletion asks
        // for 2*10 - 1 = 19.
        ApiRequests.getCommentList(headView.getType() + 1, taskId, workId, (pageIndex * 10 + commentOffset), loadState, 200, hashCode());
    }

	/**
	 * 显示按钮
	 */
    private void showButtons(ManuscriptData manuData,int count) {
        // When the name is missing or empty, or reading it throws, the extra button is hidden.
        try {
            // Each visible button shows the bar and sets a 90dp bottom margin on the list so the
            // bar does not cover the last rows. This method never hides the bar itself.
            if (!TextUtils.isEmpty(manuData.getButtonname_two())) {
                buttonBar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params2.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
                listView.setLayoutParams(params2);
                extraButton.setVisibility(View.VISIBLE);
                extraButton.setText(manuData.getButtonname_two());
            } else {
                extraButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            extraButton.setVisibility(View.GONE);
        }

        // Kept for the click handlers, which branch on it and use 0 to skip the login check.
        buttonType = manuData.getButtonType();
        if (!TextUtil.isEmpty(manuData.getButtonValue())) {
            buttonBar.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(manuData.getButtonValue());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
            listView.setLayoutParams(params2);
            // A code of 0 leaves the label visible but disabled, so it reads as a status rather
            // than an action.
            if (buttonType != 0) {
                actionButton.setEnabled(true);
            } else {
                actionButton.setEnabled(false);
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }
        if (!TextUtil.isEmpty(manuData.getButton_edit())) {
            buttonBar.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            editButton.setText(manuData.getButton_edit());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
            listView.setLayoutParams(params2);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

}
