/*
 * Shows a paged list of the user's favorited tasks in a swipe-menu list. Pages are requested
 * through SendRequest, and the answers come back in onRequestSuccess or onRequestFail, sorted by
 * request code. Each row's swipe menu either removes the favorite on the server or toggles a
 * calendar reminder, and both actions wait for a calendar permission request. Tapping a row opens
 * TaskDetailActivity for a result. The fields delPosition and taskId carry the chosen row from the
 * click handlers to these later callbacks, so they always hold only the most recent click.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuView;
import com.norreza.weike.android.MyFavoriteActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.adapter.MyFavoriteAdapter;
import com.norreza.weike.android.jsonencode.JsonEncodeUtil;
import com.norreza.weike.android.model.MyFavoriteListData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.TimeUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import static com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState.FISTLOAD;

public class MyFavorFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener, SwipeMenuListView.OnMenuItemChangeClickListener
        , WkListView.OnWkListViewListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnSwipeListener {
    private SwipeMenuListView listView;
    WkRelativeLayout loadView;
    private MyFavoriteAdapter adapter;
    /**
     * Index of the last page merged into the list. A first load resets it to 0, and only a
     * successful load-more page advances it, so a failed load-more asks for the same page again.
     */
    private int PAGE = 0;
    /**
     * Request codes that route answers to the LOAD and REMOVE_FAVORITE branches of
     * onRequestSuccess and onRequestFail.
     */
    private static final int LOAD = 100;
    private static final int REMOVE_FAVORITE = 101;
    /**
     * Sent with every list request. The setter must run before initView's initial load if the
     * first page is to use it.
     */
    private String show_type = "1";
    /**
     * Adapter index of the row last acted on, set by onMenuItemClick or onItemClick. The removal
     * and activity-result handlers read it and reset it to -1 after deleting the row.
     */
    private int delPosition;
    /**
     * Task id of the row last swiped, used both for the server removal and for the calendar event
     * lookup.
     */
    private String taskId;
    private String task_title_name;//任务标题
    private long subTime;

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * Reloads from page 0 while the host activity's index is above 0 (a change resets it to 1),
     * then advances it, so the next two calls reload and the index then wraps to 0.
     */
    public void checkDataUpdate() {
        if (((MyFavoriteActivity) getActivity()).getTabIndex() > 0) {
            loadView.loadState();
            loadFavorite(0, FISTLOAD);
            ((MyFavoriteActivity) getActivity()).advanceTabIndex();
        }
    }

    /**
     * Marks the data as changed on the host activity, whose index checkDataUpdate reads.
     */
    private void prompDataUpdate() {
        ((MyFavoriteActivity) getActivity()).resetTabIndex();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_my_favor, container, false);
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new MyFavoriteAdapter(getContext());
    }

    @Override
    protected void initView(View view) {
        loadView = view.findViewById(R.id.loadview);
        listView = view.findViewById(R.id.myfavorite_list);
        loadView.setOnReTryListener(this);
        // Two swipe buttons are created: index 0 removes the favorite and index 1 toggles the
        // reminder, matching the switch in onMenuItemClick. onSwipeOpenEx later relabels the
        // second button for each row.
        listView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu(getContext(),
                new int[]{R.color.title_color, R.color.favorite_remind_color},
                new int[]{R.string.favorite_out, R.string.favorite_cancel_remind},
                R.color.white, 94, 16));
        listView.setOnMenuItemChangeClickListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnSwipeListener(this);
        listView.setAdapter(adapter);
        // The first page is requested as soon as the views exist.
        loadFavorite(0, FISTLOAD);
    }

    /**
     * Only a first load switches the container to its loading view. A load-more keeps the list
     * visible and ends through stopLoadMore.
     */
    private void loadFavorite(int page, HttpResultLoadState loadState) {
        if (loadState == FISTLOAD)
            loadView.loadState();
        SendRequest.loadFavorite(page, show_type, loadState, LOAD, hashCode());
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requstCode, String json, String msg, com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState mHttpResultLoadState, String refmsg) {
        // The msg argument is replaced by the message field of the JSON body. On a successful LOAD
        // that field is parsed as the total item count.
        int status = JsonUtil.getStatus(json);
        msg = JsonUtil.getMsg(json);
        switch (requstCode) {
            case LOAD:

                ArrayList<MyFavoriteListData> list = JsonEncodeUtil.MyFavoriteListJson(getContext(), json);
                // A failed status or a null or empty list ends here. A first load shows the
                // no-data view. A load-more stops the footer and toasts the server message when
                // status is not 1, or the network-error string when the page is simply empty.
                if (status != 1 || list == null || list.size() <= 0) {
                    if (mHttpResultLoadState == FISTLOAD) {
                        loadView.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        if (status != 1)
                            WKToast.show(getContext(), msg);
                        else
                            WKToast.show(getContext(), getString(R.string.lib_net_errors));
                    }
                    return;
                }
                ((MyFavoriteActivity) getActivity()).showSettingButton();
                // Stays -1 when the message can't be parsed as a number, and is passed to
                // canLoadMore unchanged.
                int total = -1;
                try {
                    total = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A first load replaces the rows and resets PAGE, while a load-more appends and
                // advances it. Example: after a first load PAGE is 0, onLoadMore asks for page 1,
                // and its success sets PAGE to 1.
                if (mHttpResultLoadState == FISTLOAD) {
                    PAGE = 0;
                    loadView.loadSuccess();
                    adapter.replaceItems(list);
                    listView.setSelection(0);
                } else {
                    adapter.addItems(list);
                    PAGE++;
                }
                listView.stopLoadMore();
                // Further loading is enabled or disabled by comparing the row count with the
                // server total, for example 20 rows loaded of 45.
                listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                break;
            case REMOVE_FAVORITE:
                prompDataUpdate();
                dissprogressDialog();
                WKToast.show(getContext(), msg);
                // Only a confirmed removal deletes the row and removes any calendar event stored
                // for taskId. The server message is toasted either way.
                if (status == 1) {
                    prompDataUpdate();
                    adapter.removeItem(delPosition);
                    delPosition = -1;
                    // A calendar failure is only logged, so it never undoes the list removal.
                    try {
                        TimeUtils.delTaskidEventidAndIntoCanendar(getContext(), taskId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // LOAD also serves as the request code for opening TaskDetailActivity in onItemClick.
            // delPosition still points at the row that was opened.
            case LOAD:
                // Result 101 drops the opened row. Result 150 updates its join count from the
                // "number" extra, which is 0 when absent. Both mark the data as changed.
                if (resultCode == 101) {
                    adapter.removeItem(delPosition);
                    delPosition = -1;
                    prompDataUpdate();
                } else if (resultCode == 150) {
                    int number = data.getIntExtra("number", 0);
                    adapter.updateJoinCount(delPosition, number);
                    prompDataUpdate();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requstCode, com.norreza.epwk_lib.net.HttpResult.HttpResultStatus mHttpResultStatus, com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState mHttpResultLoadState, String msg) {
        switch (requstCode) {
            case LOAD:
                // A failure on a first load shows the error view, whose retry calls onReTryClick.
                // On a load-more the list stays and only a toast appears.
                if (mHttpResultLoadState == FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    listView.stopLoadMore();
                    WKToast.show(getContext(), msg);
                }
                break;

            case REMOVE_FAVORITE:
                dissprogressDialog();
                WKToast.show(getContext(), msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void onReTryClick() {
        loadFavorite(0, FISTLOAD);
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
        // Records the row and its task id before either action, because the permission and network
        // callbacks finish later.
        delPosition = position;
        taskId = adapter.getTaskIdAt(position);
        switch (index) {
            case 0:
                removeFaorite(taskId);
                break;
            case 1://设置提醒
                addOrDelCanendarTip(position);
                break;
        }
        return false;
    }

    private void addOrDelCanendarTip(final int position) {
        // Every permission in the calendar group must be granted (all is true). A partial grant
        // only shows a toast.
        XXPermissions.with(getActivity()).permission(Permission.Group.CALENDAR).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    try {
                        ArrayList<MyFavoriteListData> dataList = adapter.getItems();
                        // An existing reminder is removed from the calendar, and the row's flag is
                        // cleared only if the deletion reports success.
                        if (dataList.get(position).getIs_open_remain() == 1) {//现在已经设置了提醒,要取消
                            boolean bDelAler = TimeUtils.delTaskidEventidAndIntoCanendar(getContext(), taskId, false);
                            if (bDelAler) {
                                dataList.get(position).setIs_open_remain(0);
                                adapter.notifyDataSetChanged();
                                WKToast.show(getContext(), getString(R.string.xiugaichenggong));
                            } else {
                                WKToast.show(getContext(), getString(R.string.setting_aler_failure));
                            }
                        } else { //现在要设置提醒
                            task_title_name = dataList.get(position).getTitle();
                            subTime = dataList.get(position).getSub_time();
                            long currentTimeMillis = System.currentTimeMillis();
                            // subTime is in seconds, so it is scaled to milliseconds. A reminder
                            // is added only when the deadline is more than one hour and less than
                            // 30 days away. Example: a deadline 2 days out gives 172,800,000 ms,
                            // which is inside the window; a deadline 30 minutes out gives
                            // 1,800,000 ms and falls to the else branch.
                            if (subTime * 1000 - currentTimeMillis > 1 * 60 * 60 * 1000 && subTime * 1000 - currentTimeMillis < 30L * 24 * 60 * 60 * 1000) {
                                boolean bAddAler = TimeUtils.addTaskidEventidAndIntoCanendar(getContext(), taskId, task_title_name, task_title_name, subTime * 1000, subTime * 1000);
                                if (bAddAler) {
                                    dataList.get(position).setIs_open_remain(1);
                                    adapter.notifyDataSetChanged();
                                    WKToast.show(getContext(), getString(R.string.xiugaichenggong));
                                } else {
                                    WKToast.show(getContext(), getString(R.string.setting_aler_failure));
                                }
                            } else {
                                // Outside the window no event is created, and both reminder flags
                                // are cleared so the row shows no reminder.
                                dataList.get(position).setIs_open_remain(0);
                                dataList.get(position).setHave_open_remain(0);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    showToast("获取日历权限失败");
                }
            }
        });
    }

    private void removeFaorite(final String taskId) {
        // Removal also waits for the calendar permission, since the success handler deletes the
        // task's calendar event.
        XXPermissions.with(getActivity()).permission(Permission.Group.CALENDAR).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // The REMOVE_FAVORITE branches of both onRequestSuccess and onRequestFail
                    // dismiss this dialog.
                    showLoadingProgressDialog();
                    SendRequest.removeFavorite(taskId, "task", REMOVE_FAVORITE, MyFavorFragment.this.hashCode());
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    showToast("获取日历权限失败");
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last merged one. PAGE itself changes only when that page
        // arrives.
        loadFavorite(PAGE + 1, HttpResultLoadState.LOADMORE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position to get the adapter index, so position 3 opens item
        // 2. The index is kept for onActivityResult.
        delPosition = position - 1;
        MyFavoriteListData item = adapter.getItemAt(delPosition);
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", item.getTaskID());
        intent.putExtra("flag", 6);
        startActivityForResult(intent, LOAD);
    }

    @Override
    public void onSwipeOpen(int position) {

    }

    @Override
    public void onSwipeClose(int position) {

    }

    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeOpenEx(int position) {
        try {
            // Takes the text view at child 0 of the open menu's child 1 and relabels it from the
            // row at position - 1, the same offset onItemClick uses. Any cast or index failure is
            // only logged.
            SwipeMenuView clickItem = listView.getSwipeMenuLayout().getMenuView();
            if (clickItem != null) {
                LinearLayout llmenu = (LinearLayout) clickItem.getChildAt(1);
                TextView textView = (TextView) llmenu.getChildAt(0);
                MyFavoriteListData myFavoriteListData = adapter.getItems().get(position - 1);
                if (myFavoriteListData.getIs_open_remain() == 1) {//设置了提醒，就显示取消提醒
                    textView.setText(getActivity().getString(R.string.favorite_cancel_remind));
                } else {//未设置 就显示添加提醒
                    textView.setText(getActivity().getString(R.string.favorite_open_remind));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
