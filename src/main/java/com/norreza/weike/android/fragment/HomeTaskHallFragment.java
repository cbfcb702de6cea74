/*
 * Shows a paged, pull-to-refresh list of tasks fetched with the current sort, category and filter
 * values, with one advertisement row appended to each page. When the first page comes back empty
 * or failed, the list falls back to recommended tasks. The initial load, the retry button and
 * pull-to-refresh all go through getAd, which fetches the ad list before calling getData. Choices
 * made in the sort, category and filter popups only write fields that getData reads, then reload
 * page 1 directly. A profile-completion banner and a shop-status check send the user to account,
 * shop or real-name screens. The lifecycle observers and event bus registration added in initData
 * are removed again in onDestroy.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.AccountManageActivity;
import com.norreza.weike.android.CxwsActivity;
import com.norreza.weike.android.CxwsInfoActivity;
import com.norreza.weike.android.GuidTaskActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RealNameH5Activity;
import com.norreza.weike.android.ReleaseServiceActivity;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.SearchActivity;
import com.norreza.weike.android.ShopAuthActivity;
import com.norreza.weike.android.ShopManagerActivity;
import com.norreza.weike.android.ShopOpenNewActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SmallAidesActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.dialog.CardHintDialog;
import com.norreza.weike.android.listener.IHomeShowBg;
import com.norreza.weike.android.model.TaskListSortEntity;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.pop.ClassifyPopupWindow;
import com.norreza.weike.android.pop.FilterPopupWindow;
import com.norreza.weike.android.pop.TaskListSortPopupWindow;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.ModuleUtil;
import com.milanix.networklib.bean.AdListBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.PerfectUserInfoGuideBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.TaskBean;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick switch serves all the views that initView
 * registers with this: the message icon, search, helper entry, its close button, backdrop, banner
 * and the four tabs.
 */
public class HomeTaskHallFragment extends BaseAsyncFragment implements View.OnClickListener {
    private RelativeLayout rl_msg;
    private TextView tv_msg;
    private ImageView iv_search;
    private TextView tv_sort;
    private TextView tv_classify;
    private TextView tv_tender;
    private TextView tv_filter;
    /**
     * Anchor line under the tab row; the sort, category and filter popups all drop down from it.
     */
    private View view_line;
    /**
     * Profile-completion banner. Tapping the banner itself opens the guide screen, while the two
     * labels inside it get type-specific click handlers from setPerfectUserInfoGuideLableClick.
     */
    private RelativeLayout rl_perfect_info;
    private TextView tv_perfect_info_one;
    private TextView tv_perfect_info_two;
    private ImageView iv_perfect_info_more;
    private WkSwipeRefreshLayout wkSwipeRefreshLayout;
    /**
     * Status layout that the load methods switch between loading, success, no-data and failure
     * states.
     */
    private WkRelativeLayout wkRelativeLayout;
    private WkListView listView;
    private LinearLayout ll_little_helper;
    private ImageView iv_close_little_helper;
    /**
     * Backdrop shown while any popup is open. Tapping it dismisses all three popups, and each
     * popup's onDismiss hides it again.
     */
    private View popup_window_bg;

    /**
     * Passed to FilterPopupWindow's constructor in showFilterPw.
     */
    private LinearLayout ll_content;// 筛选popupwindow布局需要的view

    /**
     * Optional host callback, told true when a popup opens and false when it closes. Every call
     * site checks it for null, so the fragment works without one.
     */
    private IHomeShowBg iHomeShowBg;

    /**
     * Its visibility also acts as the mode flag for load-more. When it is visible, the list holds
     * recommended tasks, so onLoadMore pages that request instead of getData.
     */
    private LinearLayout ll_task_nodata_header;//TaskList没有与数据，多添加的headerView

    /**
     * Last unread count given to setMsgNum. It is kept so that initView can apply a count that
     * arrived before tv_msg was found.
     */
    private int mMsgNum;

    /**
     * Category tree shown by the category popup. getIndusData clears and rebuilds it, and
     * ClassifyPopupWindow receives this same list instance when it is first created.
     */
    ArrayList<IndusData> classifyData = new ArrayList<>();
    /**
     * Single background thread, created lazily on the first filter tap that needs city data, used
     * to read provinces and cities from the local CityDB.
     */
    private ExecutorService executorService;
    /**
     * Adapter index of the last tapped row, with the header offset removed. onActivityResult uses
     * it to update that row's count.
     */
    private int mClickPosition;
    /**
     * Written by guide labels of types 6, 7 and 8 just before check runs. check routes by its int
     * argument and does not read this field.
     */
    private Class resultClass;
    /**
     * Assigned in initData, so it is null until that hook has run. initLittleHelper and check both
     * read from it.
     */
    private SharedManager sharedManager;

    // 排序
    private final String ORDER_COMPREHENSIVE = "0";// 综合
    private final String ORDER_TIMEREMAINING_DESC = "1";// 时间剩余（倒序）
    private final String ORDER_TIMEREMAINING_ASC = "2";// 时间剩余（顺序）
    private final String ORDER_JOIN_DESC = "3";// 参与人数（倒序）
    private final String ORDER_JOIN_ASC = "4";// 参与人数（顺序）
    private final String ORDER_PRICE_DESC = "5";// 任务金额（倒序）
    private final String ORDER_PRICE_ASC = "6";// 任务金额（顺序）
    private final String ORDER_RELEASETIME_DESC = "7";// 发布时间（倒序）
    private final String ORDER_RELEASETIME_ASC = "8";// 发布时间（顺序）
    /**
     * Sort code, one of the constants above. It is sent to the server only while tenderOrder is
     * "0", and the tender tab resets it to ORDER_COMPREHENSIVE.
     */
    private String order = "0";

    // 分类
    private String g_id = "0";
    /**
     * Category selection. g_id, indus_pid and indus_id all "0" means no category, which
     * changeTabStatus and initView show with the default style.
     */
    private String indus_pid = "0";
    private String indus_id = "0";
    /**
     * Holds a name only when classifyChoose is called before the views exist; initView then puts
     * it on tv_classify.
     */
    private String indus_name = "";

    /**
     * Participant-count sort set by the tender tab. "0" means off; otherwise it holds
     * ORDER_JOIN_DESC or ORDER_JOIN_ASC. When it is not "0" it replaces order in the request, e.g.
     * order "5" with tenderOrder "3" sends "3".
     */
    private String tenderOrder = "0";

    // 筛选
    private String task_model = "";
    /**
     * Filter values copied from FilterPopupWindow's confirm callback. Empty means not set, and
     * changeTabStatus highlights the filter tab as soon as any one of them is non-empty.
     */
    private String task_status = "";
    private String hosting_status = "";
    private String min_cash = "";
    private String max_cash = "";
    private String guaranteed_carry_out = "";
    private String guaranteed_aftermarket = "";
    private String guaranteed_original = "";
    private String level = "";
    private String province = "";
    private String city = "";

    /**
     * Keyword passed to both the main task request and the recommended task request.
     */
    private String searchKey = "";
    private String classifyDataJson = "";

    private final static int GETSHOP = 10001;
    private final static int GETREALNAME = 10002;

