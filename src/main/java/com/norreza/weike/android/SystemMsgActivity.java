/*
 * Shows a paged list of system messages under a horizontal strip of message-type filters, and lets
 * the user delete messages one at a time or in a multi-select batch. getData asks myRepository for
 * one page of 20 under the current cf_type filter. Its success callback rebuilds the type strip on
 * page 1, appends rows to the shared data list and decides between the list, an empty view and the
 * load-more state. The page, cf_type and is_pretime fields are shared by refresh, load-more, retry
 * and type taps, which all set them before calling getData. deleteMsg adjusts the type counts in
 * place and removes the deleted rows from the list adapter.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.SystemMessageAdapter;
import com.norreza.weike.android.adapter.SystemMsgAdapter;
import com.norreza.weike.android.repository.MyRepository;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MessageBean;
import com.milanix.networklib.bean.MessageItem;
import com.milanix.networklib.bean.MsgType;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as its own listener for the title-bar buttons, pull-to-refresh, load-more and list item
 * clicks.
 */
public class SystemMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {

    TextView tv_title;
    ImageButton right2;

    WkRelativeLayout wkRelativeLayout;
    WkSwipeRefreshLayout wkSwipeRefreshLayout;
    WkListView wkListView;

    RecyclerView recyclerViewType;
    SystemMsgAdapter systemMsgAdapter;
    /**
     * Both lists are handed to the adapters and mutated in place: dataType is passed to
     * SystemMsgAdapter and data to SystemMessageAdapter, and a page-1 success clears them rather
     * than replacing them.
     */
    ArrayList<MsgType> dataType = new ArrayList<>();
    ArrayList<MessageItem> data = new ArrayList<>();

    SystemMessageAdapter systemMessageAdapter;
    MyRepository myRepository = new MyRepository();
    /**
     * One-based page number sent with every request; refresh, retry and type taps set it back to
     * 1, and load-more raises it.
     */
    int page = 1;
    /**
     * Starts empty and is replaced by the type of the tapped filter entry; getData sends it
     * unchanged and uses it to mark the selected entry.
     */
    String cf_type = "";
    int type = 0;
    boolean isEnd = false;
    String is_pretime = "";
    boolean isOne = true;


    ConstraintLayout cl_delete;
    TextView tv_allSelect;
    TextView tv_cancel;
    TextView tv_delete;
    /**
     * True while the row checkboxes and the delete bar are shown; moreSelect toggles it, and
     * refresh and load-more force it back to false.
     */
    boolean isShow = false;
    boolean isAllSelectOrCancel = false;

