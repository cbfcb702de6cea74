/*
 * Shows a paged list of messages of one kind, picked by the intent's "type" extra, with a
 * swipe-out delete button per row and an edit mode for deleting several rows at once. Tapping a
 * row opens a detail screen. List pages are fetched through requestData with callback type 100 and
 * deletions are sent with type 101; both come back in onRequestSuccess or onRequestFail, which
 * switch on that type. The fields page, isEdit, selectIds, deleteIds, isBatchDelete and
 * clickItemPosition carry state from a dialog or gesture to the response that finishes it.
 * initView reads messageType, which initData sets from the intent.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.MessageListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageListData;
import com.norreza.weike.android.parser.MessageParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener {

    private SwipeMenuListView messageListView;
    private WkSwipeRefreshLayout refreshLayout;
    private MessageListAdapter adapter;
    private WkRelativeLayout loadLayout;
    private ImageView backImage;
    private Button editButton;
    private TextView titleText;
    private ImageButton cancelEditButton;
    private Button deleteButton;
    /**
     * True from pressing the edit button until exitEditMode; while set, a row tap toggles its
     * check instead of opening the detail screen.
     */
    private boolean isEdit = false;
    /**
     * Index of the last page loaded. First load and refresh reset it to 0, and load-more asks for
     * page + 1 but only stores it on success: after the first load page is 0, load-more requests 1
     * and sets page to 1, and the next request asks for 2.
     */
    private int page = 0;
    private int messageType;
    /**
     * Copy of selectIds taken when a batch delete is confirmed, because the success branch clears
     * selectIds before it removes these rows.
     */
    private List<String> deleteIds = new ArrayList<>();
    /**
     * Tells the type-101 response whether to remove every id in deleteIds and leave edit mode, or
     * only the single swiped row at clickItemPosition.
     */
    private boolean isBatchDelete = false;
    /**
     * Message ids as strings; a new list is made on entering edit mode and for each single swipe
     * delete.
     */
    private List<String> selectIds;
    /**
     * Adapter position of the swiped row whose delete request is pending.
     */
    private int clickItemPosition;


    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent myIntent = getIntent();
        // With no "type" extra this falls back to 0, which gives the first of the three titles.
        messageType = myIntent.getIntExtra("type", 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.activity_back_img);
        deleteButton = (Button) findViewById(R.id.right_delete);
        cancelEditButton = (ImageButton) findViewById(R.id.left);
        editButton = (Button) findViewById(R.id.right);
        titleText = (TextView) findViewById(R.id.title);
        backImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelEditButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        loadLayout = (WkRelativeLayout) findViewById(R.id.load_layout);
        loadLayout.setAllviewColor(R.color.bg_main);
        loadLayout.setOnReTryListener(this);
        messageListView = (SwipeMenuListView) findViewById(R.id.message_pull_list);
        adapter = new MessageListAdapter(this, messageType);
        messageListView.setAdapter(adapter);

        // A swipe menu with one red delete button; its index 0 is the case handled in the click
        // listener.
        messageListView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu2(MessageListActivity.this, new int[]{R.color.red_cr},
                new int[]{R.string.delete},
                R.color.bg_main, 65, 15));
        //监听items侧滑按钮被点击事件
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Pinned rows (is_top "1") cannot be deleted, so a one-button notice is
                        // shown instead of the confirm dialog.
                        if (adapter.getMessage(position).getIs_top().equals("1")) {
                            EpDialog dialog = new EpDialog(MessageListActivity.this, getString(R.string.not_delete_sector), getString(R.string.ok), 0, new EpDialog.CommonOneImageDialogListener() {
                                @Override
                                public void ok() {
                                }

                                @Override
                                public void mark_click() {

                                }
                            });
                            dialog.show();
                        } else {
                            EpDialog dialog = new EpDialog(MessageListActivity.this, getString(R.string.delete_message_title), getString(R.string.delete_message_hint), getString(R.string.delete), new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    // A single delete reuses selectIds as a one-element list, and
                                    // the position is kept so a successful response can remove
                                    // that row.
                                    selectIds = new ArrayList<String>();
                                    clickItemPosition = position;
                                    showLoadingProgressDialog();
                                    selectIds.add(String.valueOf(adapter.getMessage(position).getMsg_id()));
                                    // 101 is the callback type that onRequestSuccess and
                                    // onRequestFail match to handle the delete result.
                                    ApiRequests.deleteMsgList(selectIds, 0, 101, MessageListActivity.this.hashCode());
                                }

                                @Override
                                public void cancel(EpDialog dialog) {

                                }
                            });
                            dialog.show();
                        }

                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the list position down by one to index the adapter; onSwipeOpen applies
                // the same shift.
                position = position - 1;
                if (isEdit) {
                    // Pinned rows cannot be checked, so they never enter selectIds.
                    if (!adapter.getMessage(position).getIs_top().equals("1")) {
                        if (!adapter.getMessage(position).isCheck) {
                            adapter.checkItem(position);
                            // selectIds is kept in step with each row's check state; unchecking
                            // removes the id by string equality.
                            selectIds.add(String.valueOf(adapter.getMessage(position).getMsg_id()));
                        } else {
                            adapter.uncheckItem(position);
                            selectIds.remove(String.valueOf(adapter.getMessage(position).getMsg_id()));
                        }
                    }
                } else {
                    // The detail screen is started for result 102 so onActivityResult can apply
                    // its deletions and read marks to this list.
                    Intent intent = new Intent(MessageListActivity.this, MessageTaskSystemActivity.class);
                    intent.putExtra("msg_id", "" + adapter.getMessage(position).getMsg_id());
                    intent.putExtra("is_top", "" + adapter.getMessage(position).getIs_top());
                    if (messageType == 0) {
                        intent.putExtra("title", "任务速配");
                    } else if (messageType == 1) {
                        intent.putExtra("title", "系统消息");
                    } else {
                        intent.putExtra("title", "交易提醒");
                    }
                    startActivityForResult(intent, 102);
                }
            }
        });
        messageListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; page itself only advances when that response succeeds.
                requestData(messageType, page + 1, HttpResultLoadState.LOADMORE);

            }
        });
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.message_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh reloads from page 0, and the success branch replaces the
                // whole list.
                requestData(messageType, 0, HttpResultLoadState.REFRESH);
            }
        });

        updateTitle();
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is turned off while a row is swiped sideways and turned back on
                // in onSwipeClose.
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeClose(int position) {
                refreshLayout.setFocusable(true);
                refreshLayout.setEnabled(true);

            }

            @Override
            public void onSwipeOpen(int position) {
                if (null != adapter) {
                    int openPosition = position - 1;
                    // The bounds check keeps an out-of-range position from reaching getMessage.
                    if (openPosition >= 0 && openPosition < adapter.getCount()) {
                        // Swiping a pinned row open sends the user to its detail screen with the
                        // same extras a tap would pass.
                        if (adapter.getMessage(openPosition) != null && adapter.getMessage(openPosition).getIs_top().equals("1")) {
                            Intent intent = new Intent(MessageListActivity.this, MessageTaskSystemActivity.class);
                            intent.putExtra("msg_id", "" + adapter.getMessage(openPosition).getMsg_id());
                            intent.putExtra("is_top", "" + adapter.getMessage(openPosition).getIs_top());
                            if (messageType == 0) {
                                intent.putExtra("title", "任务速配");
                            } else if (messageType == 1) {
                                intent.putExtra("title", "系统消息");
                            } else {
                                intent.putExtra("title", "交易提醒");
                            }
                            startActivityForResult(intent, 102);
                        }
                    }


                }
            }

            @Override
            public void onSwipeOpenEx(int position) {

            }
        });
        messageListView.setFooterBackground(getResources().getColor(R.color.bg_main));
        // The first request always fetches page 0 with the FISTLOAD state, which shows the loading
        // layout.
        requestData(messageType, page, HttpResultLoadState.FISTLOAD);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 150 from the detail screen may carry ids it deleted ("msgIdDelList") and ids it
        // marked read ("msgIdList"); each list is applied only when present and non-empty.
        if (requestCode == 102 && resultCode == 150) {
            if (data != null) {
                List<String> strings = data.getStringArrayListExtra("msgIdDelList");
                if (null != strings && strings.size() > 0) {
                    adapter.removeMessages(strings);
                }
                List<String> strings1 = data.getStringArrayListExtra("msgIdList");
                if (null != strings1 && strings1.size() > 0) {
                    adapter.markAsRead(strings1);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 is returned to the caller whether the user leaves by the back key or the back
        // image.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back_img:
                setResult(100);
                finish();
                break;
            case R.id.right:
                // Entering edit mode starts an empty selection, shows checkboxes, turns off the
                // swipe menu and swaps the back and edit controls for cancel and delete.
                isEdit = true;
                selectIds = new ArrayList<String>();
                adapter.showCheckBoxes();
                messageListView.menuEnable(false);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
                cancelEditButton.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                // Cancelling drops the whole selection before leaving edit mode.
                selectIds.clear();
                exitEditMode();

                break;
            case R.id.right_delete:
                // Pressing delete with nothing selected just leaves edit mode.
                if (selectIds.size() > 0) {
                    EpDialog dialog = new EpDialog(MessageListActivity.this, getString(R.string.delete_message_title), getString(R.string.delete_message_hint), getString(R.string.delete), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // The flag and the copy in deleteIds tell the type-101 response to
                            // remove all chosen rows and leave edit mode.
                            isBatchDelete = true;
                            deleteIds.clear();
                            for (String selectId : selectIds) {
                                deleteIds.add(selectId);
                            }
                            showLoadingProgressDialog();
                            ApiRequests.deleteMsgList(selectIds, 0, 101, MessageListActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    });
                    dialog.show();


                } else {
                    selectIds.clear();

                    exitEditMode();

                }
                break;
        }
    }


    @Override
    public void onReTryClick() {
        // Retry restarts the first load from page 0 and shows the loading state again.
        loadLayout.loadState();
        requestData(messageType, 0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int type, HttpResultStatus status, HttpResultLoadState loadState, String errorMsg) {
        WKToast.show(MessageListActivity.this, errorMsg);

        // A failed list request stops both the refresh and load-more indicators; only a failed
        // first load swaps in the fail layout.
        switch (type) {
            case 100:
                refreshLayout.setRefreshing(false);
                messageListView.stopLoadMore();
                messageListView.setLoadEnableAndHide(true, true);
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadFail();
                }

                break;
            case 101:
                // A failed delete drops the progress dialog, empties selectIds and resets the
                // batch flag.
                dissprogressDialog();
                selectIds.clear();
                isBatchDelete = false;
                break;
        }
    }

    @Override
    public void onRequestSuccess(int type, String result, String encryption, final HttpResultLoadState loadState, String ciphertext) {
        switch (type) {
            case 100:
                int status = JsonUtil.getStatus(result);
                final String msg = JsonUtil.getMsg(result);
                List<MessageListData> dataList = MessageParser.parseMessageList(result);
                int num;
                // A page counts as loaded only when status is 1 and the parsed list has at least
                // one item; anything else falls to the else branch.
                if (status == 1 && null != dataList && dataList.size() > 0) {
                    try {
                        num = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The count handed to canLoadMoreEx is the number of items in this response.
                    num = dataList.size();
                    // A first load resets paging and clears each row's checkbox flags before
                    // replacing the list.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        page = 0;
                        loadLayout.loadSuccess();
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).isCheckShow = false;
                            dataList.get(i).isCheck = false;
                        }
                        adapter.replaceMessages(dataList);
                        editButton.setVisibility(View.VISIBLE);
                    } else if (loadState == HttpResultLoadState.REFRESH) {
                        // A refresh replaces the list, so edit mode is left as well.
                        page = 0;
                        exitEditMode();
                        refreshLayout.setRefreshing(false);
                        adapter.replaceMessages(dataList);
                    } else {
                        // Appended rows match the current mode: checkboxes shown while editing,
                        // always unchecked.
                        if (isEdit) {
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).isCheckShow = true;
                                dataList.get(i).isCheck = false;
                            }
                        } else {
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).isCheckShow = false;
                                dataList.get(i).isCheck = false;
                            }
                        }

                        adapter.addMessages(dataList);
                        page += 1;
                    }
                    messageListView.stopLoadMore();
                    // The item count and 10 go to canLoadMoreEx to decide whether load-more stays
                    // enabled.
                    messageListView.setLoadEnable(WKStringUtil.canLoadMoreEx(num, 10));
                } else {
                    // With an empty or failed page, a first load shows the no-data layout;
                    // otherwise indicators stop, and status 1 with no items turns load-more off
                    // while any other status shows the server message.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    } else {
                        messageListView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        messageListView.setLoadEnableAndHide(true, true);
                        if (status != 1){
                            WKToast.show(MessageListActivity.this, msg);

                        }else {
                            messageListView.setLoadEnable(false);
                        }
                    }
                }
                break;
            case 101:
                // The delete response is parsed here directly; only status 1 is taken as success,
                // and bad JSON is just logged.
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status1 = jsonObject.optInt("status");
                    if (status1 == 1) {
                        // Emptied on success in both branches; the batch case removes rows by the
                        // ids copied into deleteIds.
                        selectIds.clear();
                        if (isBatchDelete) {
                            isBatchDelete = false;
                            adapter.removeMessages(deleteIds);
                            exitEditMode();
                        } else {
                            // A single delete removes the row by the position stored when its
                            // dialog was confirmed.
                            adapter.removeMessage(clickItemPosition);
                        }
                    } else {
                        isBatchDelete = false;
                        WKToast.show(MessageListActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    @Override
    protected void singleLogin() {
        // A single-login event is handed to LoginService with an empty string argument.
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Undoes entering edit mode: hides checkboxes, re-enables the swipe menu and restores the back
     * and edit controls. It leaves selectIds alone, so callers that need an empty selection clear
     * it themselves.
     */
    private void exitEditMode() {
        isEdit = false;

        adapter.hideCheckBoxes();
        messageListView.menuEnable(true);
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        cancelEditButton.setVisibility(View.GONE);
    }

    /**
     * Types 0 to 2 each pick a title; any other value leaves the layout's title text unchanged.
     */
    private void updateTitle() {
        switch (messageType) {
            case 0:
                titleText.setText("任务速配");
                break;
            case 1:
                titleText.setText("系统消息");
                break;
            case 2:
                titleText.setText("交易提醒");
                break;
        }
    }

    /**
     * Only a first load switches the layout to its loading state; refresh and load-more rely on
     * their own indicators. 100 is the callback type the result handlers match for list pages.
     */
    private void requestData(int mtype, int mpage, HttpResultLoadState mloadState) {
        if (mloadState == HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        ApiRequests.getMsgList(mtype, mpage, mloadState, 100, hashCode());
    }
}
