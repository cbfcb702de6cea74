/*
 * Builds a tool market screen from two server calls: one supplies a banner carousel with its own
 * row of page dots, and the other supplies recommended tools and enterprise-service groups.
 * initView wires up the views and both grid adapters, then fires getBanner and getData; a
 * pull-to-refresh runs the same pair again. getData fills the recommended grid and the first
 * service group's grid, sets up to four tab labels and keeps the response in toolHome. A tap on a
 * tab label goes through onClick to handleZyqyfw, which rebuilds the service grid and its two
 * extra buttons from toolHome for the chosen group. The two repositories are added as lifecycle
 * observers in initData and removed in onDestroy.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.norreza.weike.android.adapter.GjAdapter;
import com.norreza.weike.android.model.HomeBanner;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.repository.HomeRepository;
import com.norreza.weike.android.repository.MyRepository;
import com.milanix.networklib.bean.ToolData;
import com.milanix.networklib.bean.ToolItem;
import com.milanix.networklib.bean.witkey_tool_recommend;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;

/**
 * The activity is its own View.OnClickListener, so the four tab labels share one handler that
 * branches on the view id instead of each having its own anonymous listener.
 */
public class ToolScActivity extends BaseAsyncActivity implements View.OnClickListener {


    /**
     * Source of the banner request; it is registered as a lifecycle observer in initData and
     * removed in onDestroy, so it follows this activity's lifecycle.
     */
    private HomeRepository homeRepository = new HomeRepository();
    /**
     * Source of the tool home request behind getData, registered and removed with the activity
     * lifecycle in the same way as homeRepository.
     */
    private MyRepository myRepository = new MyRepository();
    /**
     * Layout that getBanner hides when the banner response has no ad group, with sdv_banner shown
     * in its place.
     */
    private ConstraintLayout cl;
    /**
     * Pull-to-refresh container; its listener reruns both requests, and the success and error
     * callbacks of getData both call finishRefresh to stop the animation.
     */
    private SmartRefreshLayout smartRefreshLayot;
    /**
     * State wrapper that getData moves through loading, success, no-data and failure, depending on
     * how the request ends.
     */
    private WkRelativeLayout wkRelativeLayout;
    /**
     * Carousel that shows bannerData; its page dots are not drawn by the carousel but kept by hand
     * in ll_dian and views.
     */
    private XBanner banner;
    /**
     * Carousel models, cleared and rebuilt from the ad group on each successful banner response;
     * onPageSelected also reads its size to decide whether there are dots to update.
     */
    private ArrayList<HomeBanner> bannerData = new ArrayList<>();
    /**
     * Row that holds one indicator dot per banner, filled only when the response has more than one
     * banner.
     */
    private LinearLayoutCompat ll_dian;
    /**
     * Fallback image shown instead of the carousel layout when the ad group is null, and hidden
     * again once ads arrive.
     */
    private SimpleDraweeView sdv_banner;
    /**
     * Indicator dots in the same order as bannerData, so a page index picks its dot directly; the
     * list stays empty for a single banner, which is why onPageSelected checks the size first.
     */
    private ArrayList<ImageView> views = new ArrayList<>();

    /**
     * Two-column staggered grid of recommended tools.
     */
    private RecyclerView rv_cygj;
    /**
     * Adapter for the recommended grid, created with mode 1 and backed by cygjData.
     */
    private GjAdapter cygjAdapter;
    /**
     * Recommended tools mapped one to one and in order from the response's recommend list, so an
     * index here matches the same index in toolHome's list.
     */
    private ArrayList<ToolItem> cygjData = new ArrayList<>();

    /**
     * Items of the service group currently shown; getData fills it from group 0 and handleZyqyfw
     * refills it for the tapped tab.
     */
    private ArrayList<ToolItem> qyfwData = new ArrayList<>();
    /**
     * Adapter for the service grid; created with mode 3, and handleZyqyfw sets mode 3 for the
     * first and third groups and mode 4 for the second.
     */
    private GjAdapter qyfwAdapter;
    private RecyclerView rv_qyfw;
    /**
     * Tab labels for service groups 0 to 3; getData writes each group's product name into them and
     * hides the labels beyond the number of groups received.
     */
    TextView tv_zscq;
    TextView tv_gscw;
    TextView tv_ckkj;
    TextView tv_rzrk;
    /**
     * Last tool home response that had a recommend list; it stays null until one arrives, and
     * handleZyqyfw does nothing while it is null.
     */
    private ToolData toolHome = null;
    /**
     * Extra buttons for the fifth and sixth items of a service group, shown by handleZyqyfw only
     * when that group has 5 or more items.
     */
    TextView tv_zyqyfw_btn1;
    TextView tv_zyqyfw_btn2;
    Intent intent;

