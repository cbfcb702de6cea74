/*
 * Builds the home tab of the app and routes taps from it. initView binds the views and adapters,
 * then starts three loads: the top slide banner and the home page through HomeRepository
 * callbacks, and a help index through SendRequest, whose replies come back to onRequestSuccess by
 * request code. The home-page callback keeps its payload in homePage, which onClick, handleZyqyfw,
 * goZyqyfw and handleFl read later, so those routes expect a load to have succeeded. zyqyfw_type
 * holds the selected enterprise-service tab and is shared by handleZyqyfw and goZyqyfw. A scan
 * result returned under code 110 is matched against known link shapes and opens a matching screen.
 */
package com.norreza.weike.android.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.HomePageIndusData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.MoveMenu;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.CallPhoneActivity;
import com.norreza.weike.android.CxwsActivity;
import com.norreza.weike.android.CxwsInfoActivity;
import com.norreza.weike.android.FwtgActivity;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.PromotActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.SearchActivity;
import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.ShopHomepageActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.ToolManagerBuyActivity;
import com.norreza.weike.android.WitkeyActivity;
import com.norreza.weike.android.adapter.HomePageIndusAdapter;
import com.norreza.weike.android.adapter.HomeTaskAdapter;
import com.norreza.weike.android.adapter.HomeTjTypeAdapter;
import com.norreza.weike.android.jsonencode.ParseIndus;
import com.norreza.weike.android.model.BidCaseModel;
import com.norreza.weike.android.model.HomeBanner;
import com.norreza.weike.android.model.HomeBannerRwtjBean;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.qrcode_new.CaptureActivity;
import com.norreza.weike.android.repository.HomeRepository;
import com.norreza.weike.android.util.ModuleUtil;
import com.norreza.weike.android.widget.CenterLayoutManager;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.HomeAd;
import com.milanix.networklib.bean.HomePage;
import com.milanix.networklib.bean.NewsInfo;
import com.milanix.networklib.bean.Tool;
import com.milanix.networklib.bean.enterpriseServices;
import com.milanix.networklib.bean.findTalent;
import com.milanix.networklib.bean.hire_list;
import com.milanix.networklib.bean.hostIndustry;
import com.milanix.networklib.bean.moreRecommend;
import com.milanix.networklib.bean.projectInfo;
import com.milanix.networklib.bean.task;
import com.milanix.networklib.bean.taskTemp;
import com.milanix.networklib.helper.exception.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed by view id, serves most of the
 * screen's buttons. Implements MoveMenu.OnMenuClickListener so that a tap on the floating menu's
 * image lands in onMenuClick. The host activity is cast to HomeActivity in several places, so the
 * fragment has to be placed inside that activity.
 */
public class HomePageNew1Fragment extends BaseAsyncFragment implements View.OnClickListener, MoveMenu.OnMenuClickListener {
    /**
     * Titles of the three find-job entries. getHomePage fills tv_wkyx from FindJob child 0,
     * tv_rwdt from child 1 and tv_cxws from child 2, so the field order here is the reverse of the
     * data order.
     */
    private TextView tv_cxws;
    private TextView tv_rwdt;
    private TextView tv_wkyx;
    /**
     * Root container that the floating MoveMenu is shown in. It is bound before showInView is
     * called in initView.
     */
    ConstraintLayout mainlayout;

    /**
     * Buttons under the find-job entries. getHomePage sets their text from each child's Btn_name,
     * and onClick routes them through handleTop using the same child's app_url.
     */
    private TextView tv_btn_vkyx;
    private TextView tv_btn_rwdt;
    private TextView tv_btn_cxws;
    /**
     * Logos of the three find-job entries, set from each child's Black_logo in index order 0, 1,
     * 2.
     */
    private SimpleDraweeView sdv_1;
    private SimpleDraweeView sdv_2;
    private SimpleDraweeView sdv_3;
    /**
     * Placeholder image shown in place of the slider when a successful banner reply carries no ad
     * group. It is hidden again as soon as a reply with ads arrives.
     */
    private SimpleDraweeView sdv_banner;
    /**
     * Top slider. getHomeBanner gives it the slide data, the image binder, the click routing and
     * the page listener.
     */
    private XBanner banner;
    /**
     * Holds one indicator image per slide. Indicators are created only when there are two or more
     * ads, so this row stays empty when there is a single ad.
     */
    private LinearLayoutCompat ll_dian;
    Drawable drawable4;
    Drawable drawable3;
    Drawable drawable2;
    Drawable drawable1;
    ObjectAnimator objectAnimator;
    /**
     * Horizontal strip of recommended task groups. Tapping a group swaps the task list below it to
     * that group's tasks.
     */
    private RecyclerView rv_type;
    /**
     * tv_zscq, tv_gscw, tv_ckkj and tv_rzrk are the four enterprise-service tabs. They map to tab
     * numbers 1 to 4 in onClick and to EnterpriseServices indexes 0 to 3 in handleZyqyfw.
     */
    TextView tv_ckkj;
    TextView tv_rzrk;
    /**
     * Logos of up to four MoreRecommend entries. An entry missing because the list is short leaves
     * its card showing earlier or layout content.
     */
    SimpleDraweeView iv_3;
    SimpleDraweeView iv_4;
    SimpleDraweeView iv_2;
    SimpleDraweeView iv_1;
    /**
     * Last successful home-page payload. It stays null until the first success and keeps its old
     * value when a later load fails or returns status false. Many onClick branches, handleZyqyfw
     * and goZyqyfw read it directly, so they expect an earlier load to have succeeded.
     */
    HomePage homePage;
    /**
     * Pull-to-refresh container. Only the two home-page callbacks call finishRefresh; the banner
     * callbacks leave the spinner alone.
     */
    private SmartRefreshLayout smartRefreshLayot;
    /**
     * Unread-message badge that setMsgNum updates.
     */
    private TextView tv_msg;
    /**
     * Last count passed to setMsgNum. It is stored even when the badge view is not bound yet.
     */
    private int mMsgNum;
    TextView tv_gscw;
    /**
     * cl_zyqyfw_1 to cl_zyqyfw_3 are the three service cards of the selected tab. Tapping one
     * opens child 0, 1 or 2 of that tab's group through goZyqyfw.
     */
    ConstraintLayout cl_zyqyfw_3;
    ConstraintLayout cl_zyqyfw_2;
    TextView tv_zscq;
    /**
     * Link buttons below the cards. They show children 3 and 4 of the selected group when those
     * exist, and goZyqyfw opens those same indexes.
     */
    TextView tv_zyqyfw_btn2;
    TextView tv_zyqyfw_btn1;
    ConstraintLayout cl_zyqyfw_1;
    /**
     * Card body text, filled from each child's Brief1. The hint views take Brief2.
     */
    TextView tv_zyqyfw_contetn3;
    TextView tv_zyqyfw_contetn2;
    TextView tv_zyqyfw_contetn1;
    TextView tv_zyqyfw_hint3;
    TextView tv_zyqyfw_hint2;
    /**
     * Titles of the MoreRecommend cards. tv_content_1 to tv_content_4 below hold the subtitles.
     */
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_content_1;
    TextView tv_content_2;
    TextView tv_content_3;
    TextView tv_content_4;
    TextView tv_zyqyfw_hint1;
    /**
     * Error panel. It is shown when the home page returns status false or fails, and its retry
     * button reloads the banner and the page.
     */
    private ConstraintLayout cl_no;
    private MoveMenu mMoveMenu;
    /**
     * Title and link of the activity ad from the last home page that carried one. onMenuClick
     * opens them. They stay null until such a page arrives.
     */
    private String tes_title;
    private String tes_url;
    TextView tv_zyqyfw_title3;
    TextView tv_zyqyfw_title2;
    TextView tv_zyqyfw_title1;
    /**
     * Frame around the recommended-project slider. It is shown or hidden together with
     * xbanner_rwtj, depending on whether ProjectInfo is null.
     */
    ConstraintLayout cl_b;
    private XBanner xbanner_rwtj;
    /**
     * Single-page banner that hosts the news marquee. Its one page comes from the Dynamic part of
     * the home page.
     */
    XBanner banner_info;
    /**
     * Fields of the online-tool section. getHomePage fills titles, texts, logos and button colours
     * from Tool entries 0 to 2.
     */
    TextView tv_zxgjfn_content3;
    TextView tv_zxgjfn_title3;
    TextView tv_zxgjfn_btn3;
    SimpleDraweeView sdv_zxgjfn_3;
    TextView tv_zxgjfn_btn2;
    TextView tv_zxgjfn_btn1;
    TextView tv_zxgjfn_content2;
    TextView tv_zxgjfn_title2;
    SimpleDraweeView sdv_zxgjfn_2;
    TextView tv_zxgjfn_content1;
    TextView tv_zxgjfn_title1;
    TextView tv_zxgjfn_hint1;
    SimpleDraweeView sdv_zxgjfn_1;

    /**
     * Holds the one NewsInfo built from getDynamic. The banner_info binder reads its entries by
     * page position.
     */
    ArrayList<NewsInfo> newsInfos = new ArrayList<>();


    /**
     * Recommended task groups. Each home-page load replaces this field with the response list, and
     * each group's indus select flag marks which chip is highlighted.
     */
    private ArrayList<taskTemp> tjData = new ArrayList<>();
    HomeTjTypeAdapter homeTjTypeAdapter;

    /**
     * Adapter of the vertical task list. It is fed the tasks of whichever group is selected.
     */
    HomeTaskAdapter taskAdapter;
    /**
     * Tasks of group 0 from the last load. Tapping a chip feeds the adapter that group's list
     * directly and leaves this field unchanged.
     */
    private ArrayList<task> data = new ArrayList<>();

    /**
     * Slide models rebuilt on every banner load. Its size decides whether onPageSelected updates
     * indicators.
     */
    private ArrayList<HomeBanner> bannerData = new ArrayList<>();
    private ArrayList<HomeBannerRwtjBean> bannerRwtjBeans = new ArrayList<>();

    /**
     * Indicator images in slide order. When there are two or more slides, index i here matches
     * index i of bannerData, and onPageSelected depends on that.
     */
    private ArrayList<ImageView> views = new ArrayList<>();

    /**
     * Inflates the home layout with attachToRoot false. viewGroup is passed only so the root's
     * layout params resolve, and the returned view is not added to it here.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View rootView = inflater.inflate(R.layout.fragment_home_new_now, viewGroup, false);
        return rootView;
    }

    /**
     * Registers homeRepository as a lifecycle observer, and onDestroy removes it again. The field
     * is declared further down, but Java runs field initializers at construction, before any
     * lifecycle method, so it is already set here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(homeRepository);
    }

    /**
     * One repository per fragment instance. Every banner and home-page request goes through it.
     */
    private HomeRepository homeRepository = new HomeRepository();