    /**
     * Holds task rows and the ad rows that addAd appends. A row whose getAdListBean is non-null is
     * treated as an ad by the item click handler.
     */
    private TaskListAdapter adapter;
    /**
     * Highest page loaded so far. It is reset to 1 on a non-empty first page and incremented on
     * each non-empty later page; load-more asks for PAGE + 1. Being static, it is shared by every
     * instance of this class and by both the main and the recommended lists.
     */
    private static int PAGE;

    /**
     * Built once from the task_hall_sort_array resource in showSortPw. Each entry carries either a
     * single id or a pair of descending and ascending ids.
     */
    private List<TaskListSortEntity> sortList;
    private TaskListSortPopupWindow sortPw;
    /**
     * Filled on the executor thread in getAddressData and handed to FilterPopupWindow. If either
     * list is null or empty, the next filter tap reloads both.
     */
    private ArrayList<City> province_db;
    private ArrayList<ArrayList<City>> city_db;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy, like the common and my
     * repositories declared further down.
     */
    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Created on the first successful category load. While it is null, a category tap fetches data
     * instead of opening a popup.
     */
    private ClassifyPopupWindow classifyPw;
    private FilterPopupWindow filterPw;

    /**
     * The retry button of the status layout reloads page 1 with the loading state shown. It goes
     * through getAd, so the ad list is fetched again too.
     */
    WkRelativeLayout.OnReTryListener onReTryListener = new WkRelativeLayout.OnReTryListener() {
        @Override
        public void onReTryClick() {
            getAd(1, false);
        }
    };

