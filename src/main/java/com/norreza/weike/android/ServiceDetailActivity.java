/*
 * Shows one shop service: its slide images, title, category, sales count, price, shop card and
 * three tabs for details, comments and guarantees. initView binds the views and calls loadData,
 * which asks ShopRepository for the service info; on success fillData fills the header, builds the
 * share data and then calls initTabs to rebuild the pager. The info is kept in serviceInfo and
 * shared with the tab fragments along with the same repository. Edit and share-reward calls go
 * through ApiRequests, and their answers come back to onRequestSuccess by task id. An EventBus
 * event with code 10 reloads the page.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.BaseFragmentActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.ServiceDetailDataJson;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.ServiceDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.fragment.ServiceDetailFragment;
import com.norreza.weike.android.fragment.ServiceGuaranteeFragment;
import com.norreza.weike.android.fragment.ShopServiceCommentFragment;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.model.XBannerData;
import com.norreza.weike.android.repository.ShopRepository;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.widget.PagerSlidingTabStrip;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own header clicks (back, share, shop card, edit). The loading layout shows loading,
 * no-data and fail states and offers a retry.
 */
public class ServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starts this screen with the two ids as the "shop_id" and "service_id" extras, which initData
     * reads back. The shop id may be null.
     */
    public static void newInstance(Context context, String shopId, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }
    /**
     * The popup is created on the first slide tap and reused. photoList is rebuilt by fillData
     * only when the service has slide pictures.
     */
    private PhotoWallPopWindow photoWallPopWindow;
    private ArrayList<PhotoWallModel> photoList;
    private ServiceDetailFragment detailFragment;
    private ShopServiceCommentFragment commentFragment;
    private ServiceGuaranteeFragment guaranteeFragment;
    /**
     * Tab titles, indexed the same as fragments. Both are rebuilt by each initTabs call.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<BaseNotifyFragment> fragments;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView backView, shareView, shopAvatar, levelIcon;
    private WkRelativeLayout loadLayout;
    private ShareDialog shareHelper;
    private TextView titleView, categoryView, salesView, priceLabel, priceView, unitView, shopNameView, levelView;
    private RatingBar ratingBar;
    private XBanner banner;
    private LinearLayout editLayout, shopLayout;
    private SharedManager sharedManager;
    private String serviceId;
    private String shopId;
    /**
     * Built in fillData from the service fields. It stays null until a load succeeds, and the
     * share click is ignored while it is null.
     */
    private ShareData shareData;
    /**
     * The last successful server answer. fillData and initTabs read it, and the detail and
     * guarantee fragments are given it too.
     */
    private ServiceInfoBean serviceInfo;

    /**
     * Does the same as newInstance: puts the two ids in the same extras and starts this screen.
     */
    public static void start(Context context, String shopId, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    /**
     * Observes this activity's lifecycle from initData until onDestroy. The same instance is
     * passed to every tab fragment.
     */
    private ShopRepository repository = new ShopRepository();


    @Override
    protected int setContentView() {
        return R.layout.lib_new_service_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroy. Without it, onMessageEvent would
        // never receive the code-10 reload event.
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
        shopId = getIntent().getStringExtra("shop_id");
        if (shopId == null) shopId = ""; // a service push names the service only; the server finds its shop
        serviceId = getIntent().getStringExtra("service_id");
    }

    @Override
    protected void initView() {
        backView = (ImageView) findViewById(R.id.lib_back_image_view);
        backView.setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
        loadLayout = (WkRelativeLayout) findViewById(R.id.lib_show_load_layout);
        // Retry repeats the whole load, including hiding the share icon and rebuilding the tabs.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });

        banner = (XBanner) findViewById(R.id.banner);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner height equals its width: the window width less 30dp of margin. For example, a
        // 1080px-wide screen at density 3 gives 1080 − 90 = 990px.
        linearParams.height = getBannerHeight();
        // Each slide is drawn fit-center on a light grey background. The default image shows until
        // the URL loads or if it fails.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                GlideImageLoad.loadFitCenterImage(ServiceDetailActivity.this, ((XBannerData)model).getImgUrl(), imageView, R.mipmap.lib_default_image);
            }
        });
        titleView = (TextView) findViewById(R.id.service_title);
        categoryView = (TextView) findViewById(R.id.industry_text);
        salesView = (TextView) findViewById(R.id.sale_num_text);
        priceLabel = (TextView) findViewById(R.id.price_label);
        priceView = (TextView) findViewById(R.id.price_text);
        unitView = (TextView) findViewById(R.id.unit_text);
        shopLayout = (LinearLayout) findViewById(R.id.shop_info_layout);
        findViewById(R.id.shop_info).setOnClickListener(this);
        shopAvatar = (ImageView) findViewById(R.id.avatar_image);
        shopNameView = (TextView) findViewById(R.id.shop_name_label);
        levelIcon = (ImageView) findViewById(R.id.level_image);
        levelView = (TextView) findViewById(R.id.level_text);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 2 keeps both neighbours of the current page alive. With three tabs, all three
        // fragments stay created.
        viewPager.setOffscreenPageLimit(2);
        editLayout = (LinearLayout) findViewById(R.id.edit_service_layout);
        findViewById(R.id.edit_service).setOnClickListener(this);

        // Every view must be bound before this call, because loadData and fillData write to them.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The ids must match the views given this listener in initView.
        switch (v.getId()) {
            case R.id.lib_back_image_view:
                onBackPressed();
                break;
            case R.id.shop_info:
                ShopHomepageActivity.start(this, shopId);
                break;
            case R.id.iv_share:
                // Share does nothing until a load has filled shareData.
                if (shareData != null) {
                    share();
                }
                break;
            case R.id.edit_service:
                showLoadingProgressDialog();
                // Task id 1 routes the reply to the first case of onRequestSuccess. A progress
                // dialog stays up until that reply or a failure.
                ApiRequests.editServiceDetail(serviceId, 1, hashCode());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters and detaches the repository before super.onDestroy, so no more events or
        // repository callbacks reach this screen.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            // Code 10 reloads the whole page. Any other code is ignored, and any exception thrown
            // while reloading is only printed.
            if (event.getCode() == 10) {
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String msg, HttpResult.HttpResultLoadState loadState, String other) {
        // Status and message are read once for both task ids.
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        switch (taskId) {
            // Reply to the edit request. With status 1, the parsed service data opens
            // ReleaseServiceActivity in change mode with request code 66. A null parse closes the
            // dialog and does nothing else.
            case 1:
                dissprogressDialog();
                if (status == 1) {
                    ServiceDetailData serviceDetailData = ServiceDetailDataJson.editServiceDetailData(result);
                    if (serviceDetailData == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("is_change", 1);
                    intent.putExtra("serviceDetailData", serviceDetailData);
                    intent.putExtra("service_id", serviceId);
                    intent.setClass(this,  ReleaseServiceActivity.class);
                    startActivityForResult(intent, 66);
                } else {
                    showToast(message);
                }
                break;
            // Reply to the share-reward call made after a successful share while logged in. Status
            // 1 shows the server message; any other status shows the share-success string.
            case 2:
                dissprogressDialog();
                if (status == 1) {
                    showToast(message);
                } else {
                    showToast(getString(R.string.lib_share_success));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress the share dialog left open when the user returns to this screen, for
        // example after a share target.
        if (shareHelper != null) {
            shareHelper.dismissProgress();
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Reloads the service info. Success with data fills the page. A false status or null data
     * shows the no-data state, and an error shows the fail state with its message as a toast.
     */
    private void loadData() {
        // Share stays hidden until fillData succeeds, so a failed reload never shows it.
        shareView.setVisibility(View.GONE);

        loadLayout.loadState();
        // Both callbacks return null to satisfy the repository's callback type. The result itself
        // is unused.
        repository.getServiceInfo(shopId, serviceId, baseBean -> {
            if (baseBean.getStatus()) {
                if (baseBean.getData() != null) {
                    loadLayout.loadSuccess();
                    serviceInfo = baseBean.getData();
                    fillData();
                } else {
                    loadLayout.loadNoData();
                }
            } else {
                loadLayout.loadNoData();
            }
            return null;
        }, error -> {
            loadLayout.loadFail();
            showToast(error.getMessage());
            return null;
        });
    }

    /**
     * Fills the header and shop card from serviceInfo, then rebuilds the tabs and records the
     * service id in ServiceReadTable. A missing service block skips the header, and a missing shop
     * block hides the shop card.
     */
    private void fillData() {
        shareView.setVisibility(View.VISIBLE);
        if (serviceInfo.getService() != null) {
            // Only an edit_flag of exactly 1 shows the edit entry. Any other value hides it.
            if (serviceInfo.getService().getEdit_flag() == 1) {
                editLayout.setVisibility(View.VISIBLE);
            } else {
                editLayout.setVisibility(View.GONE);
            }
            // The share data is rebuilt on every fill.
            shareData = new ShareData();
            shareData.setTask_title(serviceInfo.getService().getTitle());
            shareData.setTask_desc(serviceInfo.getService().getContent());
            shareData.setPicurl(serviceInfo.getService().getPic());
            shareData.setUrl(serviceInfo.getService().getQrcode_url());
            // Each slide URL feeds both the banner and the photo wall, so a banner position maps
            // straight to the same index in photoList. An empty or null list hides the banner.
            if (serviceInfo.getService().getSlide_pic_list() != null && serviceInfo.getService().getSlide_pic_list().size() > 0) {
                banner.setVisibility(View.VISIBLE);
                photoList = new ArrayList<>();
                List<XBannerData> bannerList = new ArrayList<>();
                for (String item: serviceInfo.getService().getSlide_pic_list()) {
                    addPhoto(item);
                    XBannerData data = new XBannerData();
                    data.setImgUrl(item);
                    bannerList.add(data);
                }
                banner.setBannerData(bannerList);
                banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        showPhotoWall(position);
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }
            titleView.setText(serviceInfo.getService().getTitle());
            categoryView.setText(serviceInfo.getService().getP_indusName() + " > " + serviceInfo.getService().getIndusName());
            // Shows the sale count inside a fixed label, for example a sale_num of 5 shows as the
            // sold count 5 in parentheses.
            salesView.setText("（已售" + serviceInfo.getService().getSale_num() + "笔）");
            // With a unit, the price label and a "元/unit" suffix appear, such as "元/次" for unit
            // "次". Without a unit, only the formatted price shows.
            if (!TextUtils.isEmpty(serviceInfo.getService().getUnit())) {
                priceLabel.setVisibility(View.VISIBLE);
                priceView.setText(serviceInfo.getService().getPrice_format());
                unitView.setVisibility(View.VISIBLE);
                unitView.setText("元/" + serviceInfo.getService().getUnit());
            } else {
                priceLabel.setVisibility(View.GONE);
                priceView.setText(serviceInfo.getService().getPrice_format());
                unitView.setVisibility(View.GONE);
            }
        }

        if (serviceInfo.getShop() != null) {
            // A nonzero is_close leaves the screen. The values 1, -1 and -2 each get their own
            // message; any other nonzero value leaves without one.
            if (serviceInfo.getShop().is_close() != 0) {
                if (serviceInfo.getShop().is_close() == 1) {
                    showToast("该商铺已关闭，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -1) {
                    showToast("该商铺未开通，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -2) {
                    showToast("该商铺审核中，无法访问！");
                }
                // The return skips the shop card, the tabs and the read record.
                onBackPressed();
                return;
            } else {
                if (!TextUtils.isEmpty(serviceInfo.getShop().getShop_id())) {
                    // A non-empty server shop id replaces the one from the intent. The shop click
                    // and the comment tab then use it, even when the intent's shop id was empty.
                    shopId = serviceInfo.getShop().getShop_id();
                }
            }
            shopLayout.setVisibility(View.VISIBLE);
            // A timestamp query makes the avatar URL differ on each load, so an image cached under
            // an earlier URL is not reused. "&" is used when the URL already has a query, and "?"
            // otherwise.
            if (!TextUtil.isEmpty(serviceInfo.getShop().getAvatar()) && serviceInfo.getShop().getAvatar().contains("?")) {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() +
                                "&t=" + System.currentTimeMillis(),
                        shopAvatar);
            } else {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() +
                                "?t=" + System.currentTimeMillis(),
                        shopAvatar);
            }
            shopNameView.setText(serviceInfo.getShop().getShop_name());
            levelIcon.setVisibility(View.VISIBLE);
            // Levels 2 to 10 each show their own icon. Level 1 and any other value leave the icon
            // hidden.
            switch (serviceInfo.getShop().getShop_level()) {
                case 1:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_v1);
                    levelIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level1);
                    break;
                case 3:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level2);
                    break;
                case 4:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level3);
                    break;
                case 5:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level4);
                    break;
                case 6:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level5);
                    break;
                case 7:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level6);
                    break;
                case 8:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level7);
                    break;
                case 9:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_level8);
                    break;
                case 10:
                    levelIcon.setImageResource(R.mipmap.shop_console_list_icon_v5);
                    break;
                default:
                    levelIcon.setVisibility(View.GONE);
                    break;
            }
            if (!TextUtil.isEmpty(serviceInfo.getShop().getW_level_format())) {
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(serviceInfo.getShop().getW_level_format());
            } else {
                levelView.setVisibility(View.GONE);
            }
            // red_heart arrives as a string and is converted to a float before it becomes the star
            // rating.
            float value = TypeConversionUtil.stringToFloat(serviceInfo.getShop().getRed_heart());
            ratingBar.setRating(value);
        } else {
            shopLayout.setVisibility(View.GONE);

        }

        // Tabs are rebuilt only after a successful fill.
        initTabs();

        ServiceReadTable.getInstance(this).insertData(serviceId);
    }

    /**
     * Creates three new fragments that share serviceInfo, shopId, serviceId and the repository,
     * then installs a new adapter. The order detail, comments, guarantee fixes the tab positions
     * that selectPage uses.
     */
    private void initTabs() {
        // One timestamp per build. All three page ids from this adapter share it.
        final long startTime = System.currentTimeMillis();
        tabTitles.clear();
        fragments = new ArrayList<>();
        detailFragment = new ServiceDetailFragment();
        detailFragment.setServiceInfo(serviceInfo);
        detailFragment.setShopRepository(repository);

        commentFragment = new ShopServiceCommentFragment();
        commentFragment.setIds(shopId, serviceId);
        commentFragment.setRepository(repository);

        guaranteeFragment = new ServiceGuaranteeFragment();
        guaranteeFragment.setServiceInfo(serviceInfo);
        guaranteeFragment.setShopRepository(repository);

        tabTitles.add("服务详情");
        // The comment count shows only when the total parses to a number above 0. For example, a
        // total of "12" adds "(12)" to the comment title, while "0" or a missing list shows the
        // plain title.
        if (serviceInfo != null && serviceInfo.getMarkList() != null
                && TypeConversionUtil.stringToInteger(serviceInfo.getMarkList().getTotal()) > 0) {
            tabTitles.add("评论(" + serviceInfo.getMarkList().getTotal() + ")");
        } else {
            tabTitles.add("评论");
        }
        tabTitles.add("服务保障");

        fragments.add(detailFragment);

        fragments.add(commentFragment);

        fragments.add(guaranteeFragment);

        // Replacing the adapter on each load lets a reload rebuild every page with the new data.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            // Offset ids per load so freshly created fragments replace the cached ones
            @Override
            public long getItemId(int position) {
                // For example, a build at time T gives ids T, T+1 and T+2, and the next load at T'
                // gives ids that differ from these.
                return super.getItemId(position) + startTime;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });

        // The strip must be bound again after each new adapter so that it reads the new titles.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Builds the share dialog on the first tap from the shareData held at that moment. Later taps
     * reuse the same dialog.
     */
    private void share() {
        if (shareHelper == null) {
            String content = shareData.getTask_desc();
            // The description is cut to its first 20 characters. For example, a 35-character text
            // keeps characters 0 to 19, while a null or short text passes through unchanged.
            if (content != null && content.length() > 20) {
                content = content.substring(0, 20);
            }
            // Arguments go in the order link, picture, title, text. The event listener overrides
            // nothing.
            shareHelper = new ShareDialog(this,
                    shareData.getUrl(),
                    shareData.getPicurl(),
                    shareData.getTask_title(),
                    content,
                    new ShareDialog.ShareEventListener() {},
                    new ShareDialog.ShareResultListener() {
                        @Override
                        public void shareSuccess(String msg) {
                            // A logged-in user's share is reported with task id 2, whose reply
                            // shows the toast. A guest sees the success toast at once.
                            if (isLoggedIn()) {
                                showLoadingProgressDialog();
                                ApiRequests.getShareService(2, ServiceDetailActivity.this.hashCode());
                            } else {
                                showToast(getString(R.string.lib_share_success));
                            }
                        }

                        @Override
                        public void shareError() {
                            showToast(getString(R.string.lib_share_false));
                        }
                    });
        }

        // The dialog is anchored to the loading layout, which covers the page.
        shareHelper.show(loadLayout);
    }

    /**
     * Logged in means a non-empty access token is stored in SharedManager.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    private int getBannerHeight() {
        return DeviceUtil.getWindowWidth(this) - DensityUtil.dp2px(this, 30.0F);
    }

    /**
     * Opens the photo wall at the tapped slide. There are no slides when photoList is null or
     * empty, so it returns without opening.
     */
    private void showPhotoWall(int position) {
        if (photoList == null || photoList.size() <= 0) {
            return;
        }
        // Created lazily and reused, so setDatas replaces the photos shown by the same window.
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this);
        }
        photoWallPopWindow.setDatas(photoList, position);
    }

    /**
     * Wraps one slide URL as a type-1 photo with an empty id and name. photoList must already
     * exist, which fillData ensures before its loop.
     */
    private void addPhoto(String url) {
        PhotoWallModel photo = new PhotoWallModel();
        photo.setPhotoId("");
        photo.setType(1);
        photo.setPhotoUrl(url);
        photo.setPhotoName("");
        photoList.add(photo);
    }

    /**
     * Switches to the tab at position: 0 for details, 1 for comments, 2 for guarantees.
     */
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }
}
