/*
 * Shows the user's favorited tasks in a paged swipe-menu list, where each row's menu offers delete
 * and a calendar-reminder toggle. List fetches go through ApiRequests with request code 100 and
 * unfavor calls with code 101; both come back through onRequestSuccess or onRequestFail, which
 * update the adapter, the load view and pageNo. selectedPosition and selectedId are set by a row
 * tap or menu click and then read by onActivityResult, the unfavor result and the reminder toggle,
 * so they must be set before those run. The host activity is cast to MyFavoriteActivity for its
 * settings button and tab index.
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
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuView;
import com.norreza.weike.android.MyFavoriteActivity;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.adapter.MyFavoriteAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MyFavoriteListData;
import com.norreza.weike.android.parser.ApiResponseParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.CalendarHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener,
        SwipeMenuListView.OnMenuItemChangeClickListener, WkListView.OnWkListViewListener,
        AdapterView.OnItemClickListener, SwipeMenuListView.OnSwipeListener{

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(getActivity(),"");
    }

    WkRelativeLayout loadView;
    private SwipeMenuListView listView;
    private MyFavoriteAdapter adapter;
    /**
     * Sent with every list request; initView already loads the first page, so setListType only
     * affects loads made after it is called.
     */
    private String listType = "1";
    /**
     * Zero-based index of the last page loaded: a first load resets it to 0, each successful
     * load-more adds 1, and onLoadMore asks for pageNo + 1.
     */
    private int pageNo = 0;

    /**
     * Adapter index of the row being acted on; set to -1 once that row is removed.
     */
    private int selectedPosition;
    private String selectedId;
    private String selectedTitle;
    private long selectedSubTime;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_favorite, container, false);

    }

    @Override
    protected void initData(Bundle saveInstance) {
        adapter = new MyFavoriteAdapter(getContext());
    }

    @Override
    protected void initView(View view) {

        loadView = view.findViewById(com.norreza.epwk_lib.R.id.loadview);
        listView = view.findViewById(R.id.lv_entities);

        loadView.setOnReTryListener(this);

        // Menu button order fixes the meaning of index 0 (delete) and index 1 (remind) in
        // onMenuItemClick, and onSwipeOpenEx relabels the second button.
        listView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu(getContext(),
                new int[]{R.color.red, com.norreza.epwk_lib.R.color.favorite_remind_color}, new int[]{R.string.delete,
                        R.string.remind}, R.color.white, 94, 16));

        listView.setOnMenuItemChangeClickListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnSwipeListener(this);
        listView.setAdapter(adapter);

        // Page 0 is requested as soon as the view is built.
        loadList(0, HttpResultLoadState.FISTLOAD);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the TaskDetailActivity opened in onItemClick; result 101 removes the row
        // at selectedPosition, and 150 writes the "number" extra (default 0) into that row's join
        // count.
        if (requestCode == 100) {
            if (resultCode == 101) {
                adapter.removeItem(selectedPosition);
                selectedPosition = -1;
                refreshActivityState();
            } else if (resultCode == 150) {
                int joinCount = data.getIntExtra("number", 0);
                adapter.updateJoinCount(selectedPosition, joinCount);
                refreshActivityState();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // List click positions run one ahead of adapter indexes, unlike menu positions in
        // onMenuItemClick; a click at position 3 opens adapter item 2.
        selectedPosition = position - 1;
        int index = selectedPosition;
        MyFavoriteListData myFavoriteListData = adapter.getItemAt(index);
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", myFavoriteListData.getTaskID());
        intent.putExtra("flag", 6);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onLoadMore() {
        loadList(pageNo + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
        selectedPosition = position;
        // Menu positions are used directly as adapter indexes.
        selectedId = adapter.getTaskIdAt(selectedPosition);
        switch (index) {
            case 0:
                deleteFavorite(selectedId);
                break;
            case 1:
                toggleCalendarRemind(selectedPosition);
                break;

        }

        return false;
    }

    @Override
    public void onReTryClick() {
        loadList(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String msg) {
        // A failed first list load shows the network-error view, whose retry reloads page 0; a
        // failed load-more stops the footer and toasts. A failed unfavor (101) closes the progress
        // dialog opened by deleteFavorite.
        switch (requestCode) {
            case 100:
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    listView.stopLoadMore();
                    WKToast.show(getContext(), msg);
                }
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(getContext(), msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String info, HttpResultLoadState loadState, String msg) {

        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 100:
                ArrayList<MyFavoriteListData> list = ApiResponseParser.parseFavoriteList(getContext(), result);
                // Only status 1 with a non-empty list counts as data; anything else goes to the
                // no-data branch below.
                if (status == 1 && list != null && (list.size() > 0)) {
                    MyFavoriteActivity activity = (MyFavoriteActivity) getActivity();
                    activity.showSettingButton();
                    int total = -1;

                    // The total count is read from the response's msg field; if parsing throws
                    // NumberFormatException it stays -1 and is passed as-is to canLoadMore.
                    try {
                        total = TypeConversionUtil.stringToInteger(message);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // A first load replaces the rows, resets pageNo and scrolls to the top; a
                    // load-more appends and advances pageNo, so the next onLoadMore asks for the
                    // following page.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        pageNo = 0;
                        loadView.loadSuccess();
                        adapter.replaceItems(list);
                        listView.setSelection(0);

                    } else {
                        adapter.addItems(list);
                        pageNo++;

                    }
                    listView.stopLoadMore();
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                    // Returns so the no-data handling below is skipped.
                    return;
                } else {
                    if (loadState == HttpResultLoadState.FISTLOAD)
                        loadView.loadNoData();
                    else {
                        listView.stopLoadMore();
                        // On a load-more, a non-1 status toasts the server message, while status 1
                        // with an empty list shows the no-more-pages text.
                        if (status != 1)
                            WKToast.show(getContext(), message);
                        else
                            WKToast.show(getContext(), getString(R.string.no_more_page));
                    }
                }

                break;
            case 101:
                // The activity's tab index is reset, the dialog closed and the message toasted
                // whatever the status; only status 1 removes the row and then tries to remove its
                // calendar reminder, ignoring any failure there.
                refreshActivityState();
                dissprogressDialog();
                WKToast.show(getContext(), message);
                if (status == 1) {
                    refreshActivityState();
                    adapter.removeItem(selectedPosition);
                    selectedPosition = -1;

                    try {
                        CalendarHelper.removeRemindEvent(getContext(), selectedId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;


        }
    }

    private void refreshActivityState() {
        ((MyFavoriteActivity) getActivity()).resetTabIndex();
    }

    /**
     * Reloads page 0 only when the activity's tab index is above 0, then advances that index;
     * refreshActivityState resets it after each change made here.
     */
    public void reloadIfNeeded() {
        int tabIndex = ((MyFavoriteActivity) getActivity()).getTabIndex();
        if (tabIndex > 0) {
            loadView.loadState();
            loadList(0, HttpResultLoadState.FISTLOAD);
            ((MyFavoriteActivity) getActivity()).advanceTabIndex();
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    private void loadList(int toPage, HttpResultLoadState loadState) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        // Request code 100 routes the result to the list branches of the callbacks, and the
        // fragment's hashCode is sent with it.
        ApiRequests.getFavoriteList(toPage, listType, loadState, 100, hashCode());
    }


    /**
     * Runs only after the whole calendar group is granted. An item with is_open_remain 1 has its
     * event removed and the flag cleared. Otherwise sub_time, in seconds, is scaled to
     * milliseconds and a reminder is added only if it is more than one hour and less than 30 days
     * away. For example, sub_time two hours ahead gives 7,200,000 ms, which passes both checks,
     * and the event starts and ends at that time.
     */
    private void toggleCalendarRemind(final int selectedPosition) {
        XXPermissions request = XXPermissions.with(getActivity());
        request.permission(Permission.Group.CALENDAR);
        request.request(new OnPermissionCallback(){
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if(all){
                    try {
                        ArrayList<MyFavoriteListData> list = adapter.getItems();
                        if (list.get(selectedPosition).getIs_open_remain() == 1) {
                            if (CalendarHelper.removeRemindEvent(getContext(), selectedId, false)) {
                                list.get(selectedPosition).setIs_open_remain(0);
                                adapter.notifyDataSetChanged();
                                WKToast.show(getContext(), getString(R.string.xiugaichenggong));
                            } else {
                                WKToast.show(getContext(), getString(R.string.setting_aler_failure));
                            }

                        } else {
                            selectedTitle = list.get(selectedPosition).getTitle();
                            selectedSubTime = list.get(selectedPosition).getSub_time();
                            long nowTime = System.currentTimeMillis();
                            boolean isBeforeSubTime = selectedSubTime * 1000 - nowTime <= 60 * 60 * 1000;
                            boolean isWithinAMonth = selectedSubTime * 1000 - nowTime < 30L * 24 * 60 * 60 * 1000;
                            // Outside that window both reminder flags are cleared and the row
                            // refreshed, with no calendar change and no toast.
                            if (isBeforeSubTime || !isWithinAMonth) {
                                list.get(selectedPosition).setIs_open_remain(0);
                                list.get(selectedPosition).setHave_open_remain(0);
                                adapter.notifyDataSetChanged();
                            } else {//TO ADD REMIND
                                if (CalendarHelper.addRemindEvent(getContext(), selectedId, selectedTitle, selectedTitle, selectedSubTime * 1000, selectedSubTime * 1000)) {
                                    list.get(selectedPosition).setIs_open_remain(1);
                                    adapter.notifyDataSetChanged();
                                    WKToast.show(getContext(), getString(R.string.xiugaichenggong));
                                } else {
                                    WKToast.show(getContext(), getString(R.string.setting_aler_failure));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A partial grant only shows a toast; nothing is toggled.
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // After a permanent denial, the permission settings screen is opened for the
                // denied permissions.
                if(never){
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(getActivity(), denied);
                }else{
                    showToast("获取日历权限失败");
                }

            }
        });
    }


    /**
     * The unfavor request is sent only once the calendar group is fully granted; its success
     * branch (case 101) then removes the task's calendar reminder.
     */
    private void deleteFavorite(final String taskID) {
        XXPermissions request = XXPermissions.with(getActivity());
        request.permission(Permission.Group.CALENDAR);
        request.request(new OnPermissionCallback(){
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if(all){
                    showLoadingProgressDialog();
                    // Qualified so the fragment's hashCode is sent rather than the anonymous
                    // callback's, matching the one loadList sends.
                    ApiRequests.unfavor(taskID, "task", 101, MyFavoriteFragment.this.hashCode());
                }else{
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if(never){
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(getActivity(), denied);
                }else{
                    showToast("获取日历权限失败");
                }

            }
        });
    }


    /**
     * Swipe start, open and close need no handling; only onSwipeOpenEx does work.
     */
    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeOpen(int position) {

    }

    @Override
    public void onSwipeClose(int position) {

    }

    /**
     * When a row's menu opens, the first text view inside the menu's second child is labelled
     * cancel-remind or remind from that item's is_open_remain. The position is shifted by one as
     * in onItemClick, and any cast or index failure is caught, leaving the label unchanged.
     */
    @Override
    public void onSwipeOpenEx(int position) {
        try {
            SwipeMenuLayout swipeMenuLayout = listView.getSwipeMenuLayout();
            LinearLayout menuView = (LinearLayout) swipeMenuLayout.getMenuView();
            if (menuView != null) {
                LinearLayout linearLayout = (LinearLayout) menuView.getChildAt(1);
                TextView doneBtn1 = (TextView) linearLayout.getChildAt(0);
                ArrayList<MyFavoriteListData> list = adapter.getItems();
                if (list.get(position - 1).getIs_open_remain() == 1)
                    doneBtn1.setText(getActivity().getString(R.string.cancel_remind));
                else
                    doneBtn1.setText(getActivity().getString(R.string.remind));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
