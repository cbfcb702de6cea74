/*
 * Runs a one-to-one message conversation screen with a single peer, taken from the "siteMsg" extra
 * or the push singleton. Loads, sends, resends and deletes go through ApiRequests tagged with a
 * request code (1 load, 2 send, 3 batch delete, 4 single delete, 5 resend), and onRequestSuccess
 * or onRequestFail route each reply by that code. Sent messages are added to the adapter before
 * the server answers, and failures are kept in failedList so later full reloads do not drop them.
 * While the list sits at its bottom, scrolling schedules a reload of page 0 ten seconds later, and
 * a "msg_notify" broadcast reloads at once. An edit mode lets the user pick messages for batch
 * deletion.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.MessageDeleteView;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.weike.android.adapter.MessageSiteAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.model.MessageInsideListDataPush;
import com.norreza.weike.android.model.MessageSiteData;
import com.norreza.weike.android.parser.MessageParser;
import com.norreza.weike.android.service.LoginService;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-refresh, item-click and scroll listener, so every UI callback lands
 * in the methods below and shares the fields declared here.
 */
public class MessageSiteActivity extends BaseAsyncActivity implements View.OnClickListener, RKXListView.RKXListViewListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private TextView nameView;
    private RKXListView listView;
    private Button editDoneButton, sendButton;
    private RelativeLayout menuPanel;
    private TextView reportView;
    private TextView editView;
    private ImageButton deleteButton, backButton;
    private EditText inputView;
    private ImageButton menuButton;
    /**
     * True between choosing Edit in the menu and leaving it; item taps toggle selection and
     * long-press delete is ignored while it is set.
     */
    private boolean editMode = false;

    private MessageSiteAdapter adapter;
    /**
     * Messages whose send or resend was refused or failed; they are appended after each full
     * reload and removed when a resend succeeds.
     */
    private List<MessageSiteData> failedList = new ArrayList<>();
    private MessageSiteData pendingMessage;
    private MessageInsideListData peerData;
    private String inputText;
    /**
     * Page of older history last asked for by pull-to-refresh; it starts at 0 for the first load.
     */
    private int pageIndex;
    /**
     * Set while a pull-to-refresh load is in flight, so the load result prepends rows instead of
     * replacing the list.
     */
    private boolean refreshing = false;
    private SharedManager sharedManager;
    /**
     * Adapter positions remembered between starting a resend or single delete and handling its
     * reply.
     */
    private int clickPosition, deletePosition;
    private Handler handler = new Handler();
    /**
     * Pending one-shot reload of page 0; at most one is queued because each new one replaces the
     * last.
     */
    private Runnable pollTask;
    /**
     * Becomes 1 once the peer is known to be reported, from the server on load or from the report
     * screen's result; it blocks another report.
     */
    private int punishStatus = 0;
    /**
     * Counts sends in this activity; only the first send gets a local timestamp.
     */
    private int sendCount = 1;

    /**
     * Registered for "msg_notify" in initData and onNewIntent and unregistered in onDestroy; each
     * broadcast rebinds the peer from the push singleton and reloads the newest page.
     */
    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            peerData = MessageInsideListDataPush.getmInstance();
            loadMessages(peerData.getHe_id(), 0);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The peer comes from the extra when present, otherwise from the push singleton; every
        // later request uses its id.
        peerData =  getIntent().getParcelableExtra("siteMsg");
        if (null == peerData){
            peerData = MessageInsideListDataPush.getmInstance();
        }
        sharedManager = SharedManager.getInstance(this);
        // Records the peer id as the open chat until onDestroy resets it to 0.
        sharedManager.setChatUid(peerData.getHe_id());
        registerReceiver(notifyReceiver, new IntentFilter("msg_notify"));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site;
    }

    @Override
    protected void initView() {
        // Any exception while wiring the views or adapter ends the screen with a toast instead of
        // leaving it half built.
        try {
            nameView = (TextView) findViewById(R.id.text);
            nameView.setText(peerData.getHe_username());
            setR1BtnImage(R.drawable.more_btn_selector);

            listView = (RKXListView) findViewById(R.id.messageListView);
            sendButton = (Button) findViewById(R.id.button_send);
            editDoneButton = (Button) findViewById(R.id.button_left);
            inputView = (EditText) findViewById(R.id.edit);
            menuButton = (ImageButton) findViewById(R.id.r1_activity_slieImg_btn);
            backButton = (ImageButton) findViewById(R.id.back_btn);
            menuPanel = (RelativeLayout) findViewById(R.id.layout_menu_modle);
            menuPanel.setOnClickListener(this);
            reportView = (TextView) findViewById(R.id.text_accusation);
            reportView.setOnClickListener(this);
            editView = (TextView) findViewById(R.id.edit_views);
            editView.setOnClickListener(this);
            deleteButton = (ImageButton) findViewById(R.id.btn_right);
            deleteButton.setOnClickListener(this);
            // Only pull-down refresh is enabled; older pages arrive through onRefresh, and
            // onLoadMore stays empty.
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.setRKXListViewListener(this);
            sendButton.setOnClickListener(this);
            menuButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            editDoneButton.setOnClickListener(this);
            listView.setOnScrollListener(this);
            adapter = new MessageSiteAdapter(this);
            listView.setAdapter(adapter);

            adapter.setActionListener(new MessageSiteAdapter.ActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Stored so onResendResult and onRequestFail can find the retried row; the
                    // content is sent again under request code 5.
                    clickPosition = position;
                    sendMessage(adapter.getItemAt(clickPosition).getContent(), peerData.getHe_id(), peerData.getHe_username(), 5);
                }

                @Override
                public void onRetry() {
                    // With no service number stored, only a toast is shown and no dialog opens.
                    if (TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                        showToast("暂无客服电话");
                        return;
                    }
                    new EpDialog(MessageSiteActivity.this, getString(R.string.callservicephonenum) + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum(), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // CALL_PHONE is asked for only after the user confirms the dialog.
                            XXPermissions request = XXPermissions.with(MessageSiteActivity.this);
                            request.permission(Manifest.permission.CALL_PHONE);
                            request.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    // When the flag is true, the permission settings page is
                                    // opened so the user can grant the permission by hand.
                                    if (doNotAskAgain) {
                                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                        XXPermissions.startPermissionActivity(MessageSiteActivity.this, permissions);
                                    } else {
                                        showToast("获取拨打电话权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean doNotAskAgain) {
                                    // The call is placed only when this flag is true; otherwise a
                                    // toast reports that some permissions were not granted.
                                    if (doNotAskAgain) {
                                        DeviceUtil.callphone(MessageSiteActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                    } else {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }
                            });
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    }).show();
                }

            });

            adapter.setShopClickListener(new MessageSiteAdapter.ShopClickListener() {
                @Override
                public void onShopClick(int position) {
                    // Opens the shop home page for the shop id carried by the tapped message.
                    MessageSiteData data = (MessageSiteData) adapter.getItem(position);
                    ShopHomepageActivity.start(MessageSiteActivity.this, data.getShop_id());
                }
            });

            adapter.setLongClickListener(new MessageSiteAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, final View view) {
                    deletePosition = position;
                    // Long-press deletion is ignored in edit mode, where rows are picked for batch
                    // delete instead.
                    if (!editMode) {
                        new MessageDeleteView(view, R.layout.message_clear_pop, MessageSiteActivity.this, new MessageDeleteView.HeadPopCallBack() {
                            @Override
                            public void check_ok() {
                                List<Integer> ids = new ArrayList<Integer>();
                                ids.add(adapter.getMsgIdAt(deletePosition));

                                // A positive id means the server holds the message, so it is
                                // deleted there with code 4 and removed on reply; a row without
                                // one is only dropped locally.
                                if (adapter.getMsgIdAt(deletePosition) > 0) {
                                    deleteMessages(ids, 4, MessageSiteActivity.this.hashCode());
                                } else {
                                    adapter.removeItem(deletePosition);
                                }
                            }
                        });
                    }
                }
            });
            listView.setOnItemClickListener(this);
            // pageIndex is still 0 here, so the first load fetches the newest page.
            loadMessages(peerData.getHe_id(), pageIndex);
        } catch (Exception e) {
            showToast("数据异常，请重试");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the report screen started from the menu; its 102 result marks the peer
        // as reported.
        if (requestCode == 6 && resultCode == 102) {
            punishStatus = 1;
        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        // The back key and the back button both return result 150 to the caller.
        setResult(150);
        finish();
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_send:
                inputText = inputView.getText().toString();
                // Empty input only shows a toast; nothing is added or sent.
                if (inputText != null && !TextUtils.isEmpty(inputText)) {
                    // The message is shown at once as the newest row with success 1, before the
                    // server replies; onSendResult later finds it as the last adapter item.
                    pendingMessage = new MessageSiteData();
                    pendingMessage.setIsChoose(2);
                    pendingMessage.setType(1);
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
                    Date now = new Date();
                    String dataTime = sf.format(now);
                    // sendCount starts at 1, so only the first message gets the current time
                    // formatted as MM-dd HH:mm, and every later one gets an empty time.
                    if (sendCount == 1) {
                        pendingMessage.setOn_time(dataTime);
                    } else {
                        pendingMessage.setOn_time("");
                    }
                    sendCount++;
                    pendingMessage.setContent(inputText);
                    pendingMessage.setSuccess(1);

                    pendingMessage.setIcon(SharedManager.getInstance(MessageSiteActivity.this).getUser_Icon());
                    adapter.addItem(pendingMessage);
                    listView.setSelection(adapter.getCount() + 1);

                    // The field is cleared before the request, but inputText still holds the text
                    // that is sent.
                    inputView.setText("");
                    sendMessage(inputText, peerData.getHe_id(), peerData.getHe_username(), 2);
                } else {
                    showToast(getString(R.string.input_null));
                    return;
                }

                break;
            // Done leaves edit mode: the buttons switch back and every row returns to choose state
            // 2 with no selection.
            case R.id.button_left:
                backButton.setVisibility(View.VISIBLE);
                editDoneButton.setVisibility(View.GONE);

                menuButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                editMode = false;
                adapter.clearSelection();
                adapter.setAllChoose(2);
                break;
            case R.id.r1_activity_slieImg_btn:
                KeyBoardUtil.closeKeyBoard(this);
                menuPanel.setVisibility(View.VISIBLE);
                break;
            // Tapping the menu's backdrop hides it.
            case R.id.layout_menu_modle:
                menuPanel.setVisibility(View.GONE);
                break;
            case R.id.text_accusation:
                menuPanel.setVisibility(View.GONE);
                // No report screen opens once punishStatus is 1.
                if (punishStatus == 1) {
                    showToast("该用户已被举报");
                    return;
                }
                Intent jumpIntent = new Intent(MessageSiteActivity.this, ReportMessageSiteActivity.class);
                jumpIntent.putExtra("siteMsg", peerData);
                // Started with request code 6 so onActivityResult can see the report outcome.
                startActivityForResult(jumpIntent, 6);
                break;
            case R.id.edit_views:
                menuPanel.setVisibility(View.GONE);
                // Edit mode swaps back and menu for done and delete, and puts every row in choose
                // state 0 so it can be picked.
                editMode = true;
                backButton.setVisibility(View.GONE);
                editDoneButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                adapter.setAllChoose(0);
                break;
            case R.id.btn_right:
                // Edit mode ends here whatever happens next; with a selection the user must
                // confirm, and the buttons reset only on cancel or when onClearResult answers.
                editMode = false;
                if (adapter.getSelectedIds().size() > 0) {
                    new EpDialog(MessageSiteActivity.this, getString(R.string.delete_title), getString(R.string.make_sure_del_msg), getString(R.string.sure), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // Batch delete uses request code 3, which onClearResult handles.
                            deleteMessages(adapter.getSelectedIds(), 3, MessageSiteActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog dialog) {
                            backButton.setVisibility(View.VISIBLE);
                            editDoneButton.setVisibility(View.GONE);
                            menuButton.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.GONE);
                            adapter.clearSelection();
                            adapter.setAllChoose(2);

                        }
                    }).show();
                } else {
                    // With nothing selected, edit mode just closes without a request.
                    backButton.setVisibility(View.VISIBLE);
                    editDoneButton.setVisibility(View.GONE);
                    menuButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    adapter.setAllChoose(2);
                }

                break;
            case R.id.back_btn:
                KeyBoardUtil.closeKeyBoard(this);
                setResult(150);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for the next older page. pageIndex grows with each pull (a failed
        // one steps it back), while polls and pushes always load page 0.
        refreshing = true;
        pageIndex++;
        loadMessages(peerData.getHe_id(), pageIndex);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the bottom of the list, any queued reload is replaced by one that loads page 0 after
        // 10 seconds; it runs once, and only later scroll events at the bottom queue another.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
            pollTask = new Runnable() {
                @Override
                public void run() {
                    loadMessages(peerData.getHe_id(), 0);
                }
            };
            handler.postDelayed(pollTask, 10000);
        } else {
            // A queued reload is cancelled only once the user is more than five rows above the
            // end: with 30 rows and 8 visible from row 10, 18 < 25 cancels it, while from row 20
            // the sum 28 keeps it.
            if (firstVisibleItem + visibleItemCount < totalItemCount - 5) {
                if (pollTask != null) {
                    handler.removeCallbacks(pollTask);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change hides the keyboard.
        KeyBoardUtil.closeKeyBoard(this);
    }

    @Override
    protected void onR1BtnClick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // msgState is 1 only while this screen is in the foreground.
        sharedManager.setMsgState(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedManager.setMsgState(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedManager.setMsgState(0);
        // Clearing the chat peer, the receiver and the queued reload here stops the work tied to
        // this screen.
        sharedManager.setChatUid(0);
        unregisterReceiver(notifyReceiver);
        if(pollTask != null)handler.removeCallbacks(pollTask);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch onto this instance takes the peer only from the push singleton, not from the
        // new intent, then refreshes the title, the stored chat id and the newest page.
        peerData = MessageInsideListDataPush.getmInstance();
        nameView = (TextView) findViewById(R.id.text);
        nameView.setText(peerData.getHe_username());
        sharedManager = SharedManager.getInstance(this);
        sharedManager.setChatUid(peerData.getHe_id());
        registerReceiver(notifyReceiver, new IntentFilter("msg_notify"));
        loadMessages(peerData.getHe_id(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyBoardUtil.closeKeyBoard(this);
        if (editMode) {
            // List positions are two ahead of the index passed to the adapter, so list position 2
            // is passed as index 0.
            adapter.toggleSelect(position - 2);
        }
    }

    @Override
    public void onRequestSuccess(int RequestCode, String Status, String Result, HttpResult.HttpResultLoadState loadstate, String core) {
        switch (RequestCode) {
            case 1: //加载短信
                // The page result is handled first; if it used up the refresh, refreshing is
                // already false below.
                onMessagesLoaded(Status);
                if (refreshing) {
                    // A refused older page is asked for again by the next pull.
                    refreshing = false;
                    pageIndex--;
                    listView.stopRefresh();
                }
                // Every load reply, including a poll or push reload, leaves edit mode and drops
                // any selection.
                editMode = false;
                backButton.setVisibility(View.VISIBLE);
                editDoneButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                adapter.clearSelection();
                adapter.setAllChoose(2);
                break;
            case 2: //发送短信
                onSendResult(Status);
                break;
            case 3://删除选中的消息
                onClearResult(Status);
                break;
            case 4://删除消息
                onDeleteResult(Status);
                break;
            case 5://重新发送短信
                onResendResult(Status);
            default:
                break;
        }
    }

    private void onMessagesLoaded(String Status) {

        try {
            JSONObject jsonObject = new JSONObject(Status);
            // A status other than 1 changes nothing here.
            if (jsonObject.optInt("status") == 1) {
                // reportData is a holder that the parser fills with the peer's punish status,
                // which is copied to punishStatus.
                MessageSiteData reportData = new MessageSiteData();
                List<MessageSiteData> msgList = MessageParser.parseSiteMessages(Status, peerData.getHe_id(), peerData.getMessage_logo(),
                        MessageSiteActivity.this, reportData);
                punishStatus = reportData.getTo_punish_status();
                if (refreshing) {
                    refreshing = false;
                    adapter.prependItems(msgList);
                    listView.stopRefresh();
                    // A page with fewer than 10 messages is taken as the end of history; for
                    // example, 7 prepended rows show the end toast.
                    if (msgList.size() < 10) {
                        showToast(getString(R.string.msg_data_load_end));
                    }
                } else {
                    // Failed local sends are added after the server list so a reload does not drop
                    // them.
                    if (failedList != null && failedList.size() > 0) {
                        msgList.addAll(failedList);
                    }
                    adapter.replaceItems(msgList);
                    // Scrolls to the last row, counting header views: 20 items with 1 header give
                    // position 20.
                    int current = adapter.getCount()-1 + listView.getHeaderViewsCount();
                    listView.smoothScrollToPosition(current);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void onSendResult(String Status) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Status);
            // Any status but 1 marks the last row 0 and keeps it in failedList only once; status 1
            // stores the server's new id from data, which later lets a long-press delete reach the
            // server.
            if (jsonObject.optInt("status") != 1) {
                adapter.updateSuccess(adapter.getCount() - 1, 0);

                if (failedList != null && !failedList.contains(adapter.getItemAt(adapter.getCount() - 1))) {
                    failedList.add(adapter.getItemAt(adapter.getCount() - 1));
                }
                showToast(JsonUtil.getMsg(Status));
            } else {
                adapter.setMsgId(adapter.getCount() - 1, jsonObject.optInt("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onResendResult(String status) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(status);
            // Same handling as a first send, but at clickPosition; success also sets the row back
            // to 1 and takes it out of failedList.
            if (jsonObject.optInt("status") != 1) {
                adapter.updateSuccess(clickPosition, 0);
                if (failedList != null && !failedList.contains(adapter.getItemAt(clickPosition))) {
                    failedList.add(adapter.getItemAt(clickPosition));
                }
                showToast(JsonUtil.getMsg(status));
            } else {
                adapter.setMsgId(clickPosition, jsonObject.optInt("data"));
                adapter.updateSuccess(clickPosition, 1);
                if (failedList != null && failedList.contains(adapter.getItemAt(clickPosition))) {
                    failedList.remove(adapter.getItemAt(clickPosition));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onDeleteResult(String status) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(status);
            if (jsonObject.optInt("status") == 1) {
                // deletePosition is the row that was long-pressed before the request.
                adapter.removeItem(deletePosition);

            } else {
                showToast(jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onClearResult(String status) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(status);
            // Both outcomes leave edit mode; on success removeSelectedItems runs before
            // clearSelection, so the selection is still set when rows are removed.
            if (jsonObject.optInt("status") == 1) {
                backButton.setVisibility(View.VISIBLE);
                editDoneButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                adapter.setAllChoose(2);
                adapter.removeSelectedItems();
                adapter.clearSelection();

            } else {
                backButton.setVisibility(View.VISIBLE);
                editDoneButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                adapter.clearSelection();
                adapter.setAllChoose(2);
                showToast(jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestFail(int RequestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState loadstate, String status) {
        // Every failure shows the status text; codes 3 and 4 get nothing more.
        showToast(status);

        switch (RequestCode) {
            case 1:
                // A failed pull steps pageIndex back and stops the spinner; the list is left as it
                // was.
                if (refreshing) {
                    refreshing = false;
                    pageIndex--;
                }
                listView.stopRefresh();
                editMode = false;
                backButton.setVisibility(View.VISIBLE);
                editDoneButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                adapter.clearSelection();
                adapter.setAllChoose(2);
                break;
            case 2:
                // A send that got no answer marks the last row -1, unlike 0 for a refused one, and
                // keeps it in failedList.
                adapter.updateSuccess(adapter.getCount() - 1, -1);
                if (failedList != null && !failedList.contains(adapter.getItemAt(adapter.getCount() - 1))) {
                    failedList.add(adapter.getItemAt(adapter.getCount() - 1));
                }
                break;
            case 5:
                adapter.updateSuccess(clickPosition, -1);
                if (failedList != null && !failedList.contains(adapter.getItemAt(clickPosition))) {
                    failedList.add(adapter.getItemAt(clickPosition));
                }
                break;
            default:
                break;
        }
    }

    private void loadMessages(int peerUid, int page) {
        // The third argument is the request code, so every load reply arrives as code 1; hashCode
        // tags this activity's requests, as in sendMessage and both delete calls.
        ApiRequests.getTalkMsg(peerUid, page, 1, hashCode());
    }

    private void sendMessage(String content, int receiverUid, String receiverNickname, int requestCode) {
        ApiRequests.sendMessage(content, receiverUid, receiverNickname, requestCode, hashCode());
    }

    /**
     * extra carries the activity hashCode from both callers; requestCode is 3 for batch delete and
     * 4 for single delete.
     */
    private void deleteMessages(List<Integer> messageIDs, int requestCode, int extra) {
        ApiRequests.deleteMsgs(messageIDs, requestCode, extra);
    }


}