    /**
     * Registers both repositories as lifecycle observers before any request is made, so they
     * follow this activity's lifecycle; onDestroy removes them again.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(homeRepository);
    }

    /**
     * Returns the layout resource for this screen; every view looked up in initView must exist in
     * it.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_toolsc;
    }

    /**
     * Looks up the views, sets up both grids and their click handlers, marks the first tab
     * selected and then fires the first banner and data requests. The requests come last because
     * their callbacks write into the views, lists and adapters set up above, and would meet null
     * fields if they ran earlier.
     */
    @Override
    protected void initView() {
        setTitleText("工具市场");
        cl = findViewById(R.id.cl);
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        smartRefreshLayot = findViewById(R.id.smartRefreshLayot);
        // A pull reruns both requests; only getData's callbacks end the refresh, so the animation
        // stops when the tool data returns, whatever the banner request does.
        smartRefreshLayot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getBanner();
                getData();
            }
        });

        banner = findViewById(R.id.xbanner);
        ll_dian = findViewById(R.id.ll_dian);
        sdv_banner = findViewById(R.id.sdv111);

        rv_cygj = findViewById(R.id.rv_cygj);
        // Two columns, scrolling vertically; the service grid below uses the same layout manager
        // settings.
        rv_cygj.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The recommended grid uses the recycler_item_gj item layout and adapter mode 1; the
        // trailing argument is that mode.
        cygjAdapter = new GjAdapter(R.layout.recycler_item_gj, cygjData, new GjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToolItem toolItem, int position) {
                // An item whose title equals this literal opens OpenHonestyActivity with from set
                // to 1 instead of the tool details screen.
                if (toolItem.getTitle().equals("诚信卫士")) {
                    Intent intent = new Intent();
                    intent.setClass(ToolScActivity.this, OpenHonestyActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                } else {
                    // The raw recommend entry at the same position is sent along with the item;
                    // cygjData and toolHome are set together in getData from the same list in the
                    // same order, so the position points to the matching entry.
                    witkey_tool_recommend witkey_tool_recommend = toolHome.getWitkey_tool_recommend().get(position);
                    ToolManagerData toolManagerData = new ToolManagerData();
                    // Type 1 marker object sent as toolManagerDataBo; the service grid and the
                    // purchase buttons send the same marker.
                    toolManagerData.setType(1);
                    Intent intent = new Intent(ToolScActivity.this, ToolDetailsActivity.class);
                    intent.putExtra("toolManagerDataBo", toolManagerData);
                    intent.putExtra("data", witkey_tool_recommend);
                    // The type extra is witkey_tool here and svc in the service grid, and in both
                    // cases id carries the product id as a string.
                    intent.putExtra("type", "witkey_tool");
                    intent.putExtra("id", toolItem.getProduct_id());
                    startActivity(intent);
                }
            }
        }, 1);
        rv_cygj.setAdapter(cygjAdapter);

        tv_zscq = findViewById(R.id.tv_zscq);
        tv_gscw = findViewById(R.id.tv_gscw);
        tv_ckkj = findViewById(R.id.tv_ckkj);
        tv_rzrk = findViewById(R.id.tv_rzrk);
        tv_zyqyfw_btn1 = findViewById(R.id.tv_zyqyfw_btn1);
        tv_zyqyfw_btn2 = findViewById(R.id.tv_zyqyfw_btn2);
        tv_zscq.setOnClickListener(this);
        tv_gscw.setOnClickListener(this);
        tv_ckkj.setOnClickListener(this);
        tv_rzrk.setOnClickListener(this);
        // The first tab starts selected, matching getData, which always fills the service grid
        // from group 0.
        tv_zscq.setSelected(true);
        rv_qyfw = findViewById(R.id.rv_qyfw);
        rv_qyfw.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The service grid uses the recycler_item_gj1 item layout and starts in mode 3, the same
        // mode handleZyqyfw sets for the first group.
        qyfwAdapter = new GjAdapter(R.layout.recycler_item_gj1, qyfwData, new GjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToolItem toolItem, int position) {
                ToolManagerData toolManagerData = new ToolManagerData();
                toolManagerData.setType(1);
                Intent intent = new Intent(ToolScActivity.this, ToolDetailsActivity.class);
                intent.putExtra("toolManagerDataBo", toolManagerData);
                // Service items open the details screen with type svc and the product id only,
                // without the data extra the recommended grid sends.
                intent.putExtra("type", "svc");
                intent.putExtra("id", toolItem.getProduct_id());
                startActivity(intent);
            }
        }, 3);
        rv_qyfw.setAdapter(qyfwAdapter);
        // Initial load; the same two calls run again on each pull-to-refresh.
        getBanner();
        getData();
    }

    /**
     * Requests the ads for the APP_WITKEY_TOOL_SLIDE key and, on a true status, rebuilds the
     * carousel, the dot row and the carousel's click and page listeners. A false status or an
     * error leaves whatever carousel is already shown; the error callback does nothing but return
     * null, as every callback here must return a value.
     */
    public void getBanner() {
        homeRepository.homeBanner("APP_WITKEY_TOOL_SLIDE", bannerBaseBean -> {
            if (bannerBaseBean.getStatus()) {
                // A null ad group swaps the carousel layout for the fallback image and returns
                // before any list or listener is touched, so the previous models and dots stay as
                // they were.
                if (bannerBaseBean.getData().getAdgroup() == null) {
                    sdv_banner.setVisibility(View.VISIBLE);
                    cl.setVisibility(View.GONE);
                    return null;
                } else {
                    // Ads exist, so the fallback image is hidden before the carousel is rebuilt.
                    sdv_banner.setVisibility(View.GONE);
                }
                // Models, dot views and the dot row are cleared together, so a refresh does not
                // append to the previous set and page indexes keep matching dot indexes.
                bannerData.clear();
                views.clear();
                ll_dian.removeAllViews();
                // One HomeBanner per ad, copying the url, image file, name, status and the
                // is_other flag that the click handler later branches on.
                for (int i = 0; i < bannerBaseBean.getData().getAdgroup().size(); i++) {
                    HomeBanner homeBanner = new HomeBanner();
                    homeBanner.setUrl(bannerBaseBean.getData().getAdgroup().get(i).getAd_url());
                    homeBanner.setImgUrl(bannerBaseBean.getData().getAdgroup().get(i).getAd_file());
                    homeBanner.setAd_name(bannerBaseBean.getData().getAdgroup().get(i).getAd_name());
                    homeBanner.setStatus(bannerBaseBean.getData().getAdgroup().get(i).getStatus());
                    homeBanner.setIs_other(bannerBaseBean.getData().getAdgroup().get(i).is_other());
                    bannerData.add(homeBanner);
                    // Dots are built only for two or more ads; for example, 3 ads give 3 dots of
                    // 15 by 6 dp with an 8 dp left margin, the first drawn with ic_home_d and the
                    // other two with ic_home_d1.
                    if (bannerBaseBean.getData().getAdgroup().size() > 1) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TagFlowLayout.dip2px(this, 15), TagFlowLayout.dip2px(this, 6));
                        params.leftMargin = TagFlowLayout.dip2px(this, 8);
                        if (i == 0) {
                            imageView.setImageResource(R.mipmap.ic_home_d);
                        } else {
                            imageView.setImageResource(R.mipmap.ic_home_d1);
                        }
                        ll_dian.addView(imageView, params);
                        views.add(imageView);
                    }
                }
                // Hands the models to the carousel with the layout_xbanner_banner_item2 item
                // layout; the loader below fills each page of that layout.
                banner.setBannerData(R.layout.layout_xbanner_banner_item2, bannerData);
                banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        HomeBanner b = (HomeBanner) model;
                        SimpleDraweeView view1 = view.findViewById(R.id.sdv);
                        view1.setImageURI(b.getImgUrl());
                    }
                });
                //设置Banner的点击事件
                banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        Intent i = null;
                        HomeBanner b = (HomeBanner) model;
                        if (b.getIs_other() == 0) {
                            switch (b.getStatus()) {
                                case 0:
                                    // For status 0 the url field is sent as the taskid extra
                                    // rather than used as a web address.
                                    i = new Intent(ToolScActivity.this, TaskDetailActivity.class);
                                    i.putExtra("taskid", b.getUrl());
                                    startActivity(i);
                                    break;
                                case 1:
                                    // For status 1 the url value is handed straight to
                                    // ShopHomepageActivity.newInstance, which starts that screen
                                    // itself.
                                    ShopHomepageActivity.newInstance(ToolScActivity.this, b.getUrl());
                                    break;
                                case 3:
                                    if (!TextUtil.isEmpty(b.getUrl())) {
                                        i = new Intent(ToolScActivity.this, RestrictionActivity.class);
                                        i.putExtra("url", b.getUrl());
                                        // isHtml is sent as the string 1, not as an int, and the
                                        // ad name becomes the page title.
                                        i.putExtra("isHtml", String.valueOf(1));
                                        i.putExtra("title", b.getAd_name());
                                        i.putExtra("share_data_flag", "sharescratch");
                                        startActivity(i);
                                    }
                                    break;
                                case 5:
                                    // Status 5 ignores the url and opens the purchase screen with
                                    // only the type 1 marker, no product id.
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    i = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    i.putExtra("toolManagerDataBo", toolManagerData);
                                    startActivity(i);
                                    break;
                                case 9:
                                    i = new Intent(ToolScActivity.this, WitkeyActivity.class);
                                    startActivity(i);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // External ads hand the url to whatever app handles ACTION_VIEW,
                            // parsed as it is given.
                            i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(b.getUrl()));
                            startActivity(i);
                        }
                    }
                });

                // Keeps the dots in step with the carousel; a new listener is set on each
                // successful response, and it reads the current bannerData and views when it runs.
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Skipped for a single banner, where views is empty; for example, with 3
                        // banners and page 1 selected, dot 1 gets ic_home_d while dots 0 and 2 get
                        // ic_home_d1.
                        if (bannerData.size() > 1) {
                            for (int i2 = 0; i2 < bannerData.size(); i2++) {
                                if (i2 == i) {
                                    views.get(i2).setImageResource(R.mipmap.ic_home_d);
                                } else {
                                    views.get(i2).setImageResource(R.mipmap.ic_home_d1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
            // Reached both after a full rebuild and when the status is false, in which case
            // nothing on screen changes.
            return null;
        }, apiException -> {
            return null;
        });
    }

    /**
     * Shows the loading state and requests the tool home data. On success the status chooses
     * between filling the grids and the no-data state; on error the failure state is shown and a
     * toast carries the exception's display message. Both paths end the pull-to-refresh.
     */
    public void getData() {
        // The loading state is set before each request, so a pull-to-refresh shows it as well as
        // the first load.
        wkRelativeLayout.loadState();
        myRepository.toolHome(toolDataBaseBean -> {
            // The refresh ends first, so the animation stops whatever the status turns out to be.
            smartRefreshLayot.finishRefresh();
            if (toolDataBaseBean.getStatus()) {
                // Success is shown before the recommend list is checked, so a response without
                // that list shows success but leaves the grids, labels and toolHome from the
                // previous response.
                wkRelativeLayout.loadSuccess();
                if (toolDataBaseBean.getData().getWitkey_tool_recommend() != null) {
                    // toolHome is stored together with the recommended rows, so the grid's click
                    // handler and the tab handler read the response that is shown.
                    toolHome = toolDataBaseBean.getData();
                    cygjData.clear();
                    for (int i = 0; i < toolDataBaseBean.getData().getWitkey_tool_recommend().size(); i++) {
                        // Each ToolItem takes title, desc, cover, min price and site url, with
                        // price and product id turned into strings by joining them to an empty
                        // string.
                        ToolItem toolItem = new ToolItem(toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getTitle(), toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getDesc(), toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getCover(), toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getMinPrice() + "", toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getSiteUrl(), toolDataBaseBean.getData().getWitkey_tool_recommend().get(i).getProductId() + "");
                        cygjData.add(toolItem);
                    }
                    // The refilled list is handed to the adapter through setList so the grid
                    // redraws.
                    cygjAdapter.setList(cygjData);

                    // The service section is only rebuilt when at least one group exists and group
                    // 0 has children; otherwise the previous service items and tab labels are
                    // kept.
                    if (toolDataBaseBean.getData().getEnterpriseServices() != null && toolDataBaseBean.getData().getEnterpriseServices().size() > 0 && toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild() != null) {
                        qyfwData.clear();
                        // getData always fills the grid from group 0, matching the first tab
                        // marked selected in initView.
                        for (int i = 0; i < toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().size(); i++) {
                            ToolItem toolItem = new ToolItem(toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getTitle(), toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getDesc(), toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getCover(), toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getMinPrice() + "", toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getSiteUrl(), toolDataBaseBean.getData().getEnterpriseServices().get(0).getChild().get(i).getProductId() + "");
                            qyfwData.add(toolItem);
                        }
                        // The group count sets how many labels show; for example, with 2 groups
                        // the first two labels get those groups' product names and the last two
                        // are hidden. With more than 4 groups no case matches, so the labels keep
                        // their current text and visibility.
                        switch (toolDataBaseBean.getData().getEnterpriseServices().size()) {
                            case 1:
                                // The first label is only given text here; no branch hides it, so
                                // at least one tab always stays visible.
                                tv_zscq.setText(toolDataBaseBean.getData().getEnterpriseServices().get(0).getProduct());
                                tv_gscw.setVisibility(View.GONE);
                                tv_ckkj.setVisibility(View.GONE);
                                tv_rzrk.setVisibility(View.GONE);
                                break;
                            case 2:
                                tv_zscq.setText(toolDataBaseBean.getData().getEnterpriseServices().get(0).getProduct());
                                tv_gscw.setText(toolDataBaseBean.getData().getEnterpriseServices().get(1).getProduct());
                                tv_gscw.setVisibility(View.VISIBLE);
                                tv_ckkj.setVisibility(View.GONE);
                                tv_rzrk.setVisibility(View.GONE);
                                break;
                            case 3:
                                tv_zscq.setText(toolDataBaseBean.getData().getEnterpriseServices().get(0).getProduct());
                                tv_gscw.setText(toolDataBaseBean.getData().getEnterpriseServices().get(1).getProduct());
                                tv_ckkj.setText(toolDataBaseBean.getData().getEnterpriseServices().get(2).getProduct());
                                tv_gscw.setVisibility(View.VISIBLE);
                                tv_ckkj.setVisibility(View.VISIBLE);
                                tv_rzrk.setVisibility(View.GONE);
                                break;
                            case 4:
                                tv_zscq.setText(toolDataBaseBean.getData().getEnterpriseServices().get(0).getProduct());
                                tv_gscw.setText(toolDataBaseBean.getData().getEnterpriseServices().get(1).getProduct());
                                tv_ckkj.setText(toolDataBaseBean.getData().getEnterpriseServices().get(2).getProduct());
                                tv_rzrk.setText(toolDataBaseBean.getData().getEnterpriseServices().get(3).getProduct());
                                tv_gscw.setVisibility(View.VISIBLE);
                                tv_ckkj.setVisibility(View.VISIBLE);
                                tv_rzrk.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        // Pushed to the adapter after the labels are set, so the grid shows group
                        // 0's items.
                        qyfwAdapter.setList(qyfwData);
                    }
                }
            } else {
                wkRelativeLayout.loadNoData();
            }
            return null;
        }, apiException -> {
            wkRelativeLayout.loadFail();
            smartRefreshLayot.finishRefresh();
            ToastUtils.show(apiException.getDisplayMessage());
            return null;
        });
    }

    /**
     * Last tapped tab, 1 to 4, written by onClick just before handleZyqyfw is called with the same
     * value.
     */
    int zyqyfw_type = 1;

    /**
     * Switches the service section to group type minus 1 of the stored response. It highlights the
     * tapped label with its own background and bold text while clearing the other three, refills
     * qyfwData from that group's children, and sets up the extra buttons from the fifth and sixth
     * children. Nothing happens while toolHome or its group list is null, when the chosen group
     * has no children, or for a type outside 1 to 4.
     */
    public void handleZyqyfw(int type) {

        switch (type) {
            case 1:
                // Case 1 reads group 0, highlights the first label with ic_btn_1 and puts the
                // adapter in mode 3.
                if (toolHome != null && toolHome.getEnterpriseServices() != null) {
                    if (toolHome.getEnterpriseServices().get(0).getChild() != null) {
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
                        // The grid is cleared and refilled with every child of the group,
                        // including the fifth and sixth that also get buttons below.
                        qyfwData.clear();
                        for (int i = 0; i < toolHome.getEnterpriseServices().get(0).getChild().size(); i++) {
                            ToolItem toolItem = new ToolItem(toolHome.getEnterpriseServices().get(0).getChild().get(i).getTitle(), toolHome.getEnterpriseServices().get(0).getChild().get(i).getDesc(), toolHome.getEnterpriseServices().get(0).getChild().get(i).getCover(), toolHome.getEnterpriseServices().get(0).getChild().get(i).getMinPrice() + "", toolHome.getEnterpriseServices().get(0).getChild().get(i).getSiteUrl(), toolHome.getEnterpriseServices().get(0).getChild().get(i).getProductId() + "");
                            qyfwData.add(toolItem);
                        }
                        // Mode 3 is set here and for the third group, mode 4 for the second group.
                        qyfwAdapter.setType(3);
                        qyfwAdapter.setList(qyfwData);
                        // Children from the fifth on also become buttons: exactly 5 children show
                        // one button for child 4, more than 5 show two for children 4 and 5 and
                        // ignore the rest, and fewer than 5 hide both. For example, 7 children
                        // give buttons for children 4 and 5; 4 children give none.
                        if (toolHome.getEnterpriseServices().get(0).getChild().size() == 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(0).getChild().get(4).getTitle());
                            // The listener looks up toolHome when it is clicked, with the group
                            // and child index fixed here, and it replaces the listener left by the
                            // previous tab.
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    // The product id is sent as returned, without the empty-string
                                    // join used for the grid items.
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else if (toolHome.getEnterpriseServices().get(0).getChild().size() > 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(0).getChild().get(4).getTitle());
                            tv_zyqyfw_btn2.setText(toolHome.getEnterpriseServices().get(0).getChild().get(5).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                            tv_zyqyfw_btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(5).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            // Fewer than 5 children hides both buttons; a hidden view takes no
                            // clicks, so their earlier listeners do not fire.
                            tv_zyqyfw_btn1.setVisibility(View.GONE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Case 2 reads group 1, highlights the second label with ic_btn_3 and puts the adapter
            // in mode 4; the rest follows case 1 with group index 1.
            case 2:
                if (toolHome != null && toolHome.getEnterpriseServices() != null) {
                    if (toolHome.getEnterpriseServices().get(1).getChild() != null) {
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
                        qyfwData.clear();
                        for (int i = 0; i < toolHome.getEnterpriseServices().get(1).getChild().size(); i++) {
                            ToolItem toolItem = new ToolItem(toolHome.getEnterpriseServices().get(1).getChild().get(i).getTitle(), toolHome.getEnterpriseServices().get(1).getChild().get(i).getDesc(), toolHome.getEnterpriseServices().get(1).getChild().get(i).getCover(), toolHome.getEnterpriseServices().get(1).getChild().get(i).getMinPrice() + "", toolHome.getEnterpriseServices().get(1).getChild().get(i).getSiteUrl(), toolHome.getEnterpriseServices().get(1).getChild().get(i).getProductId() + "");
                            qyfwData.add(toolItem);
                        }
                        // Only the second group uses mode 4.
                        qyfwAdapter.setType(4);
                        qyfwAdapter.setList(qyfwData);
                        if (toolHome.getEnterpriseServices().get(1).getChild().size() == 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(1).getChild().get(4).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else if (toolHome.getEnterpriseServices().get(1).getChild().size() > 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(1).getChild().get(4).getTitle());
                            tv_zyqyfw_btn2.setText(toolHome.getEnterpriseServices().get(1).getChild().get(5).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                            tv_zyqyfw_btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(5).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            tv_zyqyfw_btn1.setVisibility(View.GONE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Case 3 reads group 2, highlights the third label with ic_btn_6 and puts the adapter
            // back in mode 3; the rest follows case 1 with group index 2.
            case 3:
                if (toolHome != null && toolHome.getEnterpriseServices() != null) {
                    if (toolHome.getEnterpriseServices().get(2).getChild() != null) {
                        tv_zscq.setBackground(null);
                        tv_gscw.setBackground(null);
                        tv_ckkj.setBackgroundResource(R.mipmap.ic_btn_6);
                        tv_rzrk.setBackground(null);
                        tv_zscq.setSelected(false);
                        tv_gscw.setSelected(false);
                        tv_ckkj.setSelected(true);
                        tv_rzrk.setSelected(false);
                        tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        qyfwData.clear();
                        for (int i = 0; i < toolHome.getEnterpriseServices().get(2).getChild().size(); i++) {
                            ToolItem toolItem = new ToolItem(toolHome.getEnterpriseServices().get(2).getChild().get(i).getTitle(), toolHome.getEnterpriseServices().get(2).getChild().get(i).getDesc(), toolHome.getEnterpriseServices().get(2).getChild().get(i).getCover(), toolHome.getEnterpriseServices().get(2).getChild().get(i).getMinPrice() + "", toolHome.getEnterpriseServices().get(2).getChild().get(i).getSiteUrl(), toolHome.getEnterpriseServices().get(2).getChild().get(i).getProductId() + "");
                            qyfwData.add(toolItem);
                        }
                        qyfwAdapter.setType(3);
                        qyfwAdapter.setList(qyfwData);
                        if (toolHome.getEnterpriseServices().get(2).getChild().size() == 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(2).getChild().get(4).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else if (toolHome.getEnterpriseServices().get(2).getChild().size() > 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(2).getChild().get(4).getTitle());
                            tv_zyqyfw_btn2.setText(toolHome.getEnterpriseServices().get(2).getChild().get(5).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                            tv_zyqyfw_btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(5).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            tv_zyqyfw_btn1.setVisibility(View.GONE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Case 4 reads group 3 and highlights the fourth label with ic_btn_7; the grid refill
            // and button logic follow case 1 with group index 3.
            case 4:
                if (toolHome != null && toolHome.getEnterpriseServices() != null) {
                    if (toolHome.getEnterpriseServices().get(3).getChild() != null) {
                        tv_zscq.setBackground(null);
                        tv_gscw.setBackground(null);
                        tv_ckkj.setBackground(null);
                        tv_rzrk.setBackgroundResource(R.mipmap.ic_btn_7);
                        tv_zscq.setSelected(false);
                        tv_gscw.setSelected(false);
                        tv_ckkj.setSelected(false);
                        tv_rzrk.setSelected(true);
                        tv_zscq.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_gscw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_ckkj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_rzrk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        qyfwData.clear();
                        for (int i = 0; i < toolHome.getEnterpriseServices().get(3).getChild().size(); i++) {
                            ToolItem toolItem = new ToolItem(toolHome.getEnterpriseServices().get(3).getChild().get(i).getTitle(), toolHome.getEnterpriseServices().get(3).getChild().get(i).getDesc(), toolHome.getEnterpriseServices().get(3).getChild().get(i).getCover(), toolHome.getEnterpriseServices().get(3).getChild().get(i).getMinPrice() + "", toolHome.getEnterpriseServices().get(3).getChild().get(i).getSiteUrl(), toolHome.getEnterpriseServices().get(3).getChild().get(i).getProductId() + "");
                            qyfwData.add(toolItem);
                        }
                        qyfwAdapter.setList(qyfwData);
                        if (toolHome.getEnterpriseServices().get(3).getChild().size() == 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(3).getChild().get(4).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else if (toolHome.getEnterpriseServices().get(3).getChild().size() > 5) {
                            tv_zyqyfw_btn1.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn2.setVisibility(View.VISIBLE);
                            tv_zyqyfw_btn1.setText(toolHome.getEnterpriseServices().get(3).getChild().get(4).getTitle());
                            tv_zyqyfw_btn2.setText(toolHome.getEnterpriseServices().get(3).getChild().get(5).getTitle());
                            tv_zyqyfw_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(4).getProductId());
                                    startActivity(intent);

                                }
                            });
                            tv_zyqyfw_btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToolManagerData toolManagerData = new ToolManagerData();
                                    toolManagerData.setType(1);
                                    Intent intent = new Intent(ToolScActivity.this, ToolManagerBuyActivity.class);
                                    intent.putExtra("toolManagerDataBo", toolManagerData);
                                    intent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(5).getProductId());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            tv_zyqyfw_btn1.setVisibility(View.GONE);
                            tv_zyqyfw_btn2.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Removes both repository observers before the base class teardown, pairing with the
     * registration in initData.
     */
    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {

    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        eventBusEvent.getCode();
    }

    /**
     * Maps each tab label's id to a group number from 1 to 4, records it in zyqyfw_type and
     * rebuilds the service section through handleZyqyfw. Only the four labels get this listener in
     * initView, so any other id falls to the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        new Intent();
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
            default:
                break;
        }
    }

}
