/*
 * Shows one shop's homepage. The shop id and an optional starting tab come from the launching
 * intent, and loadShopInfo asks ShopRepository for a ShopInfoBean. On success, bindShopInfo fills
 * the header (avatar, name, level, activity icons, location, income, integrity stats, skills) and
 * then builds a five-page ViewPager; every page fragment gets the same ShopInfoBean and
 * repository. loadShopInfo runs at the end of initView and reads shopId, which initData sets. The
 * title bar fades in as the sticky layout scrolls, over a distance set by the header height that
 * bindShopInfo picks. A retry tap or an EventBus event with code 1 reloads the whole page.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norreza.epwk_lib.BaseFragmentActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ShopReadTable;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.FileUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.fragment.ShopArchiveFragment;
import com.norreza.weike.android.fragment.ShopCaseFragment;
import com.norreza.weike.android.fragment.ShopEvaluationFragment;
import com.norreza.weike.android.fragment.ShopIntroFragment;
import com.norreza.weike.android.fragment.ShopServiceFragment;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.widget.PagerSlidingTabStrip;
import com.norreza.weike.android.widget.stickynavlayout.StickyNavLayout2;
import com.milanix.networklib.bean.MainSkill;
import com.milanix.networklib.bean.SecondSkill;
import com.milanix.networklib.bean.ShopActivityIco;
import com.milanix.networklib.bean.ShopInfoBean;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商舗首页
 *
 */

