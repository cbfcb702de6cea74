/*
 * Shows a paged list of system messages, with a horizontal strip of message categories above it,
 * loaded through MyRepository.getSysMsg 20 items at a time. initView wires up the views and both
 * adapters, then asks for page 1. The success callback in getData rebuilds the category strip only
 * on page 1 and appends list items to the shared data list; the failure paths roll page back.
 * Pull-to-refresh resets page to 1 and load-more raises it, and both leave multi-select mode.
 * deleteMsg removes messages on the server and, on success, adjusts the category counts and the
 * list adapter.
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
 * 系统消息列表
 */

public class SystemMsgHistoryActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {

    WkListView wkListView;
    ImageButton right2;
    TextView tv_title;
    TextView tv_allSelect, tv_cancel, tv_delete;
    ConstraintLayout cl_delete;
    RecyclerView recyclerViewType;
    WkRelativeLayout wkRelativeLayout;
    WkSwipeRefreshLayout wkSwipeRefreshLayout;
    /**
     * Backs the category strip; it is cleared and refilled only when a page-1 response succeeds.
     */
    ArrayList<MsgType> dataType = new ArrayList<>();
    /**
     * Backs the message list; page 1 clears it and later pages append to it, so it holds every
     * page loaded so far.
     */
    ArrayList<MessageItem> data = new ArrayList<>();
    SystemMsgAdapter systemMsgAdapter;
    SystemMessageAdapter systemMessageAdapter;
    MyRepository myRepository = new MyRepository();
    /**
     * A 1-based page number sent with each request; retry, refresh and category taps reset it to
     * 1, load-more raises it, and failed responses lower it again.
     */
    int page = 1;
    /**
     * cf_type is the category type sent to the server and is replaced when a category is tapped;
     * is_pretime is only ever assigned "1" here.
     */
    String cf_type = "", is_pretime = "1";
    int type = 0;
    /**
     * isShow records whether the item checkboxes and the delete bar are visible; moreSelect,
     * onRefresh and onLoadMore are the only places that flip it.
     */
    boolean isShow = false, isAllSelectOrCancel = false;
    /**
     * drawable1 is the all-select icon shown when not everything is chosen, and drawable2 is shown
     * after select-all.
     */
    Drawable drawable1, drawable2;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_system1;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // Registers the repository for this activity's lifecycle events; onDestroy removes it
        // again.
        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        drawable1 = getResources().getDrawable(com.norreza.weike.android.R.mipmap.ic_msg_wxz);
        drawable2 = getResources().getDrawable(R.mipmap.ic_msg_xz);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // their intrinsic minimum size here before tv_allSelect uses them.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

