/*
 * Shows a paged list of messages of one kind: type 1 (the default) loads through getFwMsg, and any
 * other type loads through getSpMsg, which can also switch to older history messages. Both loaders
 * ask MyRepository for 20 items of the current page and write the results into the shared data
 * list, which the adapter shows. onRefresh resets page, onLoadMore raises it, and the history
 * triggers set is_pretime and isEnd before reloading page 1. Tapping an item opens
 * MessageTaskSystemActivity with the item's id. The repository is registered as a lifecycle
 * observer in initData and removed in onDestroy.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.adapter.SystemMessageAdapter;
import com.norreza.weike.android.repository.MyRepository;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MessageBean;
import com.milanix.networklib.bean.MessageItem;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OtherMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    TextView tv_title;
    WkSwipeRefreshLayout wkSwipeRefreshLayout;
    WkListView wkListView;
    ImageButton right2;
    WkRelativeLayout wkRelativeLayout;
    SystemMessageAdapter systemMessageAdapter;
    /**
     * Backs the adapter and is indexed by onItemClick. It is cleared only when a fresh first page
     * arrives, and is appended to on later pages and on history loads.
     */
    ArrayList<MessageItem> data = new ArrayList<>();
    /**
     * 1-based page number, sent as a string. onLoadMore raises it before requesting, and the error
     * callbacks lower it again after a failed later page.
     */
    int page = 1;
    int type = 1;//默认服务
    String title;
    private MyRepository myRepository = new MyRepository();
    TextView tv_ls_msg;
    ConstraintLayout cl;
    /**
     * Sent only by getSpMsg. It is "0" until history is requested, then "1".
     */
    String is_pretime = "0";
    /**
     * Set once history has been requested. It blocks a second history request, stops getSpMsg from
     * clearing the list on page 1, and picks the end-of-list text.
     */
    boolean isEnd=false;
    boolean isOne=true;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_other;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        // A missing "type" extra falls back to 1, the service list.
        type = getIntent().getIntExtra("type", 1);
        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
        right2 = (ImageButton) findViewById(R.id.right2);
        right2.setOnClickListener(this);
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        cl = findViewById(R.id.cl);
        tv_ls_msg = findViewById(R.id.tv_lishi_msg);
        wkSwipeRefreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.wkSwipeRefreshLayout);
        wkSwipeRefreshLayout.setOnRefreshListener(this);
        wkListView = (WkListView) findViewById(R.id.wkListView);
        wkListView.setOnWkListViewListener(this);
        wkListView.setOnItemClickListener(this);

        //加载失败点击重试回调
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                getData();
            }
        });
        // Shows the loading state before the first request, so the layout is not blank while it
        // runs.
        wkRelativeLayout.loadState();
        getData();
        // Type 1 builds the adapter with -1, and every other type builds it with 0.
        int adapterType = type == 1 ? -1 : 0;
        systemMessageAdapter = new SystemMessageAdapter(this, adapterType);
        // This callback also passes type, and it sets msg_type only for types 1 and 2. Any other
        // type gets only msg_id, type and is_top.
        systemMessageAdapter.setOnItemClickListener(new SystemMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageItem item) {
                Intent intent = new Intent(OtherMsgActivity.this, MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", "" + item.getMsg_id());
                intent.putExtra("type", type);
                intent.putExtra("is_top", "" + item.is_top());
                if (type == 1) {
                    intent.putExtra("title", "服务消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 1);
                }
                if (type == 2) {
                    intent.putExtra("title", "速配消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 2);

                }
                startActivity(intent);
            }

            @Override
            public void onCancle(boolean isChecked) {

            }

            @Override
            public void delete(MessageItem item) {

            }
        });
        // The end-of-list text and tv_ls_msg do the same thing: reload page 1 in history mode.
        // Because isEnd stays true until onRefresh, only one history load can be started per
        // refresh.
        wkListView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {
                if (!isEnd){
                    page = 1;
                    isEnd = true;
                    is_pretime = "1";
                    wkRelativeLayout.loadState();
                    getData();
                }
            }
        });
        tv_ls_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnd){
                    page = 1;
                    isEnd = true;
                    is_pretime = "1";
                    wkRelativeLayout.loadState();
                    getData();
                }

            }
        });
        wkListView.setAdapter(systemMessageAdapter);

    }


    /**
     * 获取公共网络请求
     */
    public void getData() {
        // Every type other than 1 goes to getSpMsg, not only type 2.
        if (type == 1) {
            getFwMsg();
        } else {
            getSpMsg();
        }
    }

    public void getFwMsg() {
        myRepository.getFwMsg("" + page, "20", new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> baseBean) {
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                cl.setVisibility(View.GONE);
                // When status is false the list and paging state stay as they were, and a failed
                // first page shows the retry layout. The refresh spinner and load-more footer are stopped.
                if (baseBean.getStatus()) {
                    // A null list leaves data untouched, but the empty check below still runs on
                    // whatever data already holds.
                    if (baseBean.getData().getList() != null) {
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(baseBean.getData().getList());
                        systemMessageAdapter.setDatas(data);
                    }
                    // An empty first page shows the no-data layout. Later pages never do, because
                    // items from earlier pages are still in data.
                    if (page == 1 && data.size() < 1) {
                        wkRelativeLayout.loadNoData();
                    } else {
                        wkRelativeLayout.loadSuccess();
                        cl.setVisibility(View.GONE);
                    }
                    // total is compared with the page number. For example, total 3 on page 3
                    // disables load-more with the "no more data" text, while page 2 keeps it on.
                    if (page >= baseBean.getData().getTotal())
                        wkListView.setLoadEnable(false, "没有更多数据了");
                    else
                        wkListView.setLoadEnable(true);
                } else if (page == 1) {
                    wkRelativeLayout.loadFail();
                }
                cl.setVisibility(View.GONE);
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // A failed first page shows the retry layout, while a failed later page only shows
                // a toast and keeps the loaded items. page is rolled back after a failed
                // load-more, so the next load-more asks for that page again.
                if (page == 1) {
                    wkRelativeLayout.loadFail();

                } else {
                    page--;
                }
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }


        });
    }

    public void getSpMsg() {
        myRepository.getSpMsg("" + page, "20", is_pretime, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> baseBean) {
                // loadSuccess runs before the status check, so in this list the retry layout can
                // only appear from the error callback.
                wkRelativeLayout.loadSuccess();
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                if (baseBean.getStatus()) {
                    if (baseBean.getData().getList() != null) {
                        // Example: with 5 items shown and history tapped, page is 1 but isEnd is
                        // true, so the history items are appended to the 5 instead of replacing
                        // them.
                        if (page == 1&&!isEnd) {
                            data.clear();
                        }
                        data.addAll(baseBean.getData().getList());
                        systemMessageAdapter.setDatas(data);
                    }
                    // An empty first page hides the list (INVISIBLE keeps its space) and shows cl.
                    // The history link inside it is shown only when show_history is 1.
                    if (page == 1 && data.size() < 1) {
                        wkListView.setVisibility(View.INVISIBLE);
                        cl.setVisibility(View.VISIBLE);
                        if (baseBean.getData().getShow_history() == 1) {
                            tv_ls_msg.setVisibility(View.VISIBLE);
                        } else {
                            tv_ls_msg.setVisibility(View.GONE);
                        }

                    } else {
                        cl.setVisibility(View.GONE);
                        wkListView.setVisibility(View.VISIBLE);
                    }
                    // Before history is loaded the footer reads "更多历史消息", and tapping it fires the
                    // end-text listener above. Once isEnd is set, the footer shows the final
                    // no-more-messages text.
                    if (page >= baseBean.getData().getTotal()) {
                        if (!isEnd) {
                            wkListView.setLoadEnable(false, "更多历史消息");
                        }else{
                            wkListView.setLoadEnable(false, "没有更多消息了");
                        }
                    } else {
                        wkListView.setLoadEnable(true);
                    }

                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Uses the same page rollback as getFwMsg, so a retried load-more asks for the
                // same page.
                if (page == 1) {
                    wkRelativeLayout.loadFail();

                } else {
                    page--;
                }
                wkSwipeRefreshLayout.setRefreshing(false);
                wkListView.stopLoadMore();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }


        });
    }


    @Override
    protected void singleLogin() {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String hintMessage, HttpResult.HttpResultLoadState loadState, String e1) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String hintMessage) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        getLifecycle().removeObserver(myRepository);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling finishes the screen.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();

    }

    @Override
    public void onRefresh() {
        // Clearing isEnd lets the next getSpMsg replace the list on page 1 and allows history to
        // be requested again. is_pretime is left as it is.
        page = 1;
        isEnd = false;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and both error callbacks step it back if the
        // request fails.
        page++;
        getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first row is its header
        position = position - 1;
        // Unlike the adapter's own click callback, this one puts no type or msg_type extras into
        // the intent.
        Intent intent = new Intent(this, MessageTaskSystemActivity.class);
        intent.putExtra("msg_id", "" + data.get(position).getMsg_id());
        intent.putExtra("is_top", "" + data.get(position).is_top());
        if (type == 1) {
            intent.putExtra("title", "服务消息");
            intent.putExtra("is_push", "1");
        }
        if (type == 2) {
            intent.putExtra("title", "速配消息");
            intent.putExtra("is_push", "1");

        }
        startActivity(intent);
    }
}