    /**
     * Binds views, wires adapters and listeners, then starts the first loads. mMoveMenu must exist
     * before initXF configures it and before getHomePage's callback changes its visibility. The
     * adapters must be created before the loads, because the callbacks call setList and setDatas
     * on them.
     */
    @Override
    protected void initView(View view) {
        // Sizes a spacer to the status-bar height. The fullscreen layout flag below lets content
        // draw under the status bar, and this spacer keeps the top of the page out from under it.
        View statusbar = view.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
        statusbar.setLayoutParams(layoutParams);
        // LAYOUT_FULLSCREEN extends the layout behind the status bar, which is why the spacer
        // above is needed. LIGHT_STATUS_BAR asks the system for dark status icons on a light
        // background.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Set here, before loadHelperData runs at the end of this method, because classifyJson
        // stores the service phone through it.
        otherManager = OtherManager.getInstance(getActivity());

        mainlayout = view.findViewById(R.id.mainlayout);

        // The menu is created with this fragment as its click listener, configured by initXF and
        // only then shown in mainlayout. Showing it before configuration would apply the defaults
        // first.
        mMoveMenu = new MoveMenu(getActivity(), this);
        initXF(view);
        mMoveMenu.showInView(mainlayout);
        cl_no = view.findViewById(R.id.cl_no);

        smartRefreshLayot = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayot);

