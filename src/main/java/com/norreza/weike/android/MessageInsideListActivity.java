/*
 * Shows the user's platform messages in a paged list. Messages can be deleted one at a time
 * through a row's swipe menu, or in batches through an edit mode with checkboxes. initView wires
 * the views and issues the first fetch. Every network reply comes back through onRequestSuccess or
 * onRequestFail, keyed by task id 100 for list fetches and 101 for deletions. The fields
 * pageIndex, edit, selectedIds, pending, isDelete and deleteIds are shared between the click
 * handlers and these callbacks. As a result, a delete reply is handled according to the isDelete
 * value that was set before the request went out.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.norreza.epwk_lib.widget.WkListView.OnWkListViewListener;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkRelativeLayout.OnReTryListener;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.MessageInsideListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.parser.MessageParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台消息
 */

public class MessageInsideListActivity extends BaseAsyncActivity implements OnClickListener, OnReTryListener {

    private WkRelativeLayout loadStateView;
    private SwipeMenuListView messageListView;
    private WkSwipeRefreshLayout refreshLayout;
    private MessageInsideListAdapter adapter;
    private ImageView backButton;
    private ImageView deleteButton;
    private Button cancelButton;
    private Button editButton;
    private TextView titleView;
    /**
     * Index of the last page merged into the adapter. It is reset to 0 by a first load or refresh
     * and raised by one after each successful load-more, so the next load-more asks for pageIndex
     * + 1.
     */
    private int pageIndex = 0;
    /**
     * Adapter position of the row deleted through its swipe menu, used to remove that single row
     * once task 101 succeeds while isDelete is false.
     */
    private int pending;
    /**
     * Ids of the messages chosen for deletion, as strings. In edit mode it mirrors the checked
     * rows; a swipe delete replaces it with a fresh one-element list.
     */
    private List<String> selectedIds;
    /**
     * True while checkboxes are shown; row clicks then toggle selection instead of opening the
     * message.
     */
    private boolean edit = false;
    /**
     * Integer copies of selectedIds taken when a batch delete is confirmed, so the adapter can
     * drop those rows by id on success.
     */
    private List<Integer> deleteIds = new ArrayList<>();
    /**
     * Marks the pending delete request as a batch delete; onRequestSuccess uses it to choose
     * between removing by id and removing the single pending position.
     */
    private boolean isDelete = false;

    @Override
    protected int setContentView() {
        return R.layout.messageinsidelistactivity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        deleteButton = (ImageView) findViewById(R.id.right);
        cancelButton = (Button) findViewById(R.id.left);
        editButton = (Button) this.findViewById(R.id.title_edit_but);
        titleView = (TextView) this.findViewById(R.id.title);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);


        loadStateView = (WkRelativeLayout) findViewById(R.id.wk_relativelayout);
        loadStateView.setOnReTryListener(this);

        messageListView = (SwipeMenuListView) findViewById(R.id.wl);
        adapter = new MessageInsideListAdapter(this);
        messageListView.setAdapter(adapter);

