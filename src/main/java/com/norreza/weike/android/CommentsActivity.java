/*
 * Shows a paged list of comments for a task, manuscript or group (type 0, 1 or 2), and lets the
 * user post comments or replies, delete entries and copy text. Requests go through ApiRequests
 * with a request code (100 list, 101 submit, 102 delete) and this activity's hashCode, and
 * onRequestSuccess and onRequestFail branch on that code. Row taps and adapter callbacks record
 * their target in shared fields (selectedComment, selectedPosition, groupPosition, childPosition,
 * commentId, actionType). The popup actions and the server responses read those fields later, so
 * they must be set before a menu action runs. extraCount keeps the paging offsets aligned after
 * local adds and deletes, and totalCount is returned to the caller with result code 10 on back.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.CommentDelPopupWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.CommentsAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CommentsData;
import com.norreza.weike.android.parser.CommentsParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentsActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,
        WkListView.OnWkListViewListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, CommentsAdapter.CommentListener {

    /**
     * 0 is a task, 1 a manuscript and 2 a group, as used for the title and the login prompt.
     */
    private int type = -1;
    private String taskId, manuscriptId, loginPrompt;
    private WkListView listView;
    private CommentsAdapter adapter;
    private CommentsData selectedComment;
    private WkSwipeRefreshLayout refreshLayout;
    private WkRelativeLayout stateLayout;
    /**
     * selectedPosition is the adapter index of the tapped top-level comment; groupPosition and
     * childPosition locate a reply and are -1 when none is targeted; pageIndex is the last page
     * loaded; extraCount is comments posted minus comments deleted since the last refresh.
     */
    private int selectedPosition = -1, groupPosition = -1, childPosition = -1, pageIndex = 0, extraCount = 0;
    /**
     * Empty replyToId and replyToName mean the next send is a new top-level comment rather than a
     * reply.
     */
    private String commentId, replyToId = "", replyToName = "", replyText;
    private LinearLayout bottomBar;
    private RelativeLayout replyBar;
    private Button sendButton;
    private EditText replyInput;
    /**
     * The popups are built on first use and then reused, and their listeners read the shared
     * fields when tapped, so one instance serves every row.
     */
    private CommentDelPopupWindow ownCommentMenu;
    private CommentDelPopupWindow otherCommentMenu;
    /**
     * 1 marks a top-level comment target and 2 a reply target; the delete response uses it to pick
     * how to remove the entry.
     */
    private int actionType;
    private SharedManager sharedManager;
    /**
     * Drafts keyed by list position; shiftDraftPositions moves the keys whenever rows are inserted
     * or removed.
     */
    private HashMap<Integer, String> draftsByPosition;
    private int replyPosition = -1;
    /**
     * Offset applied by shiftDraftPositions: 1 after a comment is posted, -1 after a top-level
     * delete, and 0 otherwise.
     */
    private int positionShift = 0;
    /**
     * Server-reported comment total taken from the list response, then adjusted locally as
     * comments are posted or deleted.
     */
    private int totalCount;

    @Override
    protected int setContentView() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent extras, while a recreated activity reads the values
        // stored by onSaveInstanceState; a missing "type" extra defaults to 0.
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra("type", 0);
            taskId = getIntent().getStringExtra("taskId");
            manuscriptId = getIntent().getStringExtra("manuscriptId");
        } else {
            type = savedInstanceState.getInt("type");
            taskId = savedInstanceState.getString("taskId");
            manuscriptId = savedInstanceState.getString("manuscriptId");
        }
        adapter = new CommentsAdapter(this);
        adapter.setListener(this);
        sharedManager = SharedManager.getInstance(this);
        draftsByPosition = new HashMap<>();
    }

    @Override
    protected void initView() {
        String title = "";
        // Any type other than 0, 1 or 2 leaves the title empty.
        switch (type) {
            case 0:
                title = getString(R.string.task_detail_comments);
                getString(R.string.comments_tip_task);
                break;
            case 1:
                title = getString(R.string.manuscript);
                getString(R.string.comments_tip);
                break;
            case 2:
                title = getString(R.string.group_detail_comments);
                getString(R.string.comments_tip);
                break;
        }
        setTitleText(title);
        stateLayout = (WkRelativeLayout) findViewById(R.id.relayout_content);
        replyBar = (RelativeLayout) findViewById(R.id.rl_reply_bar);
        replyBar.setOnClickListener(this);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.refresh_view_ll);
        listView = (WkListView) findViewById(R.id.listview_list);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottombar);
        replyInput = (EditText) findViewById(R.id.edt_content);
        replyInput.setOnClickListener(this);
        // The reply bar is visible only while the input has focus.
        replyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    replyBar.setVisibility(View.VISIBLE);
                } else {
                    replyBar.setVisibility(View.GONE);
                }
            }
        });
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        // Load-more stays off until a loaded page reports more items remaining.
        listView.stopLoadMore();
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        bottomBar.setVisibility(View.GONE);
        loadPage(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
        replyInput.setHint(getString(R.string.comments_input_hint));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("num",totalCount);
        CommentsActivity.this.setResult(10,intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        // Tapping the input shows the reply bar without changing the reply target.
        if (id == R.id.edt_content) {
            replyBar.setVisibility(View.VISIBLE);
        } else if (id == R.id.rl_reply_bar) {
            replyInput.setText("");
            replyInput.setHint(getString(R.string.comments_input_hint));
            replyToId = "";
            replyToName = "";
            childPosition = -1;
            groupPosition = -1;
            replyBar.setVisibility(View.GONE);
            KeyBoardUtil.closeKeyBoard(this);
        } else if (id == R.id.btn_send) {
            replyBar.setVisibility(View.GONE);
            KeyBoardUtil.closeKeyBoard(this);
            intent = new Intent();
            // An empty access token means no user is logged in, so a dialog offers the login
            // screen instead of sending.
            if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                if (type == 0) {
                    loginPrompt = getString(R.string.task_login_prompt);
                } else {
                    loginPrompt = getString(R.string.group_login_prompt);
                }
                new EpDialog(this, loginPrompt, new EpDialog.CommonDialogListener() {

                    @Override
                    public void ok() {
                        ActivityRouter.jumpToLogin(CommentsActivity.this);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                    }
                }).show();
            } else {
                // Posting requires a verified phone; any value other than 1 opens the verification
                // screen and nothing is sent.
                if (SharedManager.getInstance(this).get_Auth_mobile() != 1) {
                    WKToast.show(this, getString(R.string.usercenter_phoneverification));
                    intent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                    return;
                }
                sendReply();
            }
        }
    }

    private void sendReply() {
        replyText = replyInput.getText().toString();
        // Only an exactly empty string is rejected, so text made only of spaces is still
        // submitted.
        if (replyText.equals("")) {
            WKToast.show(this, getString(R.string.comment_content_empty));
            return;
        }
        showLoadingProgressDialog();
        // Submitted with request code 101; the reply fields pick between a top-level comment and a
        // reply.
        ApiRequests.submitComment(taskId, manuscriptId, replyText, replyToId, replyToName, type, 101, hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so they are subtracted to get the adapter index:
        // with one header, list row 3 is adapter index 2.
        selectedComment = adapter.getComment(position - listView.getHeaderViewsCount());
        selectedPosition = position - listView.getHeaderViewsCount();
        // With childPosition cleared, a reply started from this menu is inserted through
        // insertComment when the submit succeeds.
        childPosition = -1;
        groupPosition = -1;
        commentId = selectedComment.getCommentsId();
        // The author gets delete and copy, and anyone else gets reply and copy.
        if (selectedComment.getUserID().equals(sharedManager.getUser_Id())) {
            actionType = 1;
            if (ownCommentMenu == null) {
                ownCommentMenu = new CommentDelPopupWindow(this, getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {

                    @Override
                    public void onDelClick() {
                        showLoadingProgressDialog();
                        ApiRequests.deleteComment(taskId, commentId, manuscriptId, type, 102,
                                CommentsActivity.this.hashCode());
                    }

                    @Override
                    public void onCopyClick() {
                        copySelectedComment();
                    }
                });
            }
            ownCommentMenu.show();
        } else {
            if (otherCommentMenu == null) {
                otherCommentMenu = new CommentDelPopupWindow(this, getString(R.string.lib_reply), getString(R.string
                        .lib_copy), new OnDelListener() {

                    @Override
                    public void onDelClick() {
                        // replyPosition remembers the row being answered, so its draft entry is
                        // dropped once the reply is posted.
                        replyToId = selectedComment.getCommentsId();
                        replyToName = selectedComment.getUserName();
                        replyPosition = selectedPosition;
                        // The input is made focusable before requestFocus, and gaining focus also
                        // triggers the listener that shows the reply bar.
                        replyInput.setFocusable(true);
                        replyInput.setFocusableInTouchMode(true);
                        replyInput.requestFocus();
                        KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                        replyBar.setVisibility(View.VISIBLE);
                        replyInput.setHint(getString(R.string.comment_reply_hint, selectedComment.getUserName()));
                    }

                    @Override
                    public void onCopyClick() {
                        copySelectedComment();
                    }
                });
            }
            otherCommentMenu.show();
        }
    }

    @Override
    public void onLoadMore() {
        // pageIndex only advances in the success handler, so a failed load-more asks for the same
        // page again.
        loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        loadPage(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // Drafts and the local offset are cleared because the list is reloaded from offset 0.
        draftsByPosition.clear();
        extraCount = 0;
        loadPage(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String sign, HttpResult.HttpResultLoadState loadMark, String extra) {
        String msg;
        int status;
        ArrayList<CommentsData> comments;
        // Both values come from the response JSON; for the list request, msg carries the total
        // comment count.
        status = JsonUtil.getStatus(data);
        msg = JsonUtil.getMsg(data);
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                comments = CommentsParser.parseCommentList(data);
                if (status == 1 && comments != null && comments.size() > 0) {
                    int count = -1;
                    try {
                        // If msg is not a number, count stays -1 and totalCount becomes -1.
                        count  = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                    totalCount = count;
                    // First load and refresh replace the adapter contents and reset pageIndex to
                    // 0, while load-more appends and advances it.
                    if (loadMark == HttpResult.HttpResultLoadState.FISTLOAD) {
                        bottomBar.setVisibility(View.VISIBLE);
                        adapter.setComments(comments);
                        stateLayout.loadSuccess();
                        pageIndex = 0;
                    } else if (loadMark == HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.setRefreshing(false);
                        adapter.setComments(comments);
                        pageIndex = 0;
                    } else {
                        adapter.addComments(comments);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Load-more is enabled or disabled from the adapter's current count compared
                    // with the server total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // An empty first page shows the no-data state but still shows the bottom bar,
                    // so the first comment can be posted.
                    if (loadMark == HttpResult.HttpResultLoadState.FISTLOAD) {
                        bottomBar.setVisibility(View.VISIBLE);
                        stateLayout.setDefault_loadNoData(getString(R.string.load_nodata_content));
                        stateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        // A successful but empty page means there is nothing more to load; any
                        // other status shows the server message.
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this, getString(R.string.more_data));
                        }
                    }
                }
                break;
            case 101:
                if (status == 1) {
                    try {
                        stateLayout.loadSuccess();
                        WKToast.show(this, msg);
                        // The new comment takes a server slot, so later pages start one further
                        // on: after pages 0 and 1 plus one post, load-more asks for offset 2*10+1
                        // = 21.
                        extraCount++;
                        totalCount++;
                        // The created comment is nested under the "data" field of the response.
                        data = new JSONObject(data).getString("data");
                        CommentsData newComment = CommentsParser.parseComment(data);
                        // childPosition is only set by a reply callback; in that case the new
                        // entry is added under groupPosition, and otherwise it is inserted as a
                        // top-level comment.
                        if (childPosition != -1) {
                            adapter.addReply(groupPosition, newComment);
                        } else {
                            adapter.insertComment(newComment);
                        }
                        draftsByPosition.remove(replyPosition);
                        replyPosition = -1;
                        // A shift of 1 moves every stored draft key up by one to follow the
                        // inserted row.
                        positionShift = 1;
                        replyToId = "";
                        replyToName = "";
                        childPosition = -1;
                        groupPosition = -1;
                        replyInput.setHint(getString(R.string.comments_input_hint));
                        replyInput.setText("");
                        shiftDraftPositions();
                    } catch (Exception exception) {
                    }
                } else if (status == -1) {
                    sharedManager.set_Auth_mobile(0);
                    WKToast.show(this, getString(R.string.usercenter_phoneverification));
                    Intent intent = new Intent(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 102:
                WKToast.show(this, msg);
                // A failed delete only shows the message and leaves the list unchanged.
                if (status != 1) {
                    return;
                }
                // actionType 1 is a top-level comment delete (onCommentClick, onItemClick); anything else
                // removes a reply by group and child position.
                if (actionType == 1) {
                    // A top-level removal lowers extraCount so the next page offset still lines up
                    // with the server's list.
                    if (selectedPosition != -1) {
                        adapter.removeComment(selectedPosition);
                        selectedPosition = -1;
                        positionShift = -1;
                        extraCount--;
                        totalCount--;
                        shiftDraftPositions();
                        // Removing the last comment switches the view to the no-data state.
                        if (adapter.getCount() == 0) {
                            stateLayout.setDefault_loadNoData(getString(R.string.load_nodata_content));
                            stateLayout.loadNoData();
                        }
                    }
                } else {
                    // A reply is removed by its group and child positions, which were recorded by
                    // onReplyLongClick.
                    adapter.removeReply(groupPosition, childPosition);
                    childPosition = -1;
                    groupPosition = -1;
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState failType, String msg) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // A failed first load hides the input bar and shows the network-error state, whose
                // retry calls onReTryClick.
                if (failType == HttpResult.HttpResultLoadState.FISTLOAD) {
                    bottomBar.setVisibility(View.GONE);
                    stateLayout.loadNetError();
                    pageIndex = 0;
                } else {
                    listView.stopLoadMore();
                    refreshLayout.setRefreshing(false);
                    WKToast.show(this, msg);
                }
                break;
            case 101:
                WKToast.show(CommentsActivity.this, msg);
                break;
            case 102:
                WKToast.show(CommentsActivity.this, msg);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the three values that initData reads back when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("taskId", taskId);
        outState.putString("manuscriptId", manuscriptId);
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    public void copySelectedComment() {
        // Copies whichever comment or reply was tapped last, since every path that opens a menu
        // sets selectedComment.
        DeviceUtil.copyString2Clipbord(this, selectedComment.getContent());
        WKToast.show(this, getString(R.string.lib_copy_success));
    }

    private void loadPage(int index, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            // Only the first load shows the full-screen loading state; refresh and load-more use
            // their own indicators.
            stateLayout.loadState();
        }
        // The offset is index*10 plus extraCount, for pages of 10: index 2 with one local delete
        // gives 19; requests are tagged with code 100.
        ApiRequests.getCommentList(type, taskId, manuscriptId, index * 10 + extraCount, loadState, 100, hashCode());
    }

    @Override
    public void onReplyLongClick(int groupPosition, int childPosition, CommentsData comment) {
        // actionType 2 makes a confirmed delete remove the reply at groupPosition and
        // childPosition instead of a top-level row.
        actionType = 2;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        commentId = comment.getCommentsId();
        selectedComment = comment;
        // This shares the popup with onItemClick and onCommentClick; its delete reads commentId
        // when tapped, so it removes whatever target was recorded last.
        if (ownCommentMenu == null) {
            ownCommentMenu = new CommentDelPopupWindow(this, getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {

                @Override
                public void onDelClick() {
                    showLoadingProgressDialog();
                    ApiRequests.deleteComment(taskId, commentId, manuscriptId, type, 102, CommentsActivity.this.hashCode());
                }

                @Override
                public void onCopyClick() {
                    CommentsActivity.this.copySelectedComment();
                }
            });
        }
        ownCommentMenu.show();
    }

    @Override
    public void onCommentClick(int positon, CommentsData comment) {
        // The position comes straight from the adapter, so unlike onItemClick no header offset is
        // subtracted, and the delete menu opens without an author check.
        actionType = 1;
        selectedPosition = positon;
        selectedComment = comment;
        commentId = comment.getCommentsId();
        if (ownCommentMenu == null) {
            ownCommentMenu = new CommentDelPopupWindow(this, getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {

                @Override
                public void onDelClick() {
                    showLoadingProgressDialog();
                    ApiRequests.deleteComment(taskId, commentId, manuscriptId, type, 102, CommentsActivity.this.hashCode());
                }

                @Override
                public void onCopyClick() {
                    CommentsActivity.this.copySelectedComment();
                }
            });
        }
        ownCommentMenu.show();
    }

    @Override
    public void onReplyClick(int groupPosition, int childPosition, CommentsData reply) {
        // Reply mode started here sends with childPosition set, so a successful post is added
        // under groupPosition rather than at the top level.
        actionType = 2;
        selectedComment = reply;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (otherCommentMenu == null) {
            otherCommentMenu = new CommentDelPopupWindow(this, getString(R.string.lib_reply), getString(R.string.lib_copy), new OnDelListener() {

                @Override
                public void onDelClick() {
                    replyToId = selectedComment.getCommentsId();
                    replyToName = selectedComment.getUserName();
                    // replyPosition takes selectedPosition, the last top-level row recorded,
                    // because a reply callback does not set it.
                    replyPosition = selectedPosition;
                    replyInput.setFocusable(true);
                    replyInput.setFocusableInTouchMode(true);
                    replyInput.requestFocus();
                    KeyBoardUtil.openKeyBoard(CommentsActivity.this);
                    replyBar.setVisibility(View.VISIBLE);
                    replyInput.setHint(getString(R.string.comment_reply_hint, selectedComment.getUserName()));
                }

                @Override
                public void onCopyClick() {
                    CommentsActivity.this.copySelectedComment();
                }
            });
        }
        otherCommentMenu.show();
    }

    // Moves the stored drafts by positionShift after a comment was added or removed
    private void shiftDraftPositions() {
        // The keys are moved into a separate map so shifted keys cannot overwrite unshifted ones:
        // keys {2,3} with shift 1 become {3,4}, whereas editing in place could overwrite 3 before
        // it moved.
        HashMap<Integer, String> shiftedDrafts = new HashMap<>();
        for (Map.Entry<Integer, String> entry : draftsByPosition.entrySet()) {
            int key = entry.getKey();
            int newKey = (key + positionShift);
            String value = entry.getValue();
            shiftedDrafts.put(newKey, value);
        }
        // Resetting to 0 means a later call with no new shift leaves the keys unchanged.
        positionShift = 0;
        draftsByPosition.clear();
        draftsByPosition.putAll(shiftedDrafts);
        shiftedDrafts.clear();
    }

}
