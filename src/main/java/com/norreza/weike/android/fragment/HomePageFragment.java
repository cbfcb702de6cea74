/*
 * Builds a home screen from one pull-to-refresh task list. The list's large header holds the top
 * ad banner, an industry menu grid, a paged service-ad carousel, a scrolling feed of bid results,
 * an enterprise section, a part-time task strip and a floating menu. Sections are filled through
 * numbered requests: initView and onRefresh send them, and onRequestSuccess and onRequestFail
 * switch on the same code to parse the JSON and update the matching views. List paging is shared
 * through pageIndex, loadingMore and the pending page fields, and one channel must pass a version
 * check (code 101) before its task pages load. Scrolling fades in the title bar, onActivityResult
 * routes scanned QR codes, and a privacy-call chain runs token request 114, call request 116,
 * dialing, then a call-state listener that reports the call under 117.
 */
package com.norreza.weike.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.AdData;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.ImageData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.ExpandGridView;
import com.norreza.epwk_lib.widget.MoveMenu;
import com.norreza.epwk_lib.widget.PointSlideView;
import com.norreza.epwk_lib.widget.RKXListViewAnim;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.CallPhoneActivity;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.MapActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.SearchActivity;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.SpeedDatingTaskNewActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.TaskListActivity;
import com.norreza.weike.android.ToolManagerBuyActivity;
import com.norreza.weike.android.WitkeyActivity;
import com.norreza.weike.android.adapter.BaseRecyclerAdapter;
import com.norreza.weike.android.adapter.FastTaskAdapter;
import com.norreza.weike.android.adapter.HomeImageAdapter;
import com.norreza.weike.android.adapter.HomePageInusAdapter;
import com.norreza.weike.android.adapter.HomeTitleAdapter;
import com.norreza.weike.android.adapter.ServiceAdapter;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.listener.BaseListener;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.model.BidCaseModel;
import com.norreza.weike.android.model.FastTaskFitData;
import com.norreza.weike.android.model.HomePageData;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.weike.android.model.ServiceData;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.model.XBannerDate;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.qrcode_new.CaptureActivity;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.GsonHelper;
import com.norreza.weike.android.util.ServiceSendChecker;
import com.norreza.weike.android.parser.AdListParser;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.parser.TaskListParser;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gyf.immersionbar.ImmersionBar;
import com.stx.xhb.androidx.XBanner;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own nav buttons (onClick), task rows (onItemClick), top banner taps
 * (slideViewClick), location fixes (onPositionChanged), pull refresh and load more (onRefresh,
 * onLoadMore) and floating menu taps (onMenuClick).
 */