    /**
     * Pull-to-refresh reloads page 1 with firstUpdate true, so the status layout is not switched
     * to loading. The profile banner is refreshed at the same time.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getAd(1, true);
            getPerfectUserInfoGuide();
        }
    };

    /**
     * Empty public no-argument constructor, the form the platform needs to recreate a fragment.
     */
    public HomeTaskHallFragment() {

    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(),"");
    }

    /**
     * Inflates with attachToRoot false, leaving it to the fragment machinery to attach the view to
     * the container.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_task_hall, container, false);
    }

    /**
     * Registers the three repositories as lifecycle observers and subscribes this fragment to the
     * event bus. onDestroy undoes both, so any observer added here must also be removed there.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
        getLifecycle().addObserver(myRepository);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(getActivity());
    }

    @Override
    protected void initView(View v) {
        ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
        // 状态栏高度适配
        View statusBar = v.findViewById(R.id.statusBar);
        // Sizes the placeholder view to the status bar height reported by ImmersionBar, so the
        // content below starts under the bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(layoutParams);

        rl_msg = (RelativeLayout) v.findViewById(R.id.rl_msg);
        rl_msg.setOnClickListener(this);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        iv_search = (ImageView) v.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tv_sort = (TextView) v.findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        tv_classify = (TextView) v.findViewById(R.id.tv_classify);
        tv_classify.setOnClickListener(this);
        tv_tender = (TextView) v.findViewById(R.id.tv_tender);
        tv_tender.setOnClickListener(this);
        tv_filter = (TextView) v.findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);
        view_line = v.findViewById(R.id.view_line);

        rl_perfect_info = (RelativeLayout) v.findViewById(R.id.rl_perfect_info);
        rl_perfect_info.setOnClickListener(this);
        tv_perfect_info_one = (TextView) v.findViewById(R.id.tv_perfect_info_one);
        tv_perfect_info_two = (TextView) v.findViewById(R.id.tv_perfect_info_two);
        iv_perfect_info_more = (ImageView) v.findViewById(R.id.iv_perfect_info_more);
        wkRelativeLayout = (WkRelativeLayout) v.findViewById(R.id.wkRelativeLayout);
        wkRelativeLayout.setOnReTryListener(onReTryListener);
        wkSwipeRefreshLayout = (WkSwipeRefreshLayout) v.findViewById(R.id.wkSwipeRefreshLayout);
        wkSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        listView = (WkListView) v.findViewById(R.id.listView);
        // Both branches ask for PAGE + 1. PAGE only advances when that page comes back with items,
        // so a failed page is asked for again on the next load-more.
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                if (ll_task_nodata_header.getVisibility() == View.VISIBLE) {
                    //如果有header显示 则获取推荐任务
                    getRecommendTaskList(PAGE + 1);
                } else {
                    getData(PAGE + 1, false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                // Subtracts the header rows, because ListView positions count the no-data header
                // added in initListViewHeader. With one header, tapping the first task gives
                // position1 1 and position 0. A tap on the header itself gives a negative index
                // and is ignored.
                int position = position1 - listView.getHeaderViewsCount();
                if (position < 0) return;
                mClickPosition = position;
                TaskBean taskBean = adapter.getTaskBean(position);
                // Ad rows open their url in RestrictionActivity, titled with the ad description or
                // a fixed fallback title when the description is empty. Task rows open the detail
                // screen for a result.
                if (taskBean.getAdListBean() != null) {
                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                    intent.putExtra("url", taskBean.getAdListBean().getUrl());
                    intent.putExtra("title", TextUtils.isEmpty(taskBean.getAdListBean().getDescription()) ? "广告" : taskBean.getAdListBean().getDescription());
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                } else {
                    // Starts task detail for a result with request code 160, the last argument,
                    // which onActivityResult matches. The current g_id and indus_id are passed
                    // along.
                    TaskDetailActivity.newInstanceForResult(getActivity(), HomeTaskHallFragment.this, taskBean.getTask_id(), g_id, indus_id, "", 5, 160);
                }
            }
        });
        // The header is added before setAdapter, so it is part of the list from the start.
        // ll_task_nodata_header must exist before onLoadMore, getAd or getData touch its
        // visibility.
        initListViewHeader();
        adapter = new TaskListAdapter(mContext, true);
        adapter.setbTaskBean(true);
        listView.setAdapter(adapter);

        ll_little_helper = (LinearLayout) v.findViewById(R.id.ll_little_helper);
        ll_little_helper.setOnClickListener(this);
        iv_close_little_helper = (ImageView) v.findViewById(R.id.iv_close_little_helper);
        iv_close_little_helper.setOnClickListener(this);
        popup_window_bg = v.findViewById(R.id.popup_window_bg);
        popup_window_bg.setOnClickListener(this);

        // bPrepare comes from the base class. Setting it tells classifyChoose that the views
        // exist, so it can update the tab and reload at once instead of only storing indus_name.
        bPrepare = true;
        // Applies a category chosen through classifyChoose before the views existed. The colour
        // and arrow follow the same all-"0" rule that changeTabStatus uses.
        if (!TextUtils.isEmpty(indus_name)) {
            tv_classify.setText(indus_name);
            if ("0".equals(g_id) && "0".equals(indus_pid) && "0".equals(indus_id)) {
                tv_classify.setTextColor(Color.parseColor("#323232"));
                tv_classify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_30x17_down, 0);
            } else {
                tv_classify.setTextColor(Color.parseColor("#F74D4D"));
                tv_classify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_30x17_red_down, 0);
            }
        }
        // Reapplies the unread count from any setMsgNum call made before tv_msg was found.
        setMsgNum(mMsgNum);
        // Initial load of page 1 with the loading state shown; the ad list is fetched first.
        getAd(1, false);
    }

    /**
     * Inflates the no-data header with a null parent, because addHeaderView attaches it. The
     * header stays in the list for good; only its inner LinearLayout is switched between visible
     * and gone.
     */
    private void initListViewHeader() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_tasklist_or_taskdetail_nodata_header, null);
        ll_task_nodata_header = (LinearLayout) view.findViewById(R.id.ll_task_nodata_header);
        listView.addHeaderView(view);
    }

    /**
     * 初始化小助手
     */
    private void initLittleHelper() {
        // Shows the helper entry only to a logged-in user whose stored flag equals 1. Any other
        // flag value, or a logged-out user, hides it.
        if (isLogin()) {
            if (sharedManager.getLittleHelperIsShow()==1) {
                ll_little_helper.setVisibility(View.VISIBLE);
            } else {
                ll_little_helper.setVisibility(View.GONE);
            }
        } else {
            // 未登录什么都不显示
            ll_little_helper.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the profile banner and the helper visibility on every resume, so changes made on
     * other screens show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
       getPerfectUserInfoGuide();
        initLittleHelper();
    }

    /**
     * Besides undoing initData, this recycles the filter popup and drops the handler. The
     * executor's runnable checks mHandler for null before posting, so a city load that finishes
     * after destroy posts nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
        getLifecycle().removeObserver(myRepository);
        EventBusUtils.unregister(this);
        if (filterPw != null) {
            filterPw.recycler();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * EventBus delivers these on the main thread. Code 1 re-evaluates the helper entry, code 200
     * only logs, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent( EventBusEvent event) {
        switch (event.getCode()) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case 1:
                //初始化小助手
                initLittleHelper();
                break;
        }
    }

    /**
     * For a logged-in user, fetches the profile-completion items and hands them to
     * changePerfectUserInfoGuideTabs. A false status, a request error or a logged-out user hides
     * the banner; an error also shows a toast.
     */
    public void getPerfectUserInfoGuide(){
        if (isLogin()) {
            taskRepository.getPerfectUserInfoGuide(bean->{
                if (bean.getStatus()){
                    //根据数据显示tab
                    changePerfectUserInfoGuideTabs(bean.getData());
                }else{
                    rl_perfect_info.setVisibility(View.GONE);
                }
                        return null;
                    },
                    e->{
                        rl_perfect_info.setVisibility(View.GONE);
                        showToast("网络不给力，请重新加载");
                        return null;
                    });
        } else {
            rl_perfect_info.setVisibility(View.GONE);
        }
    }
    /**
     * Shows at most the first two items as labels, and adds the more icon when there are over two.
     * One item of type 9 hides the banner, one other item shows only label one, two items show
     * both labels, and five items show items 0 and 1 plus the icon. A null or empty list hides the
     * banner.
     */
    private void changePerfectUserInfoGuideTabs(List<PerfectUserInfoGuideBean> list){
        if (list!=null&&list.size()>0){
            rl_perfect_info.setVisibility(View.VISIBLE);
            //按size显示tab
            //不超过两个只显示text，超过两个显示text和img
            if (list.size()<=2){
                iv_perfect_info_more.setVisibility(View.GONE);
                if (list.size()==1){
                    if (list.get(0).getType()== 9){
                        rl_perfect_info.setVisibility(View.GONE);
                    }else{
                        tv_perfect_info_one.setVisibility(View.VISIBLE);
                        tv_perfect_info_two.setVisibility(View.GONE);
                        tv_perfect_info_one.setText(list.get(0).getTitle());
                        setPerfectUserInfoGuideLableClick(tv_perfect_info_one,list.get(0).getType());
                    }
                }else{
                    tv_perfect_info_one.setVisibility(View.VISIBLE);
                    tv_perfect_info_two.setVisibility(View.VISIBLE);
                    tv_perfect_info_one.setText(list.get(0).getTitle());
                    tv_perfect_info_two.setText(list.get(1).getTitle());
                    setPerfectUserInfoGuideLableClick(tv_perfect_info_one,list.get(0).getType());
                    setPerfectUserInfoGuideLableClick(tv_perfect_info_two,list.get(1).getType());
                }
            }else{
                iv_perfect_info_more.setVisibility(View.VISIBLE);
                tv_perfect_info_one.setVisibility(View.VISIBLE);
                tv_perfect_info_two.setVisibility(View.VISIBLE);
                tv_perfect_info_one.setText(list.get(0).getTitle());
                tv_perfect_info_two.setText(list.get(1).getTitle());
                setPerfectUserInfoGuideLableClick(tv_perfect_info_one,list.get(0).getType());
                setPerfectUserInfoGuideLableClick(tv_perfect_info_two,list.get(1).getType());
            }
        }else{
            rl_perfect_info.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a label to a destination by type: 0, 2, 3 and 4 open account management, 1 the info
     * editor and 5 skill labels. Types 6 and 7 run check for the shop manager, 8 runs check for
     * releasing a service, and 9 picks a screen from the stored integrity ids. Types 6 to 9 return
     * before the shared startActivity. Each call replaces the view's previous listener, so
     * rebinding on every banner refresh does not stack handlers.
     */
    private void setPerfectUserInfoGuideLableClick(TextView textView, int type) {
        textView.setOnClickListener(v->{
            Intent intent = new Intent();
            switch (type){
                case 0:
                case 2:
                case 3:
                case 4: {
                    intent.setClass(getActivity(), AccountManageActivity.class);
                    break;
                }
                case 1: {
                    intent.setClass(getActivity(), ModifInfomationActivity.class);
                    break;
                }
                case 5: {
                  intent.setClass(getActivity(), SkillLabelActivity.class);
                    break;
                }
                case 6: {
                    resultClass=ShopManagerActivity.class;
                    check(6);
                    return;
                }
                case 7: {
                resultClass=ShopManagerActivity.class;
                    check(7);
                    return;
                }
                case 8: {
                    resultClass=ReleaseServiceActivity.class;
                    check(8);
                    return;
                }
                case 9:
                    if (isLogin()) {
                    // Stored integrity ids equal to "0" lead to CxwsActivity; any other value
                    // leads to CxwsInfoActivity. A logged-out user is sent to login instead.
                    String code= SharedManager.getInstance(getActivity()).getIntegrity_ids();
                    if(code.equals("0")){
                        intent.setClass(getActivity(), CxwsActivity.class);
                        startActivity(intent);
                    }else{
                        intent.setClass(getActivity(), CxwsInfoActivity.class);
                        startActivity(intent);
                    }
                    }else{
                        toLogin();
                    }
                    return;
            }
            startActivity(intent);
        });
    }

    /**
     * Fetches the shop status behind a progress dialog and routes on the result. An approved shop
     * (is_ok 1) opens the shop manager for types 6 and 7, or the release screen for 8. A closed
     * shop (is_close 1) toasts its audit message. Any other existing shop opens the auth screen.
     * No shop at all starts the open-shop check. Each finished callback path closes the dialog.
     */
    public void check(int type) {
        showLoadingProgressDialog();
        myRepository.shopStatue(bean -> {
            if (bean.getStatus()) {
                if (bean.getData().getShop_info() != null) {
                    dissprogressDialog();
                    if (bean.getData().getShop_info().is_ok() == 1) {
                        if (type == 7 || type == 6) {
                            // Stores the shop id as a string in shared preferences before opening
                            // the manager.
                            sharedManager.setIs_Shop(bean.getData().getShop_info().getShop_id() + "");
                            Intent intent = new Intent(getActivity(), ShopManagerActivity.class);
                            intent.putExtra("shop_id", bean.getData().getShop_info().getShop_id());
                            intent.putExtra("url", bean.getData().getShop_info().getUrl());
                            startActivity(intent);
                        } else if (type == 8) {
                            Intent intent = new Intent(getActivity(), ReleaseServiceActivity.class);
                            startActivity(intent);
                        }
                    } else if (bean.getData().getShop_info().is_close() == 1) {
                        ToastUtils.show(bean.getData().getShop_info().getAudit_msg());
                    } else {
                        // The identity from auth info, or empty when there is no auth info, tells
                        // the auth screen which identity applies. shopType carries the is_close
                        // value.
                        String auth_type = bean.getData().getAuth_info() != null
                                ? bean.getData().getAuth_info().getIdentity() : "";
                        Intent intent = new Intent(getActivity(), ShopAuthActivity.class);
                        intent.putExtra("shopType", bean.getData().getShop_info().is_close());
                        intent.putExtra("type", auth_type);
                        intent.putExtra("shopInfo", bean.getData().getShop_info());
                        startActivity(intent);
                    }
                } else {
                    //走开店入口
                    myRepository.shopCheck("open", bean1 -> {
                                // Closed here rather than earlier, because the outer callback
                                // leaves the dialog up while this second request runs.
                                dissprogressDialog();
                                if (bean1.getStatus()) {
                                    // A verified identity (auth_status "1") goes straight to the
                                    // open-shop form. Otherwise a hint dialog shows the server
                                    // message and lets the user continue from there.
                                    if (bean1.getData().getAuth_info() != null
                                            && bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                        Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                        intent.putExtra("type", bean1.getData().getAuth_info().getIdentity());
                                        startActivity(intent);
                                        return null;
                                    }
                                    CardHintDialog dialog = new CardHintDialog(getActivity(), bean1.getData().getMsg_info().getMsg(), 3);
                                    dialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                        @Override
                                        public void onConfirm(String text) {
                                            // On confirm, a verified identity opens the shop form,
                                            // an unverified one fetches real-name info through
                                            // getRealName, and no auth info at all opens the
                                            // real-name screen directly. Every branch dismisses
                                            // the dialog.
                                            if (bean1.getData().getAuth_info() != null) {
                                                if (bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                                    Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                    intent.putExtra("type", bean1.getData().getAuth_info().getIdentity());
                                                    startActivity(intent);
                                                } else {
                                                    getRealName();
                                                }
                                                dialog.dismiss();
                                            } else {
                                                Intent intent = new Intent(getActivity(), RealNameH5Activity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                                return null;
                            },
                            e -> {
                                dissprogressDialog();
                                showToast(e.getDisplayMessage());
                                return null;
                            });
                }
            } else {
                dissprogressDialog();
            }
            return null;
        }, e -> {
            dissprogressDialog();
            showToast(e.getDisplayMessage());
            return null;
        });
    }

    /**
     * Refreshes the ad list, then calls getData with the same arguments on any successful
     * response, so a page request waits for the ad request. A successful but empty ad response
     * keeps the previous adList instead of clearing it. On error no task request is made: the
     * refresh and load-more indicators stop and the status layout shows failure.
     */
    private void getAd(int page, boolean firstUpdate) {
        // With firstUpdate true this step is skipped, leaving the pull-to-refresh spinner as the
        // only progress indicator. Otherwise, on page 1, the backdrop and the no-data header are
        // hidden before the loading state is shown.
        if (page == 1 && !firstUpdate) {
            // 提示wkRelativeLayout加载中
            popup_window_bg.setVisibility(View.GONE);
            ll_task_nodata_header.setVisibility(View.GONE);
            wkRelativeLayout.loadState();
        }
        commonRepository.getRenderPtree(bean -> {
            if (bean.getStatus() && bean.getData() != null && bean.getData().size() > 0) {
                adList = bean.getData();
            }
            getData(page, firstUpdate);
                    return null;
                },
                e -> {
                    wkSwipeRefreshLayout.setEnabled(true);
                    wkSwipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    // 提示wkRelativeLayout网络不可用
                    wkRelativeLayout.loadFail();
                    showToast("网络不给力，请重新加载");
                    return null;
                });
    }

    /**
     * Ads are used one per page: addAd takes entry PAGE - 1 for the page just loaded.
     */
    private List<AdListBean> adList;
    private CommonRepository commonRepository = new CommonRepository();
    private MyRepository myRepository = new MyRepository();

    /**
     * Requests one page of tasks with all current sort, category and filter fields. Items on page
     * 1 replace the list and scroll to the top; items on a later page are appended. Load-more
     * stays enabled while the server's page count exceeds PAGE. An empty or false-status page 1
     * switches to the recommended-task fallback through showNodataView; an empty later page ends
     * load-more.
     */
    private void getData(int page, boolean firstUpdate) {
        if (page == 1 && !firstUpdate) {
            // 提示wkRelativeLayout加载中
            popup_window_bg.setVisibility(View.GONE);
            ll_task_nodata_header.setVisibility(View.GONE);

            wkRelativeLayout.loadState();
        }
        // tenderOrder wins over order whenever it is not "0"; e.g. order "7" with tenderOrder "4"
        // sends "4".
        taskRepository.getTaskIndexList(task_model, hosting_status, "0".equals(tenderOrder) ? order : tenderOrder, g_id, indus_pid,
                indus_id, province, city, guaranteed_carry_out, guaranteed_aftermarket, guaranteed_original, level, min_cash,
                max_cash, task_status, searchKey,page,PAGE_SIZE, bean -> {
                    // Every outcome first restores pull-to-refresh and stops both spinners, and
                    // only then looks at the data.
                    wkSwipeRefreshLayout.setEnabled(true);
                    wkSwipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    if (bean.getStatus()) {
                        if (bean.getData() != null && bean.getData().getDocs() != null && bean.getData().getDocs().size() > 0) {
                            if (page == 1) {
                                // PAGE is set before addAd runs, so page 1 receives ad entry 0.
                                PAGE = 1;
                                // 提示wkRelativeLayout加载数据成功
                                wkRelativeLayout.loadSuccess();
                                adapter.setList(addAd(bean.getData().getDocs()));
                                listView.setSelection(0);
                            } else {
                                // Incremented before addAd runs, so page 3 gets adList index 2,
                                // which is PAGE - 1.
                                PAGE++;
                                adapter.addList(addAd(bean.getData().getDocs()));
                            }
                            // With a pageSum of 3, for example, load-more stays on after pages 1
                            // and 2 and is turned off with the end-of-list text after page 3.
                            listView.setLoadEnable(bean.getData().getPageSum() > PAGE,
                                    "别拉了，人家是有底线的");
                        } else {
                            if (page == 1) {
                                showNodataView();
                            } else {
                                listView.setLoadEnable(false,
                                        "别拉了，人家是有底线的");
                            }
                        }
                    } else {
                        if (page == 1) {
                            showNodataView();
                        }
                    }
                    return null;
                },
                e -> {
                    wkSwipeRefreshLayout.setEnabled(true);
                    wkSwipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    // Only a failed first page switches the status layout to failure. A failed
                    // later page keeps the rows already shown and only toasts.
                    if (page == 1) {
                        // 提示wkRelativeLayout网络不可用
                        wkRelativeLayout.loadFail();
                    }
                    showToast(e.getDisplayMessage());
                    return null;
                });
    }

    /**
     * Appends one ad row after the page's tasks, taken from adList at index PAGE - 1, and returns
     * the same list it was given. With three ads, pages 1 to 3 each end with an ad and page 4
     * onward gets none. No ads means docs come back unchanged.
     */
    private List<TaskBean> addAd(List<TaskBean> docs) {
        int position = PAGE - 1;
        if (adList == null || adList.size() <= 0 || position >= adList.size()) {
            return docs;
        }
        TaskBean taskBean = new TaskBean();
        taskBean.setAdListBean(adList.get(position));
        docs.add(taskBean);
        return docs;
    }

    private void showNodataView() {
        // Marks the status layout successful, because the list itself stays visible to hold the
        // header and the recommended rows.
        wkRelativeLayout.loadSuccess();
        // Pull-to-refresh is disabled only until getRecommendTaskList responds; every one of its
        // callbacks enables it again.
        wkSwipeRefreshLayout.setEnabled(false);
        ll_task_nodata_header.setVisibility(View.VISIBLE);

        // Clearing the adapter leaves the header as the only visible content until recommended
        // tasks arrive.
        adapter.setList(new ArrayList<TaskBean>());
        listView.setLoadEnableAndHide(false);

        getRecommendTaskList(1);
    }

    /**
     * Loads recommended tasks for the current category and keyword into the same adapter, without
     * ads. Load-more is hidden after every non-empty response. If page 1 is empty or has a false
     * status, the no-data state is shown instead.
     */
    private void getRecommendTaskList(int page) {
        taskRepository.getRecommendTaskList(g_id, indus_id, searchKey, "", page, PAGE_SIZE,
                bean -> {
                    wkSwipeRefreshLayout.setEnabled(true);
                    wkSwipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    if (bean.getStatus()) {
                        if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                            if (page == 1) {
                                // PAGE is shared with the main list, so the fallback resets it to
                                // 1 and pages on from there.
                                PAGE = 1;
                                // 提示wkRelativeLayout加载数据成功
                                wkRelativeLayout.loadSuccess();
                                adapter.setList(bean.getData().getList());
                                listView.setSelection(0);
                            } else {
                                adapter.addList(bean.getData().getList());
                                PAGE++;
                            }
                            listView.setLoadEnableAndHide(false);
                        } else {
                            if (page == 1) {
                                // 提示wkRelativeLayout加载无数据
                                wkRelativeLayout.loadNoData();
                            } else {
                                listView.setLoadEnableAndHide(false);
                            }
                        }
                    } else {
                        if (page == 1) {
                            // 提示wkRelativeLayout加载无数据
                            wkRelativeLayout.loadNoData();
                        }
                    }
                    return null;
                },
                e -> {
                    wkSwipeRefreshLayout.setEnabled(true);
                    wkSwipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    if (page == 1) {
                        // 提示wkRelativeLayout网络不可用
                        wkRelativeLayout.loadFail();
                    }
                    showToast(e.getDisplayMessage());
                    return null;
                });
    }

    @Override
    public void onRequestSuccess(int requestType, String s, String str, HttpResult.HttpResultLoadState httpResultLoadState, String phpMessage) {
        JsonUtil.getStatus(s);
        JsonUtil.getMsg(s);
    }

    /**
     * Closes any progress dialog and shows the server message when a request made through the base
     * class fails.
     */
    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState httpResultLoadState, String phpMessage) {
        dissprogressDialog();
        WKToast.show(mContext, phpMessage);
    }


    // 获取店铺状态，并按状态跳转到对应页面
    private boolean getShop() {
        // Works like check but also passes the status data to the shop manager, and for shops not
        // yet open it builds a MyShopInfo from the open-check response. Routing: an approved shop
        // opens the manager, is_close -1 takes the pre-open path, is_close 1 toasts the audit
        // message, any other value goes through the review path, and no shop takes the open-shop
        // path.
        showLoadingProgressDialog();
        myRepository.shopStatue(bean -> {
            if (bean.getStatus()) {
                if (bean.getData().getShop_info() != null) {
                    if (bean.getData().getShop_info().is_ok() == 1) {
                        dissprogressDialog();

                        sharedManager.setIs_Shop(bean.getData().getShop_info().getShop_id() + "");
                        Intent intent = new Intent(getActivity(), ShopManagerActivity.class);
                        intent.putExtra("shop_id", bean.getData().getShop_info().getShop_id());
                        intent.putExtra("url", bean.getData().getShop_info().getUrl());
                        intent.putExtra("data", bean.getData());
                        startActivity(intent);
                    } else {
                        // Pre-open path. A verified identity reopens the shop form with yuopen 1
                        // and a type derived from shop_type; otherwise a hint dialog offers the
                        // real-name steps.
                        if (bean.getData().getShop_info().is_close() == -1) {
                            myRepository.shopCheck("open",bean1 -> {
                                        dissprogressDialog();
                                        if (bean1.getStatus()) {
                                            String address = "";
                                            if (bean1.getData().getAddress() != null) {
                                                address = bean1.getData().getAddress();
                                            }
                                            String shopType = ""+bean1.getData().getShopInfo().getShopType();
                                            String shopName = bean1.getData().getShopInfo().getShopName();
                                            String shopDesc = bean1.getData().getShopInfo().getShopDesc();
                                            String proId = bean1.getData().getProvinceId() + "";
                                            String cityId = bean1.getData().getCityId() + "";
                                            String areaId = bean1.getData().getAreaId() + "";
                                            // The location text is the province, city and area
                                            // names joined with no separator.
                                            String location = bean1.getData().getProvince() + bean1.getData().getCity() + bean1.getData().getArea();
                                            String URL = bean1.getData().getShopInfo().getUrl();

                                        MyShopInfo info = new MyShopInfo(URL,shopName,proId,cityId,areaId, location,shopDesc,shopType,address);

                                        if (bean1.getData().getAuth_info() != null
                                                && bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                            // shop_type 1 maps to personal and any other value to
                                            // company; e.g. shop_type 2 gives company.
                                            String auth_type = bean.getData().getShop_info().getShop_type() == 1
                                                    ? "personal" : "company";

                                            Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                            intent.putExtra("type", auth_type);
                                            intent.putExtra("yuopen", 1);
                                            startActivity(intent);

                                            return null;
                                        }

                                        CardHintDialog dialog = new CardHintDialog(getActivity(), bean1.getData().getMsg_info().getMsg(), 4);
                                              dialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                            @Override
                                            public void onConfirm(String text) {
                                                  if (bean1.getData().getAuth_info() != null) {
                                                      if (bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                                          String auth_type = bean.getData().getShop_info().getShop_type() == 1
                                                                  ? "personal" : "company";
                                                          Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                          intent.putExtra("type", auth_type);
                                                          intent.putExtra("yuopen", 1);
                                                          startActivity(intent);
                                                      } else {
                                                          getRealName();
                                                      }

                                                    dialog.dismiss();
                                                } else {
                                                    Intent intent = new Intent(getActivity(), RealNameH5Activity.class);
                                                    startActivity(intent);
                                                      dialog.dismiss();
                                                }
                                            }
                                        });

                                        dialog.show();
                                    }
                                                return null;
                                    },e -> {
                                        dissprogressDialog();
                                        showToast(e.getDisplayMessage());
                                        return null;
                                    });
                        } else if (bean.getData().getShop_info().is_close() == 1) {

                            dissprogressDialog();
                            ToastUtils.show(bean.getData().getShop_info().getAudit_msg());
                        } else {
                            //走审核页
                            myRepository.shopCheck("open",bean1 -> {
                                        // Review path: the identity comes from the outer shop
                                        // status, while the address and shop fields come from this
                                        // open-check response. Both reach ShopAuthActivity.
                                        dissprogressDialog();
                                        if (bean1.getStatus()) {
                                            dissprogressDialog();
                                            String auth_type = "";
                                            String address = "";
                                            if (bean.getData().getAuth_info() != null) {
                                                auth_type = bean.getData().getAuth_info().getIdentity();
                                            }
                                            if (bean1.getData().getAddress() != null) {
                                                address = bean1.getData().getAddress();
                                            }
                                            MyShopInfo info = new MyShopInfo(bean1.getData().getShopInfo().getUrl(), bean1.getData().getShopInfo().getShopName(), bean1.getData().getProvinceId() + "", bean1.getData().getCityId() + "", bean1.getData().getAreaId() + "", bean1.getData().getProvince() + bean1.getData().getCity() + bean1.getData().getArea(), bean1.getData().getShopInfo().getShopDesc(), bean1.getData().getShopInfo().getShopType() + "", address);


                                            Intent intent = new Intent(getActivity(), ShopAuthActivity.class);
                                            intent.putExtra("shopType", bean.getData().getShop_info().is_close());
                                            intent.putExtra("type", auth_type);
                                            intent.putExtra("shopInfo", bean.getData().getShop_info());
                                            intent.putExtra("data", info);
                                            startActivity(intent);
                                        }
                                        return null;
                                    },
                                    e -> {
                                    dissprogressDialog();
                                    showToast(e.getDisplayMessage());
                                    return null;
                                    });
                        }
                    }
                } else {
                    //走开店入口
                    myRepository.shopCheck("open",bean1 -> {
                                dissprogressDialog();
                                if (bean1.getStatus()) {
                                    if (bean1.getData().getAuth_info() != null
                                            && bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                        Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                        intent.putExtra("type", bean1.getData().getAuth_info().getIdentity());
                                        startActivity(intent);
                                        return null;
                                    }

                                    // Same flow as the open-shop branch of check, except that
                                    // CardHintDialog is given mode 4 here instead of 3.
                                    CardHintDialog dialog = new CardHintDialog(getActivity(), bean1.getData().getMsg_info().getMsg(), 4);
                                    dialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                        @Override
                                        public void onConfirm(String text) {
                                            if (bean1.getData().getAuth_info() != null) {
                                                if (bean1.getData().getAuth_info().getAuth_status().equals("1")) {
                                                    Intent intent = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                    intent.putExtra("type", bean1.getData().getAuth_info().getIdentity());
                                                    startActivity(intent);
                                                } else {
                                                    getRealName();
                                                }

                                                dialog.dismiss();
                                            } else {
                                                Intent intent = new Intent(getActivity(), RealNameH5Activity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                                return null;
                            },
                            e -> {
                                dissprogressDialog();
                                showToast(e.getDisplayMessage());
                                return null;
                            });
                }
            } else {
                dissprogressDialog();
            }

            return null;
        }, e -> {
            dissprogressDialog();
            showToast(e.getDisplayMessage());
            return null;
        });
        // Returns false right away; all routing happens later, inside the callbacks.
        return false;
    }

    /**
     * Fetches real-name info and, when status is true, opens RealNameH5Activity. If a real name
     * exists it is passed as the real extra; otherwise the stored real name is cleared and the
     * auth flag set to 0 first. A false status opens nothing.
     */
    private void getRealName() {
        showLoadingProgressDialog();
        myRepository.authInfo("", bean -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                RealNameBean data = bean.getData();
                Intent intent = new Intent();
                intent.setClass(getActivity(), RealNameH5Activity.class);
                if (data == null || TextUtil.isEmpty(data.getRealname())) {
                    SharedManager.getInstance(getActivity()).set_Realname("");
                    SharedManager.getInstance(getActivity()).set_Auth_realname(0);
                } else {
                    intent.putExtra("real", data);
                }
                startActivity(intent);
            }
            return null;
        }, e -> {
            dissprogressDialog();
            showToast(e.getDisplayMessage());
            return null;
        });

    }

    /**
     * Opening one popup first dismisses the other two, so at most one is on screen at a time. A
     * tap on the backdrop closes all three.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_little_helper:
                ll_little_helper.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                SearchActivity.newInstance(getActivity());
                break;
            case R.id.ll_little_helper:
                SmallAidesActivity.newInstance(getActivity());
                break;
            case R.id.popup_window_bg:
                dismissSortPw();
                dismissClassifyPw();
                dismissFilterPw();
                break;
            case R.id.rl_msg:
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    toLogin();
                }
                break;
            case R.id.rl_perfect_info:
                GuidTaskActivity.newInstance(getActivity());
                break;
            case R.id.tv_classify:
                dismissSortPw();
                dismissFilterPw();
                // The first category tap fetches the data and opens the popup when it arrives.
                // Later taps toggle the existing popup without fetching again.
                if (classifyPw == null) {
                        getIndusData();
                } else {
                    showClassifyPw();
                }
                break;
            case R.id.tv_filter:
                dismissSortPw();
                dismissClassifyPw();
                // 需要进行位置服务处理，地址级联选择从本地获取，无需网络获取
                if (!XXPermissions.isGranted(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                    //提示定位权限用途
                    toastHint("定位权限使用说明\n用于获取地理位置用户获取附近服务");
                }
                // Location permission is requested on every filter tap. The explanatory hint
                // before it shows only while the permission is not yet granted. After a grant, the
                // city lists are loaded once from the local database and reused.
                XXPermissions.with(getActivity())
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is false when only part of the requested permissions was
                                // granted; the popup then stays closed.
                                if (all) {
                                    if (province_db == null || province_db.size() <= 0 || city_db == null || city_db.size() <= 0) {
                                        getAddressData();
                                    } else {
                                        showFilterPw();
                                    }
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never means the user refused for good, so the app's permission
                                // settings page is opened instead of asking again.
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予位置权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    showToast("获取位置权限失败");
                                }
                            }
                        });
                break;
            case R.id.tv_sort:
                dismissClassifyPw();
                dismissFilterPw();
                showSortPw();
                break;
            case R.id.tv_tender:
                dismissSortPw();
                dismissClassifyPw();
                dismissFilterPw();
                // Toggles the participant order: off or ascending becomes descending, and
                // descending becomes ascending. Taps starting from "0" give 3, 4, 3. The sort tab
                // is reset to comprehensive, because tenderOrder overrides order in getData
                // anyway.
                if ("0".equals(tenderOrder) || "4".equals(tenderOrder)) {
                    tenderOrder = ORDER_JOIN_DESC;
                    tv_tender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_double_down, 0);
                } else {
                    tenderOrder = ORDER_JOIN_ASC;
                    tv_tender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_double_up, 0);
                }
                // The tender tab stays highlighted after any tap; only its arrow shows the
                // direction.
                tv_tender.setTextColor(Color.parseColor("#F74D4D"));
                if (sortPw != null) {
                    sortPw.reset();
                }
                order = "0";
                tv_sort.setText("综合");
                // A null view with isUp false only recolours the three popup tabs from the current
                // state.
                changeTabStatus(null, false);
                getData(1, false);
                break;
        }
    }

    // 排序
    private void showSortPw() {
        // On first use, builds the entries: index 0 is comprehensive and preselected, 1 is release
        // time descending, and 2, 3 and 4 are desc/asc pairs for participants, time remaining and
        // amount. Later calls toggle the same popup.
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (sortPw == null) {
            sortList = new ArrayList<>();
            String[] arr = getContext().getResources().getStringArray(
                    R.array.task_hall_sort_array);
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    TaskListSortEntity sortEntity = new TaskListSortEntity();
                    if (i == 0) {
                        sortEntity.setIsSelect(1);
                        sortEntity.setId(ORDER_COMPREHENSIVE);
                    } else if (i == 1) {
                        sortEntity.setId(ORDER_RELEASETIME_DESC);
                    } else if (i == 2) {
                        sortEntity.setIdDesc(ORDER_JOIN_DESC);
                        sortEntity.setIdAsc(ORDER_JOIN_ASC);
                    } else if (i == 3) {
                        sortEntity.setIdDesc(ORDER_TIMEREMAINING_DESC);
                        sortEntity.setIdAsc(ORDER_TIMEREMAINING_ASC);
                    } else if (i == 4) {
                        sortEntity.setIdDesc(ORDER_PRICE_DESC);
                        sortEntity.setIdAsc(ORDER_PRICE_ASC);
                    }
                    sortEntity.setName(arr[i]);
                    sortList.add(sortEntity);
                }
            }
            sortPw = new TaskListSortPopupWindow(mContext, sortList);
            sortPw.setListener(new TaskListSortPopupWindow.OnListener() {
                @Override
                public void onClickListener(int position) {
                    // An entry with a single id uses it. A paired entry picks descending when
                    // getDescAscSort is 1, otherwise ascending. Any choice clears tenderOrder so
                    // that the chosen order is actually sent.
                    if (!TextUtils.isEmpty(sortList.get(position).getId())) {
                        order = sortList.get(position).getId();
                    } else {
                        if (sortList.get(position).getDescAscSort() == 1) {
                            order = sortList.get(position).getIdDesc();
                        } else {
                            order = sortList.get(position).getIdAsc();
                        }
                    }
                    tv_sort.setText(sortList.get(position).getName());
                    tenderOrder = "0";
                    tv_tender.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.icon_arrow_double_default, 0);
                    tv_tender.setTextColor(Color.parseColor("#323232"));
                    getData(1, false);
                }

                // Both a selection and an outside dismissal end here, restoring the tab colours
                // and hiding the backdrop.
                @Override
                public void onDismiss() {
                    changeTabStatus(tv_sort, false);
                    popup_window_bg.setVisibility(View.GONE);
                    if (iHomeShowBg != null) {
                        iHomeShowBg.isHomeShowBg(false);
                    }
                }
            });
        }
        // A tap on the tab while the popup is open closes it; onDismiss then does the cleanup.
        if (sortPw.isShow()) {
            sortPw.dismiss();
        } else {
            changeTabStatus(tv_sort, true);
            sortPw.showAsDropDown(view_line);
            popup_window_bg.setVisibility(View.VISIBLE);
            if (iHomeShowBg != null) {
                iHomeShowBg.isHomeShowBg(true);
            }
        }
    }

    private void dismissSortPw() {
        // Does nothing before the popup exists or while it is hidden, so callers can dismiss
        // without checking first.
        if (sortPw != null && sortPw.isShow()) {
            sortPw.dismiss();
        }
    }

    // 分类
    private void getIndusData() {
        // Rebuilds classifyData: a leading all-categories entry with id and pid "0", then the
        // server's groups. For each group from index 1, every second-level child gets an "all"
        // third-level entry at index 0, whose pid is that child's id. Then the group gets an "all"
        // second-level entry at its index 0. Since children are handled first, that inserted entry
        // gets no third-level entry of its own.
        showLoadingProgressDialog();
        taskRepository.rwClassify(bean -> {
                    dissprogressDialog();
                    if (bean.getStatus()) {
                        // Clearing first keeps repeated loads from duplicating entries in the list
                        // the popup shares.
                        classifyData.clear();
                        IndusData indusData = new IndusData();
                        indusData.setName("所有分类");
                        indusData.setId("0");
                        indusData.setPid("0");
                        indusData.setG_id("");
                        classifyData.add(indusData);
                        classifyData.addAll(bean.getData());
                        // 增加这几行是为了将全部选项加入到数据源，方便整个列表数据结构一样且正确
                        for (int i = 1; i < classifyData.size(); i++) {
                            if (classifyData.get(i).getChildren() != null) {
                                for (int j = 0; j < classifyData.get(i).getChildren().size(); j++) {
                                    IndusData.Two.Three youData = new IndusData.Two.Three();
                                    youData.setId("0");
                                    youData.setPid(classifyData.get(i).getChildren().get(j).getId());
                                    youData.setG_id(classifyData.get(i).getId());
                                    youData.setName("全部");
                                    youData.setIsSelect(0);
                                    classifyData.get(i).getChildren().get(j).getChildren().add(0, youData);
                                }
                            }
                            IndusData.Two erData = new IndusData.Two();
                            erData.setId("0");
                            erData.setPid("0");
                            erData.setG_id(classifyData.get(i).getId());
                            erData.setName("全部");
                            erData.setIsSelect(0);
                            if (classifyData.get(i).getChildren() != null) {
                                classifyData.get(i).getChildren().add(0, erData);
                            }
                        }
                        // A failed or false-status load leaves classifyPw null, so the next
                        // category tap tries the fetch again.
                        showClassifyPw();
                    }
                    return null;
                },
                e -> {
                    dissprogressDialog();
                    ToastUtils.show(e.getDisplayMessage());
                    return null;
                });
             }

    /**
     * A selection writes the three category ids and reloads page 1. The name only goes onto the
     * tab label; indus_name is not updated.
     */
    private void showClassifyPw() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (classifyPw == null) {
            classifyPw = new ClassifyPopupWindow(mContext, classifyData);
            classifyPw.setListener(new ClassifyPopupWindow.OnListener() {
                @Override
                public void onClickListener(String g_id, String indus_pid,
                                            String indus_id, String indus_name) {
                    HomeTaskHallFragment.this.g_id = g_id;
                    HomeTaskHallFragment.this.indus_pid = indus_pid;
                    HomeTaskHallFragment.this.indus_id = indus_id;
                    tv_classify.setText(indus_name);
                    getData(1, false);
                }

                @Override
                public void onDismiss() {
                    popup_window_bg.setVisibility(View.GONE);
                    if (iHomeShowBg != null) {
                        iHomeShowBg.isHomeShowBg(false);
                    }
                    changeTabStatus(tv_classify, false);
                }
            });
        }
        if (classifyPw.isShow()) {
            classifyPw.dismiss();
        } else {
            changeTabStatus(tv_classify, true);
            classifyPw.showAsDropDown(view_line);
            popup_window_bg.setVisibility(View.VISIBLE);
            if (iHomeShowBg != null) {
                iHomeShowBg.isHomeShowBg(true);
            }
        }
    }

    private void dismissClassifyPw() {
        if (classifyPw != null && classifyPw.isShow()) {
            classifyPw.dismiss();
        }
    }

    // 筛选
    private void getAddressData() {
        // Reads provinces and cities on the executor thread, then posts message 0 to mHandler,
        // whose callback closes the dialog and opens the filter popup. The list fields are written
        // on the worker thread and read on the main thread after the message arrives.
        showLoadingProgressDialog();
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                CityDB cityDB = WkApplication.getInstance().getCityDB();
                cityDB.getProvince(1);
                province_db = cityDB.getAllprovince();
                city_db = cityDB.getAllcity();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Created with the constructing thread's looper, the main thread here, so handleMessage may
     * touch views. Any message, whatever its what, closes the dialog and shows the filter popup.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dissprogressDialog();
            showFilterPw();
            return false;
        }
    });

    /**
     * The popup gets the city lists only when it is first created. Confirming copies all eleven
     * filter values into the fields and reloads page 1.
     */
    private void showFilterPw() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (filterPw == null) {
            filterPw = new FilterPopupWindow(mContext, ll_content, province_db, city_db);
            filterPw.setListener(new FilterPopupWindow.OnListener() {
                @Override
                public void onComfirmClickListener(String task_model,
                                                   String task_status, String hosting_status,
                                                   String min_cash, String max_cash, String guaranteed_carry_out, String guaranteed_aftermarket,
                                                   String guaranteed_original, String level, String province,
                                                   String city) {
                    HomeTaskHallFragment.this.task_model = task_model;
                    HomeTaskHallFragment.this.task_status = task_status;
                    HomeTaskHallFragment.this.hosting_status = hosting_status;
                    HomeTaskHallFragment.this.min_cash = min_cash;
                    HomeTaskHallFragment.this.max_cash = max_cash;
                    HomeTaskHallFragment.this.guaranteed_carry_out = guaranteed_carry_out;
                    HomeTaskHallFragment.this.guaranteed_aftermarket = guaranteed_aftermarket;
                    HomeTaskHallFragment.this.guaranteed_original = guaranteed_original;
                    HomeTaskHallFragment.this.level = level;
                    HomeTaskHallFragment.this.province = province;
                    HomeTaskHallFragment.this.city = city;
                    getData(1, false);
                }

                @Override
                public void onDismiss() {
                    changeTabStatus(tv_filter, false);
                    popup_window_bg.setVisibility(View.GONE);
                    if (iHomeShowBg != null) {
                        iHomeShowBg.isHomeShowBg(false);
                    }
                }
            });
        }
        if (filterPw.isShow()) {
            filterPw.dismiss();
        } else {
            changeTabStatus(tv_filter, true);
            filterPw.showAsDropDown(view_line);
            popup_window_bg.setVisibility(View.VISIBLE);
            if (iHomeShowBg != null) {
                iHomeShowBg.isHomeShowBg(true);
            }
        }
    }

    private void dismissFilterPw() {
        if (filterPw != null && filterPw.isShow()) {
            filterPw.dismiss();
        }
    }

    /**
     * Recomputes the default or highlighted style of the sort, category and filter tabs from the
     * current state. Then, if isUp is true, it gives textView the highlight colour and up arrow.
     * Callers pass null only together with isUp false. With no category set, the category label is
     * reset to the default text.
     */
    private void changeTabStatus(TextView textView, boolean isUp) {
        if (ORDER_COMPREHENSIVE.equals(order)) {// 排序
            tv_sort.setTextColor(Color.parseColor("#323232"));
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.icon_30x17_down, 0);
        } else {
            tv_sort.setTextColor(Color.parseColor("#F74D4D"));
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.icon_30x17_red_down, 0);
        }
        if ("0".equals(g_id) && "0".equals(indus_pid) && "0".equals(indus_id)) {// 分类
            tv_classify.setText("行业分类");
            tv_classify.setTextColor(Color.parseColor("#323232"));
            tv_classify.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.icon_30x17_down, 0);
        } else {
            tv_classify.setTextColor(Color.parseColor("#F74D4D"));
            tv_classify.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.icon_30x17_red_down, 0);
        }
        // The filter tab is highlighted if any single filter value is non-empty; e.g. setting only
        // min_cash to "100" is enough to highlight it.
        if (TextUtils.isEmpty(task_model) && TextUtils.isEmpty(task_status)
                && TextUtils.isEmpty(hosting_status)
                && TextUtils.isEmpty(min_cash)
                && TextUtils.isEmpty(max_cash)
                && TextUtils.isEmpty(guaranteed_carry_out)
                && TextUtils.isEmpty(guaranteed_aftermarket)
                && TextUtils.isEmpty(guaranteed_original)
                && "".equals(level) && TextUtils.isEmpty(province)
                && TextUtils.isEmpty(city)) {
            tv_filter.setTextColor(Color.parseColor("#323232"));
            tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_30x17_down, 0);
        } else {
            tv_filter.setTextColor(Color.parseColor("#F74D4D"));
            tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_30x17_red_down, 0);
        }
        if (isUp) {
            textView.setTextColor(Color.parseColor("#F74D4D"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_30x17_red_up, 0);
        }
    }

    private void toLogin() {
        ModuleUtil.gotoLogin(getActivity());
    }

    /**
     * Lets the host close the popups. Each dismiss does nothing when its popup is absent or
     * hidden.
     */
    public void close() {
        dismissSortPw();
        dismissClassifyPw();
        dismissFilterPw();
    }

    /**
     * Lets the host set a category. Before initView has run, the ids are stored and the name kept
     * for initView to show. Afterwards the tab updates and page 1 reloads at once.
     */
    public void classifyChoose(String g_id, String indus_pid, String indus_id, String indus_name) {
        this.g_id = g_id;
        this.indus_pid = indus_pid;
        this.indus_id = indus_id;
        if (bPrepare) {
            tv_classify.setText(indus_name);
            changeTabStatus(null, false);
            getData(1, false);
        } else {
            this.indus_name = indus_name;
        }
    }

    public void hideGuidView() {
    }

    /**
     * null is accepted; every use of iHomeShowBg checks for it first.
     */
    public void setIHomeShowBg(IHomeShowBg iHomeShowBg) {
        this.iHomeShowBg = iHomeShowBg;
    }

    /**
     * Stores the count even before tv_msg is found, so initView can apply it later. Counts above
     * 99 show as "99+": 5 shows 5, and 120 shows 99+. Zero or a negative count hides the badge.
     */
    public void setMsgNum(int msgNum) {
        mMsgNum = msgNum;
        if (tv_msg != null) {
            if (msgNum > 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msgNum > 99 ? "99+" : (msgNum + ""));
            } else {
                tv_msg.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the task-detail result started with request code 160. When result code 150 comes
        // back with data, its number extra (0 if absent) updates the count of the row at
        // mClickPosition.
        if (requestCode == 160 && resultCode == 150 && data != null) {
            int info = data.getIntExtra("number", 0);
            adapter.changeCount(mClickPosition, info);
        }
    }
}