public class ShopHomepageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starts this page for one shop. The "shop_id" key must match the one initData reads. Does the
     * same as start and differs from startForResult only in not asking for a result.
     */
    public static void newInstance(Context context, String shopId) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    private RelativeLayout titleBar;
    private ImageView navBackButton;
    private TextView titleText;
    private WkRelativeLayout stateLayout;
    private RelativeLayout headerLayout;
    private ImageView avatarImage;
    private TextView shopNameText;
    private RatingBar heartRatingBar;
    private ImageView creatorBadge;
    private HorizontalScrollView activityScroll;
    private LinearLayout activityContainer;
    private TextView workLevelText;
    private ImageView shopLevelIcon;
    private TextView userTypeText;
    private TextView locationText;
    private LinearLayout skillLayout;
    private TextView skillText;
    private LinearLayout levelLayout;
    private TextView feedbackRateText;
    private TextView incomeText;
    private TextView taskNumText;
    private TextView disputeNumText;
    private PagerSlidingTabStrip tabStrip;
    private ImageView backgroundImage;
    private ImageView shareButton;
    private ImageView shopClosedMask;
    private ImageView shopClosedIcon;
    private StickyNavLayout2 stickyNavLayout;
    private ViewPager viewPager;
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    /**
     * Page fragments in tab order. setupViewPager replaces this list on every successful load, and
     * the pager adapter indexes it directly.
     */
    private List<BaseNotifyFragment> fragments;
    /**
     * Latest successful response, null until the first load completes. The same object is handed
     * to every page fragment, so changes made here, such as clearing the city in bindShopInfo, are
     * visible to them.
     */
    private ShopInfoBean shopInfo;
    /**
     * Header height in pixels. It starts at 244dp and bindShopInfo resets it to 244dp or 195dp.
     * Minus navHeight, it is the scroll distance over which the title bar goes from clear to
     * opaque.
     */
    private int headerHeight;
    /**
     * Title bar height in pixels, status bar included on API 19 and above. It is set in initView
     * before setTopOffset and the scroll listener use it.
     */
    private int navHeight;
    private String shopId;
    /**
     * Reused across reloads; setupViewPager clears it before adding the five titles so tabs are
     * not duplicated.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Stays null until a response carries share info. Until then the share button does nothing.
     */
    private ShareData shareData;
    private boolean closed;
    /**
     * Starting tab from the "select" extra. Nothing reassigns it, so each reload selects this same
     * tab again.
     */
    private int selectedTab = 0;
    /**
     * Created on the first share tap and reused afterwards, so it keeps the share data from that
     * first tap.
     */
    private ShareDialog sharePopup;
    private ShopIntroFragment homeFragment;
    private ShopServiceFragment serviceFragment;
    private ShopCaseFragment caseFragment;
    private ShopEvaluationFragment commentFragment;
    private ShopArchiveFragment archiveFragment;
    private ImageView integrityIcon;
    /**
     * Also registered as a lifecycle observer of this activity, and passed to every page fragment.
     */
    private ShopRepository repository = new ShopRepository();

    /**
     * Reads launch extras and registers observers. loadShopInfo, called at the end of initView,
     * depends on the shopId set here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers this activity for onMessageEvent; onDestroy unregisters it.
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
        // The return value is unused; the call is kept only for its side effect.
        SharedManager.getInstance(this);
        shopId = getIntent().getStringExtra("shop_id");
        // Defaults to 0, the "首页" tab, when the extra is absent.
        selectedTab = getIntent().getIntExtra("select", 0);
        // Starts with the taller 244dp header until bindShopInfo chooses the real size from the
        // data.
        headerHeight = DensityUtil.dp2px(ShopHomepageActivity.this, 244);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Dark navigation-bar icons and the matching bar colour are applied only where the device
        // supports them; the keyboard setting applies everywhere.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.immersionbar_navigation_bar_0184);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_homepage;
    }

    @Override
    protected void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        // Gives the loading overlay the same height the title bar gets below, so the two cover the
        // same strip at the top.
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= 19) {
            loadingLp.height = this.getResources().getDimensionPixelSize(R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(this);
        } else {
            loadingLp.height = this.getResources().getDimensionPixelSize(R.dimen.nav_height);
        }
        loadingLayout.setLayoutParams(loadingLp);
        //返回按钮
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        //标题栏
        titleBar = findViewById(R.id.title_bar);
        //动态设置标题栏高度（含状态栏）
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On API 19 and above the status bar height is added to nav_height. navHeight stores the
        // result so the sticky offset and the fade range match the bar actually drawn.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.nav_height) + ImmersionBar.getStatusBarHeight(this);
            navHeight = layoutParams.height;
        } else {
            layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.nav_height);
            navHeight = layoutParams.height;
        }
        titleBar.setLayoutParams(layoutParams);
        //在标题栏显示的返回按钮
        navBackButton = findViewById(R.id.nav_back);
        navBackButton.setOnClickListener(this);
        //标题文字
        titleText = findViewById(R.id.title);
        //分享按钮
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        stateLayout = findViewById(R.id.wk_relativelayout);
        // A retry tap reruns the full load, including the state layout and loading overlay.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadShopInfo();
            }
        });
        //顶部商铺信息
        headerLayout = findViewById(R.id.header_layout);
        backgroundImage = findViewById(R.id.background_image);
        avatarImage = findViewById(R.id.avatar);
        shopNameText = findViewById(R.id.shop_name);
        heartRatingBar = findViewById(R.id.rating_heart);
        creatorBadge = findViewById(R.id.user_type_creator_medal);
        integrityIcon = findViewById(R.id.integrity_icon);
        integrityIcon.setOnClickListener(this);
        activityScroll = findViewById(R.id.scroll_activity);
        activityContainer = findViewById(R.id.layout_activity);
        workLevelText = findViewById(R.id.user_type_w_level_text);
        shopLevelIcon = findViewById(R.id.shop_level);
        userTypeText = findViewById(R.id.user_type_text);
        locationText = findViewById(R.id.location_text);
        shopClosedMask = findViewById(R.id.cover_view);
        shopClosedIcon = findViewById(R.id.cover_text);
        levelLayout = findViewById(R.id.level_layout);
        incomeText = findViewById(R.id.txt_money);
        taskNumText = findViewById(R.id.txt_service_number);
        feedbackRateText = findViewById(R.id.txt_feedback_rate);
        disputeNumText = findViewById(R.id.txt_close_number);
        skillLayout = findViewById(R.id.layout_skill);
        skillLayout.setOnClickListener(this);
        skillText = findViewById(R.id.service);
        tabStrip = findViewById(R.id.tabs);
        stickyNavLayout = findViewById(R.id.nestedScrollView);
        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout2.StickStateListener() {
            // Sets title bar and title text alpha from scrollY. At 0 or above it is clear; it is
            // opaque once scrollY reaches headerHeight - navHeight; in between it is linear.
            // Example: with a 400px range and scrollY 100, scale is 0.25 and alpha is 63. If
            // headerHeight does not exceed navHeight, the middle branch can never be taken, so the
            // division never sees zero.
            @Override
            public void onScroll(int scrollY) {
                try {
                    //设置标题栏的透明度
                    if (scrollY <= 0) {
                        titleBar.setBackgroundColor(Color.argb(0, 247, 77, 77));
                        titleText.setTextColor(Color.argb(0, 255, 255, 255));
                    } else if (scrollY > 0 && scrollY < (headerHeight - navHeight)) {
                        float scale = (float) scrollY / (headerHeight - navHeight);
                        int alpha = (int) (255 * scale);
                        titleBar.setBackgroundColor(Color.argb(alpha, 247, 77, 77));
                        titleText.setTextColor(Color.argb(alpha, 255, 255, 255));
                    } else {
                        titleBar.setBackgroundColor(Color.argb(255, 247, 77, 77));
                        titleText.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollPercent(float percent) {

            }

            @Override
            public void onStickStateChanged(boolean snaped) {

            }
        });
        // Offsets sticking by navHeight so the tab strip stops just under the title bar instead of
        // under the status bar.
        stickyNavLayout.setTopOffset(this, navHeight);
        viewPager = findViewById(R.id.view_pager);
        // With five pages, a limit of 4 keeps every page fragment alive whichever tab is current.
        viewPager.setOffscreenPageLimit(4);
        // First load; it needs loadingLayout and stateLayout, which are assigned above.
        loadShopInfo();
    }

    @Override
    public void onClick(View v) {
        // Both back buttons share onBackPressed. The share tap is ignored until shareData exists.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.nav_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                if (shareData != null) {
                    showShareDialog();
                }
                break;
            case R.id.layout_skill:
                // Index 4 is the "档案" page in the order setupViewPager builds; changing that order
                // changes where this tap goes.
                selectTab(4);
                break;
            case R.id.integrity_icon:
                startActivity(new Intent(this, IntegrityIntroduceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; this activity loads its data through ShopRepository callbacks instead.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String statusText) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String type, String resultString, HttpResult.HttpResultLoadState loadState, String id) {

    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Only code 1 triggers a reload; all other events are ignored.
        if (event.getCode() == 1) {
            // Reloads everything and, on success, rebuilds the pager with new fragments.
            loadShopInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress still shown by the reused share dialog when the activity comes back
        // to the foreground.
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    /**
     * Same launch as newInstance.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    /**
     * Shows the loading overlay and loading state, then asks the repository for the shop. Data
     * with a true status binds the page. A false status or null data shows the no-data state; an
     * error shows a toast and the fail state, which offers retry. Only bindShopInfo's last step
     * hides the overlay.
     */
    private void loadShopInfo() {
        loadingLayout.setVisibility(View.VISIBLE);
        stateLayout.loadState();
        repository.getShopInfo(shopId, response -> {
            if (response.getStatus()) {
                shopInfo = response.getData();
                if (shopInfo != null) {
                    stateLayout.loadSuccess();
                    bindShopInfo();
                } else {
                    stateLayout.loadNoData();
                }
            } else {
                stateLayout.loadNoData();
            }
            // The callback returns a value, so the lambda returns null once it is done.
            return null;
        }, e -> {
            showToast(e.getErrorMessage());
            stateLayout.loadFail();
            return null;
        });
    }

    private void setupViewPager() {
        // Its time is added to every item id, so each rebuild produces ids the fragment manager
        // has not seen. FragmentPagerAdapter looks up existing fragments by id, and the same ids
        // would hand back the old pages with stale data.
        final long startTime = System.currentTimeMillis();
        // Cleared because each reload calls this method again.
        tabTitles.clear();
        fragments = new ArrayList<>();
        homeFragment = new ShopIntroFragment();
        homeFragment.setShopInfo(shopInfo);
        homeFragment.setRepository(repository);
        serviceFragment = new ShopServiceFragment();
        serviceFragment.setShopInfo(shopInfo);
        serviceFragment.setRepository(repository);
        caseFragment = new ShopCaseFragment();
        caseFragment.setShopInfo(shopInfo);
        caseFragment.setShopRepository(repository);
        commentFragment = new ShopEvaluationFragment();
        commentFragment.setShopInfo(shopInfo);
        commentFragment.setShopRepository(repository);
        archiveFragment = new ShopArchiveFragment();
        archiveFragment.setShopInfo(shopInfo);
        archiveFragment.setShopRepository(repository);
        // Titles and fragments must be added in the same order; the pager and tab strip pair them
        // by index.
        tabTitles.add("首页");
        tabTitles.add("服务");
        tabTitles.add("案例");
        tabTitles.add("评论");
        tabTitles.add("档案");

        fragments.add(homeFragment);
        fragments.add(serviceFragment);
        fragments.add(caseFragment);
        fragments.add(commentFragment);
        fragments.add(archiveFragment);
        // The adapter reads the fragments and tabTitles fields, not copies of them, so both lists
        // must stay the same size.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Example: position 2 gets id startTime + 2. A rebuild a moment later starts from
                // a larger startTime, so no id repeats an earlier adapter's.
                return super.getItemId(position) + startTime;
            }
        });
        // Binds the tab strip only after the adapter is set, so it can read the page titles.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 绑定商舗信息
     */
    private void bindShopInfo() {
        // Income and deal count stay 0 when their sections are missing, which selects the short
        // header below.
        double income = 0;
        int dealNum = 0;
        if (shopInfo.getBaseInfo() != null) {
            closed = false;
            // Any nonzero is_close leaves the page. Values 1, -1 and -2 get their own toast first;
            // other nonzero values leave silently. The return skips the pager build, the read
            // record and hiding the overlay.
            if (shopInfo.getBaseInfo().is_close() != 0) {
                closed = true;
                if (shopInfo.getBaseInfo().is_close() == 1) {
                    showToast("该商铺已关闭，无法访问！");
                } else if (shopInfo.getBaseInfo().is_close() == -1) {
                    showToast("该商铺未开通，无法访问！");
                } else if (shopInfo.getBaseInfo().is_close() == -2) {
                    showToast("该商铺审核中，无法访问！");
                }
                ShopHomepageActivity.this.onBackPressed();
                return;
            }
            // Share data is built only when share info exists: share_info's shop_name_index is the
            // title and base info's shop name the description. The background image keeps its
            // layout default unless a non-empty background URL is given.
            if (shopInfo.getShare_info() != null) {
                shareData = new ShareData();
                shareData.setTask_title(shopInfo.getShare_info().getShop_name_index());
                shareData.setTask_desc(shopInfo.getBaseInfo().getShop_name());
                shareData.setPicurl(shopInfo.getShare_info().getPicurl());
                shareData.setUrl(shopInfo.getShare_info().getUrl());
                if (!TextUtil.isEmpty(shopInfo.getShare_info().getShop_background())) {
                    GlideImageLoad.loadCenterCropImage(this, shopInfo.getShare_info().getShop_background(), backgroundImage, R.mipmap.shop_title_bg);
                }
            }
            // Appends a timestamp to the avatar URL so each load bypasses cached copies. It uses
            // "&t=" when the URL already has a query and "?t=" otherwise. Example: ".../a.png?s=1"
            // becomes ".../a.png?s=1&t=<millis>".
            if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getAvatar()) && shopInfo.getBaseInfo().getAvatar().contains("?")) {
                GlideImageLoad.loadCenterCropImage(this, shopInfo.getBaseInfo().getAvatar()
                    + "&t=" + System.currentTimeMillis(), avatarImage);
            } else {
                GlideImageLoad.loadCenterCropImage(this, shopInfo.getBaseInfo().getAvatar() + "?t="
                    + System.currentTimeMillis(), avatarImage);
            }
            // User type "4", or a formatted type "E创客"/"e创客", shows the creator badge instead of
            // the type text.
            if ("4".equals(shopInfo.getBaseInfo().getUser_type())
                    || "E创客".equals(shopInfo.getBaseInfo().getUser_type_format())
                    || "e创客".equals(shopInfo.getBaseInfo().getUser_type_format())) {
                userTypeText.setVisibility(View.GONE);
                creatorBadge.setVisibility(View.VISIBLE);
            } else {
                userTypeText.setVisibility(View.VISIBLE);
                userTypeText.setText(shopInfo.getBaseInfo().getUser_type_format());
                creatorBadge.setVisibility(View.GONE);
            }
            // Title text is the formatted user type followed by "商铺". It stays invisible until
            // scrolling raises its alpha.
            titleText.setText(shopInfo.getBaseInfo().getUser_type_format() + "商铺");
            shopNameText.setText(shopInfo.getBaseInfo().getShop_name());
            shopLevelIcon.setVisibility(View.VISIBLE);
            // Levels 2 to 10 show their icon. Level 1 loads its image but is hidden, like any
            // other value.
            switch (shopInfo.getBaseInfo().getShop_level()) {
                case 1:
                    shopLevelIcon.setImageResource(R.mipmap.spico_1);
                    shopLevelIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    shopLevelIcon.setImageResource(R.mipmap.spico_2);
                    break;
                case 3:
                    shopLevelIcon.setImageResource(R.mipmap.spico_3);
                    break;
                case 4:
                    shopLevelIcon.setImageResource(R.mipmap.spico_4);
                    break;
                case 5:
                    shopLevelIcon.setImageResource(R.mipmap.spico_5);
                    break;
                case 6:
                    shopLevelIcon.setImageResource(R.mipmap.spico_6);
                    break;
                case 7:
                    shopLevelIcon.setImageResource(R.mipmap.spico_7);
                    break;
                case 8:
                    shopLevelIcon.setImageResource(R.mipmap.spico_8);
                    break;
                case 9:
                    shopLevelIcon.setImageResource(R.mipmap.spico_9);
                    break;
                case 10:
                    shopLevelIcon.setImageResource(R.mipmap.spico_10);
                    break;
                default:
                    shopLevelIcon.setVisibility(View.GONE);
                    break;
            }
            if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getW_level_format())) {
                workLevelText.setVisibility(View.VISIBLE);
                workLevelText.setText(shopInfo.getBaseInfo().getW_level_format());
            } else {
                workLevelText.setVisibility(View.GONE);
            }
            // Existing icons are removed first so a reload does not add a second set.
            if (shopInfo.getBaseInfo().getShop_activity_ico() != null && shopInfo.getBaseInfo().getShop_activity_ico().size() > 0) {
                activityScroll.setVisibility(View.VISIBLE);
                activityContainer.removeAllViews();
                for (ShopActivityIco icon : shopInfo.getBaseInfo().getShop_activity_ico()) {
                    if (!TextUtils.isEmpty(icon.getMobi_ico())) {
                        // Each icon view is added at once but has no size or image until its
                        // bitmap arrives. Icons with empty URLs are skipped.
                        final ImageView tabIcon = new ImageView(ShopHomepageActivity.this);
                        tabIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        RequestBuilder<Bitmap> target = Glide.with(ShopHomepageActivity.this).asBitmap();
                        target.load(icon.getMobi_ico());
                        target.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                int height = DensityUtil.dp2px(ShopHomepageActivity.this, 21);
                                LinearLayout.LayoutParams tabLayP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                                tabLayP.setMargins(0, 0, DensityUtil.dp2px(ShopHomepageActivity.this, 3), 0);
                                tabLayP.gravity = Gravity.CENTER_VERTICAL;
                                // Scales the width to keep the aspect ratio at a fixed 21dp
                                // height. Example: a 90x30 bitmap at 63px height gets 90 * 63 / 30
                                // = 189px width.
                                tabLayP.width = bitmap.getWidth() * height / bitmap.getHeight();
                                tabLayP.height = height;
                                tabIcon.setLayoutParams(tabLayP);
                                // The bitmap request yields a still image, so GIF URLs are loaded
                                // again through GlideImageLoad into the same view instead.
                                if (FileUtil.INSTANCE.isGif(icon.getMobi_ico())) {
                                    GlideImageLoad.loadFitCenterImage(ShopHomepageActivity.this, icon.getMobi_ico(), tabIcon);
                                } else {
                                    tabIcon.setImageBitmap(bitmap);
                                }
                            }
                        });
                        // Only icons titled "佳" or "首" are clickable. Each opens the integrity
                        // page at the tab_index given here, 2 or 1.
                        if ("佳".equals(icon.getTitle())) {
                            tabIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                    intent.putExtra("tab_index", 2);
                                    ShopHomepageActivity.this.startActivity(intent);
                                }
                            });
                        } else if ("首".equals(icon.getTitle())) {
                            tabIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                    intent.putExtra("tab_index", 1);
                                    ShopHomepageActivity.this.startActivity(intent);
                                }
                            });
                        }
                        activityContainer.addView(tabIcon);
                    }
                }
            } else {
                activityScroll.setVisibility(View.GONE);
            }
            // The heart rating is parsed from a string field.
            heartRatingBar.setRating(TypeConversionUtil.stringToFloat(shopInfo.getBaseInfo().getRed_heart()));
            // Location is hidden only when both province and city are empty. City values "市辖区",
            // "市" and "县" are cleared in the shared bean first.
            if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince()) && TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                if ("市辖区".equals(shopInfo.getBaseInfo().getCity()) || "市".equals(shopInfo.getBaseInfo().getCity()) ||
                        "县".equals(shopInfo.getBaseInfo().getCity())) {
                    shopInfo.getBaseInfo().setCity("");
                }
                // When both are set and differ, only the city shows. When they are equal, the city
                // is cleared and the province shows. Example: province "广东", city "深圳" shows "深圳".
                if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince())) {
                    locationText.setText(shopInfo.getBaseInfo().getCity());
                } else if (TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                    locationText.setText(shopInfo.getBaseInfo().getProvince());
                } else {
                    if (shopInfo.getBaseInfo().getProvince().equals(shopInfo.getBaseInfo().getCity())) {
                        shopInfo.getBaseInfo().setCity("");
                        locationText.setText(shopInfo.getBaseInfo().getProvince());
                    } else {
                        locationText.setText(shopInfo.getBaseInfo().getCity());
                    }
                }
            }
            // Incomes above 10000 are shown divided by 10000 with "万". Example: 25000 becomes
            // formatDoubleTwo(2.5) + "万". Exactly 10000 or less shows the raw string.
            income = TypeConversionUtil.stringToDouble(shopInfo.getBaseInfo().getTask_income_cash());
            if (income > 10000) {
                incomeText.setText(Util.formatDoubleTwo(income / 10000) + "万");
            } else {
                incomeText.setText(shopInfo.getBaseInfo().getTask_income_cash());
            }
            if (closed) {
                shopClosedMask.setVisibility(View.VISIBLE);
                shopClosedMask.setAlpha(0.6f);
                shopClosedIcon.setVisibility(View.VISIBLE);
            } else {
                shopClosedMask.setVisibility(View.GONE);
                shopClosedIcon.setVisibility(View.GONE);
            }
        }
        // The integrity icon shows only for a positive score and is hidden when the section is
        // missing.
        if (shopInfo.getIntegrity() != null) {
            if (shopInfo.getIntegrity().getIntegrity() > 0) {
                integrityIcon.setVisibility(View.VISIBLE);
            } else {
                integrityIcon.setVisibility(View.GONE);
            }
            dealNum = TypeConversionUtil.stringToInteger(shopInfo.getIntegrity().getTask_num());
            taskNumText.setText(shopInfo.getIntegrity().getTask_num() + "次");
            // Keeps the feedback rate as is when it already contains "%" or equals "暂无". Any other
            // value, empty included, gets "%" appended.
            if(!TextUtils.isEmpty(shopInfo.getIntegrity().getFeedback_rate()) && (shopInfo.getIntegrity().getFeedback_rate().contains("%")
                    || "暂无".equals(shopInfo.getIntegrity().getFeedback_rate()))) {
                feedbackRateText.setText(shopInfo.getIntegrity().getFeedback_rate());
            } else {
                feedbackRateText.setText(shopInfo.getIntegrity().getFeedback_rate() + "%");
            }
            disputeNumText.setText(shopInfo.getIntegrity().getDispute_num());
        } else {
            integrityIcon.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams headP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // More than 3 deals or income above 10000 shows the stats row and the 244dp header;
        // otherwise 195dp. Example: 3 deals and 8000 income gives 195dp. headerHeight follows, so
        // the title fade range matches the header.
        if (dealNum > 3 || income > 10000) {
            levelLayout.setVisibility(View.VISIBLE);
            headP.height = DensityUtil.dp2px(ShopHomepageActivity.this, 244);
            headerHeight = DensityUtil.dp2px(ShopHomepageActivity.this, 244);
        } else {
            levelLayout.setVisibility(View.GONE);
            headP.height = DensityUtil.dp2px(ShopHomepageActivity.this, 195);
            headerHeight = DensityUtil.dp2px(ShopHomepageActivity.this, 195);
        }
        headerLayout.setLayoutParams(headP);
        // Collects up to 5 non-empty skill names, main skills first, then secondary skills to fill
        // the rest. They are joined with three spaces. Example: main [A, B] and secondary [C, "",
        // D, E, F] give "A   B   C   D   E".
        String skills = "";
        if (shopInfo.getSkill() != null) {
            List<String> smallSkills = new ArrayList<>();
            if (shopInfo.getSkill().getMain_skill() != null && shopInfo.getSkill().getMain_skill().size() > 0) {
                for (MainSkill skill : shopInfo.getSkill().getMain_skill()) {
                    if (!TextUtils.isEmpty(skill.getIndus_name())) {
                        smallSkills.add(skill.getIndus_name());
                        if (smallSkills.size() >= 5) {
                            break;
                        }
                    }
                }
            }
            if (smallSkills.size() < 5 && shopInfo.getSkill().getSecond_skill() != null && shopInfo.getSkill().getSecond_skill().size() > 0) {
                for (SecondSkill skill : shopInfo.getSkill().getSecond_skill()) {
                    if (!TextUtils.isEmpty(skill.getIndus_name())) {
                        smallSkills.add(skill.getIndus_name());
                        if (smallSkills.size() >= 5) {
                            break;
                        }
                    }
                }
            }
            if (smallSkills.size() > 0) {
                for (String skill : smallSkills) {
                    if (!TextUtils.isEmpty(skills)) {
                        skills += "   ";
                    }
                    skills = skills + skill;
                }
            }
            if (!TextUtils.isEmpty(skills)) {
                skillLayout.setVisibility(View.VISIBLE);
                skillText.setText(skills);
            } else {
                skillLayout.setVisibility(View.GONE);
            }
        } else {
            skillLayout.setVisibility(View.GONE);
        }
        // Pages are built only after the header is bound; then the intent's tab is selected and
        // the shop is recorded in ShopReadTable. This runs on every successful load, reload
        // included.
        setupViewPager();
        selectTab(selectedTab);
        ShopReadTable.getInstance(this).insertData(shopId);
        // The loading overlay hides only here, on a fully bound load.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Built once, with the description cut to its first 20 characters. Later reloads do not
        // update it, because the dialog is reused.
        if (sharePopup == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            sharePopup = new ShareDialog(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), desc, new ShareDialog.ShareEventListener() {
            });
        }
        // Shows the dialog anchored to the background image view.
        sharePopup.show(backgroundImage);
    }

    /**
     * Expects an index from 0 to 4 into the pager; setupViewPager must already have set the
     * adapter.
     */
    public void selectTab(int n) {
        viewPager.setCurrentItem(n);
    }

    /**
     * Same extra as start, but the caller gets a result under requestCode.
     */
    public static void startForResult(Activity activity, String shopId, int requestCode) {
        Intent intent = new Intent(activity, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        activity.startActivityForResult(intent, requestCode);
    }
}