    /**
     * drawable1 is set on the all-select button whenever not every row is selected, and drawable2
     * once all rows are selected.
     */
    Drawable drawable1;
    Drawable drawable2;
    ConstraintLayout cl;
    TextView tv_ls_msg;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_system;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so the repository follows this activity's
        // lifecycle; keep the two calls paired.
        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing and is only forwarded to the detail screen.
        type = getIntent().getIntExtra("type", 0);
        drawable1 = getResources().getDrawable(R.mipmap.ic_msg_wxz);
        drawable2 = getResources().getDrawable(R.mipmap.ic_msg_xz);
        // setCompoundDrawables draws a drawable only within its bounds, so without these setBounds
        // calls the all-select icons would not appear.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_title = findViewById(R.id.title);
        tv_title.setText("系统消息");
        right2 = findViewById(R.id.right2);
        right2.setOnClickListener(this);
        right2.setImageResource(R.mipmap.ic_img_select);
        findViewById(R.id.back).setOnClickListener(this);
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        recyclerViewType = findViewById(R.id.recyclerview_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(linearLayoutManager);
        wkSwipeRefreshLayout = findViewById(R.id.wkSwipeRefreshLayout);
        wkSwipeRefreshLayout.setOnRefreshListener(this);
        wkListView = findViewById(R.id.wkListView);
        wkListView.setOnWkListViewListener(this);
        wkListView.setOnItemClickListener(this);

        cl_delete = findViewById(R.id.cl_delete);
        tv_allSelect = findViewById(R.id.tv_allSelect);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_delete = findViewById(R.id.tv_delete);
        tv_allSelect.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        cl = findViewById(R.id.cl);
        tv_ls_msg = findViewById(R.id.tv_lishi_msg);

        // Retry resets to the first page and puts the layout back into its loading state before
        // fetching again.
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                wkRelativeLayout.loadState();

                getData();
            }
        });

        // A filter tap restarts the list from page 1 under the new type, clearing isEnd and
        // is_pretime, and shows the progress dialog that the success callback dismisses.
        systemMsgAdapter = new SystemMsgAdapter(R.layout.recycler_item_sys_msg, dataType, new SystemMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MsgType msgType) {
                cf_type = msgType.getType();
                page = 1;
                isEnd = false;
                isOne = true;
                is_pretime = "";
                showLoadingProgressDialog();

                getData();
            }
        });
        recyclerViewType.setAdapter(systemMsgAdapter);


        // The layout is marked loaded while the adapters are set up, then put into its loading
        // state right before the first getData call.
        wkRelativeLayout.loadSuccess();
        systemMessageAdapter = new SystemMessageAdapter(this, 1);
        systemMessageAdapter.setOnItemClickListener(new SystemMessageAdapter.OnItemClickListener() {
            @Override
            public void delete(MessageItem item) {
                // A single-row delete asks for confirmation and then wraps the one id in a list,
                // so it takes the same deleteMsg path as a batch delete.
                new EpDialog(SystemMsgActivity.this
                        , getString(R.string.msg_delete_confirm)
                        , getString(R.string.msg_list_delete)
                        , getString(R.string.sm_confirm)
                        , new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(item.getMsg_id());
                        deleteMsg(ids);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();
            }

            @Override
            public void onItemClick(MessageItem item) {
                Intent intent = new Intent(SystemMsgActivity.this, MessageTaskSystemActivity.class);
                // The id and top flag are passed as strings through string concatenation, while
                // type and msg_type are passed as ints.
                intent.putExtra("msg_id", "" + item.getMsg_id());
                intent.putExtra("is_top", "" + item.is_top());
                intent.putExtra("type", type);
                intent.putExtra("msg_type", 3);
                intent.putExtra("title", "系统消息");
                intent.putExtra("is_push", "1");
                startActivity(intent);
            }

            // When b is true the all-select icon is reset to drawable1. Otherwise it switches to
            // drawable2 only once the adapter reports every row selected, and is left as it is in
            // any other case.
            @Override
            public void onCancle(boolean b) {
                if (b) {
                    tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
                } else {
                    if (systemMessageAdapter.isAllSelect()) {
                        tv_allSelect.setCompoundDrawables(drawable2, null, null, null);
                    }
                }
            }
        });
        // The list's end text and the empty-view link both open the history screen, and only while
        // isEnd is false.
        wkListView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {
                if (!isEnd) {
                    page = 1;
                    Intent intent = new Intent(SystemMsgActivity.this, SystemMsgHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });

        tv_ls_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnd) {
                    page = 1;
                    Intent intent = new Intent(SystemMsgActivity.this, SystemMsgHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The adapter receives the same data list that getData clears and appends to.
        wkListView.setAdapter(systemMessageAdapter);
        systemMessageAdapter.setDatas(data);


        wkRelativeLayout.loadState();
        getData();
    }

    /**
     * Both callbacks end the refresh spinner and load-more; the success callback also always
     * dismisses the progress dialog and marks the layout loaded, even when the response status is
     * false.
     */
    public void getData() {
        myRepository.getSysMsg(cf_type,
                page + "",
                20 + "",
                is_pretime,
                new Function1<BaseBean<MessageBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                        wkRelativeLayout.loadSuccess();
                        wkSwipeRefreshLayout.setRefreshing(false);
                        wkListView.stopLoadMore();
                        dissprogressDialog();
                        // A rejected later page is rolled back: if load-more raised page to 3 and
                        // the status comes back false, page returns to 2.
                        if (!messageBeanBaseBean.getStatus() && page > 1) {
                            page--;
                        }
                        if (messageBeanBaseBean.getStatus()) {

                            // Page 1 replaces both lists, while later pages only append rows.
                            if (page == 1) {
                                dataType.clear();
                                data.clear();

                                if (messageBeanBaseBean.getData().getMsg_count() != null) {
                                    for (int i = 0; i < messageBeanBaseBean.getData().getMsg_count().size(); i++) {
                                        // An entry is marked selected only when its type equals
                                        // cf_type, so the strip shows no selection until some
                                        // entry's type matches the current filter.
                                        boolean select = cf_type.equals(messageBeanBaseBean.getData().getMsg_count().get(i).getType());

                                        // The label joins the name and total count with a space: a
                                        // name X with an all-count of 5 becomes "X 5". The bare
                                        // name is kept separately so deleteMsg can rebuild the
                                        // label.
                                        MsgType msgType = new MsgType(messageBeanBaseBean.getData().getMsg_count().get(i).getName() + " " + messageBeanBaseBean.getData().getMsg_count().get(i).getAll(),
                                                messageBeanBaseBean.getData().getMsg_count().get(i).getUnread(),
                                                messageBeanBaseBean.getData().getMsg_count().get(i).getAll(),
                                                select,
                                                messageBeanBaseBean.getData().getMsg_count().get(i).getType(),
                                                messageBeanBaseBean.getData().getMsg_count().get(i).getName());
                                        dataType.add(msgType);
                                    }
                                    systemMsgAdapter.setList(dataType);
                                    systemMsgAdapter.notifyDataSetChanged();
                                }

                            }

                            if (messageBeanBaseBean.getData().getList() != null) {
                                data.addAll(messageBeanBaseBean.getData().getList());
                            }

                            systemMessageAdapter.setDatas(data);
                            // The empty view is shown only for a page-1 result with no rows, and
                            // its history link only when show_history is 1.
                            if (page == 1 && data.size() < 1) {//没消息的时候显示
                                wkListView.setVisibility(View.INVISIBLE);
                                cl.setVisibility(View.VISIBLE);
                                if (messageBeanBaseBean.getData().getShow_history() == 1) {
                                    tv_ls_msg.setVisibility(View.VISIBLE);
                                } else {
                                    tv_ls_msg.setVisibility(View.GONE);
                                }
                            } else {
                                cl.setVisibility(View.GONE);
                                wkListView.setVisibility(View.VISIBLE);
                            }


                            // Once page reaches the total, load-more is turned off and the end
                            // text is shown; for example, with a total of 3 this happens on page
                            // 3. While isEnd is false, that end text leads to the history screen
                            // through onMyClick.
                            if (page >= messageBeanBaseBean.getData().getTotal()) {
                                if (!isEnd) {
                                    wkListView.setLoadEnable(false, "更多历史消息");
                                } else {
                                    wkListView.setLoadEnable(false, "没有更多消息了");
                                }
                            } else {
                                wkListView.setLoadEnable(true);
                            }

                        }

                        return null;
                    }
                },
                new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        // A failed first page switches the whole layout to its retry state. A
                        // failed later page only rolls page back, stops the spinners and shows a
                        // toast, so the rows already loaded stay on screen.
                        if (page == 1) {
                            wkRelativeLayout.loadFail();
                            dissprogressDialog();
                        } else {
                            page--;
                        }
                        wkSwipeRefreshLayout.setRefreshing(false);
                        wkListView.stopLoadMore();
                        ToastUtils.show(e.getDisplayMessage());
                        return null;
                    }
                }
        );
    }

    /**
     * On success, the count of each selected type is reduced by the number of deleted ids and its
     * label is rebuilt. When that type is not the first entry, the first entry's count is reduced
     * as well. The rows are then removed by id. A response with a false status only dismisses the
     * dialog.
     */
    public void deleteMsg(ArrayList<String> ids) {
        showLoadingProgressDialog();
        myRepository.deleteMsg(ids,
                new Function1<BaseBean<MessageBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                        dissprogressDialog();
                        if (messageBeanBaseBean.getStatus()) {

                            for (int i = 0; i < dataType.size(); i++) {
                                if (dataType.get(i).isSelect()) {
                                    // Example: deleting 3 ids while the entry at index 2 with an
                                    // all-count of 10 is selected, and the first entry holds 30,
                                    // gives 7 and 27 and the labels "name 7" and "name 27".
                                    int j = dataType.get(i).getAll() - ids.size();
                                    dataType.get(i).setAll(j);
                                    dataType.get(i).setName(dataType.get(i).getMName() + " " + j);
                                    // the first type also counts the removed messages
                                    if (i != 0) {
                                        int q = dataType.get(0).getAll() - ids.size();
                                        dataType.get(0).setAll(q);
                                        dataType.get(0).setName(dataType.get(0).getMName() + " " + q);
                                    }
                                }
                            }


                            systemMsgAdapter.setList(dataType);
                            systemMsgAdapter.notifyDataSetChanged();
                            systemMessageAdapter.delListDatas(ids);
                            ToastUtils.show(messageBeanBaseBean.getMsg());
                        }

                        return null;
                    }
                },
                new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        ToastUtils.show(e.getDisplayMessage());

                        return null;
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver call made in initData.
        getLifecycle().removeObserver(myRepository);
    }

    /**
     * Requests in this activity report through the callbacks given to myRepository, so these
     * base-class hooks are left empty.
     */
    @Override
    public void onRequestSuccess(int requestCode, String info, String httpUrl, HttpResult.HttpResultLoadState httpResultLoadState, String path) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String httpUrl) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.right2:
                moreSelect();
                break;

            // Select-all and cancel update the icon first, then tell the adapter to check or
            // uncheck every row.
            case R.id.tv_allSelect:
                tv_allSelect.setCompoundDrawables(drawable2, null, null, null);
                systemMessageAdapter.allSelectOrCancel(true);
                break;
            case R.id.tv_cancel:
                tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
                systemMessageAdapter.allSelectOrCancel(false);
                break;

            case R.id.tv_delete:


                new EpDialog(SystemMsgActivity.this
                        , getString(R.string.msg_delete_confirm)
                        , getString(R.string.msg_list_delete)
                        , getString(R.string.sm_confirm)
                        , new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        // The empty-selection check runs only after the user confirms, so the
                        // dialog still opens when nothing is selected.
                        if (systemMessageAdapter.getSelect().size() < 1) {
                            ToastUtils.show("请选择需要删除的消息");

                            return;
                        }
                        deleteMsg(systemMessageAdapter.getSelect());

                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();

                break;
        }
    }

    /**
     * Toggles multi-select mode. Leaving it hides the checkboxes and the delete bar and resets the
     * all-select icon to drawable1.
     */
    public void moreSelect() {//多选
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
            return;
        }
        isShow = true;
        systemMessageAdapter.changeCheckShow();
        cl_delete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Refresh keeps cf_type, isEnd and is_pretime as they are and only restarts from page 1.
        page = 1;
        getData();
        // A refresh leaves multi-select mode, so rows that were checked are not carried into the
        // reloaded list.
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
        }

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is rolled back if the request fails, so the
        // next load-more asks for the same page again.
        page++;
        getData();
        // Load-more leaves multi-select mode in the same way as refresh.
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
        }
    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Row taps are handled by SystemMessageAdapter's own listener, so this AdapterView callback
     * has nothing to do.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