        // Builds a swipe menu with a single red item showing the delete icon, so the menu listener
        // only ever sees index 0.
        messageListView.setMenuCreator(SwipeMenuCreatorUtile.swipeMenu(this, new int[]{R.color.red},
                new int[]{R.mipmap.del_icon}, 86));

        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        EpDialog dialog = new EpDialog(MessageInsideListActivity.this,
                                MessageInsideListActivity.this.getString(R.string.title_delete_message),
                                MessageInsideListActivity.this.getString(R.string.content_delete_message_warning),
                                MessageInsideListActivity.this.getString(R.string.title_ok),
                                new EpDialog.CommonDialogListener() {
                            @Override
                            public void cancel(EpDialog mdialog) {

                            }

                            // Runs only after the user confirms. It sends a one-id delete for the
                            // swiped row under task 101 and leaves isDelete untouched, so the
                            // reply removes the row at pending.
                            @Override
                            public void ok() {
                                selectedIds = new ArrayList<>();
                                pending = position;
                                showLoadingProgressDialog();
                                selectedIds.add(String.valueOf(adapter.getDataAt(position).getHe_id()));
                                ApiRequests.deleteMsgList(selectedIds, 1, 101, MessageInsideListActivity.this.hashCode());
                            }
                        });
                        dialog.show();
                        break;
                }
                // Returning false lets the list view handle the menu click further itself.
                return false;
            }
        });

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter, so a
                // click at position 1 reads adapter item 0.
                int adjustedPos = position - 1;
                // In edit mode the row's check state and selectedIds are kept in step: checking
                // adds the id and unchecking removes the same string form of it.
                if (MessageInsideListActivity.this.edit) {
                    if (!MessageInsideListActivity.this.adapter.getDataAt(adjustedPos).isCheck) {
                        MessageInsideListActivity.this.adapter.checkItem(adjustedPos);
                        MessageInsideListActivity.this.selectedIds.add(String.valueOf(MessageInsideListActivity.this.adapter.getDataAt(adjustedPos).getHe_id()));
                    } else {
                        MessageInsideListActivity.this.adapter.uncheckItem(adjustedPos);
                        MessageInsideListActivity.this.selectedIds.remove(String.valueOf(MessageInsideListActivity.this.adapter.getDataAt(adjustedPos).getHe_id()));
                    }
                } else {
                    Intent intent = new Intent(MessageInsideListActivity.this, MessageSiteActivity.class);
                    intent.putExtra("siteMsg", MessageInsideListActivity.this.adapter.getDataAt(adjustedPos));
                    // The detail screen is started with request code 102, and onActivityResult
                    // reloads the list when it answers 150.
                    MessageInsideListActivity.this.startActivityForResult(intent, 102);
                }
            }
        });

        messageListView.setOnWkListViewListener(new OnWkListViewListener() {

            @Override
            public void onLoadMore() {
                // Requests the page after the last one merged; pageIndex itself only advances when
                // the reply succeeds.
                requestList(2, pageIndex + 1, HttpResultLoadState.LOADMORE);
            }
        });

        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 0. Its success replaces the adapter
                // contents and also leaves edit mode.
                requestList(2, 0, HttpResultLoadState.REFRESH);
            }
        });

        titleView.setText(getString(R.string.title_insidelistmessage));

        // Only the first-load state puts the load-state view into its loading display, as
        // requestList shows.
        requestList(2, pageIndex, HttpResultLoadState.FISTLOAD);
        // While a row's swipe menu is opening or open, pull-to-refresh is disabled so the two
        // gestures do not compete. Closing the menu turns it back on.
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int i) {
                MessageInsideListActivity.this.refreshLayout.setFocusable(false);
                MessageInsideListActivity.this.refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeOpenEx(int i) {
            }

            @Override
            public void onSwipeOpen(int i) {
                MessageInsideListActivity.this.refreshLayout.setFocusable(false);
                MessageInsideListActivity.this.refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeClose(int i) {
                MessageInsideListActivity.this.refreshLayout.setFocusable(true);
                MessageInsideListActivity.this.refreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        switch (requestCode) {
            case 102:
                // Result 150 from the detail screen hides the edit button and reloads page 0 as a
                // first load; the edit button is shown again when that load brings back items.
                if (resultCode == 150) {
                    editButton.setVisibility(View.GONE);
                    requestList(2, 0, HttpResultLoadState.FISTLOAD);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 is set before the activity closes, the same value the back button uses, so
        // the caller sees one result for both ways out.
        this.setResult(100);
        super.onBackPressed();
        this.finish();
    }

    /**
     * All fetches go out under task id 100 with this activity's hashCode. Only a first load
     * changes the load-state view here; refresh and load-more rely on their own indicators.
     */
    private void requestList(int classid, int pageindex, HttpResultLoadState loadState) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            this.loadStateView.loadState();
        }
        ApiRequests.getPersonMsgList(classid, pageindex, loadState, 100, this.hashCode());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.setResult(100);
                this.finish();
                break;
            // Entering edit mode starts an empty selection, shows checkboxes and disables swipe
            // menus. It also swaps the back and edit buttons for cancel and the confirm-delete
            // button.
            case R.id.title_edit_but:
                this.edit = true;
                this.selectedIds = new ArrayList<>();
                this.adapter.showCheckBoxes();
                this.messageListView.menuEnable(false);
                this.editButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setImageResource(R.drawable.send_chick);
                this.backButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.left:
                // Cancel drops the selection and restores the normal toolbar and swipe menus;
                // checked flags on items are hidden, not reset, by this path.
                this.selectedIds.clear();
                this.exitEditMode();

                break;
            case R.id.right:
                // With at least one row checked, a confirmation dialog is shown first. With none
                // checked, the confirm button just leaves edit mode.
                if (this.selectedIds.size() > 0) {
                    EpDialog dialog = new EpDialog(this,
                            this.getString(R.string.title_delete_message),
                            this.getString(R.string.content_delete_message_warning),
                            this.getString(R.string.title_ok),
                            new EpDialog.CommonDialogListener() {
                        @Override
                        public void cancel(EpDialog mdialog) {

                        }

                        @Override
                        public void ok() {
                            // isDelete is set and deleteIds rebuilt before the request is sent,
                            // because the task-101 reply reads both to remove the right rows.
                            MessageInsideListActivity.this.isDelete = true;
                            MessageInsideListActivity.this.deleteIds.clear();
                            for (String id : MessageInsideListActivity.this.selectedIds) {
                                MessageInsideListActivity.this.deleteIds.add(TypeConversionUtil.stringToInteger(id));
                            }

                            MessageInsideListActivity.this.showLoadingProgressDialog();
                            ApiRequests.deleteMsgList(MessageInsideListActivity.this.selectedIds,
                                    1, 101, MessageInsideListActivity.this.hashCode());
                        }
                    });
                    dialog.show();
                } else {
                    this.selectedIds.clear();
                    this.exitEditMode();
                }
                break;
        }
    }

    /**
     * Restores the normal, non-edit layout. It is called on cancel, on an empty confirm, after a
     * successful batch delete and after a successful refresh.
     */
    private void exitEditMode() {
        this.edit = false;
        this.adapter.hideCheckBoxes();
        this.messageListView.menuEnable(true);
        this.editButton.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onReTryClick() {
        // Shows the loading display again, then repeats the first-load request for page 0.
        loadStateView.loadState();
        requestList(2, 0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int taskid, HttpResultStatus httpState, HttpResultLoadState loadState, String msg) {
        // Task 100 failures stop both the refresh and load-more indicators; only a failed first
        // load switches to the failure view. Task 101 failures drop the selection and the batch
        // flag.
        switch (taskid) {
            case 100:
                refreshLayout.setRefreshing(false);
                messageListView.stopLoadMore();
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadStateView.loadFail();
                }
                break;
            case 101:
                dissprogressDialog();
                this.selectedIds.clear();
                this.isDelete = false;
                break;
        }
    }

    @Override
    public void onRequestSuccess(int taskid, String data, String dataJsonStr, HttpResultLoadState loadState, String msg) {
        switch (taskid) {
            case 100:
                // The reply's msg field is parsed as the total message count. If parsing fails,
                // count stays -1 and that value is what canLoadMore receives.
                int status = JsonUtil.getStatus(data);
                String statusMsg = JsonUtil.getMsg(data);
                List<MessageInsideListData> list = MessageParser.parseInsideMessages(data);
                int count = -1;
                // Items are merged only when the status is 1 and at least one message was parsed.
                // Anything else falls through to the no-data or toast branches.
                if (status == 1 && list != null && list.size() > 0) {
                    try {
                        count = TypeConversionUtil.stringToInteger(statusMsg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load clears the check flags on every item, replaces the list and
                    // shows the edit button. It does not leave edit mode, because a first load can
                    // only start from outside it.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadStateView.loadSuccess();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isCheckShow = false;
                            list.get(i).isCheck = false;
                        }
                        adapter.replaceItems(list);
                        editButton.setVisibility(View.VISIBLE);
                    } else if (loadState == HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        exitEditMode();
                        refreshLayout.setRefreshing(false);
                        adapter.replaceItems(list);
                    } else {
                        // Loaded-more items get checkboxes shown only if edit mode is active, so
                        // new rows match the rows already on screen. They always start unchecked.
                        if (edit) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isCheckShow = true;
                                list.get(i).isCheck = false;
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).isCheckShow = false;
                                list.get(i).isCheck = false;
                            }
                        }
                        adapter.addItems(list);
                        pageIndex++;
                    }
                    messageListView.stopLoadMore();
                    // Load-more stays enabled only while canLoadMore judges the adapter count
                    // short of the reported total.
                    messageListView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadStateView.loadNoData();
                } else {
                    messageListView.stopLoadMore();
                    refreshLayout.setRefreshing(false);
                    if (status != 1) {
                        WKToast.show(this, statusMsg);
                    } else {
                        WKToast.show(this, getString(R.string.load_no_data));
                    }
                }
                break;
            case 101:
                dissprogressDialog();
                try {
                    // A delete reply with status 1 clears the selection. It then either removes
                    // the batch by id and leaves edit mode, or removes the single swiped row. Any
                    // other status clears isDelete and toasts the server message.
                    JSONObject json = new JSONObject(data);
                    int statusPost = json.optInt("status");
                    if (statusPost == 1) {
                        selectedIds.clear();
                        if (isDelete) {
                            isDelete = false;
                            adapter.removeItemsById(deleteIds);
                            exitEditMode();
                        } else {
                            adapter.removeItem(pending);
                        }

                    } else {
                        isDelete = false;
                        WKToast.show(this, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates to LoginService.singleLogin, passing this activity.
        LoginService.singleLogin(this, "");
    }

}