public class HomePageFragment extends BaseAsyncFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, PointSlideView.PointSlideViewClickListener, GpsInfoListener, RKXListViewAnim.RKXListViewListener,
    MoveMenu.OnMenuClickListener {
    //兼职模块
    private View fastTaskLayout;
    private RecyclerView horizontalRecycler;
    private FastTaskAdapter fastTaskAdapter;
    //顶部banner
    private PointSlideView topBannerView;
    private TextView searchHintView;
    /**
     * Rebuilt on each successful menu reply and handed to industryAdapter.
     */
    private List<TaskMenu> taskMenus;
    private RecyclerView staggeredRecycler;
    private HomePageInusAdapter industryAdapter;
    /**
     * Server update time from the last home data. The industry-file save in the 115 handler stores
     * it, so it must be set before 115 answers; that holds because only parseIndustryConfig, right
     * after setting it, sends 115.
     */
    private String industryUpdateTime;
    private ServiceAdapter serviceAdapter;
    /**
     * All service ads from the last 143 reply; source for the carousel pages and for the groups
     * the 换一批 button cycles through.
     */
    private ArrayList<ServiceData> topServiceList;
    /**
     * The group of three last chosen by the 换一批 button.
     */
    private ArrayList<ServiceData> currentServiceList;
    private PointSlideView witkeyBannerView;//威客广告
    /**
     * enterpriseImgList cut into groups of four, one HomePageData per banner page; the enterprise
     * banner's loadImage reads it by page position.
     */
    private List<HomePageData> bannerGroups = new ArrayList<>();
    private List<HomePageData> enterpriseImgList = new ArrayList<>();
    /**
     * Also the list shown by enterpriseTextAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<HomePageData> enterpriseTxtList = new ArrayList<>();
    private LinearLayout witkeyAdLayout;
    private LinearLayout enterpriseLayout;
    private XBanner enterpriseBanner;
    private ExpandGridView enterpriseTextGrid;
    private HomeTitleAdapter enterpriseTextAdapter;
    private TextView moreLink;
    private ServiceAdapter moreServiceAdapter;
    ExpandGridView hotGrid;
    private MarqueeView marqueeView;
    private GridView gridMenu;
    /**
     * Raw bid rows from the 112 reply, turned into display lines by showBidMarquee.
     */
    private ArrayList<BidCaseModel> bidCases;
    private ProgressBar loadingBar;
    private LinearLayout refreshLayout;
    private RelativeLayout stickyTitleLayout;
    private TextView unreadBadge;
    private int unreadCount;//消息个数
    /**
     * Nav height plus, from API 19, the status bar height.
     */
    private int titleBarHeight;
    /**
     * titleBarHeight plus the banner height; the scroll listener fades the title over the
     * difference.
     */
    private int collapseDistance;
    private TaskListAdapter taskListAdapter;
    private RKXListViewAnim listView;
    private View statusBarView;
    public View searchBarView;
    private View witkeyEntry;
    private View headerView;
    /**
     * Call report values sent by uploadCallRecord; start and end are set by PhoneStateMonitor as
     * whole seconds.
     */
    private String callStartTime, callEndTime, callRecordId;
    /**
     * Ads from the last home data, in the order the top banner shows them; slideViewClick indexes
     * into it.
     */
    private ArrayList<AdData> adDataList;
    /**
     * Contact data for the fast task last opened; set by checkFastTask and read by
     * showContactPopup and its call and message callbacks.
     */
    private TaskDetailContackBean contactInfo;
    private ContactPopupWindow contactPopup;
    /**
     * Task id of the privacy call in progress, read by requestCallInfo once the token arrives.
     */
    private String taskIdForCall;
    private String contactPhone; // 联系电话
    /**
     * Title, link and image of the first float entry; onMenuClick opens the title and link.
     */
    private String shareTitle, shareUrl, floatImageUrl;
    private int floatShowFlag;
    private RelativeLayout floatParent;
    private MoveMenu floatMenu;
    private OtherManager otherManager;
    /**
     * serverToken comes from the 114 reply and is reused for 116 and for the 117 call record;
     * defaultTask is the search hint text.
     */
    private String serverToken, defaultTask;
    /**
     * pageIndex is the last applied task page; pendingPage holds the page deferred by the version
     * check; listPosition is the row last opened in task detail.
     */
    private int pageIndex = 0, pendingPage, listPosition;
    private String industryId = "";
    /**
     * True from loadTasks until the 100 reply or failure is handled; blocks onLoadMore meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Load state saved together with pendingPage while the version check runs.
     */
    private HttpResult.HttpResultLoadState pendingLoadState;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Supplies the root layout, inflated without attaching it to container; initView then looks up
     * the title bar, list and float parent inside it.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    /**
     * Prepares state that initView depends on: taskListAdapter, serviceAdapter and
     * moreServiceAdapter are created here and attached to views there, so this must run first. It
     * also registers the repository and GPS observers that onDestroy removes, starts location,
     * sends the menu request (code 145) and registers the call-state listener, which needs a
     * non-null context.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
        this.bidCases = new ArrayList<>();
        this.currentServiceList = new ArrayList<>();
        // The fragment stays a GPS observer until onDestroy; onPositionChanged stops updates after
        // the first non-null fix.
        GpsManager.getInstance(getActivity()).addObserver(this);
        this.taskListAdapter = new TaskListAdapter(getActivity(), true);
        otherManager = OtherManager.getInstance(getActivity());
        // industryId filters the recommended-task request in loadTasks and is read again from
        // OtherManager on every pull refresh.
        industryId = otherManager.getIndus();
        requestTaskMenus();
        serviceAdapter = new ServiceAdapter(getActivity().getApplicationContext());
        moreServiceAdapter = new ServiceAdapter(getActivity().getApplicationContext());
        GpsManager.getInstance(getActivity()).start();
        registerPhoneListener();
    }

    /**
     * Finds and wires the views: the title bar and its fade, the task list with its scroll
     * listener, and the list header with the home sections, then fires the first round of
     * requests. The heights computed at the top come from computeBannerHeight and the nav
     * dimension and are read later by the scroll listener.
     */
    @Override
    protected void initView(View view) {
        // floatMenu must exist before setupFloatMenu configures it; parseFloatAd later decides
        // whether it is shown in floatParent.
        floatMenu = new MoveMenu(getActivity(), this);
        floatParent = view.findViewById(R.id.layout);
        setupFloatMenu(view);

        stickyTitleLayout = view.findViewById(R.id.titlebar_layout);
        statusBarView = view.findViewById(R.id.layout_top);//状态栏也会随着title渐变
        // mutate() gives this view its own drawable state, so setting alpha 0 does not change
        // other views that share the same background resource.
        statusBarView.getBackground().mutate().setAlpha(0);
        View statusBarBg = view.findViewById(R.id.statusBar);
        statusBarBg.getBackground().mutate().setAlpha(0);
        // From API 19 the statusBar view is sized to the system status bar height, and that height
        // is counted in both titleBarHeight and collapseDistance; below API 19 neither includes
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = ImmersionBar.getStatusBarHeight(getActivity());
            statusBarBg.setLayoutParams(params);
            titleBarHeight = getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(getActivity());
            // collapseDistance minus titleBarHeight is just the banner height, which the scroll
            // listener uses as its fade range. Example: a 1080 px wide window gives a banner of
            // 1080 * 420 / 1020 = 444 px, so the title reaches full colour after 444 px of scroll,
            // whatever the nav and status bar heights.
            collapseDistance = computeBannerHeight() + getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(getActivity());
        } else {
            titleBarHeight = getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height);
            collapseDistance = computeBannerHeight() + getResources().getDimensionPixelSize(com.norreza.epwk_lib.R.dimen.nav_height);
        }
        searchHintView = view.findViewById(com.norreza.epwk_lib.R.id.tv_search_hint);
        view.findViewById(com.norreza.epwk_lib.R.id.nav_search).setOnClickListener(this);
        view.findViewById(R.id.nav_back).setOnClickListener(this);
        view.findViewById(R.id.nav_right1).setOnClickListener(this);
        view.findViewById(R.id.nav_right2).setOnClickListener(this);
        unreadBadge = view.findViewById(R.id.tv_msg);
        // Replays a count that setUnreadCount may have stored before unreadBadge existed.
        setUnreadCount(unreadCount);  //显示未读消息红点

        this.listView = view.findViewById(R.id.rwtj_f_listview);
        // Turns list scroll into a pixel offset and maps it to the title bar's background alpha;
        // AbsListView reports only row indexes, so the listener keeps its own record of row
        // heights.
        this.listView.setWkOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Called on each scroll callback. It records the height and top of the first visible
            // child under its adapter position, then sums the recorded heights above it to get
            // scrollY. Any exception is printed and that callback changes nothing further.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    firstVisible = firstVisibleItem;
                    int scrollY = 0;
                    View c = view.getChildAt(0);
                    if (c != null) {
                        // The raw SparseArray needs this cast; a missing entry is replaced by a
                        // fresh record that is filled and appended below.
                        ItemHeightRecord itemRecord = (ItemHeightRecord) itemHeights.get(firstVisibleItem);
                        if (itemRecord == null) {
                            itemRecord = new ItemHeightRecord();
                        }
                        itemRecord.height = c.getHeight();
                        itemRecord.top = c.getTop();
                        // append stores or overwrites the record for this position, so the most
                        // recently seen height wins.
                        itemHeights.append(firstVisibleItem, itemRecord);

                        scrollY = computeScrollOffset();
                    }
                    // Fade range in pixels; equals the banner height set in initView.
                    int columeHeight = (collapseDistance - titleBarHeight);

                    // At or above the top the bars are fully transparent. The sticky title is
                    // hidden while the header sits below its resting place (top above 0, as during
                    // a pull-down) and shown otherwise.
                    if (scrollY <= 0) {
                        statusBarBg.setBackgroundColor(Color.argb(0, 247, 77, 77));//全透明
                        statusBarView.setBackgroundColor(Color.argb(0, 247, 77, 77));//全透明
                        if (headerView.getTop() > 0) {
                            stickyTitleLayout.setVisibility(View.GONE);
                        } else
                            stickyTitleLayout.setVisibility(View.VISIBLE);
                    } else if (scrollY > 0 && scrollY <= columeHeight) {
                        // Linear fade: with a 444 px range and scrollY 111, scale is 0.25 and
                        // alpha 63.75, cast to 63.
                        float scale = (float) scrollY / columeHeight;
                        float alpha = (255 * scale);
                        // 标题栏背景随滑动距离渐变
                        statusBarBg.setBackgroundColor(Color.argb((int) alpha, 247, 77, 77));
                        statusBarView.setBackgroundColor(Color.argb((int) alpha, 247, 77, 77));
                        stickyTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        statusBarBg.setBackgroundColor(Color.argb(255, 247, 77, 77));
                        statusBarView.setBackgroundColor(Color.argb(255, 247, 77, 77));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Row records keyed by adapter position, header rows included. Only rows that have
            // been first visible get a record, so rows skipped in one fast fling add nothing to
            // the offset.
            private SparseArray itemHeights = new SparseArray(0);
            private int firstVisible = 0;

            // Adds the recorded heights of the rows above firstVisible and subtracts the first
            // row's top, which is zero or negative. Example: row 0 recorded at 900 px and row 1
            // first visible with top -50 gives 900 - (-50) = 950; with row 0 still first and top
            // -200 the result is 200.
            private int computeScrollOffset() {
                int h = 0;
                for (int j = 0; j < firstVisible; j++) {
                    ItemHeightRecord itemRecord = (ItemHeightRecord) itemHeights.get(j);
                    if (itemRecord != null) {
                        h += itemRecord.height;
                    }
                }
                ItemHeightRecord itemRecord = (ItemHeightRecord) itemHeights.get(firstVisible);
                // No record yet means top 0, so the offset is just the sum above.
                if (itemRecord == null) {
                    itemRecord = new ItemHeightRecord();
                }
                return h - itemRecord.top;
            }

            class ItemHeightRecord {
                int height = 0;
                int top = 0;
            }
        });
        this.listView.setAdapter(this.taskListAdapter);
        this.listView.setOnItemClickListener(this);
        // Pull refresh calls onRefresh and reaching the end calls onLoadMore, both through the
        // listener set below; handleTaskList later turns load-more off when a page is short.
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
        this.listView.setRKXListViewListener(this);

        // Inflated without a parent and added to the list at the end of this method; as a list
        // header it shifts row positions, which onItemClick corrects with getHeaderViewsCount.
        this.headerView = getActivity().getLayoutInflater().inflate(R.layout.header_home_page_fragment, null);
        LinearLayout fastLabel = headerView.findViewById(R.id.ll_cyxy);
        moreLink = headerView.findViewById(R.id.tv_cyxy_more);
        moreLink.setOnClickListener(this);
        XBanner titleBanner = headerView.findViewById(R.id.xbanner_cyxy);
        List<XBannerDate> datas = new ArrayList<>();
        horizontalRecycler = headerView.findViewById(R.id.rcy_task_fast_fit);
        fastTaskLayout = headerView.findViewById(R.id.lly_fast_task_fit);

        headerView.findViewById(R.id.tv_btn_more_fast_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedDatingTaskNewActivity.newInstance(mContext);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(layoutManager);
        // The adapter is given the window width; a tapped card goes through checkFastTask, which
        // fetches contact data before showing the popup.
        fastTaskAdapter = new FastTaskAdapter(getActivity(), DeviceUtil.getWindowWidth(getActivity()), new FastTaskAdapter.TaskClickListener() {
            @Override
            public void onItemClick(FastTaskFitData task) {
                checkFastTask(task);
            }
        });
        horizontalRecycler.setAdapter(fastTaskAdapter);

        this.topBannerView = headerView.findViewById(R.id.slidev_ad);
        topBannerView.setbHomepage(true);
        // A spacer at the top of the header, sized to titleBarHeight, the same height the fading
        // title bar occupies.
        View content = headerView.findViewById(R.id.v_holder_title);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = titleBarHeight;
        content.setLayoutParams(params);

        this.topBannerView.setOnPointSlideViewClickListener(this);
        ViewGroup.LayoutParams params2 = this.topBannerView.getLayoutParams();
        // Banner height uses the same computeBannerHeight value as collapseDistance, so the fade
        // range matches the banner.
        params2.height = computeBannerHeight();
        this.topBannerView.setLayoutParams(params2);

        LinearLayout groupServiceLayout = headerView.findViewById(R.id.ll_special_service);
        witkeyBannerView = headerView.findViewById(R.id.pointslideview_witkey);
        witkeyAdLayout = headerView.findViewById(R.id.lly_banner_witkey);
        //行业分类布局
        staggeredRecycler = headerView.findViewById(R.id.rcy_hot_indus);
        staggeredRecycler.setHasFixedSize(true);
        staggeredRecycler.setNestedScrollingEnabled(false);
        // Five columns of industry menu items laid out vertically, with nested scrolling off so
        // the grid inside the list header does not take scroll from the list.
        StaggeredGridLayoutManager stagLayoutManager = new StaggeredGridLayoutManager(5, LinearLayoutManager.VERTICAL);
        staggeredRecycler.setLayoutManager(stagLayoutManager);
        industryAdapter = new HomePageInusAdapter(mContext);
        staggeredRecycler.setAdapter(industryAdapter);

        // A tapped menu item switches the host to its task-list tab; the cast means this fragment
        // must be hosted by HomeActivity.
        industryAdapter.setOnMenuClickListener(new HomePageInusAdapter.OnMenuClickListener() {
            @Override
            public void onItemClick(int position, TaskMenu taskMenu) {
                String title = taskMenu.getName();
                String gid = taskMenu.getId();
                //点击切换选项卡
                ((HomeActivity) (getActivity())).openTaskListTab(title, gid);
            }
        });

        marqueeView = headerView.findViewById(R.id.news_marqueeview);

        gridMenu = headerView.findViewById(R.id.grid_special_service);
        hotGrid = headerView.findViewById(R.id.grid_lable);

        witkeyEntry = headerView.findViewById(R.id.view_witkey);
        witkeyEntry.setOnClickListener(this);
        gridMenu.setAdapter(serviceAdapter);
        hotGrid.setAdapter(moreServiceAdapter);
        topServiceList = new ArrayList<>();
        // Items with an empty web URL do nothing; others open in RestrictionActivity with their
        // own title.
        gridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ServiceData serviceData = serviceAdapter.getItem(position);
                if (TextUtil.isEmpty(serviceData.getWebUrl())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                intent.putExtra("url", serviceData.getWebUrl());
                intent.putExtra("title", serviceData.getTitle());
                intent.putExtra("isHtml", "1");
                startActivity(intent);
            }
        });

        // Same handling as the service grid above, but items come from moreServiceAdapter.
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ServiceData serviceData = moreServiceAdapter.getItem(position);
                if (TextUtil.isEmpty(serviceData.getWebUrl())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                intent.putExtra("url", serviceData.getWebUrl());
                intent.putExtra("title", serviceData.getTitle());
                intent.putExtra("isHtml", "1");
                startActivity(intent);
            }
        });

        this.searchBarView = headerView.findViewById(R.id.history_view);
        // Fills the search hint from the cached hot-search JSON, if any; onActivityResult calls it
        // again when a task list opened for result 10001 returns.
        setupRecyclerView(searchBarView);

        refreshLayout = headerView.findViewById(R.id.success_ref_btn);
        loadingBar = headerView.findViewById(R.id.success_refres_pro);
        // This button's taps go to onClick under success_ref_btn, which swaps the group of three
        // shown from topServiceList.
        refreshLayout.setOnClickListener(this);

        //企业区域
        enterpriseLayout = headerView.findViewById(R.id.ll_business_service);
        enterpriseBanner = headerView.findViewById(R.id.xbanner);
        // Each banner page builds its own HomeImageAdapter over bannerGroups.get(position) and
        // passes this fragment, so the page data given in parseEnterpriseData must line up with
        // bannerGroups.
        enterpriseBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ExpandGridView gridView = view.findViewById(R.id.image_gridview);

                HomeImageAdapter adapter = new HomeImageAdapter(requireActivity(), HomePageFragment.this, bannerGroups.get(position).getList());

                gridView.setAdapter(adapter);
            }
        });
        enterpriseTextGrid = headerView.findViewById(R.id.company_service_gridview);
        // The adapter receives enterpriseTxtList itself; parseEnterpriseData refills that same
        // list and calls notifyDataSetChanged instead of handing over a new one.
        enterpriseTextAdapter = new HomeTitleAdapter(requireActivity(), this, enterpriseTxtList);
        enterpriseTextGrid.setAdapter(enterpriseTextAdapter);

        listView.addHeaderView(headerView);

        // First load: witkey ads (111), home data (113), service ads (143), menus (145), bid cases
        // (112) and task page 0 with FISTLOAD. Each reply fills its own section in
        // onRequestSuccess; industry data waits for home data to report a newer version, and fast
        // tasks are asked for in onResume and onRefresh.
        requestWitkeyAds();
        requestHomeData();
        requestServiceAds();
        requestTaskMenus();
        //获取最近一次竞标的项目信息
        ApiRequests.getBidCase(112, hashCode());
        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Handles three returns: 110 carries a scanned code, 1002 comes back from task detail, 10001
     * from a task list opened in onClick. The whole body sits inside one try, so a null data
     * Intent or a badly shaped scanned URL prints a stack trace and is otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 110:
                    //处理扫描结果
                    if (resultCode == Activity.RESULT_OK) {
                        // The scanner puts the decoded text under "result"; only text that is
                        // non-empty and passes TextUtil.isUrl is routed.
                        String qrcode_url = data.getStringExtra("result");
                        if (!TextUtil.isEmpty(qrcode_url) && TextUtil.isUrl(qrcode_url)) {
                            // The first branch covers twelve string-resource prefixes, an http and
                            // an https form for each of six sites; within it the path decides the
                            // target page.
                            if (qrcode_url.startsWith(getString(R.string.epwk_url_net))
                                    || qrcode_url.startsWith(getString(R.string.epwk_url_com))
                                    || qrcode_url.startsWith(getString(R.string.epwk_url_us))
                                    || qrcode_url.startsWith(getString(R.string.epwk_url_bz))
                                    || qrcode_url.startsWith(getString(R.string.epwk_url_bt))
                                    || qrcode_url.startsWith(getString(R.string.epwk_url_ai))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_net))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_com))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_us))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_bz))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_bt))
                                    || qrcode_url.startsWith(getString(R.string.epwk_https_url_ai))
                            ) {
                                // The id is what is left after every prefix plus "/task/" is cut
                                // and all slashes are removed: "<prefix>/task/123/" becomes "123/"
                                // and then "123".
                                if (qrcode_url.contains("/task/")) {  //任务详情
                                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                                    intent.putExtra("taskid", qrcode_url.replace(getString(R.string.epwk_url_com) + "/task/", "")
                                            .replace(getString(R.string.epwk_url_net) + "/task/", "")
                                            .replace(getString(R.string.epwk_url_us) + "/task/", "")
                                            .replace(getString(R.string.epwk_url_bz) + "/task/", "")
                                            .replace(getString(R.string.epwk_url_bt) + "/task/", "")
                                            .replace(getString(R.string.epwk_url_ai) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_com) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_net) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_us) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_bz) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_bt) + "/task/", "")
                                            .replace(getString(R.string.epwk_https_url_ai) + "/task/", "")
                                            .replace("/", ""));
                                    intent.putExtra("flag", 0);
                                    intent.putExtra("scan_code", 1);
                                    startActivity(intent);
                                } else if (qrcode_url.contains("/shop/")) {
                                    // Same cutting for "/shop/": "<prefix>/shop/88/" becomes
                                    // "88/", and the slash is removed in the start call below.
                                    String shopId = qrcode_url.replace(getString(R.string.epwk_url_com) + "/shop/", "")
                                            .replace(getString(R.string.epwk_url_net) + "/shop/", "")
                                            .replace(getString(R.string.epwk_url_us) + "/shop/", "")
                                            .replace(getString(R.string.epwk_url_bz) + "/shop/", "")
                                            .replace(getString(R.string.epwk_url_bt) + "/shop/", "")
                                            .replace(getString(R.string.epwk_url_ai) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_com) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_net) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_us) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_bz) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_bt) + "/shop/", "")
                                            .replace(getString(R.string.epwk_https_url_ai) + "/shop/", "");
                                    ShopHomepageActivity.start(getActivity(), shopId.replace("/", ""));
                                    // 任务打电话的二维码
                                } else if (qrcode_url.contains("/task_call/")) {
                                    try {
                                        // 格式：.../task_call/任务ID/token/...
                                        String tag = qrcode_url.substring(0, qrcode_url.lastIndexOf("/"));
                                        String token = tag.substring(tag.lastIndexOf("/") + 1);
                                        String tag2 = tag.substring(0, tag.lastIndexOf("/"));
                                        String TaskId = tag2.substring(tag2.lastIndexOf("/") + 1);
                                        // 跳转到任务隐私打电话页面
                                        Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                                        intent.putExtra("taskid", TaskId);
                                        intent.putExtra("task_token", token);
                                        intent.putExtra("scan_code", 1);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        // A URL with too few slashes makes substring throw; the
                                        // user then sees only a toast.
                                        WKToast.show(getContext(), "数据解析异常");
                                    }
                                } else {
                                    // Any other path on these sites: after cutting the prefix the
                                    // rest is split on "/" and piece 3 is taken. Example:
                                    // "/a/b/idea_77.html" splits to "", "a", "b", "idea_77.html",
                                    // giving "77" once "idea_" and ".html" are removed. Fewer than
                                    // four pieces throws, which the outer catch absorbs.
                                    String ideaId = qrcode_url.replace(getString(R.string.epwk_url_com), "")
                                            .replace(getString(R.string.epwk_url_net), "")
                                            .replace(getString(R.string.epwk_url_us), "")
                                            .replace(getString(R.string.epwk_url_bz), "")
                                            .replace(getString(R.string.epwk_url_bt), "")
                                            .replace(getString(R.string.epwk_url_ai), "")
                                            .replace(getString(R.string.epwk_https_url_com), "")
                                            .replace(getString(R.string.epwk_https_url_net), "")
                                            .replace(getString(R.string.epwk_https_url_us), "")
                                            .replace(getString(R.string.epwk_https_url_bz), "")
                                            .replace(getString(R.string.epwk_https_url_bt), "")
                                            .replace(getString(R.string.epwk_https_url_ai), "");
                                    String[] strings = ideaId.split("/");
                                    ideaId = strings[3];
                                    ideaId = ideaId.replace("idea_", "");
                                    ideaId = ideaId.replace(".html", "");
                                    ServiceDetailActivity.start(getActivity(), "", ideaId);
                                }
                            } else if (qrcode_url.startsWith("http://www.tasksite-net.example/index.php?")
                                    || qrcode_url.startsWith("http://www.tasksite-com.example/index.php?")
                                    || qrcode_url.startsWith("http://www.tasksite-us.example/index.php?")
                                    || qrcode_url.startsWith("http://www.tasksite-bz.example/index.php?")
                                    || qrcode_url.startsWith("http://www.tasksite-bt.example/index.php?")
                                    || qrcode_url.startsWith("http://www.tasksite-ai.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-net.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-com.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-us.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-bz.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-bt.example/index.php?")
                                    || qrcode_url.startsWith("https://www.tasksite-ai.example/index.php?")) {
                                // Query-style index.php addresses on the same sites: only those
                                // with do=task&task_id= open a task, with the id being whatever
                                // follows that prefix; other queries do nothing.
                                if (qrcode_url.contains("do=task&task_id=")) {
                                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                                    intent.putExtra("taskid", qrcode_url.replace("http://www.tasksite-net.example/index.php?do=task&task_id=", "")
                                            .replace("http://www.tasksite-com.example/index.php?do=task&task_id=", "")
                                            .replace("http://www.tasksite-us.example/index.php?do=task&task_id=", "")
                                            .replace("http://www.tasksite-bz.example/index.php?do=task&task_id=", "")
                                            .replace("http://www.tasksite-bt.example/index.php?do=task&task_id=", "")
                                            .replace("http://www.tasksite-ai.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-net.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-com.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-us.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-bz.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-bt.example/index.php?do=task&task_id=", "")
                                            .replace("https://www.tasksite-ai.example/index.php?do=task&task_id=", ""));
                                    intent.putExtra("flag", 0);
                                    intent.putExtra("scan_code", 1);
                                    startActivity(intent);
                                }
                            } else if (qrcode_url.equals(getString(R.string.zhuanxiang)) || qrcode_url.equals(getString(R.string.https_zhuanxiang))) {
                                // 不做处理
                            } else if ((qrcode_url.startsWith(getString(R.string.down_url)) || qrcode_url.startsWith(getString(R.string.https_down_url)) || qrcode_url.startsWith(getString(R.string.epwk_down_url)) || qrcode_url.startsWith(getString(R.string.https_epwk_down_url)))
                                && qrcode_url.contains("employer")) {
                                // Download links containing "employer" start a background download
                                // through UpdateService. AppUtil.isDownLoadGuzhuApp is a static
                                // flag that blocks a second download while set; it is set here
                                // just before the service starts.
                                if (AppUtil.isDownLoadGuzhuApp) {
                                    showToast("应用已经在下载中");
                                    return;
                                }
                                // "&source=sm" is joined with "&", so the scanned link is expected
                                // to already carry a query string.
                                String down_url = qrcode_url + "&source=sm";
                                WKToast.show(getActivity(), getString(R.string.gz_toast));
                                AppUtil.isDownLoadGuzhuApp = true;
                                UpdateService.newInstanceService(getActivity(), getString(R.string.gzb), down_url, getString(com.norreza.epwk_lib.R.string.employer_apk), R.mipmap.gz_logo, 0);
                            } else if ((qrcode_url.startsWith(getString(R.string.down_url)) || qrcode_url.startsWith(getString(R.string.https_down_url)) || qrcode_url.startsWith(getString(R.string.epwk_down_url)) || qrcode_url.startsWith(getString(R.string.https_epwk_down_url)))
                                && (qrcode_url.contains("android_weike") || qrcode_url.endsWith("weike"))) {
                                // Download links for this app itself, containing android_weike or
                                // ending in weike, only show a dialog whose handlers are empty;
                                // nothing is downloaded.
                                new EpDialog(getActivity(), getString(R.string.jiedan), getString(R.string.manuscript_task_tishi_ok), 5,
                                    new EpDialog.CommonOneImageDialogListener() {
                                        @Override
                                        public void ok() {
                                        }

                                        @Override
                                        public void mark_click() {
                                        }
                                    }).show();
                            } else {
                                // Any other URL opens in the in-app web view only if its host
                                // matches one of the entries in this resource array. Otherwise a
                                // dialog is shown and nothing opens.
                                String[] scanList = getResources().getStringArray(R.array.getstringarray_0003);
                                boolean isInList = false;
                                String scanHost = Uri.parse(qrcode_url).getHost();
                                for (String element : scanList) {
                                    // An entry may be a full URL or a bare host; when Uri finds no
                                    // host the entry is used as is. A scanned host matches when
                                    // equal, ignoring case, or when it ends with "." plus the
                                    // allowed host: with allowed "b.c", "a.b.c" matches but "xb.c"
                                    // does not.
                                    String allowedHost = Uri.parse(element).getHost() != null ? Uri.parse(element).getHost() : element;
                                    if (scanHost != null && (scanHost.equalsIgnoreCase(allowedHost)
                                            || scanHost.toLowerCase().endsWith("." + allowedHost.toLowerCase()))) {
                                        isInList = true;
                                        break;
                                    }
                                }
                                if (isInList) {
                                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                                    intent.putExtra("url", qrcode_url);
                                    intent.putExtra("title", getString(R.string.title_html));
                                    intent.putExtra("isHtml", "1");
                                    startActivity(intent);
                                } else {
                                    new EpDialog(getActivity(), getString(R.string.out),
                                        getString(R.string.manuscript_task_tishi_ok), 5,
                                        new EpDialog.CommonOneImageDialogListener() {
                                            @Override
                                            public void ok() {
                                            }

                                            @Override
                                            public void mark_click() {
                                            }
                                        }).show();
                                }
                            }
                        }
                    }
                    break;
                // Task detail answers with result code 150 and the new "number"; listPosition was
                // saved by onItemClick before that activity started, so the count lands on the row
                // that was tapped.
                case 1002: // 任务跳转
                    if (resultCode == 150) {
                        int number = data.getIntExtra("number", 0);
                        taskListAdapter.updateJoinCount(listPosition, number);
                    }
                    break;
                // Back from TaskListActivity, opened by the R.id.one and R.id.two taps, the search
                // hint is reloaded from the cache.
                case 10001:
                    setupRecyclerView(searchBarView);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes taps on views that name this fragment as their listener; the shared intent is reused
     * by the map and task-list cases.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The map opens only after ACCESS_FINE_LOCATION is fully granted; a permanent denial
            // sends the user to the system permission page.
            case R.id.nav_back: // 地图
                com.hjq.permissions.XXPermissions locationRequest = com.hjq.permissions.XXPermissions.with(getActivity());
                locationRequest.permission("android.permission.ACCESS_FINE_LOCATION");
                locationRequest.request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            // 全部被允许
                            intent.setClass(getActivity(), MapActivity.class);
                            startActivity(intent);
                        } else {
                            // 部分被允许
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            // 被永久拒绝授权了
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            // 跳转权限设置界面
                            com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
                break;
            // Scanning needs the camera plus the storage group; the result comes back to
            // onActivityResult under 110.
            case R.id.nav_right1: // 扫一扫
                com.hjq.permissions.XXPermissions cameraRequest = com.hjq.permissions.XXPermissions.with(getActivity());
                cameraRequest.permission("android.permission.CAMERA");
                cameraRequest.permission(com.hjq.permissions.Permission.Group.STORAGE);
                cameraRequest.request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 110);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });
                break;
            case R.id.nav_right2: // 转入消息中心
                // isLogin comes from the base class; without login the user is sent to the login
                // screen instead.
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    navigateLogin();
                }
                break;
            case com.norreza.epwk_lib.R.id.nav_search: // 搜索
                SearchActivity.newInstance(getActivity());
                break;
            case R.id.view_witkey: // 威客学院
                Intent witkeyIntent = new Intent(getContext(), WitkeyActivity.class);
                startActivity(witkeyIntent);
                break;
            // The "more" link only shows a toast.
            case R.id.tv_cyxy_more:
                WKToast.show(getActivity(), "创意学院更多");
                break;
            case R.id.success_ref_btn: // 换一批
                // The progress bar and button are swapped and swapped back within this one call,
                // since the next group is taken from topServiceList in memory with no request.
                loadingBar.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                currentServiceList = new ArrayList<>();
                // "换一批" moves through three groups of three, starting at indexes 0, 3 and 6, then
                // wraps back to 0. It reads indexes 0 to 8 of topServiceList, so with fewer than
                // nine entries the shown group stays. A first id other than 0, 3 or 6 leaves the
                // list empty.
                if (topServiceList.size() >= 9) {
                    switch (serviceAdapter.getFirstId()) {
                        case 0:
                            currentServiceList.add(topServiceList.get(3));
                            currentServiceList.add(topServiceList.get(4));
                            currentServiceList.add(topServiceList.get(5));
                            break;
                        case 3:
                            currentServiceList.add(topServiceList.get(6));
                            currentServiceList.add(topServiceList.get(7));
                            currentServiceList.add(topServiceList.get(8));
                            break;
                        case 6:
                            currentServiceList.add(topServiceList.get(0));
                            currentServiceList.add(topServiceList.get(1));
                            currentServiceList.add(topServiceList.get(2));
                            break;
                    }

                    serviceAdapter.replaceServices(currentServiceList);
                }
                loadingBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                break;
            // R.id.one and R.id.two open the same task list; the tapped view must carry indus id,
            // title and gid under tag_first, tag_second and tag_three, and the list is opened for
            // result 10001.
            case R.id.one:
                intent.setClass(getActivity(), TaskListActivity.class);
                intent.putExtra("indus_id", (String) v.getTag(R.id.tag_first));
                intent.putExtra("title", (String) v.getTag(R.id.tag_second));
                intent.putExtra("gid", (String) v.getTag(R.id.tag_three));
                startActivityForResult(intent, 10001);
                break;
            case R.id.two:
                intent.setClass(getActivity(), TaskListActivity.class);
                intent.putExtra("indus_id", (String) v.getTag(R.id.tag_first));
                intent.putExtra("title", (String) v.getTag(R.id.tag_second));
                intent.putExtra("gid", (String) v.getTag(R.id.tag_three));
                startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes initData: removes the GPS observer and the repository lifecycle observer and stops
     * the call-state listener with LISTEN_NONE. It runs before super.onDestroy and needs
     * getContext() to be non-null.
     */
    @Override
    public void onDestroy() {
        GpsManager.getInstance(getActivity()).removeObserver(this);
        getLifecycle().removeObserver(taskRepository);
        if (phoneStateMonitor != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /**
     * List positions count header rows, so taps on headers are ignored and the rest are shifted:
     * with two header views, position 5 is adapter row 3. The row index is kept in listPosition
     * for the 1002 result.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < this.listView.getHeaderViewsCount())
            return;
        position = position - this.listView.getHeaderViewsCount();
        TaskListData data = taskListAdapter.getTaskData(position);
        listPosition = position;
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", data.getTaskID());
        intent.putExtra("flag", 5);
        startActivityForResult(intent, 1002);
    }

    /**
     * Asks for the page after pageIndex; while a task request is in flight loadingMore blocks a
     * second one.
     */
    @Override
    public void onLoadMore() {
        if (!this.loadingMore)
            loadTasks(this.pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    /**
     * Opens the page from the first float entry parsed by parseFloatAd; before home data arrives
     * shareTitle and shareUrl are still null.
     */
    @Override
    public void onMenuClick() {
        Intent intent1 = new Intent(getActivity(), RestrictionActivity.class);
        intent1.putExtra("title", shareTitle);
        intent1.putExtra("url", shareUrl);
        intent1.putExtra("isHtml", String.valueOf(1));
        intent1.putExtra("share_data_flag", "sharescratch");
        startActivity(intent1);
    }

    /**
     * Stores the fix as strings in OtherManager and stops GPS, so only the first non-null fix is
     * kept until GPS is started again.
     */
    @Override
    public void onPositionChanged(BDLocation location) {
        if (location != null) {
            otherManager.setLongitude(String.valueOf(location.getLongitude()));
            otherManager.setLatitude(String.valueOf(location.getLatitude()));
            GpsManager.getInstance(getActivity()).stop();
        }
    }

    /**
     * Reloads task page 0 as a first load, passing through the same version gate as every
     * loadTasks call.
     */
    public void onReTryClick() {
        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Pull to refresh: re-reads industryId so a changed industry applies, re-sends the header
     * requests, asks for fast tasks only for a logged-in user whose getIs_Vip() is 1, and reloads
     * task page 0 with REFRESH, which resets pageIndex in handleTaskList.
     */
    @Override
    public void onRefresh() {
        industryId = otherManager.getIndus();
        requestHomeData();
        requestWitkeyAds();
        requestServiceAds();
        requestTaskMenus();
        if (this.isLogin() && SharedManager.getInstance(getContext()).getIs_Vip() == 1) {
            requestFastTasks();
        }
        //获取最近一次竞标的项目信息
        ApiRequests.getBidCase(112, hashCode());
        loadTasks(0, HttpResult.HttpResultLoadState.REFRESH);
    }


    /**
     * Every failure shows the status bar view, closes the progress dialog and toasts a network
     * error before the per-code handling.
     */
    @Override
    public void onRequestFail(int taskCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String msgString) {
        statusBarView.setVisibility(View.VISIBLE);
        dissprogressDialog();
        WKToast.show(getActivity(), getString(R.string.net_error));
        switch (taskCode) {
            case 100: //任务列表
                // The load state decides which list animation to stop; loadingMore is cleared so
                // pull-up can try again.
                if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    this.listView.stopRefresh();
                } else {
                    this.listView.stopLoadMore();
                }
                loadingMore = false;
                break;
            case 101:
                // A failed version check sets versionCode to 0, which is not -1, so the replayed
                // loadTasks goes straight to the task request instead of repeating the check.
                WkApplication.versionCode = 0;
                loadTasks(pendingPage, pendingLoadState);
                break;
            case 113:
                //首页数据
                ArrayList<ImageData> adData = new ArrayList<>();
                ImageData adData1 = new ImageData();
                adData1.setImgUrl("");
                adData.add(adData1);
                topBannerView.setDatas(adData);
                break;
            case 145:
                staggeredRecycler.setVisibility(View.GONE);
                break;

            case 146: //兼职任务
                fastTaskLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * status and msg are read once for all codes; cases 101, 112, 114 and 116 test status here,
     * while the others hand the raw result to their parsers.
     */
    @Override
    public void onRequestSuccess(int taskCode, String result, String extraInfo,
                                 HttpResult.HttpResultLoadState loadState, String requestTag) {
        statusBarView.setVisibility(View.VISIBLE);
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (taskCode) {
            // The load state picks which animation to stop; handleTaskList then updates the
            // adapter and pageIndex, and loadingMore is cleared last so onLoadMore stays blocked
            // until the page is applied.
            case 100: {//任务列表
                if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    this.listView.stopRefresh();
                } else {
                    this.listView.stopLoadMore();
                }
                this.handleTaskList(result, loadState);
                loadingMore = false;
            }
            break;
            case 101:
                // The server's int under "data" becomes versionCode; any error or a non-1 status
                // gives 0. Either way the value is no longer -1, and the load deferred by
                // loadTasks is replayed with the saved page and state.
                if (status == 1) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        WkApplication.versionCode = JsonFormat.getJSONInt(obj, "data");
                    } catch (Exception e) {
                        e.printStackTrace();
                        WkApplication.versionCode = 0;
                    }
                } else {
                    WkApplication.versionCode = 0;
                }
                loadTasks(pendingPage, pendingLoadState);
                break;
            case 143:
                dissprogressDialog();
                parseServiceAds(result);
                break;

            case 111://威客广告
                parseWitkeyAds(result);
                break;
            case 112://竞标广播
                // The list and marquee are rebuilt only when data holds at least one row; an empty
                // array keeps the previous feed.
                if (status == 1) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONObject(result).getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            bidCases.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BidCaseModel bidCaseModel = new BidCaseModel();
                                // A ¥ is prefixed here and stripped again in showBidMarquee before
                                // the amount goes into the display text.
                                bidCaseModel.setTask_cash("¥" + JsonFormat.getJSONString(jsonObject, "task_cash"));
                                String task_title = JsonFormat.getJSONString(jsonObject, "task_title");
                                // Titles over six characters are masked to their first four and
                                // last two: "ABCDEFGH" becomes "ABCD***GH", and a 7-character
                                // title keeps 6 visible. Six or fewer are shown whole.
                                if (task_title.length() > 6) {
                                    task_title = task_title.substring(0, 4) + "***" + task_title.substring(task_title.length() - 2, task_title.length());
                                    bidCaseModel.setTask_title(task_title);
                                } else {
                                    bidCaseModel.setTask_title(JsonFormat.getJSONString(jsonObject, "task_title"));
                                }
                                bidCaseModel.setType(JsonFormat.getJSONInt(jsonObject, "type"));
                                bidCaseModel.setUsername(JsonFormat.getJSONString(jsonObject, "username"));
                                bidCases.add(bidCaseModel);
                            }
                            showBidMarquee();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 113://首页数据
                parseHomeData(result);
                break;
            case 145://菜单
                dissprogressDialog();
                parseTaskMenus(result);
                break;
            // The token from 114 is kept in serverToken and the chain goes on to requestCallInfo
            // (116); the progress dialog stays open until 116 is handled and closes here only on
            // failure.
            case 114:// 获取打电话的token
                if (status == 1) {
                    try {
                        serverToken = new JSONObject(result).getString("data");
                        requestCallInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dissprogressDialog();
                    }
                } else {
                    dissprogressDialog();
                    WKToast.show(getActivity(), msg);
                }
                break;

            case 115: {// 行业
                // Industry data is saved only when the parsed list is non-empty and only after the
                // storage group is fully granted. The file holds the raw data array; on a
                // successful write the update time from the latest home data is stored, so
                // parseIndustryConfig stops requesting 115 until the server time grows. When
                // nothing is saved the next home data load requests it again.
                List<IndusData> list = MenuParser.parseIndusData(result);
                if (null != list && list.size() > 0) {
                    //获取权限
                    com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(getActivity());
                    request.permission(com.hjq.permissions.Permission.Group.STORAGE);
                    request.request(new com.hjq.permissions.OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                // 全部被允许
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String typeData = jsonObject.optJSONArray("data").toString();
                                    SDCardUtil.writeString2SDCard(getString(R.string.industry_file_name), typeData, new SDCardUtil.FileCallback() {
                                        @Override
                                        public void onSuccess(String pathFile) {
                                            //保存更新时间
                                            SplashManager.getInstance(getContext()).saveIndustryUpdateTime(TypeConversionUtil.stringToLong(industryUpdateTime));
                                        }

                                        @Override
                                        public void onFail() {
                                            WKToast.show(getContext(), "数据异常，请退出应用");
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 部分被允许
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean neverAskAgain) {
                            if (neverAskAgain) {
                                // 被永久拒绝授权了
                                showToast("被永久拒绝授权，请手动授予存储权限");
                                // 跳转权限设置界面
                                com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                showToast("获取存储权限失败");
                            }

                        }
                    });
                }
                break;
            }
            case 116:// 拨打电话
                if (status == 1) {
                    // A good 116 reply goes to handleCallInfo, which also closes the progress
                    // dialog.
                    handleCallInfo(result);
                } else {
                    dissprogressDialog();
                    WKToast.show(getActivity(), msg);
                }
                break;
            case 117:// 拨打电话记录
                // The call record upload reply is only logged.
                L.e(result);
                break;
            case 10003: {
                // Reply to requestLoginState. Whatever the permission result, LoginService is
                // started, SharedManager is cleaned, chat logs out and the login screen opens; the
                // device IMEI is passed only when READ_PHONE_STATE is fully granted, otherwise an
                // empty string.
                dissprogressDialog();
                com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(getActivity());
                request.permission("android.permission.READ_PHONE_STATE");
                request.request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            LoginService.start(getActivity(), DeviceUtil.getIMEI());
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                            LoginService.start(getActivity(), "");
                        }
                        SharedManager.getInstance(getContext()).clean();
                        ChatManager.getInstance().logout2();
                        navigateLogin();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限");
                            com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取设备信息权限失败");
                        }
                        LoginService.start(getActivity(), "");
                        SharedManager.getInstance(getContext()).clean();
                        ChatManager.getInstance().logout2();
                        navigateLogin();
                    }
                });
                break;
            }

            case 146:  // 快速任务
                // parseFastTasks keeps type-1 items and shows or hides the strip.
                dissprogressDialog();
                parseFastTasks(result);
                break;
        }
    }


    /**
     * notifyDataSetChanged redraws the task rows, for example after a join count changed through
     * 1002. The fast task strip is requested for a logged-in user with getIs_Vip() 1 only while it
     * is hidden, so a visible strip is not reloaded; other users get it hidden. fastTaskLayout is
     * null until initView has run.
     */
    @Override
    public void onResume() {
        L.e("HomePageFragment onResume");
        super.onResume();
        BaseAdapter adapter = taskListAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (fastTaskLayout != null) {
            if (isLogin() && SharedManager.getInstance(getContext()).getIs_Vip() == 1) {
                if (fastTaskLayout.getVisibility() == View.GONE)
                    requestFastTasks();
            } else {
                fastTaskLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.start(getActivity(), "");
    }

    /**
     * Positions match the top banner pages, which show at most the first five ads of adDataList.
     * An empty list or an empty desc_id does nothing; desc_id is a task id, shop id or URL
     * depending on type, and a type other than 1, 2, 4 or 5 is ignored.
     */
    @Override
    public void slideViewClick(int position) {
        if (adDataList == null || adDataList.size() == 0) {
            return; // 广告位无数据
        }
        AdData adDataData = adDataList.get(position);
        if (adDataData.getDesc_id() == null || adDataData.getDesc_id().equals(""))
            return;

        int adtype = adDataData.getType();

        Intent intent = null;
        ToolManagerData toolManagerDataBo = new ToolManagerData();
        switch (adtype) {  //判断进入的页面类型
            case 1://任务
                intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("taskid", adDataData.getDesc_id());
                startActivity(intent);
                break;
            case 2://商铺
                ShopHomepageActivity.start(getActivity(), adDataData.getDesc_id());
                break;
            case 4: //H5
                intent = new Intent(getActivity(), RestrictionActivity.class);
                intent.putExtra("url", adDataData.getDesc_id());
                intent.putExtra("isHtml", String.valueOf(1));
                intent.putExtra("title", adDataData.getAd_name());
                intent.putExtra("share_data_flag", "sharescratch");
                this.startActivity(intent);
                break;
            case 5://研发广告
                toolManagerDataBo.setType(1);
                intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                intent.putExtra("toolManagerDataBo", toolManagerDataBo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Needs status 1 and an array at data.data. The list is cleared before filling, so a row whose
     * fields fail getString mid-loop leaves the earlier items and skips setupServiceBanner. Each
     * item gets type 1, ad_pic as image and ad_link_address as web URL; with an empty array
     * setupServiceBanner still runs and hides the carousel.
     */
    private void parseServiceAds(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                topServiceList.clear();
                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ServiceData mServiceData = new ServiceData();
                        mServiceData.setType(1);
                        mServiceData.setImgUrl(jsonArray.getJSONObject(i).getString("ad_pic"));
                        mServiceData.setWebUrl(jsonArray.getJSONObject(i).getString("ad_link_address"));
                        topServiceList.add(mServiceData);
                    }
                }
                setupServiceBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once by registerPhoneListener; onDestroy unregisters it only when it exists.
     */
    private PhoneStateMonitor phoneStateMonitor;

    /**
     * 拨打电话记录
     */
    private void uploadCallRecord() {
        // Sends serverToken, callRecordId and the start and end seconds under 117; the
        // permission-denial paths call it too, with whatever times the monitor last recorded.
        ApiRequests.getStatistics(serverToken, callRecordId, callStartTime, callEndTime, 117, hashCode());
    }

    /**
     * 注册拨打电话状态监听器
     */
    private void registerPhoneListener() {
        // Registering with LISTEN_CALL_STATE delivers call-state changes to PhoneStateMonitor
        // until onDestroy passes LISTEN_NONE; an existing monitor is reused rather than replaced.
        TelephonyManager telephonyManager = (TelephonyManager) getContext()
            .getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateMonitor == null) {
            phoneStateMonitor = new PhoneStateMonitor();
        }
        telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * 拨打电话状态监听器
     */
    class PhoneStateMonitor extends PhoneStateListener {

        /**
         * Set on OFFHOOK so that IDLE uploads a record only after a call was active; IDLE reports
         * with no call before, such as the state delivered on registration, do nothing. Any call
         * on the device moves these states, not only calls started from this screen.
         */
        boolean callInProgress;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Times are whole seconds: 12345678 ms becomes "12345".
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // 通话结束
                    if (callInProgress) {
                        callInProgress = false;
                        // 记录拨打电话结束的时间
                        callEndTime = String.valueOf(System.currentTimeMillis() / 1000);
                        // 上报通话记录
                        uploadCallRecord();
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 通话开始
                    callInProgress = true;
                    callStartTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Splits topServiceList into pages of three for the xbanner_ad_tool carousel, or hides the
     * carousel when the list is empty.
     */
    private void setupServiceBanner() {
        final XBanner xBanner = headerView.findViewById(R.id.xbanner_ad_tool);
        if (topServiceList != null && topServiceList.size() > 0) {
            List<XBannerDate> datas = new ArrayList<>();
            int size = 0;
            // Page count is the list size divided by 3, rounded up: 7 services give 3 pages
            // holding 3, 3 and 1; 3 or fewer give one page holding them all.
            if (topServiceList.size() % 3 == 0) {
                size = topServiceList.size() / 3;
            } else {
                size = topServiceList.size() / 3 + 1;
            }
            if (size < 2) {
                XBannerDate data = new XBannerDate();
                data.addDatas(topServiceList);
                datas.add(data);
            } else {
                for (int i = 0; i < size; i++) {
                    int start = i * 3;
                    int end = (i + 1) * 3;
                    if (end > topServiceList.size()) {
                        end = topServiceList.size();
                    }
                    if (start == end) {
                        XBannerDate data = new XBannerDate();
                        data.addData(topServiceList.get(topServiceList.size() - 1));
                        datas.add(data);
                    } else {
                        XBannerDate data = new XBannerDate();
                        data.addDatas(topServiceList.subList(start, end));
                        datas.add(data);
                    }
                }
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) xBanner.getLayoutParams();
            // Tile side is a third of the window width minus 48 dp: 1080 px with 48 dp at 144 px
            // gives 312 px. One page is one tile high with a 20 dp top margin; several pages add
            // 40 dp to the height.
            int width = (DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(BaseApplication.getContext(), 48)) / 3;
            if (size < 2) {
                linearParams.height = width;
                linearParams.setMargins(0, DensityUtil.dp2px(BaseApplication.getContext(), 20), 0, 0);
            } else {
                linearParams.height = width + DensityUtil.dp2px(getContext(), 40);
            }
            xBanner.setVisibility(View.VISIBLE);
            xBanner.setBannerData(R.layout.item_home_page_fragment_1dc, datas);
            // Each page gets a fresh three-column grid and a ServiceBannerAdapter filled from that
            // page's XBannerDate.
            xBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    XBannerDate date = (XBannerDate) model;
                    RecyclerView recyclerView = view.findViewById(R.id.rcy_xbanner_list);
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    ServiceBannerAdapter adapter = new ServiceBannerAdapter(getActivity());
                    adapter.replaceItems(date.getServiceList());
                    recyclerView.setAdapter(adapter);
                }
            });
        } else {
            xBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Service ads are answered under 143 and parsed by parseServiceAds.
     */
    private void requestServiceAds() {
        ApiRequests.getAdIndex(143, hashCode());
    }

    /**
     * 请求快速任务数据
     */
    private void requestFastTasks() {
        // Answered under 146; onRefresh and onResume send it, each only for a logged-in user whose
        // getIs_Vip() is 1.
        ApiRequests.getMatchTaskList(146, hashCode());
    }

    private void requestHomeData() {
        // Home data under 113 feeds the industry config, the float menu, the enterprise section
        // and the top banner.
        ApiRequests.getHelperIndex(113, hashCode());
    }

    private void requestTaskMenus() {
        // Menus under 145 go to parseTaskMenus.
        ApiRequests.getHotCategory(145, hashCode());
    }

    /**
     * 获取拨打电话的结果
     */
    private void requestCallInfo() {
        // Second step of the privacy call: needs serverToken from 114 and taskIdForCall set in the
        // popup's onCallPhone.
        ApiRequests.privacyPhoneCall(serverToken, taskIdForCall, "", 116, hashCode());
    }

    /**
     * 获取打电话的token
     */
    private void requestTaskContact() {
        // First step of the privacy call; on success the dialog opened here stays up through 114
        // and 116.
        showLoadingProgressDialog();
        ApiRequests.getPrivacyPhoneChannel(114, hashCode());
    }

    /**
     * 获取威客广告
     */
    private void requestWitkeyAds() {
        // Witkey ads under 111 go to parseWitkeyAds.
        ApiRequests.getWitkeyAd(111, hashCode());
    }

    /**
     * Reached from the dialog in handleCallInfo: sends the current access token under 10003, whose
     * reply clears the session and opens login.
     */
    private void requestLoginState() {
        showLoadingProgressDialog();
        ApiRequests.logout(getActivity(), SharedManager.getInstance(getContext()).getUser_Access_Token(), 10003, hashCode());
    }

    /**
     * 获取行业信息数据
     */
    private void requestIndustryList() {
        // Industry list under 115; only parseIndustryConfig sends it, when the server update time
        // is newer than the saved one.
        ApiRequests.getIndusInfo(115, hashCode());
    }

    /**
     * Builds ContactData from contactInfo, which checkFastTask sets just before calling here. When
     * contact_info is present each channel is mapped from its state; otherwise the task's own
     * fields are used and an empty TaskDetailData is set on the popup. One popup instance is
     * reused across tasks.
     */
    private void showContactPopup(final FastTaskFitData task) {
        if (contactPopup == null) {
            contactPopup = new ContactPopupWindow(getActivity());
        }
        // 联系方式状态：OK为可见值，IS_EMPTY为空，EMPLOYER_HIDE为-1，EXPIRED为-2
        ContactData cData = new ContactData();
        if (contactInfo.getContact_info() != null) {
            // 微信
            if (contactInfo.getContact_info().getWeixin() != null) {
                // A state outside the four listed leaves that channel unset in cData; the same
                // holds for QQ and mail below.
                if ("OK".equals(contactInfo.getContact_info().getWeixin().getState())) {
                    cData.setWechat(contactInfo.getContact_info().getWeixin().getValue());
                } else if ("IS_EMPTY".equals(contactInfo.getContact_info().getWeixin().getState())) {
                    cData.setWechat("");
                } else if ("EMPLOYER_HIDE".equals(contactInfo.getContact_info().getWeixin().getState())) {
                    cData.setWechat("-1");
                } else if ("EXPIRED".equals(contactInfo.getContact_info().getWeixin().getState())) {
                    cData.setWechat("-2");
                }
            }
            // QQ
            if (contactInfo.getContact_info().getQq() != null) {
                if ("OK".equals(contactInfo.getContact_info().getQq().getState())) {
                    cData.setQq(contactInfo.getContact_info().getQq().getValue());
                } else if ("IS_EMPTY".equals(contactInfo.getContact_info().getQq().getState())) {
                    cData.setQq("");
                } else if ("EMPLOYER_HIDE".equals(contactInfo.getContact_info().getQq().getState())) {
                    cData.setQq("-1");
                } else if ("EXPIRED".equals(contactInfo.getContact_info().getQq().getState())) {
                    cData.setQq("-2");
                }
            }
            // 邮箱
            if (contactInfo.getContact_info().getEmail() != null) {
                if ("OK".equals(contactInfo.getContact_info().getEmail().getState())) {
                    cData.setMail(contactInfo.getContact_info().getEmail().getValue());
                } else if ("IS_EMPTY".equals(contactInfo.getContact_info().getEmail().getState())) {
                    cData.setMail("");
                } else if ("EMPLOYER_HIDE".equals(contactInfo.getContact_info().getEmail().getState())) {
                    cData.setMail("-1");
                } else if ("EXPIRED".equals(contactInfo.getContact_info().getEmail().getState())) {
                    cData.setMail("-2");
                }
            }
            // For mobile the popup gets a flag, not the number: "1" or "2" by mobile type when the
            // state is OK, otherwise empty.
            if (contactInfo.getContact_info().getMobile() != null) {
                // 电话
                if ("OK".equals(contactInfo.getContact_info().getMobile().getState())) {
                    if (contactInfo.getContact_info().getMobile().getType() == 1) {
                        cData.setPhone("1");
                    } else {
                        cData.setPhone("2");
                    }
                } else {
                    cData.setPhone("");
                }
            }
        } else {
            cData.setWechat(task.getUser_weixin());
            cData.setQq(task.getUser_qq());
            cData.setMail(task.getUser_email());
            cData.setPhone(task.getUser_mobile());
            contactPopup.setTaskDetailData(new TaskDetailData());
        }
        contactPopup.setData(cData);
        contactPopup.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void onCallPhone() {
                // Type 1 with a value dials that number directly once CALL_PHONE is granted; any
                // other case runs the privacy-call chain, remembering the task id for
                // requestCallInfo.
                if (contactInfo.getContact_info() != null && contactInfo.getContact_info().getMobile() != null
                        && contactInfo.getContact_info().getMobile().getType() == 1) {
                    if (!TextUtils.isEmpty(contactInfo.getContact_info().getMobile().getValue())) {
                        // 直接拨打电话，需要拨打电话权限
                        com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(getActivity());
                        request.permission("android.permission.CALL_PHONE");
                        request.request(new com.hjq.permissions.OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    DeviceUtil.callphone(getActivity(), null, contactInfo.getContact_info().getMobile().getValue());
                                } else {
                                    // 部分被允许
                                    uploadCallRecord();
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean neverAskAgain) {
                                // Denial still reports a call record, using the times from the
                                // last call the monitor saw.
                                uploadCallRecord();
                                if (neverAskAgain) {
                                    // 被永久拒绝授权了
                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                    // 跳转权限设置界面
                                    com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    showToast("获取拨打电话权限失败");
                                }
                            }
                        });
                    } else {
                        showToast("暂无电话");
                    }
                } else {
                    taskIdForCall = task.getTask_id();// 记录此次拨打电话对应的taskid
                    requestTaskContact();
                }
            }

            @Override
            public void onSendMsg() {
                // The task card is sent only when ServiceSendChecker says it is due for this task
                // id, and the send is then recorded in SharedManager; the chat opens in every
                // case.
                if (ServiceSendChecker.isServiceSendDue(task.getTask_id())) {
                    // 发送任务卡片消息
                    JSONObject object = new JSONObject();
                    MessageContent tmc = null;
                    try {
                        object.put("extra", "任务消息");
                        object.put("type", "1");
                        object.put("taskServiceId", task.getTask_id());
                        object.put("taskServiceTitle", task.getTask_title());
                        object.put("taskServiceDetail", "任务编号：" + task.getTask_id());
                        // The card body is the JSON above encoded as UTF-8; if JSON building or
                        // encoding fails tmc stays null and no card is sent.
                        tmc = new TaskCardMessage(object.toString().getBytes("utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (null != tmc) {

                        // The sender name is the shop name, falling back to the account name when
                        // that is empty.
                        String shopName = SharedManager.getInstance(getContext()).getShopname();
                        if (TextUtil.isEmpty(shopName)) {
                            shopName = SharedManager.getInstance(getContext()).getUser_Account();
                        }
                        tmc.setUserInfo(new UserInfo(SharedManager.getInstance(getContext()).getUser_Id(), shopName,
                            Uri.parse(SharedManager.getInstance(getContext()).getUser_Icon())));
                        Message message = Message.obtain(task.getUid(), Conversation.ConversationType.PRIVATE, tmc);
                        ChatManager.getInstance().sendMessage2(message, "新的任务信息", "新的任务信息");

                        SharedManager.getInstance(getContext()).setServiceSend(task.getTask_id());
                    }
                }
                ChatManager.getInstance().startChat(mContext, task.getUid(), task.getUsername());
            }

            @Override
            public void onGotoVip() {
            }

        });
        contactPopup.show();
    }

    /**
     * Banner height keeps a 420:1020 ratio to the window width; multiplying first keeps precision
     * in int math: 1080 * 420 = 453600, and 453600 / 1020 = 444.
     */
    private int computeBannerHeight() {
        return DeviceUtil.getWindowWidth(getActivity()) * 420 / 1020;
    }


    /**
     * Needs status 1; builds a fresh list from c_name, c_id, g_id and c_pic of each row. A bad
     * status or empty data hides the menu grid; a JSONException leaves the grid as it was.
     */
    private void parseTaskMenus(String result) {
        int status = JsonUtil.getStatus(result);
        if (status == 1) {
            try {
                taskMenus = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.optJSONObject(i);
                        TaskMenu menu = new TaskMenu();
                        menu.setName(itemObject.optString("c_name"));
                        menu.setId(itemObject.optString("c_id"));
                        menu.setGid(itemObject.optString("g_id"));
                        menu.setPicPath(itemObject.optString("c_pic"));
                        taskMenus.add(menu);
                    }
                }
                if (taskMenus.size() <= 0) {
                    staggeredRecycler.setVisibility(View.GONE);
                } else {
                    staggeredRecycler.setVisibility(View.VISIBLE);
                    industryAdapter.replaceItems(taskMenus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            staggeredRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the dialog kept open since requestTaskContact. A non-empty data.phone is dialed after
     * CALL_PHONE is granted; otherwise a status of 0 with a username shows a dialog offering
     * requestLoginState; otherwise the reply's msg is toasted. contactPhone is a field so the
     * permission callback can read it later.
     */
    private void handleCallInfo(String result) {
        dissprogressDialog();
        try {
            String username = "";
            JSONObject jsonObj = new JSONObject(result);
            JSONObject data = jsonObj.optJSONObject("data");
            contactPhone = "";
            if (data.has("phone")) {
                contactPhone = data.optString("phone");
            } else if (data.has("status") && data.optInt("status", 1) == 0) {
                username = JsonFormat.getJSONString(data, "username");
            }
            if (!TextUtil.isEmpty(contactPhone)) {
                // 拨打电话，需要拨打电话权限
                com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(getActivity());
                request.permission("android.permission.CALL_PHONE");
                request.request(new com.hjq.permissions.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            DeviceUtil.callphone(getActivity(), null, contactPhone);
                        } else {
                            // 部分被允许
                            showToast("获取权限成功，部分权限未正常授予");
                            uploadCallRecord();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean neverAskAgain) {
                        uploadCallRecord();
                        if (neverAskAgain) {
                            // 被永久拒绝授权了
                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                            // 跳转权限设置界面
                            com.hjq.permissions.XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取拨打电话权限失败");
                        }
                    }
                });
            } else if (!TextUtil.isEmpty(username)) {
                // 登录信息异常
                new EpDialog(getActivity()).setRootView(R.layout.dialog_home_page_fragment)
                    .setText(R.id.dialog_title, "登录信息异常")
                    .setText(R.id.dialog_content, getString(R.string.pravicy_phone_error, username))
                    .setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_ok, new EpDialog.CommonDialogListener1() {
                        @Override
                        public void ok() {
                            requestLoginState();
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
            } else {
                WKToast.show(getActivity(), jsonObj.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Task status "8" only shows a toast. Otherwise the repository fetches contact data, and a
     * good reply with data is stored in contactInfo before the popup opens. The progress dialog
     * closes in both callbacks; a reply without status or data closes it silently, and an error
     * toasts its message. Both lambdas return null as the callback type requires.
     */
    private void checkFastTask(FastTaskFitData task) {
        // 8：任务已圆满完成
        if ("8".equals(task.getTask_status())) {
            showToast("任务已圆满完成");
        } else {
            showLoadingProgressDialog();
            taskRepository.fetchTaskContact(task.getTask_id(), bean -> {
                if (bean.getStatus() && bean.getData() != null) {
                    contactInfo = bean.getData();
                    showContactPopup(task);
                }
                dissprogressDialog();
                return null;
            }, error -> {
                showToast(error.getMessage());
                dissprogressDialog();
                return null;
            });
        }
    }

    /**
     * Status 1 shows the layout and fills the banner from data.witkey_ad; an empty or missing
     * array hides the layout, yet the banner still receives the empty list. Any other status hides
     * the layout.
     */
    private void parseWitkeyAds(String result) {
        int status = JsonUtil.getStatus(result);
        if (status == 1) {
            witkeyAdLayout.setVisibility(View.VISIBLE);
            final ArrayList<ImageData> adList = new ArrayList<>();
            try {
                JSONArray witkeyAdJsonArray = JsonFormat.getJSONArray(
                    JsonFormat.getJSONObject(new JSONObject(result), "data"), "witkey_ad");
                if (null != witkeyAdJsonArray && witkeyAdJsonArray.length() > 0) {
                    for (int i = 0; i < witkeyAdJsonArray.length(); i++) {
                        ImageData data = new ImageData();
                        JSONObject jRowItemJSONObject = witkeyAdJsonArray.optJSONObject(i);
                        data.setImgUrl(JsonFormat.getJSONString(jRowItemJSONObject, "ad_address"));
                        data.setStatus(JsonFormat.getJSONString(jRowItemJSONObject, "status"));
                        data.setAd_title(JsonFormat.getJSONString(jRowItemJSONObject, "ad_title"));
                        data.setApp_ad_id(JsonFormat.getJSONString(jRowItemJSONObject, "app_ad_id"));
                        data.setAd_link_address(JsonFormat.getJSONString(jRowItemJSONObject, "ad_link_address"));
                        adList.add(data);
                    }
                } else {
                    witkeyAdLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                witkeyAdLayout.setVisibility(View.GONE);
            }
            witkeyBannerView.setDatas(adList);
            witkeyBannerView.setOnPointSlideViewClickListener(new PointSlideView.PointSlideViewClickListener() {
                @Override
                public void slideViewClick(int position) {
                    // The row's status field, read back through getStatus, picks the target, and
                    // ad_link_address is a task id, shop id or URL to match; types other than 1,
                    // 2, 4, 5 and 9 do nothing.
                    ImageData imageData = adList.get(position);
                    int type = imageData.getStatus();
                    switch (type) {
                        case 1://任务
                            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                            intent.putExtra("taskid", imageData.getAd_link_address());
                            startActivity(intent);
                            break;
                        case 2://商铺
                            ShopHomepageActivity.start(getActivity(), imageData.getAd_link_address());
                            break;
                        case 4: //H5
                            intent = new Intent(getActivity(), RestrictionActivity.class);
                            intent.putExtra("url", imageData.getAd_link_address());
                            intent.putExtra("isHtml", String.valueOf(1));
                            intent.putExtra("title", imageData.getAd_title());
                            intent.putExtra("share_data_flag", "sharescratch");
                            startActivity(intent);
                            break;
                        case 5://研发广告
                            ToolManagerData toolManagerDataBo = new ToolManagerData();
                            toolManagerDataBo.setType(1);
                            intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            intent.putExtra("toolManagerDataBo", toolManagerDataBo);
                            startActivity(intent);
                            break;

                        case 9:
                            intent = new Intent(getActivity(), WitkeyActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            witkeyAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析推荐兼职数据
     *
     * @param result json result
     */
    private void parseFastTasks(String result) {
        // Only items of type 1 are shown: from types 1, 2, 1 the strip gets two cards. With none
        // it is hidden, which lets onResume request it again.
        List<FastTaskFitData> taskList = GsonHelper.fromJsonObjectList(JsonUtil.getDataArrayJson(result), FastTaskFitData.class);
        List<FastTaskFitData> onlyFastTask = new ArrayList<>();
        for (FastTaskFitData task : taskList) {
            if (task.getType() == 1) {
                onlyFastTask.add(task);
            }
        }

        if (onlyFastTask.size() <= 0) {
            fastTaskLayout.setVisibility(View.GONE);
        } else {
            fastTaskLayout.setVisibility(View.VISIBLE);
            fastTaskAdapter.replaceItems(onlyFastTask);
        }
    }

    /**
     * Configures floatMenu before parseFloatAd may show it; the two labels are bound to
     * ShareRuleClickListener and LimitExplainClickListener in that order.
     */
    public void setupFloatMenu(View myFloatLayout) {
        floatMenu.setMoveType(3);
        floatMenu.setStopShowScale(0);
        floatMenu.setMenuLayoutPosition(2);
        floatMenu.setMoveEdge(0, 0, 0, DensityUtil.dp2px(getActivity(), 75));
        floatMenu.setText("商标注册", "版权登记", new ShareRuleClickListener(), new LimitExplainClickListener());
        floatMenu.setInitPosition(21); // 右侧垂直居中
        floatMenu.setTopMargin(255);
    }

    // 滚动竞标
    private void showBidMarquee() {
        // Makes one display line per bid case. The leading yuan sign, full-width or not, is cut
        // from the amount, and type 1 uses the bid-won template while any other type uses the
        // completed-task template; both embed coloured font tags that BidMarqueeFactory renders
        // with Html.fromHtml. Example: "¥300" becomes "300" followed by 元. A new factory replaces
        // the old one on each call.
        if (bidCases != null && bidCases.size() > 0) {
            int bidSize = bidCases.size();
            List<BidCaseModel> bidCases2 = new ArrayList<>();
            for (int i = 0; i < bidSize; i++) {
                BidCaseModel bidCaseModel = bidCases.get(i);
                BidCaseModel bidCase3 = new BidCaseModel();
                String money = bidCaseModel.getTask_cash();
                if (!TextUtil.isEmpty(money)) {
                    if (money.startsWith("￥") || money.startsWith("¥")) {
                        money = money.substring(1);
                    }
                }
                if (bidCaseModel.getType() == 1) {
                    bidCase3.setContentOne("恭喜<font color=\"#f74d4d\">[" + bidCaseModel.getUsername() + "]</font>" +
                        "在任务<font color=\"#f74d4d\">[" + bidCaseModel.getTask_title() + "]</font>中" +
                        "中标，任务赏金<font color=\"#f74d4d\">" + money + "元</font>！");
                } else {
                    bidCase3.setContentOne("恭喜<font color=\"#f74d4d\">[" + bidCaseModel.getUsername() + "]</font>" +
                        "圆满完成任务<font color=\"#f74d4d\">[" + bidCaseModel.getTask_title() + "]</font>，获得" +
                        "<font color=\"#f74d4d\">" + money + "元</font>赏金！");
                }
                bidCases2.add(bidCase3);
            }
            final MarqueeFactory<LinearLayout, BidCaseModel> bidMarqueeFactory = new BidMarqueeFactory(getActivity());
            bidMarqueeFactory.setData(bidCases2);
            marqueeView.setMarqueeFactory(bidMarqueeFactory);
            marqueeView.startFlipping();
        }
    }

    /**
     * Turns each display model into a row view holding its HTML text.
     */
    private class BidMarqueeFactory extends MarqueeFactory<LinearLayout, BidCaseModel> {

        private LayoutInflater inflater;

        public BidMarqueeFactory(Context mContext) {
            super(mContext);
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public LinearLayout generateMarqueeItemView(BidCaseModel data) {
            LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.item_home_page_fragment_14c, null);
            TextView mTextView = mView.findViewById(R.id.news_one);
            mTextView.setText(Html.fromHtml(data.getContentOne()));
            return mView;
        }

    }

    /**
     * Marks a task load as running. For the zhihuiyun channel, while versionCode is still -1, the
     * page and state are saved and a version check (101) is sent instead; its success or failure
     * handler replays this call. Otherwise tasks are requested by offset page * 10, so page 3
     * starts at row 30.
     */
    private void loadTasks(int page, HttpResult.HttpResultLoadState loadState) {
        loadingMore = true;
        if ("zhihuiyun".equals(WkApplication.channel) && WkApplication.versionCode == -1) {
            this.pendingPage = page;
            this.pendingLoadState = loadState;
            ApiRequests.reviewIos(101, hashCode());
        } else {
            ApiRequests.getRecommendTasks(industryId, page * 10, loadState, 100, hashCode());
        }
    }

    /**
     * 解析并设置企业区域数据
     */
    private void parseEnterpriseData(JSONObject obj) {
        // Reads data.enterprise_service into enterpriseImgList (from img_txt) and
        // enterpriseTxtList (from txt); a missing object hides the section, as do two empty lists.
        try {
            JSONObject enterpriseObj = JsonFormat.getJSONObject(obj.getJSONObject("data"), "enterprise_service");

            if (enterpriseObj != null) {
                enterpriseImgList.clear();
                JSONArray imgList = JsonFormat.getJSONArray(enterpriseObj, "img_txt");
                if (imgList != null) {
                    for (int i = 0; i < imgList.length(); i++) {
                        JSONObject imgListObj = imgList.getJSONObject(i);
                        if (imgListObj != null) {
                            HomePageData data = new HomePageData();
                            data.setEnterprise_id(JsonFormat.getJSONString(imgListObj, "enterprise_id"));
                            data.setTitle(JsonFormat.getJSONString(imgListObj, "title"));
                            data.setLink_url(JsonFormat.getJSONString(imgListObj, "link_url"));
                            data.setImg(JsonFormat.getJSONString(imgListObj, "img"));
                            enterpriseImgList.add(data);
                        }
                    }
                }

                enterpriseTxtList.clear();
                JSONArray txtList = JsonFormat.getJSONArray(enterpriseObj, "txt");
                if (txtList != null) {
                    for (int i = 0; i < txtList.length(); i++) {
                        JSONObject txtListObj = txtList.getJSONObject(i);
                        if (txtListObj != null) {
                            HomePageData data = new HomePageData();
                            data.setEnterprise_id(JsonFormat.getJSONString(txtListObj, "enterprise_id"));
                            data.setTitle(JsonFormat.getJSONString(txtListObj, "title"));
                            data.setLink_url(JsonFormat.getJSONString(txtListObj, "link_url"));
                            data.setImg(JsonFormat.getJSONString(txtListObj, "img"));
                            enterpriseTxtList.add(data);
                        }
                    }
                }

                if (enterpriseImgList.size() <= 0 && enterpriseTxtList.size() <= 0) {
                    enterpriseLayout.setVisibility(View.GONE);
                } else {
                    enterpriseLayout.setVisibility(View.VISIBLE);
                    if (enterpriseImgList.size() > 0) {
                        enterpriseBanner.setVisibility(View.VISIBLE);
                        // Images are cut into groups of four for the banner pages: 10 images make
                        // groups of 4, 4 and 2. More than one group gets 110 dp of height, a
                        // single group 85 dp.
                        bannerGroups.clear();
                        // 每4个为一组
                        List<HomePageData> eList = new ArrayList<>();
                        List<HomePageData> enterpriseList = enterpriseImgList;
                        for (HomePageData data : enterpriseList) {
                            eList.add(data);
                            if (eList.size() > 0 && eList.size() % 4 == 0) {
                                HomePageData data1 = new HomePageData();
                                data1.setList(eList);
                                bannerGroups.add(data1);
                                eList = new ArrayList<>();
                            }
                        }
                        if (eList.size() > 0) {
                            HomePageData data1 = new HomePageData();
                            data1.setList(eList);
                            bannerGroups.add(data1);
                        }

                        ViewGroup.LayoutParams params = enterpriseBanner.getLayoutParams();
                        if (bannerGroups.size() > 1) {
                            params.height = DensityUtil.dp2px(BaseApplication.getContext(), 110);
                        } else {
                            params.height = DensityUtil.dp2px(BaseApplication.getContext(), 85);
                        }

                        enterpriseBanner.setBannerData(R.layout.item_home_page_fragment, bannerGroups);
                    } else {
                        enterpriseBanner.setVisibility(View.GONE);
                    }

                    // enterpriseTextAdapter holds enterpriseTxtList, refilled above, so a notify
                    // is enough.
                    if (enterpriseTxtList.size() > 0) {
                        enterpriseTextGrid.setVisibility(View.VISIBLE);
                        enterpriseTextAdapter.notifyDataSetChanged();
                    } else {
                        enterpriseTextGrid.setVisibility(View.GONE);
                    }
                }
            } else {
                enterpriseLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析并设置行业版本管理和客服热线数据
     */
    private void parseIndustryConfig(JSONObject obj) {
        // Stores the service phone number and compares industry_update_time with the one saved in
        // SplashManager; a newer server value requests the industry list (115). Example: saved 100
        // and server "120" sends 115; after the file write succeeds 120 is saved and the next home
        // load sends nothing.
        try {
            industryUpdateTime = JsonFormat.getJSONString(obj.optJSONObject("data"), "industry_update_time");
            String servicePhoneNum = JsonFormat.getJSONString(obj.optJSONObject("data"), "service_tel");
            otherManager.setServicePhoneNum(servicePhoneNum);

            if (!TextUtil.isEmpty(industryUpdateTime)) {
                // 行业数据版本管理
                if (SplashManager.getInstance(getContext()).getIndustryUpdateTime() < TypeConversionUtil.stringToLong(industryUpdateTime)) {
                    // 版本号较旧，重新获取行业数据
                    requestIndustryList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 runs the industry, float and enterprise parsers in that order, each inside its own
     * try. handleTopBanner runs even when the JSON is bad or status is not 1, so the banner still
     * gets its placeholder.
     */
    private void parseHomeData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("status") == 1) {
                parseIndustryConfig(obj);
                //悬浮窗相关
                parseFloatAd(obj);
                //企业区域数据
                parseEnterpriseData(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //顶部广告
        handleTopBanner(result);
    }

    /**
     * Applies one task page. A good reply with rows resets to page 0 and replaces the list on
     * FISTLOAD or REFRESH, or appends and advances pageIndex on load-more. Load-more stays enabled
     * only when the parser counted at least 10 rows, the page size loadTasks uses. Example:
     * load-more from pageIndex 2 asks from row 30; 4 rows arrive, pageIndex becomes 3, the rows
     * are appended and load-more turns off.
     */
    private void handleTaskList(String result, HttpResult.HttpResultLoadState loadState) {
        try {
            int status = JsonUtil.getStatus(result);
            JsonUtil.getMsg(result);
            if (status == 1) {
                ArrayList<TaskListData> taskListDatas = new ArrayList<>();
                int dataCount = TaskListParser.appendTaskList(result, taskListDatas);
                // An empty page clears the list on first load or refresh; on load-more it only
                // toasts and returns, leaving pageIndex and the load-more setting unchanged.
                if (taskListDatas.size() <= 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH)
                        this.taskListAdapter.replaceItems(taskListDatas);
                    else
                        WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                    return;
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    this.pageIndex = 0;
                    this.taskListAdapter.replaceItems(taskListDatas);
                } else {
                    this.pageIndex += 1;
                    this.taskListAdapter.addItems(taskListDatas);
                }

                this.listView.stopLoadMore();
                if (dataCount >= 10) {
                    this.listView.setPullLoadEnable(true, "别拉了，人家是有底线的");
                } else {
                    this.listView.setPullLoadEnable(false, "别拉了，人家是有底线的");
                }
            } else {
                // A non-1 status empties the list on first load or refresh, and turns load-more
                // off for every load state.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    this.taskListAdapter.replaceItems(new ArrayList<TaskListData>());
                }
                this.listView.stopLoadMore();
                this.listView.setPullLoadEnable(false, "别拉了，人家是有底线的");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.float: is_show 1 shows the menu in floatParent and takes title, link and image
     * from the first entry; the image is downloaded to a file and set on the menu when the file is
     * non-null. Any other value hides the menu. A missing key throws and leaves the menu as it
     * was.
     */
    private void parseFloatAd(JSONObject obj) {
        try {
            JSONObject floatObj = obj.optJSONObject("data").optJSONObject("float");
            floatShowFlag = floatObj.getInt("is_show");
            if (floatShowFlag == 1) {
                floatMenu.setVisibility(View.VISIBLE);
                floatMenu.showInView(floatParent);
                JSONArray dataArr = floatObj.getJSONArray("data");
                if (dataArr.length() > 0) {
                    JSONObject item = dataArr.getJSONObject(0);
                    shareTitle = item.getString("title");
                    shareUrl = item.getString("link_url");
                    floatImageUrl = item.getString("img");
                    GlideImageLoad.getSDcardPath(getActivity(), floatImageUrl, new GlideImageLoad.OnImageDownListener() {
                        @Override
                        public void onDownEnd(File f) {
                            if (f != null) {
                                try {
                                    floatMenu.setImg(f.getAbsolutePath());
                                    floatMenu.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                floatMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items whose enterprise_id is empty or "0" are not opened; others open link_url with isHtml
     * "333".
     */
    public void onEnterpriseClick(HomePageData data) {
        if (!TextUtil.isEmpty(data.getEnterprise_id()) && !"0".equals(data.getEnterprise_id())) {
            Intent intent = new Intent(requireActivity(), RestrictionActivity.class);
            intent.putExtra("url", data.getLink_url());
            intent.putExtra("title", data.getTitle());
            intent.putExtra("isHtml", "333");
            startActivity(intent);
        }
    }

    /**
     * Takes data.default_task from the given JSON, keeps it in defaultTask and shows it as the
     * search hint; JSON without data changes nothing.
     */
    protected void handleSearchHint(final String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = JsonFormat.getJSONObject(obj, "data");
            if (data != null) {
                // 显示默认搜索提示
                defaultTask = JsonFormat.getJSONString(data, "default_task");
                searchHintView.setText(defaultTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 builds adDataList and one banner image per ad from ad_file. Example: 7 ads show 5
     * pages while adDataList still holds all 7, so only its first five are reachable by tap. No
     * ads, a non-1 status or a parse error each show one placeholder image with an empty URL and
     * do not start playback.
     */
    private void handleTopBanner(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("status") == 1) {
                adDataList = AdListParser.parseAds(getActivity(), result);
                if (adDataList.size() == 0) {
                    ArrayList<ImageData> imageDatas = new ArrayList<>();
                    ImageData adData1 = new ImageData();
                    adData1.setImgUrl("");
                    imageDatas.add(adData1);
                    this.topBannerView.setDatas(imageDatas);
                    return;
                }
                ArrayList<ImageData> imageDatas1 = new ArrayList<>();

                for (int i = 0; i < adDataList.size(); i++) {
                    ImageData imageUrl = new ImageData();
                    imageUrl.setImgUrl(adDataList.get(i).getAd_file());
                    imageDatas1.add(imageUrl);
                }
                // 最多显示5张
                if (imageDatas1.size() >= 6) {
                    imageDatas1 = new ArrayList<>(imageDatas1.subList(0, 5));
                }
                this.topBannerView.setDatas(imageDatas1);
                this.topBannerView.play();
            } else {
                ArrayList<ImageData> imageDatas1 = new ArrayList<>();
                ImageData adData1 = new ImageData();
                adData1.setImgUrl("");
                imageDatas1.add(adData1);
                this.topBannerView.setDatas(imageDatas1);
            }
        } catch (Exception e) {
            ArrayList<ImageData> imageDatas;
            imageDatas = new ArrayList<>();
            ImageData adData1 = new ImageData();
            adData1.setImgUrl("");
            imageDatas.add(adData1);
            this.topBannerView.setDatas(imageDatas);
            e.printStackTrace();
        }
    }

    protected void navigateLogin() {
        ActivityRouter.jumpToLogin(getActivity());
    }

    public void onEvent(BaseListener listener) {
    }

    /**
     * Only refreshes the search hint from the cached hot-search JSON; nothing happens when the
     * cache is empty.
     */
    public void setupRecyclerView(View view) {
        if (!TextUtil.isEmpty(SharedManager.getInstance(getContext()).get_search_hot_classify())) {
            handleSearchHint(SharedManager.getInstance(getContext()).get_search_hot_classify());
        }
    }

    /**
     * Page adapter for the service carousel; setupServiceBanner builds one per banner page.
     */
    class ServiceBannerAdapter extends BaseRecyclerAdapter<ServiceData> {
        public ServiceBannerAdapter(Context context) {
            super(context, R.layout.item_home_page_fragment_1df);
        }

        /**
         * Sizes the image to the same third-of-width value setupServiceBanner used for the page
         * height, then loads it rounded with corner argument 3. Items without a web URL ignore
         * taps; others open with the fixed title 首页推荐.
         */
        @Override
        protected void convert(ViewHolder holder, final ServiceData data, int position) {
            ImageView imageView = holder.getView(R.id.iv_service_home);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            int width = (DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(BaseApplication.getContext(), 48)) / 3;
            linearParams.height = width;
            GlideImageLoad.loadRoundFitCenterImage(getActivity(), data.getImgUrl(), imageView, 3);
            holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isEmpty(data.getWebUrl())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                    intent.putExtra("url", data.getWebUrl());
                    intent.putExtra("title", "首页推荐");
                    intent.putExtra("isHtml", "1");
                    HomePageFragment.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the relative path m.php?do=limit_explain with isHtml "0", unlike the "1" passed by the
     * other web entries; LimitExplainClickListener below opens the same page with the same title.
     */
    class ShareRuleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 商标注册入口
            Intent intent1 = new Intent(getActivity(), RestrictionActivity.class);
            intent1.putExtra("title", getString(R.string.manuscript_task_restriction));
            String str = "m.php?do=limit_explain";
            intent1.putExtra("url", str);
            intent1.putExtra("isHtml", String.valueOf(0));
            startActivity(intent1);
        }

    }

    /**
     * Same target and extras as ShareRuleClickListener.
     */
    class LimitExplainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 版权登记入口
            Intent intent1 = new Intent(getActivity(), RestrictionActivity.class);
            intent1.putExtra("title", getString(R.string.manuscript_task_restriction));
            String str = "m.php?do=limit_explain";
            intent1.putExtra("url", str);
            intent1.putExtra("isHtml", String.valueOf(0));
            startActivity(intent1);
        }
    }

    /**
     * Keeps the count even before unreadBadge exists, so initView can replay it. Above 99 the
     * badge reads "99+" (150 shows "99+"), 1 to 99 show the number, and zero or negative hide it.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        if (unreadBadge != null) {
            if (unreadCount > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(unreadCount > 99 ? "99+" : unreadCount + "");
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }


}
