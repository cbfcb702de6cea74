/*
 * Shows a paged list of match entries. The first page loads lazily, and again through
 * pull-to-refresh, the retry button or an event-bus message with code 110; later pages load from
 * the list's load-more callback. Every load goes through loadPage, which tags the request with id
 * 100 and this fragment's hash code. The answer comes back in onRequestSuccess or onRequestFail,
 * which switch on the load state to decide whether to replace or append items and which spinners
 * to stop. The field pageIndex only moves when a page is accepted, and isVip, set from the
 * response status, decides where the empty-state button leads.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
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
import com.norreza.weike.android.R;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.SpeedDatingTaskActivity;
import com.norreza.weike.android.adapter.SpeedDatingTaskAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.SpeedDatingTaskListData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeedDatingTaskFragment extends BaseNotifyFragment {

    private WkRelativeLayout loadView;
    private WkSwipeRefreshLayout swipeRefresh;
    private WkListView listView;
    private SpeedDatingTaskAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView actionButton;
    /**
     * Index of the last page shown. It is reset to 0 by a first load or refresh and raised by one
     * after each accepted load-more, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Set from outside through setSourceType. loadPage sends it minus one as the request type, and
     * if setSourceType is never called it stays 0.
     */
    private int sourceType;
    /**
     * False only after a response with status -1 and true after any other successful response for
     * request 100; it picks where actionButton leads.
     */
    private boolean isVip;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_speed_dating_task, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so event messages can reach
        // onMessageEvent from the time the view is built until the fragment is destroyed.
        EventBusUtils.register(this);
        loadView = rootView.findViewById(R.id.loadview);
        // Starts in the loading state until the first response arrives.
        loadView.loadState();
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });


        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(0, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        listView = rootView.findViewById(R.id.listview);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after pageIndex, while the field itself only changes in
                // onRequestSuccess. With pageIndex 2 this requests page 3, and pageIndex becomes 3
                // only if that page has items.
                loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        adapter = new SpeedDatingTaskAdapter(mContext);
        listView.setAdapter(adapter);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyText = rootView.findViewById(R.id.text_hint);
        actionButton = rootView.findViewById(R.id.bt_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members go to HomeActivity after WkApplication.targetTab is set to 1. Others
                // open RestrictionActivity with the title, link and isHtml flag as string extras.
                if(isVip) {
                    WkApplication.targetTab = 1;
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    UIHelperUtil.startActivity(mContext, intent);
                } else {
                    Intent intent = new Intent(mContext, RestrictionActivity.class);
                    intent.putExtra("title", getString(R.string.common_vip_title));
                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                    intent.putExtra("isHtml", String.valueOf(1));
                    startActivity(intent);
                }
            }
        });

        // isPrepared must be set before lazyLoad, whose guard also needs the fragment to be
        // visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads the first page at most once through this method. mHasLoadedOnce is set before the
        // request, so a later call does nothing even if that request fails, and a retry then goes
        // through the loading view's button.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread. Code 110 reloads from page 0 as a first load; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case 110:
                loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus responseStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Dismisses the dialog and shows the server message for every failed request, before the
        // per-request handling.
        dissprogressDialog();
        WKToast.show(mContext, msg);
        switch (what) {
            case 100:
                swipeRefresh.setRefreshing(false);
                listView.stopLoadMore();
                // Only a failed first load swaps the content for the failure view; failed
                // refreshes and load-mores keep the items already shown.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadFail();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int what, String result, String jsonStr, HttpResult.HttpResultLoadState loadState, String extraParams) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        ArrayList<SpeedDatingTaskListData> list;
        switch (what) {
            case 100:
                // msg also goes to the host activity's dialog text when the host is
                // SpeedDatingTaskActivity, before any status check.
                if (mContext != null && mContext instanceof SpeedDatingTaskActivity) {
                    ((SpeedDatingTaskActivity) mContext).setDialogText(msg);
                }

                //status为-1不让查看
                if (status == -1) {
                    // Status -1 hides the list area, shows the empty layout with its own hint and
                    // button text, and returns before the response is parsed.
                    isVip = false;
                    swipeRefresh.setRefreshing(false);
                    loadView.setVisibility(View.GONE);
                    emptyText.setText("只有V客优享才能享受商机速配功能哦~");
                    actionButton.setText("立即入驻一品V客优享");
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                isVip = true;

                // From here on the list area is shown again, undoing the layout set by an earlier
                // -1 response.
                list = ApiResponseParser.parseSpeedDatingTaskList(mContext, result);
                loadView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                //出错或无数据
                if(status != 1 || list == null || list.size() <= 0) {
                    // Reached on a status other than 1 or on an empty or missing list. A first
                    // load ends on the empty layout. A refresh or load-more stops its spinners,
                    // then a bad status shows a data-error toast while an empty page turns
                    // load-more off.
                    swipeRefresh.setRefreshing(false);
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadView.loadNoData();
                        loadView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        listView.stopLoadMore();
                        if(status != 1) {
                            WKToast.show(mContext, getString(R.string.data_error));
                        } else {
                            listView.setLoadEnable(false);
                        }
                    }
                    return;
                }

                // totalPage starts as this page's item count and is replaced by msg read as an
                // integer. If msg is not a number, the exception is caught and the count stays: 7
                // items with a non-numeric msg gives 7.
                int totalPage = list.size();
                try {
                    totalPage = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                //第一页
                if(loadState ==  HttpResult.HttpResultLoadState.FISTLOAD) {
                    // First load and refresh both replace the adapter's items and reset pageIndex;
                    // only the first load also resets the loading view and jumps to the top.
                    pageIndex = 0;
                    loadView.loadSuccess();
                    adapter.replaceItems(list);
                    listView.setSelection(0);
                //刷新
                } else if(loadState ==  HttpResult.HttpResultLoadState.REFRESH) {
                    pageIndex = 0;
                    swipeRefresh.setRefreshing(false);
                    adapter.replaceItems(list);
                //加载更多
                } else {
                    // Load-more drops a leading row that repeats the last shown one, then appends
                    // the page and advances pageIndex.
                    ArrayList<SpeedDatingTaskListData> items = adapter.getItems();
                    removeDuplicateHeader(items, list);
                    adapter.appendItems(list);
                    pageIndex++;
                }
                listView.stopLoadMore();
                // totalPage and the page size 10 decide, through canLoadMoreEx, whether load-more
                // stays enabled.
                boolean isCanLoadMore = WKStringUtil.canLoadMoreEx(totalPage, 10);
                listView.setLoadEnable(isCanLoadMore);

                break;

            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.start(getActivity(), "");
    }

    public void setSourceType(int type) {
        sourceType = type;
    }

    private void loadPage(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        // Only a first load shows the loading view; refresh and load-more keep the current content
        // visible. The request carries id 100, which both result callbacks switch on, and
        // sourceType minus one as its type.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        //接口type为sourceType减1
        ApiRequests.getMatchList(sourceType - 1, pageIndex, loadState, 100, this.hashCode());
    }

    /**
     * Removes the first entry of newItems in place when it has type 2 and the same match_time as
     * the last entry of items. The caller ignores the return value and relies on that in-place
     * removal. Nothing happens when items is empty, and any exception, such as a null match_time,
     * is caught and printed, leaving newItems as it was.
     */
    private ArrayList<SpeedDatingTaskListData> removeDuplicateHeader(ArrayList<SpeedDatingTaskListData> items, ArrayList<SpeedDatingTaskListData> newItems) {
        try {
            if(items != null && items.size() > 0) {
                SpeedDatingTaskListData newItem = newItems.get(0);
                int lastPosition = items.size() - 1;
                SpeedDatingTaskListData lastItem = items.get(lastPosition);
                if(newItem.getType() == 2 && newItem.getMatch_time().equals(lastItem.getMatch_time())) {
                    newItems.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newItems;
    }

}