        // Retry shows the progress dialog again. The dialog is dismissed only by the home-page
        // callbacks, on both success and failure, so the banner reload does not affect it.
        view.findViewById(R.id.tv_net_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingProgressDialog();
                getHomeBanner();
                getHomePage();
            }
        });
        // Pull to refresh resets the enterprise-service tab to the first one. handleZyqyfw runs
        // straight away against the homePage already held, not the one being fetched, so it is
        // skipped until an earlier load has succeeded.
        smartRefreshLayot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHomeBanner();
                getHomePage();
                zyqyfw_type = 1;
                if (homePage != null) {
                    handleZyqyfw(zyqyfw_type);
                }
            }
        });

        tv_msg = (TextView) view.findViewById(R.id.tv_msg);

        view.findViewById(R.id.tv_address).setOnClickListener(this);
        view.findViewById(R.id.iv_dw).setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_xiaoxi).setOnClickListener(this);
        view.findViewById(R.id.tv_saoyisao).setOnClickListener(this);
        view.findViewById(R.id.iv_gpdm).setOnClickListener(this);


        banner = view.findViewById(R.id.xbanner);
        ll_dian = view.findViewById(R.id.ll_dian);
        sdv_banner = view.findViewById(R.id.sdv111);
        view.findViewById(R.id.tv_btn_vkyx).setOnClickListener(this);
        view.findViewById(R.id.tv_btn_rwdt).setOnClickListener(this);
        view.findViewById(R.id.tv_btn_cxws).setOnClickListener(this);
        sdv_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_1);
        sdv_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_2);
        sdv_3 = (SimpleDraweeView) view.findViewById(R.id.sdv_3);
        tv_wkyx = (TextView) view.findViewById(R.id.tv_wkyx);
        tv_rwdt = (TextView) view.findViewById(R.id.tv_rwdt);
        tv_cxws = (TextView) view.findViewById(R.id.tv_cxws);
        tv_btn_vkyx = (TextView) view.findViewById(R.id.tv_btn_vkyx);
        tv_btn_rwdt = (TextView) view.findViewById(R.id.tv_btn_rwdt);
        tv_btn_cxws = (TextView) view.findViewById(R.id.tv_btn_cxws);


        hotIndusGridView = (RecyclerView) view.findViewById(R.id.rcy_hot_indus);
        hotIndusGridView.setHasFixedSize(true);// 保持大小不变
        hotIndusGridView.setNestedScrollingEnabled(false);// 禁用滑动事件
        // Five columns, so the grid built by getHomePage, with up to nine industries plus the
        // trailing item, fills at most two rows of five.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        hotIndusGridView.setLayoutManager(layoutManager);
        pageInusAdapter = new HomePageIndusAdapter(mContext);
        hotIndusGridView.setAdapter(pageInusAdapter);
        // The trailing item is recognised only by its name literal, which must match the one
        // getHomePage appends, because its ids are empty. Any other item passes its group, parent
        // and child ids to HomeActivity, so the host has to be a HomeActivity.
        pageInusAdapter.setOnItemClickListener(new HomePageIndusAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(int pos, HomePageIndusData item) {
                if (!item.getC_name().equals("更多分类")) {
                    ((HomeActivity) getActivity()).setRWDTSonIndus(item.getG_id(), item.getP_id(), item.getC_id(), item.getC_name());
                } else {
                    ((HomeActivity) getActivity()).showRwdtFrament();
                }
            }
        });

        // Binds the enterprise-service tabs, cards, hints, contents and link buttons that
        // handleZyqyfw restyles and fills.
        tv_zscq = view.findViewById(R.id.tv_zscq);
        tv_gscw = view.findViewById(R.id.tv_gscw);
        tv_ckkj = view.findViewById(R.id.tv_ckkj);
        tv_rzrk = view.findViewById(R.id.tv_rzrk);
        cl_zyqyfw_1 = view.findViewById(R.id.cl_zyqyfw_1);
        cl_zyqyfw_2 = view.findViewById(R.id.cl_zyqyfw_2);
        cl_zyqyfw_3 = view.findViewById(R.id.cl_zyqyfw_3);
        tv_zyqyfw_title1 = view.findViewById(R.id.tv_zyqyfw_title1);
        tv_zyqyfw_title2 = view.findViewById(R.id.tv_zyqyfw_title2);
        tv_zyqyfw_title3 = view.findViewById(R.id.tv_zyqyfw_title3);
        tv_zyqyfw_hint1 = view.findViewById(R.id.tv_zyqyfw_hint1);
        tv_zyqyfw_hint2 = view.findViewById(R.id.tv_zyqyfw_hint2);
        tv_zyqyfw_hint3 = view.findViewById(R.id.tv_zyqyfw_hint3);
        tv_zyqyfw_contetn1 = view.findViewById(R.id.tv_zyqyfw_contetn1);
        tv_zyqyfw_contetn2 = view.findViewById(R.id.tv_zyqyfw_contetn2);
        tv_zyqyfw_contetn3 = view.findViewById(R.id.tv_zyqyfw_contetn3);
        tv_zyqyfw_btn1 = view.findViewById(R.id.tv_zyqyfw_btn1);
        tv_zyqyfw_btn2 = view.findViewById(R.id.tv_zyqyfw_btn2);


        // Tab 1 starts out selected and bold. This matches zyqyfw_type's initial value of 1 and
        // the group-0 content that getHomePage writes into the cards.
        tv_zscq.setSelected(true);
        tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_zscq.setOnClickListener(this);
        tv_gscw.setOnClickListener(this);
        tv_ckkj.setOnClickListener(this);
        tv_rzrk.setOnClickListener(this);
        cl_zyqyfw_1.setOnClickListener(this);
        cl_zyqyfw_2.setOnClickListener(this);
        cl_zyqyfw_3.setOnClickListener(this);
        tv_zyqyfw_btn1.setOnClickListener(this);
        tv_zyqyfw_btn2.setOnClickListener(this);


        // The three links registered below all open the task hall through
        // HomeActivity.showRwdtFrament.
        cl_b = view.findViewById(R.id.cl_b);
        view.findViewById(R.id.tv_rwtj_gd).setOnClickListener(this);
        view.findViewById(R.id.tv_qwrcdt).setOnClickListener(this);
        view.findViewById(R.id.tv_wyrzjd).setOnClickListener(this);
        xbanner_rwtj = view.findViewById(R.id.xbanner_rwtj);

        banner_info = view.findViewById(R.id.banner_info);

        // Tool-section views. The button ids carry an extra underscore, tv_zxgjfn_btn_1 and so on,
        // and those are the ids matched in onClick.
        tv_zxgjfn_title1 = view.findViewById(R.id.tv_zxgjfn_title1);
        tv_zxgjfn_title2 = view.findViewById(R.id.tv_zxgjfn_title2);
        tv_zxgjfn_title3 = view.findViewById(R.id.tv_zxgjfn_title3);
        tv_zxgjfn_hint1 = view.findViewById(R.id.tv_zxgjfn_hint1);
        tv_zxgjfn_content1 = view.findViewById(R.id.tv_zxgjfn_content1);
        tv_zxgjfn_content2 = view.findViewById(R.id.tv_zxgjfn_content2);
        tv_zxgjfn_content3 = view.findViewById(R.id.tv_zxgjfn_content3);
        sdv_zxgjfn_1 = view.findViewById(R.id.sdv_zxgjfn_1);
        sdv_zxgjfn_2 = view.findViewById(R.id.sdv_zxgjfn_2);
        sdv_zxgjfn_3 = view.findViewById(R.id.sdv_zxgjfn_3);

        tv_zxgjfn_btn1 = view.findViewById(R.id.tv_zxgjfn_btn_1);
        tv_zxgjfn_btn2 = view.findViewById(R.id.tv_zxgjfn_btn_2);
        tv_zxgjfn_btn3 = view.findViewById(R.id.tv_zxgjfn_btn_3);

        tv_zxgjfn_btn1.setOnClickListener(this);
        tv_zxgjfn_btn2.setOnClickListener(this);
        tv_zxgjfn_btn3.setOnClickListener(this);

        // The four more-recommend cards. onClick sends each one to the MoreRecommend entry at the
        // same index, or to a fixed fallback when that entry is absent.
        view.findViewById(R.id.cl_jc_1).setOnClickListener(this);
        view.findViewById(R.id.cl_jc_2).setOnClickListener(this);
        view.findViewById(R.id.cl_jc_3).setOnClickListener(this);
        view.findViewById(R.id.cl_jc_4).setOnClickListener(this);

        iv_1 = view.findViewById(R.id.iv_1);
        iv_2 = view.findViewById(R.id.iv_2);
        iv_3 = view.findViewById(R.id.iv_3);
        iv_4 = view.findViewById(R.id.iv_4);

        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_4 = view.findViewById(R.id.tv_4);

        tv_content_1 = view.findViewById(R.id.tv_content_gd1);
        tv_content_2 = view.findViewById(R.id.tv_content_gd2);
        tv_content_3 = view.findViewById(R.id.tv_content_gd3);
        tv_content_4 = view.findViewById(R.id.tv_content_gd4);

        rv_type = view.findViewById(R.id.rv_type);
        recyclerView = view.findViewById(R.id.recyclerview);
        // A horizontal CenterLayoutManager drives the group strip, and the chip click handler
        // below uses it for smooth scrolling.
        CenterLayoutManager layoutManager1 = new CenterLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayout.HORIZONTAL);
        rv_type.setLayoutManager(layoutManager1);
        // On a chip tap the task list switches to that group's tasks. Then exactly one select flag
        // is set, at the tapped position, the strip is refreshed and scrolled toward the tapped
        // chip. The flag loop calls getIndus on every group, so each group needs a non-null indus.
        homeTjTypeAdapter = new HomeTjTypeAdapter(R.layout.recycler_item_home_rwtj_type, tjData, new HomeTjTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(taskTemp taskTemp, int position) {
                // The adapter gets the group's own task list. The fragment's data field still
                // points to group 0's list from the last load.
                taskAdapter.setList(taskTemp.getTask());
                taskAdapter.notifyDataSetChanged();
                for (int i = 0; i < tjData.size(); i++) {
                    if (i == position) {
                        tjData.get(i).getIndus().setSelect(true);
                    } else {
                        tjData.get(i).getIndus().setSelect(false);
                    }
                }
                homeTjTypeAdapter.setList(tjData);
                homeTjTypeAdapter.notifyDataSetChanged();
                // Scrolls the strip through layoutManager1 so the tapped chip moves toward the
                // centre.
                layoutManager1.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);

                homeTjTypeAdapter.notifyItemChanged(position);
            }
        });
        rv_type.setAdapter(homeTjTypeAdapter);


        // Vertical list of the selected group's tasks. A tap opens TaskDetailActivity with that
        // task's id.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);
        taskAdapter = new HomeTaskAdapter(R.layout.recycler_task_list_item,
                data, new HomeTaskAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(task task) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("taskid", task.getTaskId());
                // flag 0 and the "taskid" key are the same extras the scan path passes to
                // TaskDetailActivity.
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }

            // The adapter interface also requires delete and tip callbacks. The home list takes no
            // action on either.
            @Override
            public void delete(String taskId) {

            }

            @Override
            public void onTip(String tip) {

            }
        });
        recyclerView.setAdapter(taskAdapter);


        // Shows the progress dialog before the loads so that the home-page callbacks can dismiss
        // it. loadHelperData is independent of the other two loads and answers through
        // onRequestSuccess under GET_HELPER.
        showLoadingProgressDialog();
        getHomeBanner();
        getHomePage();
        loadHelperData();
    }

    /**
     * Configures the floating menu before initView shows it. The setter values are passed to
     * MoveMenu as they are, except the bottom edge, which is 75 dp converted to pixels for the
     * screen density.
     */
    public void initXF(View view) {
        mMoveMenu.setMoveType(3);
        mMoveMenu.setStopShowScale(0);
        mMoveMenu.setMenuLayoutPosition(2);
        mMoveMenu.setMoveEdge(0, 0, 0, DensityUtil.dp2px(getActivity(), 75));
        // Two text labels, each with its own click handler. Both handlers open RestrictionActivity
        // with the same extras.
        mMoveMenu.setText("商标注册", "版权登记", new HomePageNew1Fragment.textOneClick(), new HomePageNew1Fragment.textTwoClick());

        mMoveMenu.setInitPosition(21);
        mMoveMenu.setTopMargin(255);
        // Closing hides the menu. A later successful home page with an activity ad makes it
        // visible again.
        mMoveMenu.setCloseListener(new MoveMenu.CloseListener() {
            @Override
            public void close() {
                mMoveMenu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens RestrictionActivity on a fixed relative path with isHtml 0. The other
     * RestrictionActivity launches in this file pass 1.
     */
    class textOneClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
            intent.putExtra("title", getString(R.string.manuscript_task_restriction));
            intent.putExtra("url", "m.php?do=limit_explain");
            intent.putExtra("isHtml", String.valueOf(0));
            startActivity(intent);
        }
    }

    /**
     * Passes the same title, path and isHtml value as textOneClick, so both labels open the same
     * page.
     */
    class textTwoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
            intent.putExtra("title", getString(R.string.manuscript_task_restriction));
            intent.putExtra("url", "m.php?do=limit_explain");
            intent.putExtra("isHtml", String.valueOf(0));
            startActivity(intent);
        }
    }

    /**
     * Opens the activity ad's link with isHtml 1 and the same share_data_flag value the banner's
     * web-page case passes. The title and url are whatever the last home page with an activity ad
     * supplied.
     */
    @Override
    public void onMenuClick() {
        Intent intent = new Intent(getActivity(), RestrictionActivity.class);
        intent.putExtra("title", tes_title);
        intent.putExtra("url", tes_url);
        intent.putExtra("isHtml", String.valueOf(1));
        intent.putExtra("share_data_flag", "sharescratch");
        startActivity(intent);
    }

    /**
     * Handles replies to requests sent through SendRequest, chosen by request code. A GET_HELPER
     * reply can trigger a GET_INDUS request, whose reply is then cached to a file. Any other code
     * is ignored.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String message, HttpResult.HttpResultLoadState state, String flag) {
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
        switch (requestCode) {
            case GET_HELPER:
                parseHelperIndex(result);
                break;
            // The cache is written only when ParseIndus returns at least one industry. An empty or
            // unparsable reply leaves both the cached file and the stored update time as they
            // were.
            case GET_INDUS:
                List<IndusData> list = ParseIndus.parseIndus(result);
                if (list != null && list.size() > 0) {
                    try {
                        JSONObject jsObj = new JSONObject(result);
                        // Writes the reply's data array as JSON text, as received, rather than the
                        // parsed list.
                        String data = jsObj.optJSONArray("data").toString();
                        SDCardUtil.writeString2SDCard(getString(R.string.industry_file_name), data, new SDCardUtil.FileCallback() {
                            // The update time is saved only after the file write succeeds. If the
                            // write fails, the stored time stays older than the server's, so the
                            // next helper check asks for the industries again.
                            @Override
                            public void onSuccess(String filePath) {
                                SplashManager.getInstance(getContext())
                                        .saveIndustryUpdateTime(TypeConversionUtil.stringToLong(industry_update_time));
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }


    /**
     * Marquee factory that turns each BidCaseModel into a row. Type 1 gets the first fixed caption
     * and any other type gets the second, and the HTML in contentOne is rendered through
     * Html.fromHtml.
     */
    private class ComplexViewMF extends MarqueeFactory<LinearLayout, BidCaseModel> {
        private LayoutInflater inflater;

        /**
         * The inflater comes from the context given by the caller, which getHomePage passes as the
         * host activity.
         */
        public ComplexViewMF(Context mContext) {
            super(mContext);
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public LinearLayout generateMarqueeItemView(BidCaseModel data) {
            //这里需要加载一个item的View对象，并把数据设置到item上，复杂的item也可以在这里处理。
            LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.layout_news, null);
            TextView viewOne = (TextView) mView.findViewById(R.id.tv_type);
            // getHomePage's news binder sets type 1 for entries tagged hire and type 2 for all
            // others, so this caption choice follows the tag.
            if (data.getType() == 1) {
                viewOne.setText("交易看板");
            } else {
                viewOne.setText("新闻动态");
            }
            TextView viewTow = (TextView) mView.findViewById(R.id.news_one);
            viewTow.setText(Html.fromHtml(data.getContentOne()));
            return mView;
        }
    }

    /**
     * GET_HELPER and GET_INDUS are matched in onRequestSuccess. The scan launch and
     * onActivityResult use the literal 110, which is the same value as GET_SCAN.
     */
    private static final int GET_SCAN = 110;
    private static final int GET_HELPER = 113;
    private static final int GET_INDUS = 115;
    private OtherManager otherManager;

    /**
     * Passes GET_HELPER and this instance's hashCode to SendRequest. The reply arrives in
     * onRequestSuccess under GET_HELPER.
     */
    private void loadHelperData() {
        SendRequest.getHelperIndex(GET_HELPER, hashCode());
    }

    /**
     * Both start empty, so a tap on iv_gpdm does nothing until a home page that carries a stock
     * code sets the url. A later page without one keeps the old values.
     */
    String stock_code_title = "";
    String stock_code_url = "";

    /**
     * Server timestamp string from the helper reply. It is kept in a field so the GET_INDUS
     * file-write callback can save it after the cache is written.
     */
    private String industry_update_time;

    /**
     * 解析帮助与客服数据
     */
    private void parseHelperIndex(String result) {
        try {
            JSONObject js = new JSONObject(result);
            int status = js.getInt("status");
            if (status == 1) {
                classifyJson(js);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Saves the service phone, then decides whether the industry list needs refreshing. A request
     * is sent only when the server time is non-empty and later than the stored one. Failures are
     * logged and skip the rest of the method.
     */
    private void classifyJson(JSONObject js) {
        try {
            industry_update_time = JsonFormat.getJSONString(js.optJSONObject("data"), "industry_update_time");//行业信息更新时间
            String phone = JsonFormat.getJSONString(js.optJSONObject("data"), "service_tel");//客服电话
            otherManager.setServicePhoneNum(phone);//保存客服电话
            if (!TextUtil.isEmpty(industry_update_time)) {
                long d_update_time = SplashManager.getInstance(getContext()).getIndustryUpdateTime();
                // Example: stored 1000 and server 1200 sends the industry request, while stored
                // 1200 and server 1200 sends nothing. The stored time is raised only after a
                // successful cache write.
                if (d_update_time < TypeConversionUtil.stringToLong(industry_update_time)) {
                    requestIndusturyData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestIndusturyData() {
        SendRequest.getIndusData(GET_INDUS, hashCode());
    }

    /**
     * 获取 首页(顶部)轮播数据
     */
    public void getHomeBanner() {
        homeRepository.homeBanner("NEW_APP_WITKEY_HOME_TOP_SLIDE", new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> adBaseBean) {
                if (adBaseBean.getStatus()) {
                    List<HomeAd> homeAds = adBaseBean.getData().getAdgroup();
                    if (homeAds == null) {
                        sdv_banner.setVisibility(View.VISIBLE);
                        return null;
                    }
                    // Clears the slide data, the indicator list and the indicator views together,
                    // so their indexes stay aligned for onPageSelected.
                    sdv_banner.setVisibility(View.GONE);
                    bannerData.clear();
                    views.clear();
                    ll_dian.removeAllViews();

                    // Each ad becomes a HomeBanner carrying its url, image, name, status and
                    // is_other flag, which the click handler later uses for routing.
                    for (int i = 0; i < adBaseBean.getData().getAdgroup().size(); i++) {
                        HomeBanner homeBanner = new HomeBanner();
                        homeBanner.setUrl(adBaseBean.getData().getAdgroup().get(i).getAd_url());
                        homeBanner.setImgUrl(adBaseBean.getData().getAdgroup().get(i).getAd_file());
                        homeBanner.setAd_name(adBaseBean.getData().getAdgroup().get(i).getAd_name());
                        homeBanner.setStatus(adBaseBean.getData().getAdgroup().get(i).getStatus());
                        homeBanner.setIs_other(adBaseBean.getData().getAdgroup().get(i).is_other());
                        bannerData.add(homeBanner);
                        // Indicators are made only when there is more than one ad. With three ads
                        // this adds three images of 15 by 6 dp, each with an 8 dp left margin, and
                        // only the first uses the selected image.
                        if (adBaseBean.getData().getAdgroup().size() > 1) {
                            ImageView ivzhiye = new ImageView(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    TagFlowLayout.dip2px(getActivity(), 15), TagFlowLayout.dip2px(getActivity(), 6));

                            params.leftMargin = TagFlowLayout.dip2px(getActivity(), 8);
                            if (i == 0) {
                                ivzhiye.setImageResource(R.mipmap.ic_home_d);
                            } else {
                                ivzhiye.setImageResource(R.mipmap.ic_home_d1);
                            }
                            ll_dian.addView(ivzhiye, params);
                            views.add(ivzhiye);
                        }
                    }
                    banner.setBannerData(R.layout.layout_xbanner_banner_item, bannerData);
                    banner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            SimpleDraweeView sdv = view.findViewById(R.id.sdv);
                            HomeBanner homeBanner = (HomeBanner) model;
                            sdv.setImageURI(homeBanner.getImgUrl());
                        }
                    });
                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner homeBanner = (HomeBanner) model;
                            if (homeBanner.getIs_other() == 0) {
                                switch (homeBanner.getStatus()) {
                                    case 0://任务详情
                                        Intent intent1 = new Intent(getActivity(), TaskDetailActivity.class);
                                        intent1.putExtra("taskid", homeBanner.getUrl());
                                        startActivity(intent1);
                                        break;
                                    case 1://商户店铺

                                        ShopHomepageActivity.newInstance(getActivity(), homeBanner.getUrl());

                                        break;
                                    case 3:
                                        if (!TextUtil.isEmpty(homeBanner.getUrl())) {
                                            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                                            intent.putExtra("url", homeBanner.getUrl());
                                            intent.putExtra("isHtml", String.valueOf(1));
                                            intent.putExtra("title", homeBanner.getAd_name());
                                            intent.putExtra("share_data_flag", "sharescratch");
                                            startActivity(intent);
                                        }
                                        break;
                                    case 5://全部工具
                                        {
                                            ToolManagerData mData = new ToolManagerData();
                                            mData.setType(1);
                                            Intent intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                                            intent.putExtra("toolManagerDataBo", mData);
                                            startActivity(intent);
                                        }
                                        break;
                                    case 9:
                                        Intent intent = new Intent(getActivity(), WitkeyActivity.class);
                                        startActivity(intent);
                                        break;
                                }
                            } else {
                                // ACTION_VIEW with the parsed url hands the link to whichever app
                                // handles its scheme. startActivity throws
                                // ActivityNotFoundException when no app can handle it.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(homeBanner.getUrl());
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        }
                    });
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Indicator updates are skipped for a single slide because no
                            // indicator views exist then. For two or more slides, views.get(i)
                            // relies on views and bannerData having the same size.
                            if (bannerData.size() > 1) {
                                for (int i = 0; i <bannerData.size(); i++) {
                                    if (i == position) {
                                        views.get(i).setImageResource(R.mipmap.ic_home_d);
                                    } else {
                                        views.get(i).setImageResource(R.mipmap.ic_home_d1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Failure shows only the error's display message. The slider keeps whatever it
                // showed before.
                showToast(e.getDisplayMessage());
                return null;
            }
        });

    }

    /**
     * Shared launch intent used by several branches. Some branches declare a local intent of the
     * same name, which shadows this field.
     */
    Intent intent;

    /**
     * 获取 首页列表数据
     */
    public void getHomePage() {

        homeRepository.HomePage(new Function1<BaseBean<HomePage>, Unit>() {
            @Override
            public Unit invoke(BaseBean<HomePage> homePageBaseBean) {
                dissprogressDialog();
                smartRefreshLayot.finishRefresh();
                if (homePageBaseBean.getStatus()) {
                    cl_no.setVisibility(View.GONE);
                    homePage = homePageBaseBean.getData();
                    // The stock code fields are overwritten only when the entry is present.
                    // Otherwise the values from an earlier load remain.
                    if (homePageBaseBean.getData().getStock_code() != null) {
                        stock_code_title = homePageBaseBean.getData().getStock_code().getTitle();
                        stock_code_url = homePageBaseBean.getData().getStock_code().getUrl();
                    }

                    // When the children list exists, indexes 0 to 2 are read, so the payload has
                    // to carry at least three find-job children.
                    if (homePageBaseBean.getData().getFindJob().getChild() != null) {

                        sdv_1.setImageURI(homePageBaseBean.getData().getFindJob().getChild().get(0).getBlack_logo());
                        sdv_2.setImageURI(homePageBaseBean.getData().getFindJob().getChild().get(1).getBlack_logo());
                        sdv_3.setImageURI(homePageBaseBean.getData().getFindJob().getChild().get(2).getBlack_logo());

                        tv_wkyx.setText(homePageBaseBean.getData().getFindJob().getChild().get(0).getTitle());
                        tv_rwdt.setText(homePageBaseBean.getData().getFindJob().getChild().get(1).getTitle());
                        tv_cxws.setText(homePageBaseBean.getData().getFindJob().getChild().get(2).getTitle());

                        tv_btn_vkyx.setText(homePageBaseBean.getData().getFindJob().getChild().get(0).getBtn_name());
                        tv_btn_rwdt.setText(homePageBaseBean.getData().getFindJob().getChild().get(1).getBtn_name());
                        tv_btn_cxws.setText(homePageBaseBean.getData().getFindJob().getChild().get(2).getBtn_name());
                    }
                    // Rebuilds the grid list. Indexes 0 to 8 are copied and later ones are
                    // skipped, then a trailing item with empty ids and the more-category name is
                    // appended. With 12 industries the grid gets 9 + 1 = 10 cells; with 4 it gets
                    // 4 + 1 = 5.
                    hotIndusDatas.clear();

                    for (int i = 0; i < homePageBaseBean.getData().getHostIndustry().size(); i++) {
                        if (i <= 8) {//只显示9个
                            HomePageIndusData data1 = new HomePageIndusData();
                            data1.setP_id(homePageBaseBean.getData().getHostIndustry().get(i).getIndus_pid());
                            data1.setG_id(homePageBaseBean.getData().getHostIndustry().get(i).getG_id());
                            data1.setC_id(homePageBaseBean.getData().getHostIndustry().get(i).getIndus_id());
                            data1.setC_name(homePageBaseBean.getData().getHostIndustry().get(i).getIndusName());
                            data1.setC_pic(homePageBaseBean.getData().getHostIndustry().get(i).getImageUrl());
                            hotIndusDatas.add(data1);
                        }
                    }
                    // The grid's click listener identifies this item by its name, not by its empty
                    // ids.
                    HomePageIndusData data = new HomePageIndusData();
                    data.setP_id("");
                    data.setG_id("");
                    data.setC_id("");
                    data.setC_name("更多分类");
                    data.setC_pic("");
                    hotIndusDatas.add(data);
                    pageInusAdapter.setDatas(hotIndusDatas);

                    // The info banner always has exactly one page, built from getDynamic. Clearing
                    // first stops repeated loads from adding more pages.
                    newsInfos.clear();

                    NewsInfo info = new NewsInfo(homePageBaseBean.getData().getDynamic());

                    newsInfos.add(info);
                    banner_info.setBannerData(R.layout.rv_banner_info, newsInfos);
                    banner_info.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            TextView viewOne = (TextView) view.findViewById(R.id.tv_type);
                            MarqueeView marqueeView = (MarqueeView) view.findViewById(R.id.news_marqueeview);

                            int size = newsInfos.get(position).getData().size();
                            List<BidCaseModel> mentions = new ArrayList<>();//公告

                            for (int i = 0; i < size; i++) {
                                if (newsInfos.get(position).getData().get(i).getTag().equals("hire")) {
                                    BidCaseModel model1 = new BidCaseModel();
                                    // Removes a leading full-width or half-width yen sign, because
                                    // the HTML adds its own. Example: "￥500" becomes "500" and is
                                    // rendered in red as "￥500".
                                    String amount_K = newsInfos.get(position).getData().get(i).getTaskCash();
                                    if (!TextUtil.isEmpty(amount_K)) {
                                        if (amount_K.startsWith("￥") || amount_K.startsWith("¥")) {
                                            amount_K = amount_K.substring(1);
                                        }
                                    }
                                    String content_1_ing = "<div style=\"font-size:20px\" color=\"#F5F6FA\"> <font color=\"#999999\">" + newsInfos.get(position).getData().get(i).getUsername() + " </font>" +
                                            "<font color=\"#000000\">雇佣了</font>" +
                                            "<font color=\"#999999\"> " + newsInfos.get(position).getData().get(i).getShopName() + "</font>" +
                                            "<font color=\"#FF3333\"> ￥" + amount_K + " </font>" +
                                            "<font  color=\"#000000\">" + newsInfos.get(position).getData().get(i).getTitle() + "</font></div>";
                                    model1.setContentOne(content_1_ing);
                                    model1.setType(1);
                                    mentions.add(model1);
                                } else {
                                    BidCaseModel model1 = new BidCaseModel();
                                    String amount_K = newsInfos.get(position).getData().get(i).getTaskCash();
                                    if (!TextUtil.isEmpty(amount_K)) {
                                        if (amount_K.startsWith("￥") || amount_K.startsWith("¥")) {
                                            amount_K = amount_K.substring(1);
                                        }
                                    }
                                    String content_1_ing = "<div style=\"font-size:20px\" color=\"#F5F6FA\"> <font  color=\"#000000\">" + newsInfos.get(position).getData().get(i).getTitle() + "</font></div>";
                                    model1.setContentOne(content_1_ing);
                                    model1.setType(2);
                                    mentions.add(model1);
                                }
                            }
                            // A new factory is set each time the page is bound, and flipping
                            // starts straight away.
                            ComplexViewMF marqueeFactory = new ComplexViewMF(getActivity());
                            marqueeFactory.setData(mentions);
                            marqueeView.setMarqueeFactory(marqueeFactory);
                            marqueeView.startFlipping();
                            marqueeView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClickListener(View view, Object data, int position1) {
                                    if (newsInfos.get(position).getData().get(position1).getTag().equals("meiti")) {
                                        intent = new Intent(requireActivity(), RestrictionActivity.class);
                                        intent.putExtra("url", newsInfos.get(0).getData().get(position1).getUrl() + "?os=android");
                                        intent.putExtra("title", "新闻中心");
                                        intent.putExtra("isHtml", "1");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                    // The info banner has one page, so its indicator points are hidden.
                    banner_info.setPointsIsVisible(false);

                    // A non-empty list is read at indexes 0 to 3 for the tab names, so it has to
                    // hold four groups. The cards are filled from group 0, which matches tab 1.
                    // The tabs' selected styling is not changed here.
                    if (homePageBaseBean.getData().getEnterpriseServices().size() > 0) {
                        tv_zscq.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getIndusName());
                        tv_gscw.setText(homePageBaseBean.getData().getEnterpriseServices().get(1).getIndusName());
                        tv_ckkj.setText(homePageBaseBean.getData().getEnterpriseServices().get(2).getIndusName());
                        tv_rzrk.setText(homePageBaseBean.getData().getEnterpriseServices().get(3).getIndusName());


                        cl_zyqyfw_3.setVisibility(View.VISIBLE);
                        // The child count of group 0 decides what shows. 2 hides card 3 and both
                        // buttons; 3 shows three cards and no buttons; 4 puts child 3 on button 1
                        // and keeps button 2's space while hiding it; 5 puts children 3 and 4 on
                        // the two buttons. Any other count changes no text and leaves card 3
                        // visible.
                        switch (homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().size()) {
                            case 2:
                                tv_zyqyfw_title1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                                tv_zyqyfw_title2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                                tv_zyqyfw_title3.setText("");
                                tv_zyqyfw_hint1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                                tv_zyqyfw_hint2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                                tv_zyqyfw_hint3.setText("");
                                tv_zyqyfw_contetn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                                tv_zyqyfw_contetn2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                                tv_zyqyfw_contetn3.setText("");
                                cl_zyqyfw_3.setVisibility(View.GONE);
                                tv_zyqyfw_btn1.setVisibility(View.GONE);
                                tv_zyqyfw_btn2.setVisibility(View.GONE);
                                break;
                            case 3:
                                tv_zyqyfw_title1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                                tv_zyqyfw_title2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                                tv_zyqyfw_title3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                                tv_zyqyfw_hint1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                                tv_zyqyfw_hint2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                                tv_zyqyfw_hint3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                                tv_zyqyfw_contetn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                                tv_zyqyfw_contetn2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                                tv_zyqyfw_contetn3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                                tv_zyqyfw_btn1.setVisibility(View.GONE);
                                tv_zyqyfw_btn2.setVisibility(View.GONE);
                                break;
                            case 4:
                                tv_zyqyfw_title1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                                tv_zyqyfw_title2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                                tv_zyqyfw_title3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                                tv_zyqyfw_hint1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                                tv_zyqyfw_hint2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                                tv_zyqyfw_hint3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                                tv_zyqyfw_contetn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                                tv_zyqyfw_contetn2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                                tv_zyqyfw_contetn3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                                tv_zyqyfw_btn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(3).getIndusName() + "  >");
                                tv_zyqyfw_btn2.setVisibility(View.INVISIBLE);
                                break;
                            case 5:
                                tv_zyqyfw_title1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                                tv_zyqyfw_title2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                                tv_zyqyfw_title3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                                tv_zyqyfw_hint1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                                tv_zyqyfw_hint2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                                tv_zyqyfw_hint3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                                tv_zyqyfw_contetn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                                tv_zyqyfw_contetn2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                                tv_zyqyfw_contetn3.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                                tv_zyqyfw_btn1.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(3).getIndusName() + "  >");
                                tv_zyqyfw_btn2.setText(homePageBaseBean.getData().getEnterpriseServices().get(0).getChild().get(4).getIndusName() + "  >");
                                break;
                        }
                    }

                    // Visibility depends only on whether ProjectInfo is null. A non-null but empty
                    // list shows both containers while leaving the slides from an earlier load in
                    // place.
                    if (homePageBaseBean.getData().getHostTaskRecom().getProjectInfo() != null) {
                        xbanner_rwtj.setVisibility(View.VISIBLE);
                        cl_b.setVisibility(View.VISIBLE);
                        if (homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().size() > 0) {
                            bannerRwtjBeans.clear();
                            // Copies industry, model, cash string and title of each project into
                            // the slider's own bean list, which is cleared first.
                            for (int i = 0; i < homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().size(); i++) {
                                HomeBannerRwtjBean homeBannerRwtjBean = new HomeBannerRwtjBean();
                                homeBannerRwtjBean.setIndusName(homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().get(i).getIndusName());
                                homeBannerRwtjBean.setModelName(homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().get(i).getModelName());
                                homeBannerRwtjBean.setCashStr(homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().get(i).getCashStr());
                                homeBannerRwtjBean.setTask_title(homePageBaseBean.getData().getHostTaskRecom().getProjectInfo().get(i).getTaskTitle());
                                bannerRwtjBeans.add(homeBannerRwtjBean);
                            }
                            xbanner_rwtj.setBannerData(R.layout.reycler_item_rwtj, bannerRwtjBeans);
                            xbanner_rwtj.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    HomeBannerRwtjBean homeBannerRwtjBean = (HomeBannerRwtjBean) model;
                                    TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
                                    TextView tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
                                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                                    tv_type.setText(homeBannerRwtjBean.getModelName() + " / " + homeBannerRwtjBean.getIndusName());
                                    tv_jiage.setText(homeBannerRwtjBean.getCashStr());
                                    tv_content.setText(homeBannerRwtjBean.getTask_title());

                                }
                            });
                            xbanner_rwtj.setPointsIsVisible(false);
                        }
                    } else {
                        xbanner_rwtj.setVisibility(View.GONE);
                        cl_b.setVisibility(View.GONE);
                    }
                    // Pre-selects the first group and shows its tasks. Setting the flag through
                    // homePage reaches the same objects as homePageBaseBean.getData(), because
                    // homePage was assigned that object above.
                    if (homePageBaseBean.getData().getHostTaskRecom().getTaskTemp().size() > 0) {
                        homePage.getHostTaskRecom().getTaskTemp().get(0).getIndus().setSelect(true);

                        // Clearing empties the previous list object before the field is pointed at
                        // the response list, and the adapter is then given the new list.
                        tjData.clear();
                        // The cast requires the response list to be an ArrayList; any other List
                        // implementation would throw ClassCastException here.
                        tjData = (ArrayList<taskTemp>) homePageBaseBean.getData().getHostTaskRecom().getTaskTemp();
                        homeTjTypeAdapter.setList(tjData);
                        homeTjTypeAdapter.notifyDataSetChanged();

                        // data is cleared and then pointed at group 0's task list, which the
                        // adapter receives next.
                        if (HomePageNew1Fragment.this.data != null) {
                            HomePageNew1Fragment.this.data.clear();
                            HomePageNew1Fragment.this.data = (ArrayList<task>) homePage.getHostTaskRecom().getTaskTemp().get(0).getTask();
                            taskAdapter.setList(HomePageNew1Fragment.this.data);
                            taskAdapter.notifyDataSetChanged();
                        }
                    }
                    // A non-null tool list is read at indexes 0 to 2. Tool 0 shows its brief as
                    // the hint and its advantage as the content, while tools 1 and 2 show their
                    // brief as the content.
                    if (homePageBaseBean.getData().getTool() != null) {
                        tv_zxgjfn_title1.setText(homePageBaseBean.getData().getTool().get(0).getToolName());
                        tv_zxgjfn_title2.setText(homePageBaseBean.getData().getTool().get(1).getToolName());
                        tv_zxgjfn_title3.setText(homePageBaseBean.getData().getTool().get(2).getToolName());

                        tv_zxgjfn_hint1.setText(homePageBaseBean.getData().getTool().get(0).getBrief());

                        tv_zxgjfn_content1.setText(homePageBaseBean.getData().getTool().get(0).getAdvantage());
                        tv_zxgjfn_content2.setText(homePageBaseBean.getData().getTool().get(1).getBrief());
                        tv_zxgjfn_content3.setText(homePageBaseBean.getData().getTool().get(2).getBrief());

                        // Color.parseColor accepts forms such as "#FF3333" or "#80FF3333" and
                        // throws IllegalArgumentException for anything it cannot parse.
                        tv_zxgjfn_btn1.setBackgroundColor(Color.parseColor(homePageBaseBean.getData().getTool().get(0).getBtncolorS()));
                        tv_zxgjfn_btn2.setBackgroundColor(Color.parseColor(homePageBaseBean.getData().getTool().get(1).getBtncolorS()));
                        tv_zxgjfn_btn3.setBackgroundColor(Color.parseColor(homePageBaseBean.getData().getTool().get(2).getBtncolorS()));

                        sdv_zxgjfn_1.setImageURI(homePageBaseBean.getData().getTool().get(0).getLogo());
                        sdv_zxgjfn_2.setImageURI(homePageBaseBean.getData().getTool().get(1).getLogo());
                        sdv_zxgjfn_3.setImageURI(homePageBaseBean.getData().getTool().get(2).getLogo());
                    }
                    // Entry 0 is read whenever the list is non-null, and entries 1 to 3 only when
                    // the size allows. With a size of 2, cards 3 and 4 keep their earlier content.
                    if (homePageBaseBean.getData().getMoreRecommend() != null) {
                        iv_1.setImageURI(homePageBaseBean.getData().getMoreRecommend().get(0).getLogo());
                        tv_1.setText(homePageBaseBean.getData().getMoreRecommend().get(0).getTitle());
                        tv_content_1.setText(homePageBaseBean.getData().getMoreRecommend().get(0).getSubtitle());
                        if (homePageBaseBean.getData().getMoreRecommend().size() > 1) {
                            iv_2.setImageURI(homePageBaseBean.getData().getMoreRecommend().get(1).getLogo());
                            tv_2.setText(homePageBaseBean.getData().getMoreRecommend().get(1).getTitle());
                            tv_content_2.setText(homePageBaseBean.getData().getMoreRecommend().get(1).getSubtitle());
                        }
                        if (homePageBaseBean.getData().getMoreRecommend().size() > 2) {
                            iv_3.setImageURI(homePageBaseBean.getData().getMoreRecommend().get(2).getLogo());
                            tv_3.setText(homePageBaseBean.getData().getMoreRecommend().get(2).getTitle());
                            tv_content_3.setText(homePageBaseBean.getData().getMoreRecommend().get(2).getSubtitle());
                        }
                        if (homePageBaseBean.getData().getMoreRecommend().size() > 3) {
                            iv_4.setImageURI(homePageBaseBean.getData().getMoreRecommend().get(3).getLogo());
                            tv_4.setText(homePageBaseBean.getData().getMoreRecommend().get(3).getTitle());
                            tv_content_4.setText(homePageBaseBean.getData().getMoreRecommend().get(3).getSubtitle());
                        }
                    }
                    // When there is an ad, the menu becomes visible at once and its link is kept
                    // for onMenuClick. The image is downloaded to a file and applied when the
                    // download ends. Without an ad the menu is hidden.
                    if (homePageBaseBean.getData().getActivityAd() != null) {
                        mMoveMenu.setVisibility(View.VISIBLE);
                        tes_title = homePageBaseBean.getData().getActivityAd().getTitle();
                        tes_url = homePageBaseBean.getData().getActivityAd().getLinkUrl();
                        String img_url = homePageBaseBean.getData().getActivityAd().getImg();
                        GlideImageLoad.getSDcardPath(getActivity(), img_url, new GlideImageLoad.OnImageDownListener() {
                            @Override
                            public void onDownEnd(File file) {
                                // A null file leaves the menu visible with its previous image. A
                                // failure while setting the image is only logged.
                                if (file != null) {
                                    try {
                                        mMoveMenu.setImg(file.getAbsolutePath());
                                        mMoveMenu.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        mMoveMenu.setVisibility(View.GONE);
                    }
                } else {
                    // Status false shows the error panel, and homePage keeps its previous value.
                    cl_no.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                smartRefreshLayot.finishRefresh();
                cl_no.setVisibility(View.VISIBLE);
                showToast(e.getDisplayMessage());
                return null;
            }
        });


    }


    @Override
    protected void singleLogin() {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }

    /**
     * Dispatches by view id. Tab taps set zyqyfw_type before handleZyqyfw, so goZyqyfw later
     * indexes the same group. Card and button cases prefer entries from homePage, routed through
     * handleTop, and fall back to fixed screens when the list is absent or too short.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zscq:
                zyqyfw_type = 1;
                handleZyqyfw(1);
                break;
            case R.id.tv_gscw:
                zyqyfw_type = 2;
                handleZyqyfw(2);
                break;
            case R.id.tv_ckkj:
                zyqyfw_type = 3;
                handleZyqyfw(3);
                break;
            case R.id.tv_rzrk:
                zyqyfw_type = 4;
                handleZyqyfw(4);
                break;

            // All three links open the task hall in the host HomeActivity.
            case R.id.tv_qwrcdt:

                ((HomeActivity)getActivity()).showRwdtFrament();
                break;

            case R.id.tv_wyrzjd:
                ((HomeActivity)getActivity()).showRwdtFrament();
                break;

            case R.id.tv_rwtj_gd:
                ((HomeActivity)getActivity()).showRwdtFrament();
                break;
            // Entry 0 is guarded only by the null check, while cl_jc_2 to cl_jc_4 also check the
            // size. Example: a list of size 2 sends cl_jc_1 and cl_jc_2 through handleTop and
            // makes cl_jc_3 and cl_jc_4 open their fixed pages.
            case R.id.cl_jc_1:
                if (homePage.getMoreRecommend() != null) {
                    handleTop(0, homePage.getMoreRecommend().get(0).getApp_url(), homePage.getMoreRecommend().get(0).getTitle());
                } else {
                    FwtgActivity.newInstance(getActivity());
                }
                break;
            case R.id.cl_jc_2:
                if (homePage.getMoreRecommend() != null && homePage.getMoreRecommend().size() > 1) {
                    handleTop(1, homePage.getMoreRecommend().get(1).getApp_url(), homePage.getMoreRecommend().get(1).getTitle());
                } else {
                    PromotActivity.newInstance(getActivity());
                }
                break;
            case R.id.cl_jc_3:
                if (homePage.getMoreRecommend() != null && homePage.getMoreRecommend().size() > 2) {
                    handleTop(2, homePage.getMoreRecommend().get(2).getApp_url(), homePage.getMoreRecommend().get(2).getTitle());
                } else {
                    intent = new Intent(requireActivity(), RestrictionActivity.class);
                    intent.putExtra("url", "https://m.tasksite-com.example/weike/");
                    intent.putExtra("title", "威客经验");
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                }
                break;
            case R.id.cl_jc_4:
                if (homePage.getMoreRecommend() != null && homePage.getMoreRecommend().size() > 3) {
                    handleTop(3, homePage.getMoreRecommend().get(3).getApp_url(), homePage.getMoreRecommend().get(3).getTitle());
                } else {
                    intent = new Intent(requireActivity(), RestrictionActivity.class);
                    intent.putExtra("url", "https://m.tasksite-com.example/zt/");
                    intent.putExtra("title", "专题活动");
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                }
                break;
            // Each find-job button uses its child's app_url with the button name as the title when
            // that child exists. Otherwise the buttons fall back, in order, to the VIP page, the
            // task hall and the tool purchase screen with type 4.
            case R.id.tv_btn_vkyx:
                if (homePage.getFindJob().getChild() != null && homePage.getFindJob().getChild().size() > 0) {
                    handleTop(0, homePage.getFindJob().getChild().get(0).getApp_url(), homePage.getFindJob().getChild().get(0).getBtn_name());
                } else {
                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                    intent.putExtra("title", getString(R.string.vip));
                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                    intent.putExtra("isHtml", String.valueOf(1));
                    startActivity(intent);
                }
                break;
            case R.id.tv_btn_rwdt:
                if (homePage.getFindJob().getChild() != null && homePage.getFindJob().getChild().size() > 1) {
                    handleTop(1, homePage.getFindJob().getChild().get(1).getApp_url(), homePage.getFindJob().getChild().get(1).getBtn_name());
                } else {
                    ((HomeActivity) getActivity()).showRwdtFrament();
                }
                break;
            case R.id.tv_btn_cxws:
                if (homePage.getFindJob().getChild() != null && homePage.getFindJob().getChild().size() > 2) {
                    handleTop(2, homePage.getFindJob().getChild().get(2).getApp_url(), homePage.getFindJob().getChild().get(2).getBtn_name());
                } else {
                    ToolManagerData mData = new ToolManagerData();
                    mData.setType(4);
                    intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                    intent.putExtra("toolManagerDataBo", mData);
                    startActivity(intent);
                }
                break;
            // Button 1 falls back to the tool purchase screen when there are no tools. Buttons 2
            // and 3 do nothing in that case.
            case R.id.tv_zxgjfn_btn_1:
                if (homePage.getTool() != null) {
                    handleTop(0, homePage.getTool().get(0).getUrl(), homePage.getTool().get(0).getToolName());
                } else {
                    ToolManagerData mData = new ToolManagerData();
                    mData.setType(4);
                    intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                    intent.putExtra("toolManagerDataBo", mData);
                    startActivity(intent);
                }
                break;
            case R.id.tv_zxgjfn_btn_2:

                if (homePage.getTool() != null) {
                    handleTop(1, homePage.getTool().get(1).getUrl(), homePage.getTool().get(1).getToolName());
                }

                break;
            case R.id.tv_zxgjfn_btn_3:

                if (homePage.getTool() != null) {
                    handleTop(2, homePage.getTool().get(2).getUrl(), homePage.getTool().get(2).getToolName());
                }

                break;

            // The link buttons open children 3 and 4 and the cards open children 0 to 2, all
            // within the group picked by zyqyfw_type.
            case R.id.tv_zyqyfw_btn1:
                goZyqyfw(3);
                break;

            case R.id.tv_zyqyfw_btn2:
                goZyqyfw(4);
                break;

            case R.id.cl_zyqyfw_1:
                goZyqyfw(0);
                break;

            case R.id.cl_zyqyfw_2:
                goZyqyfw(1);
                break;

            case R.id.cl_zyqyfw_3:
                goZyqyfw(2);
                break;
            // Opens the stock-code page only after a home page has supplied a non-empty url.
            case R.id.iv_gpdm:
                if (!TextUtil.isEmpty(stock_code_url)) {
                    Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                    intent.putExtra("title", stock_code_title);
                    intent.putExtra("url", stock_code_url);
                    intent.putExtra("isHtml", String.valueOf(1));
                    intent.putExtra("share_data_flag", "sharescratch");
                    startActivity(intent);
                }

                break;
            // Requires login, otherwise it goes to the login screen. If the camera is not yet
            // granted, a hint toast is shown before the request. MessageActivity opens only when
            // all four permissions are granted; a partial grant shows a toast instead.
            case R.id.tv_xiaoxi:
                if (isLogin()) {
                    if (!XXPermissions.isGranted(getActivity(), "android.permission.CAMERA")) {
                        toastHint("\u5a92\u4f53\u3001\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u62cd\u7167,\u5f55\u5236\u89c6\u9891,\u5b58\u53d6\u56fe\u7247\u89c6\u9891\u573a\u666f");
                    }

                    XXPermissions.with(getActivity())
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .permission("android.permission.READ_MEDIA_AUDIO")
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                                        return;
                                    }
                                    MessageActivity.newInstance(getActivity());
                                }
                            });


                } else {
                    toLogin();
                }

                break;

            // Same permission flow as the message button, but without a login check. On a full
            // grant CaptureActivity starts for a result under code 110, which onActivityResult
            // handles.
            case R.id.tv_saoyisao:
                try {
                    Integer.valueOf(Build.VERSION.SDK).intValue();
                } catch (NumberFormatException e) {
                }
                if (!XXPermissions.isGranted(getActivity(), "android.permission.CAMERA")) {
                    toastHint("\u5a92\u4f53\u3001\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u62cd\u7167,\u5f55\u5236\u89c6\u9891,\u5b58\u53d6\u56fe\u7247\u89c6\u9891\u573a\u666f");
                }
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .permission("android.permission.READ_MEDIA_AUDIO")
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (!all) {
                                    showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                                    return;
                                }
                                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 110);
                            }
                        });
                break;

            // Search needs no login and no data from homePage.
            case R.id.tv_search:
                SearchActivity.newInstance(getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Maps a server-supplied app_url keyword to a screen. Any value that matches none of the
     * keywords is treated as a web link and opened in RestrictionActivity under short_title.
     */
    public void handleTop(int type, String app_url, String short_title) {
        // app_url must not be null, because a switch on a null String throws NullPointerException.
        switch (app_url) {
            case "bdfwtg":
                FwtgActivity.newInstance(getActivity());
                break;
            case "bdrwtg":
                PromotActivity.newInstance(getActivity());
                break;
            case "rwdt":
                ((HomeActivity)getActivity()).showRwdtFrament();
                break;
            case "vkyx": {
                Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                intent.putExtra("title", getString(R.string.vip));
                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                intent.putExtra("isHtml", String.valueOf(1));
                startActivity(intent);
                break;
            }
            // Requires login. A stored integrity-id value of exactly "0" opens CxwsActivity; any
            // other value opens CxwsInfoActivity.
            case "cxws":
                if (isLogin()) {
                    Intent intent1 = new Intent();
                    if (SharedManager.getInstance(getActivity()).getIntegrity_ids().equals("0")) {
                        intent1.setClass(getActivity(), CxwsActivity.class);
                        startActivity(intent1);
                    } else {
                        intent1.setClass(getActivity(), CxwsInfoActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    toLogin();
                }
                break;
            default:
                intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url", app_url);
                intent.putExtra("title", short_title);
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
        }
    }


    /**
     * Delegates to ModuleUtil, which receives the host activity.
     */
    protected void toLogin() {
        ModuleUtil.gotoLogin(getActivity());
    }

    /**
     * Opens hot industry i's url with its name as the title. An index at or beyond the list size
     * does nothing.
     */
    public void handleFl(int i) {
        if (homePage.getHostIndustry().size() > i) {
            intent = new Intent(requireActivity(), RestrictionActivity.class);
            intent.putExtra("url", homePage.getHostIndustry().get(i).getUrl());
            intent.putExtra("title", homePage.getHostIndustry().get(i).getIndusName());
            intent.putExtra("isHtml", "1");
            startActivity(intent);
        }

    }

    private RecyclerView recyclerView;
    private HomePageIndusAdapter pageInusAdapter;
    /**
     * The same list object is cleared and refilled on each load and then handed to the grid
     * adapter.
     */
    List<HomePageIndusData> hotIndusDatas = new ArrayList<>();
    private RecyclerView hotIndusGridView;//网格
    /**
     * Selected enterprise-service tab, from 1 to 4. goZyqyfw subtracts 1 to index
     * EnterpriseServices. It starts at 1 to match the tab selected in initView.
     */
    int zyqyfw_type = 1;

    /**
     * Restyles the four tabs and fills the three cards from EnterpriseServices index i - 1. Each
     * case sets the selected tab's background, selection, bold face, card backgrounds and colours,
     * then fills text by child count. Card 3 is made visible first, so only the two-child case
     * hides it again. A value of i outside 1 to 4 only makes card 3 visible.
     */
    public void handleZyqyfw(int i) {
        cl_zyqyfw_3.setVisibility(View.VISIBLE);
        switch (i) {
            case 1:
                tv_zscq.setBackgroundResource(R.mipmap.ic_btn_1);
                tv_gscw.setBackground(null);
                tv_ckkj.setBackground(null);
                tv_rzrk.setBackground(null);
                tv_zscq.setSelected(true);
                tv_gscw.setSelected(false);
                tv_ckkj.setSelected(false);
                tv_rzrk.setSelected(false);
                tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cl_zyqyfw_1.setBackgroundResource(R.mipmap.ic_home_bg1);
                cl_zyqyfw_2.setBackgroundResource(R.mipmap.ic_home_bg_db_1);
                cl_zyqyfw_3.setBackgroundResource(R.mipmap.ic_home_bg_db_1);
                tv_zyqyfw_hint1.setTextColor(getContext().getResources().getColor(R.color.home_1));
                tv_zyqyfw_hint2.setTextColor(getContext().getResources().getColor(R.color.home_1));
                tv_zyqyfw_hint3.setTextColor(getContext().getResources().getColor(R.color.home_1));
                tv_zyqyfw_contetn1.setTextColor(getContext().getResources().getColor(R.color.home_1_hint));
                tv_zyqyfw_contetn2.setTextColor(getContext().getResources().getColor(R.color.home_1_hint));
                tv_zyqyfw_contetn3.setTextColor(getContext().getResources().getColor(R.color.home_1_hint));
                // Unlike getHomePage, cases 4 and 5 set the buttons VISIBLE. A previously chosen
                // tab with 2 or 3 children leaves them GONE, and this brings them back.
                switch (homePage.getEnterpriseServices().get(0).getChild().size()) {
                    case 2:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText("");
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText("");
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText("");
                        cl_zyqyfw_3.setVisibility(View.GONE);
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(0).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(0).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(0).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn2.setText(homePage.getEnterpriseServices().get(0).getChild().get(4).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Tab 2 follows the same steps with group index 1, its own button image and the second
            // background and colour set.
            case 2:
                tv_zscq.setBackground(null);
                tv_gscw.setBackgroundResource(R.mipmap.ic_btn_3);
                tv_ckkj.setBackground(null);
                tv_rzrk.setBackground(null);
                tv_zscq.setSelected(false);
                tv_gscw.setSelected(true);
                tv_ckkj.setSelected(false);
                tv_rzrk.setSelected(false);
                tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                cl_zyqyfw_1.setBackgroundResource(R.mipmap.ic_home_bg2);
                cl_zyqyfw_2.setBackgroundResource(R.mipmap.ic_home_bg_db_2);
                cl_zyqyfw_3.setBackgroundResource(R.mipmap.ic_home_bg_db_2);
                tv_zyqyfw_hint1.setTextColor(getContext().getResources().getColor(R.color.home_2));
                tv_zyqyfw_hint2.setTextColor(getContext().getResources().getColor(R.color.home_2));
                tv_zyqyfw_hint3.setTextColor(getContext().getResources().getColor(R.color.home_2));
                tv_zyqyfw_contetn1.setTextColor(getContext().getResources().getColor(R.color.home_2_hint));
                tv_zyqyfw_contetn2.setTextColor(getContext().getResources().getColor(R.color.home_2_hint));
                tv_zyqyfw_contetn3.setTextColor(getContext().getResources().getColor(R.color.home_2_hint));
                switch (homePage.getEnterpriseServices().get(1).getChild().size()) {
                    case 2:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText("");
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText("");
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText("");
                        cl_zyqyfw_3.setVisibility(View.GONE);
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(1).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(1).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(1).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn2.setText(homePage.getEnterpriseServices().get(1).getChild().get(4).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            // Tab 3 follows the same steps with group index 2 and the third background and colour
            // set.
            case 3:
                tv_zscq.setBackground(null);
                tv_gscw.setBackground(null);
                tv_ckkj.setBackgroundResource(R.mipmap.ic_btn_7);
                tv_rzrk.setBackground(null);
                tv_zscq.setSelected(false);
                tv_gscw.setSelected(false);
                tv_ckkj.setSelected(true);
                tv_rzrk.setSelected(false);
                tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                cl_zyqyfw_1.setBackgroundResource(R.mipmap.ic_home_bg3);
                cl_zyqyfw_2.setBackgroundResource(R.mipmap.ic_home_bg_db_3);
                cl_zyqyfw_3.setBackgroundResource(R.mipmap.ic_home_bg_db_3);
                tv_zyqyfw_hint1.setTextColor(getContext().getResources().getColor(R.color.home_3));
                tv_zyqyfw_hint2.setTextColor(getContext().getResources().getColor(R.color.home_3));
                tv_zyqyfw_hint3.setTextColor(getContext().getResources().getColor(R.color.home_3));
                tv_zyqyfw_contetn1.setTextColor(getContext().getResources().getColor(R.color.home_3_hint));
                tv_zyqyfw_contetn2.setTextColor(getContext().getResources().getColor(R.color.home_3_hint));
                tv_zyqyfw_contetn3.setTextColor(getContext().getResources().getColor(R.color.home_3_hint));
                switch (homePage.getEnterpriseServices().get(2).getChild().size()) {
                    case 2:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText("");
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText("");
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText("");
                        cl_zyqyfw_3.setVisibility(View.GONE);
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(2).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(2).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(2).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn2.setText(homePage.getEnterpriseServices().get(2).getChild().get(4).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Tab 4 follows the same steps with group index 3 and the fourth background and colour
            // set.
            case 4:

                tv_zscq.setBackground(null);
                tv_gscw.setBackground(null);
                tv_ckkj.setBackground(null);
                tv_rzrk.setBackgroundResource(R.mipmap.ic_btn_6);
                tv_zscq.setSelected(false);
                tv_gscw.setSelected(false);
                tv_ckkj.setSelected(false);
                tv_rzrk.setSelected(true);
                tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


                cl_zyqyfw_1.setBackgroundResource(R.mipmap.ic_home_bg4);
                cl_zyqyfw_2.setBackgroundResource(R.mipmap.ic_home_bg_db_4);
                cl_zyqyfw_3.setBackgroundResource(R.mipmap.ic_home_bg_db_4);
                tv_zyqyfw_hint1.setTextColor(getContext().getResources().getColor(R.color.home_4));
                tv_zyqyfw_hint2.setTextColor(getContext().getResources().getColor(R.color.home_4));
                tv_zyqyfw_hint3.setTextColor(getContext().getResources().getColor(R.color.home_4));
                tv_zyqyfw_contetn1.setTextColor(getContext().getResources().getColor(R.color.home_4_hint));
                tv_zyqyfw_contetn2.setTextColor(getContext().getResources().getColor(R.color.home_4_hint));
                tv_zyqyfw_contetn3.setTextColor(getContext().getResources().getColor(R.color.home_4_hint));
                switch (homePage.getEnterpriseServices().get(3).getChild().size()) {
                    case 2:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText("");
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText("");
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText("");
                        cl_zyqyfw_3.setVisibility(View.GONE);
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setVisibility(View.GONE);
                        tv_zyqyfw_btn2.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        tv_zyqyfw_title1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getIndusName());
                        tv_zyqyfw_title2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getIndusName());
                        tv_zyqyfw_title3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getIndusName());
                        tv_zyqyfw_hint1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief2());
                        tv_zyqyfw_hint2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief2());
                        tv_zyqyfw_hint3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief2());
                        tv_zyqyfw_contetn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(0).getBrief1());
                        tv_zyqyfw_contetn2.setText(homePage.getEnterpriseServices().get(3).getChild().get(1).getBrief1());
                        tv_zyqyfw_contetn3.setText(homePage.getEnterpriseServices().get(3).getChild().get(2).getBrief1());
                        tv_zyqyfw_btn1.setText(homePage.getEnterpriseServices().get(3).getChild().get(3).getIndusName() + "  >");
                        tv_zyqyfw_btn2.setText(homePage.getEnterpriseServices().get(3).getChild().get(4).getIndusName() + "  >");
                        tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                        tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                        break;
                }
                break;


        }
    }

    /**
     * Opens child index of the selected group. Example: with tab 3 selected, zyqyfw_type is 3, so
     * button 1 opens EnterpriseServices[2].child[3]. That child must exist, which holds when the
     * button was shown for a group of 4 or 5 children.
     */
    public void goZyqyfw(int index) {
        String url = homePage.getEnterpriseServices().get(zyqyfw_type - 1).getChild().get(index).getUrl();
        String indusName = homePage.getEnterpriseServices().get(zyqyfw_type - 1).getChild().get(index).getIndusName();
        intent = new Intent(requireActivity(), RestrictionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", indusName);
        intent.putExtra("isHtml", "1");
        startActivity(intent);
    }

    /**
     * Stores the count and updates the badge if it is bound. Counts above 99 show as "99+", and
     * zero or negative counts hide the badge. Example: 150 shows "99+" and 7 shows "7". When
     * called before initView, only mMsgNum changes.
     */
    public void setMsgNum(int msgNum) {
        this.mMsgNum = msgNum;
        if (tv_msg != null) {
            if (msgNum > 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msgNum > 99 ? "99+" : "" + mMsgNum);
            } else {
                tv_msg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the banner and the page, then resets to tab 1 and restyles at once from the homePage
     * already held. handleZyqyfw reads homePage straight away, so this expects an earlier
     * successful load.
     */
    public void onReTryClick() {
        getHomeBanner();
        getHomePage();
        zyqyfw_type = 1;
        handleZyqyfw(zyqyfw_type);
    }

    /**
     * Removes the observer added in initData, so the repository stops following this fragment's
     * lifecycle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(homeRepository);
    }


    /**
     * Handles scan results only for code 110 with RESULT_OK, and only for non-empty url strings.
     * Routes are checked in order: known site prefixes, index.php task links, one exact link that
     * is ignored, employer-app downloads, receiver-app downloads, then a host allowlist. Any
     * exception is logged and nothing opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            try {
                // A null data intent throws here, inside the try, and is only logged.
                String string = data.getStringExtra("result");
                if (!TextUtil.isEmpty(string) && TextUtil.isUrl(string)) {
                    // Each known site is listed twice, as http and as https string resources, so
                    // both schemes take this branch.
                    if (string.startsWith(getString(R.string.epwk_url_net)) || string.startsWith(getString(R.string.epwk_url_com)) || string.startsWith(getString(R.string.epwk_url_us))
                            || string.startsWith(getString(R.string.epwk_url_bz)) || string.startsWith(getString(R.string.epwk_url_bt))
                            || string.startsWith(getString(R.string.epwk_url_ai))
                            || string.startsWith(getString(R.string.epwk_https_url_net)) || string.startsWith(getString(R.string.epwk_https_url_com)) || string.startsWith(getString(R.string.epwk_https_url_us))
                            || string.startsWith(getString(R.string.epwk_https_url_bz)) || string.startsWith(getString(R.string.epwk_https_url_bt))
                            || string.startsWith(getString(R.string.epwk_https_url_ai))
                    ) {
                        // Removes every known prefix followed by /task/, then all remaining
                        // slashes. Example: "<prefix>/task/12345/" becomes "12345", which is
                        // passed as the task id with the scan_code extra.
                        if (string.contains("/task/")) {
                            String id = string.replace(getString(R.string.epwk_url_com) + "/task/", "").
                                    replace(getString(R.string.epwk_url_net) + "/task/", "").
                                    replace(getString(R.string.epwk_url_us) + "/task/", "").
                                    replace(getString(R.string.epwk_url_bz) + "/task/", "").
                                    replace(getString(R.string.epwk_url_bt) + "/task/", "").
                                    replace(getString(R.string.epwk_url_ai) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_com) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_net) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_us) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_bz) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_bt) + "/task/", "").
                                    replace(getString(R.string.epwk_https_url_ai) + "/task/", "").
                                    replace("/", "");
                            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                            intent.putExtra("taskid", id);
                            intent.putExtra("flag", 0);
                            intent.putExtra("scan_code", 1);
                            startActivity(intent);
                        } else if (string.contains("/shop/")) {
                            // Same stripping with /shop/. Example: "<prefix>/shop/678/" becomes
                            // "678", which opens that shop.
                            String id = string.replace(getString(R.string.epwk_url_com) + "/shop/", "").
                                    replace(getString(R.string.epwk_url_net) + "/shop/", "").
                                    replace(getString(R.string.epwk_url_us) + "/shop/", "").
                                    replace(getString(R.string.epwk_url_bz) + "/shop/", "").
                                    replace(getString(R.string.epwk_url_bt) + "/shop/", "").
                                    replace(getString(R.string.epwk_url_ai) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_com) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_net) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_us) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_bz) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_bt) + "/shop/", "").
                                    replace(getString(R.string.epwk_https_url_ai) + "/shop/", "");
                            id = id.replace("/", "");
                            ShopHomepageActivity.newInstance(getActivity(), id);
                        } else if (string.contains("/task_call/")) {
                            //电话token
                            try {
                                // Walks back from the end and needs a trailing slash. Example:
                                // ".../task_call/77/abc/" first drops the empty last segment,
                                // takes "abc" as the token, then "77" as the task id. Without the
                                // trailing slash each field shifts one segment to the left.
                                string = string.substring(0, string.lastIndexOf("/"));
                                String call_task_token = string.substring(string.lastIndexOf("/") + 1);
                                string = string.substring(0, string.lastIndexOf("/"));
                                String call_task_id = string.substring(string.lastIndexOf("/") + 1);
                                Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                                intent.putExtra("taskid", call_task_id);
                                intent.putExtra("task_token", call_task_token);
                                intent.putExtra("scan_code", 1);
                                startActivity(intent);
                            } catch (Exception e) {
                                WKToast.show(getContext(), "数据解析异常");
                            }
                        } else {
                            // Removes all known prefixes, splits the rest on "/" and takes element
                            // 3 with "idea_" and ".html" stripped. Example: "/a/b/idea_456.html"
                            // splits into "", "a", "b", "idea_456.html" and gives "456". Fewer
                            // segments throw, and the outer catch only logs it.
                            String id = string.replace(getString(R.string.epwk_url_com), "").
                                    replace(getString(R.string.epwk_url_net), "").
                                    replace(getString(R.string.epwk_url_us), "").
                                    replace(getString(R.string.epwk_url_bz), "").
                                    replace(getString(R.string.epwk_url_bt), "").
                                    replace(getString(R.string.epwk_url_ai), "").
                                    replace(getString(R.string.epwk_https_url_com), "").
                                    replace(getString(R.string.epwk_https_url_net), "").
                                    replace(getString(R.string.epwk_https_url_us), "").
                                    replace(getString(R.string.epwk_https_url_bz), "").
                                    replace(getString(R.string.epwk_https_url_bt), "").
                                    replace(getString(R.string.epwk_https_url_ai), "");
                            id = id.split("/")[3].replace("idea_", "").replace(".html", "");
                            ServiceDetailActivity.newInstance(getActivity(), "", id);
                        }
                    } else if (string.startsWith("http://www.tasksite-net.example/index.php?") || string.startsWith("http://www.tasksite-com.example/index.php?") || string.startsWith("http://www.tasksite-us.example/index.php?")
                            || string.startsWith("http://www.tasksite-bz.example/index.php?") || string.startsWith("http://www.tasksite-bt.example/index.php?") || string.startsWith("http://www.tasksite-ai.example/index.php?")
                            || string.startsWith("https://www.tasksite-net.example/index.php?") || string.startsWith("https://www.tasksite-com.example/index.php?") || string.startsWith("https://www.tasksite-us.example/index.php?")
                            || string.startsWith("https://www.tasksite-bz.example/index.php?") || string.startsWith("https://www.tasksite-bt.example/index.php?") || string.startsWith("https://www.tasksite-ai.example/index.php?")
                    ) {
                        // Only do=task&task_id= queries are handled. The id is everything after
                        // that prefix, including any later parameters. Other index.php queries do
                        // nothing.
                        if (string.contains("do=task&task_id=")) {
                            String id = string.replace("http://www.tasksite-net.example/index.php?do=task&task_id=", "").
                                    replace("http://www.tasksite-com.example/index.php?do=task&task_id=", "").
                                    replace("http://www.tasksite-us.example/index.php?do=task&task_id=", "").
                                    replace("http://www.tasksite-bz.example/index.php?do=task&task_id=", "").
                                    replace("http://www.tasksite-bt.example/index.php?do=task&task_id=", "").
                                    replace("http://www.tasksite-ai.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-net.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-com.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-us.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-bz.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-bt.example/index.php?do=task&task_id=", "").
                                    replace("https://www.tasksite-ai.example/index.php?do=task&task_id=", "");
                            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                            intent.putExtra("taskid", id);
                            intent.putExtra("flag", 0);
                            intent.putExtra("scan_code", 1);
                            startActivity(intent);
                        }
                    } else if (string.equals(getString(R.string.zhuanxiang)) || string.equals(getString(R.string.https_zhuanxiang))) {

                    } else if ((string.startsWith(getString(R.string.down_url)) || string.startsWith(getString(R.string.https_down_url))
                    || string.startsWith(getString(R.string.epwk_down_url)) || string.startsWith(getString(R.string.https_epwk_down_url)))
                            && string.contains("employer")) {
                        // A process-wide flag stops a second download from starting. It is set
                        // before UpdateService starts and is not cleared here. The source
                        // parameter is appended with "&", which assumes the link already has a
                        // query string.
                        if (AppUtil.isDownLoadGuzhuApp) {
                            showToast("应用已经在下载中");
                            return;
                        }
                        string = string + "&source=sm";
                        WKToast.show(getActivity(), getString(R.string.gz_toast));

                        AppUtil.isDownLoadGuzhuApp = true;
                        UpdateService.newInstanceService(getActivity(), getString(R.string.gzb), string,
                                getString(R.string.employer_apk), R.mipmap.gz_logo, 0);
                    } else if ((string.startsWith(getString(R.string.down_url)) || string.startsWith(getString(R.string.https_down_url))
                    || string.startsWith(getString(R.string.epwk_down_url)) || string.startsWith(getString(R.string.https_epwk_down_url)))
                            && (string.contains("android_weike") || string.endsWith("weike") )) {
                        //下载接单
                        EpDialog manuscriptJiDanTaskDialog = new EpDialog(getActivity(), getString(R.string.jiedan),
                                getString(R.string.manuscript_task_tishi_ok), 5,
                                new EpDialog.CommonOneImageDialogListener() {

                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void mark_click() {
                                    }
                                });
                        // Both dialog callbacks are empty, so showing the dialog is the only
                        // effect of this branch.
                        manuscriptJiDanTaskDialog.show();
                    } else {
                        // Compares the scanned host with each entry of the epwk_url_scan array
                        // through isHostMatch. A match opens the link in RestrictionActivity;
                        // otherwise a dialog is shown and nothing is opened. A string with no host
                        // gives null, which matches no entry.
                        String[] hosts = getResources().getStringArray(R.array.epwk_url_scan);
                        boolean iswebiste = false;
                        String scanHost = Uri.parse(string).getHost();
                        for (String s : hosts) {
                            if (isHostMatch(scanHost, s)) {
                                iswebiste = true;
                                break;
                            }
                        }
                        if (iswebiste) {
                            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                            intent.putExtra("url", string);
                            intent.putExtra("title", getString(R.string.title_html));
                            intent.putExtra("isHtml", "1");
                            startActivity(intent);
                        } else {
                            EpDialog manuscriptJiDanTaskDialog = new EpDialog(getActivity(), getString(R.string.out),
                                    getString(R.string.manuscript_task_tishi_ok), 5,
                                    new EpDialog.CommonOneImageDialogListener() {

                                        @Override
                                        public void ok() {
                                        }

                                        @Override
                                        public void mark_click() {
                                        }
                                    });
                            manuscriptJiDanTaskDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches hosts without regard to case. The entry may be a bare domain, a full link, a domain
     * with a path, or start with a dot. Example: entry ".d.e" becomes "d.e", so hosts "d.e" and
     * "x.d.e" match, but "xd.e" does not, because the suffix must follow a dot.
     */
    private static boolean isHostMatch(String host, String entry) {
        if (host == null || TextUtil.isEmpty(entry)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String e = entry.trim().toLowerCase(Locale.ROOT);
        // Uri.parse gives a null host for a bare domain because it has no scheme, so the trimmed
        // entry is kept. For a full link, the parsed host replaces it.
        String entryHost = Uri.parse(e).getHost();
        if (entryHost != null) {
            e = entryHost;
        }
        // Cuts a path from entries written as "d.e/path", which the host parse above left whole.
        int slash = e.indexOf('/');
        if (slash >= 0) {
            e = e.substring(0, slash);
        }
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        // An entry that ends up empty, such as ".", is rejected. Otherwise the suffix test would
        // only check whether the host ends with a dot.
        if (e.isEmpty()) {
            return false;
        }
        return h.equals(e) || h.endsWith("." + e);
    }

}