        tv_title = findViewById(R.id.title);
        tv_title.setText("系统历史消息");
        right2 = findViewById(R.id.right2);
        right2.setOnClickListener(this);
        right2.setImageResource(R.mipmap.ic_img_select);
        findViewById(R.id.back).setOnClickListener(this);
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        recyclerViewType = findViewById(R.id.recyclerview_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(layoutManager);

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

        // Retry starts again from page 1 and shows the loading state before fetching.
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                wkRelativeLayout.loadState();
                getData();
            }
        });

        // Tapping a category stores its type and restarts at page 1 behind a progress dialog; the
        // page-1 response then marks as selected the category whose type matches cf_type.
        systemMsgAdapter = new SystemMsgAdapter(R.layout.recycler_item_sys_msg,dataType, new SystemMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MsgType msgType) {
                cf_type = msgType.getType();
                page = 1;
                is_pretime = "1";
                showLoadingProgressDialog();
                getData();
            }
        });
        recyclerViewType.setAdapter(systemMsgAdapter);
        wkRelativeLayout.loadSuccess();
        systemMessageAdapter = new SystemMessageAdapter(this, 1);
        systemMessageAdapter.setOnItemClickListener(new SystemMessageAdapter.OnItemClickListener() {
            @Override
            public void delete(MessageItem item) {
                EpDialog ep = new EpDialog(SystemMsgHistoryActivity.this, getString(R.string.msg_delete_confirm), getString(R.string.msg_list_delete), getString(R.string.sm_confirm), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        ArrayList<String> strings = new ArrayList<>();
                        // A single-item delete wraps its one id in a list, so it goes through the
                        // same deleteMsg path as batch deletion.
                        strings.add(item.getMsg_id());
                        deleteMsg(strings);

                    }

                    @Override
                    public void cancel(EpDialog ep2) {
                    }
                });
                ep.show();
            }

            @Override
            public void onItemClick(MessageItem item) {
                Intent it = new Intent(SystemMsgHistoryActivity.this, MessageTaskSystemActivity.class);
                // The ids are passed as strings by concatenating with "", while type and msg_type
                // are passed as the int 3.
                it.putExtra("msg_id", item.getMsg_id() + "");
                it.putExtra("is_top", item.is_top() + "");
                it.putExtra("type", 3);
                it.putExtra("msg_type", 3);
                it.putExtra("title", "系统消息");
                it.putExtra("is_push", "1");
                startActivity(it);
            }

            @Override
            public void onCancle(boolean isCancle) {
                if (isCancle) {
                    tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
                } else {
                    if (systemMessageAdapter.isAllSelect()) {
                        tv_allSelect.setCompoundDrawables(drawable2, null, null, null);
                    }
                }
            }
        });
        wkListView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {

            }
        });

        wkListView.setAdapter(systemMessageAdapter);
        systemMessageAdapter.setDatas(data);
        wkRelativeLayout.loadState();
        getData();
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right2:
                moreSelect();
                break;
            case R.id.tv_allSelect:
                tv_allSelect.setCompoundDrawables(drawable2, null, null, null);
                systemMessageAdapter.allSelectOrCancel(true);
                break;
            case R.id.tv_cancel:
                tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
                systemMessageAdapter.allSelectOrCancel(false);
                break;
            case R.id.tv_delete:
                EpDialog ep = new EpDialog(this, getString(R.string.msg_delete_confirm), getString(R.string.msg_list_delete), getString(R.string.sm_confirm), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        // The selection is only checked after the user confirms, so the dialog
                        // still appears with nothing selected and only then shows the toast.
                        if (systemMessageAdapter.getSelect().size() < 1) {
                            ToastUtils.show("请选择需要删除的消息");
                        } else {
                            deleteMsg(systemMessageAdapter.getSelect());
                        }
                    }

                    @Override
                    public void cancel(EpDialog ep) {
                    }
                });

                ep.show();
                break;
        }
    }

    /**
     * Toggles multi-select mode; leaving it hides the delete bar and resets the all-select icon,
     * but entering it leaves the icon unchanged.
     */
    public void moreSelect() {
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
        } else {
            isShow = true;
            systemMessageAdapter.changeCheckShow();
            cl_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void singleLogin() {

    }

    public void getData() {
        // The page number is sent as a string, and the page size is fixed at "20".
        myRepository.getSysMsg(cf_type, page + "", "20", is_pretime, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                // The refresh spinner, the load-more footer and the progress dialog are all
                // stopped first, whatever status the response carries.
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    if (page == 1) {
                        dataType.clear();
                        data.clear();
                        if (null != messageBeanBaseBean.getData().getMsg_count()) {
                            for (int i = 0; i < messageBeanBaseBean.getData().getMsg_count().size(); i++) {
                                // A category is marked selected when its type equals the current
                                // cf_type.
                                boolean isS = cf_type.equals(messageBeanBaseBean.getData().getMsg_count().get(i).getType());
                                // The visible label is the name, a space and the total count, so a
                                // category named "A" with all 12 shows "A 12"; the bare name is
                                // kept separately so deleteMsg can rebuild the label.
                                MsgType mMsgType = new MsgType(messageBeanBaseBean.getData().getMsg_count().get(i).getName() + " " + messageBeanBaseBean.getData().getMsg_count().get(i).getAll(), messageBeanBaseBean.getData().getMsg_count().get(i).getUnread(), messageBeanBaseBean.getData().getMsg_count().get(i).getAll(), isS, messageBeanBaseBean.getData().getMsg_count().get(i).getType(), messageBeanBaseBean.getData().getMsg_count().get(i).getName());
                                dataType.add(mMsgType);
                            }
                            systemMsgAdapter.setList(dataType);
                            systemMsgAdapter.notifyDataSetChanged();
                        }
                    }

                    if (null != messageBeanBaseBean.getData().getList()) {
                        data.addAll(messageBeanBaseBean.getData().getList());
                    }
                    systemMessageAdapter.setDatas(data);

                    // The empty state appears only when the first page has no items; an empty
                    // later page still counts as success.
                    if (page == 1 && data.size() < 1) {
                        wkRelativeLayout.loadNoData();
                    } else {
                        wkRelativeLayout.loadSuccess();
                    }

                    // getTotal is compared with the page number, so it acts as a page count: with
                    // total 3, loading page 3 disables load-more and shows the "no more messages"
                    // text.
                    if (page >= messageBeanBaseBean.getData().getTotal()) {
                        wkListView.setLoadEnable(false, "没有更多消息了");
                    } else {
                        wkListView.setLoadEnable(true);
                    }
                } else {
                    // A response with status false shows the failure state even on later pages,
                    // and lowers page so the same page is requested next time.
                    wkRelativeLayout.loadFail();
                    if (page > 1) {
                        page -= 1;
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // On an exception, page 1 shows the failure state and closes the dialog; a later
                // page only rolls page back, because the list is already showing earlier pages.
                if (page == 1) {
                    wkRelativeLayout.loadFail();
                    dissprogressDialog();
                } else {
                    page -= 1;
                }
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    public void deleteMsg(ArrayList<String> list) {
        showLoadingProgressDialog();
        myRepository.deleteMsg(list, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    // Each selected category has the number of deleted ids subtracted from its
                    // count. If it is not the first entry, the first entry is reduced too, so that
                    // entry is treated as the total across all categories. For example, deleting 2
                    // messages with category 3 at 10 and category 0 at 30 gives labels ending in 8
                    // and 28.
                    for (int i = 0; i < dataType.size(); i++) {
                        if (dataType.get(i).isSelect()) {
                            int all = dataType.get(i).getAll() - list.size();
                            dataType.get(i).setAll(all);
                            dataType.get(i).setName(dataType.get(i).getMName() + " " + all);
                            if (i != 0) {
                                int allAll = dataType.get(0).getAll() - list.size();
                                dataType.get(0).setAll(allAll);
                                dataType.get(0).setName(dataType.get(0).getMName() + " " + allAll);
                            }

                        }
                    }
                    systemMsgAdapter.setList(dataType);
                    systemMsgAdapter.notifyDataSetChanged();
                    // Once the strip is updated, the deleted ids are removed from the list
                    // adapter, and the server's message is shown as a toast; a status-false
                    // response gives the user no feedback.
                    systemMessageAdapter.delListDatas(list);
                    ToastUtils.show(messageBeanBaseBean.getMsg());
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer that initData added, after the base class has run its own teardown.
        getLifecycle().removeObserver(myRepository);
    }

    /**
     * This base-class callback is left empty; the requests on this screen report back through the
     * Function1 callbacks passed to MyRepository.
     */
    @Override
    public void onRequestSuccess(int requestCode, String json, String banner,
                                 HttpResult.HttpResultLoadState state, String load) {
    }

    /**
     * Left empty for the same reason as onRequestSuccess.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState state, String load) {
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from page 1 and, if multi-select is open, closes it the same way
        // moreSelect does, so checkboxes do not stay on rows that are about to be replaced.
        page = 1;
        getData();
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
        }
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is lowered again if the request fails, so the next
        // load-more asks for the failed page again.
        page += 1;
        getData();
        // Loading more also leaves multi-select mode, using the same steps as onRefresh.
        if (isShow) {
            isShow = false;
            systemMessageAdapter.changeCheckOnShow();
            cl_delete.setVisibility(View.GONE);
            tv_allSelect.setCompoundDrawables(drawable1, null, null, null);
        }
    }


    /**
     * Left empty; opening a message goes through the adapter's onItemClick listener set in
     * initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {

    }


}
