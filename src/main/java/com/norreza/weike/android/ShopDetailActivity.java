/*
 * Shows one shop's detail page. It requests the shop record for the shop_id extra, parses it into
 * a Shop_info, builds at most four tab fragments in the order the shop specifies, and fills the
 * header with name, avatar, badges, address and a closed overlay. Responses arrive in
 * onRequestSuccess keyed by request code: 1 is shop info, 2 adds a favorite, 3 removes it, 4 is
 * share data. Favoriting and messaging need a login; pendingAction records which one to resume,
 * the shop is reloaded after login, and handlePendingAction carries it out once the fresh record
 * is bound.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseTabPageAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseNotifyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ShareView;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.parser.ShopParser;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.fragment.CaseFragment;
import com.norreza.weike.android.fragment.CommentFragment;
import com.norreza.weike.android.fragment.IntroductionFragment;
import com.norreza.weike.android.fragment.ServiceFragment;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShopDetailActivity extends BaseTabPageAsyncActivity implements View.OnClickListener {

    private Shop_info shopInfo;
    private IntroductionFragment introductionFragment;
    private CommentFragment commentFragment;
    private ServiceFragment serviceFragment;
    private CaseFragment caseFragment;
    private String shopId;
    /**
     * Mirrors the shop's favorite state for the current user, 1 for favorited and 0 otherwise. It
     * decides whether the toolbar's second button adds or removes the favorite.
     */
    private int isFavorite = 0;
    private ArrayList<BaseNotifyFragment> fragments;
    private String[] fragmentTitles;
    private TextView shopNameTv;
    private ImageView headImg;
    private ImageView closeImg;
    private ImageView coverImg;
    private ImageView chiefImg;
    private ImageView honestyImg;
    private ImageView bgImg;
    private boolean isClosed;//是否关店
    private TextView wekitLevelTv;
    /**
     * Built from shopInfo in bindShopInfo, or from the code 4 response. When it is non-null, the
     * share button opens the dialog without a network request.
     */
    private ShareData shareData;
    private ImageView shijiaImg;
    private TextView shopLevelTv;
    private TextView shopTypeTv;
    private LinearLayout addressLayout;
    private TextView addressTv;
    private LinearLayout bottomLayout;
    private ShareView shareView;
    private SinaShareView sinaShareView;
    private SharedManager sharedManager;
    private static ShopDetailActivity instance;
    /**
     * One flag per tab position, raised the first time that position is selected so its fragment's
     * notifyData runs only once. parseShopInfo resets all four whenever a new fragment set is
     * built.
     */
    private int introLoaded = 0;
    private int serviceLoaded = 0;
    private int caseLoaded = 0;
    private int commentLoaded = 0;
    private int currentTab = 0;
    private int pendingAction;// 0:默认,1:刷新收藏状态,2:私信
    /**
     * Set in onActivityResult after a successful login and consumed by handlePendingAction, which
     * resets it to 0.
     */
    private static final int PENDING_ACTION_REFRESH_COLLECT = 1;
    private static final int PENDING_ACTION_MESSAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first and asks for the shop record. initData then sets sharedManager,
        // which isLoggedIn reads, and restores shopInfo when a saved bundle exists.
        WkApplication.getInstance().addActivity(this);
        instance = this;
        initView();
        if (null != savedInstanceState) {
            initData(savedInstanceState);
        } else {
            initData(null);
        }
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        if (savedInstanceState != null) {
            // Restores the record written by onSaveInstanceState under the same "shop_info" key.
            shopInfo = savedInstanceState.getParcelable("shop_info");
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }

    @Override
    protected void initView() {
        setR1BtnImage(R.mipmap.share_white_icon);
        // The shop id passed by the caller. Every request in this class (shop info, favorite,
        // share) uses it.
        shopId = getIntent().getStringExtra("shop_id");
        shopNameTv = (TextView) this.findViewById(R.id.shopname);
        headImg = (ImageView) this.findViewById(R.id.head_img);
        closeImg = (ImageView) this.findViewById(R.id.shop_close);
        coverImg = (ImageView) this.findViewById(R.id.zhezhao);
        chiefImg = (ImageView) this.findViewById(R.id.chief_img);
        chiefImg.setOnClickListener(this);
        honestyImg = (ImageView) this.findViewById(R.id.honesty_img);
        honestyImg.setOnClickListener(this);
        bgImg = (ImageView) this.findViewById(R.id.bg_iv);
        wekitLevelTv = (TextView) this.findViewById(R.id.wekit_level_tv);
        shijiaImg = (ImageView) this.findViewById(R.id.shijia_img);
        shijiaImg.setOnClickListener(this);
        shopLevelTv = (TextView) this.findViewById(R.id.shop_level_tv);
        shopTypeTv = (TextView) this.findViewById(R.id.shop_type_tv);
        addressLayout = (LinearLayout) this.findViewById(R.id.address_layout);
        addressTv = (TextView) this.findViewById(R.id.address_tv);
        bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_linear);
        this.findViewById(R.id.bottom_btn1).setOnClickListener(this);
        this.findViewById(R.id.bottom_btn2).setOnClickListener(this);
        // The header is filled straight away only when both a record and a fragment list already
        // exist. Otherwise the record is fetched and parseShopInfo fills the header when the
        // response arrives.
        if (null == shopInfo || null == fragments || fragments.size() <= 0) {
            loadShopInfo();
        } else {
            bindShopInfo();
        }
    }

    @Override
    public ArrayList<BaseNotifyFragment> setFragments() {
        return fragments;
    }

    @Override
    public String[] setfragmentTitles() {
        return fragmentTitles;
    }

    @Override
    public int setDefaultTablTextColor() {
        return R.drawable.selector_shopdetail_indicator_tabtext;
    }

    @Override
    public void pageSelected(int position) {
        super.pageSelected(position);
        try {
            // Stored so that onResume can tell whether the second tab is showing.
            currentTab = position;
            // The flags are keyed by tab position, not by fragment type. With a custom tab order
            // such as "3,1,4,2", introLoaded guards whatever fragment sits at position 0, here the
            // case fragment. Any exception from the list lookup is caught and logged.
            switch (position) {
                case 0:
                    if (introLoaded == 0) {
                        introLoaded += 1;
                        if (null != fragments.get(0)) {
                            fragments.get(0).notifyData();
                        }
                    }
                    break;
                case 1:
                    if (serviceLoaded == 0) {
                        serviceLoaded += 1;
                        if (null != fragments.get(1)) {
                            fragments.get(1).notifyData();
                        }
                    }
                    break;
                case 2:
                    if (caseLoaded == 0) {
                        caseLoaded += 1;
                        if (null != fragments.get(2)) {
                            fragments.get(2).notifyData();
                        }
                    }
                    break;
                case 3:
                    if (commentLoaded == 0) {
                        commentLoaded += 1;
                        if (null != fragments.get(3)) {
                            fragments.get(3).notifyData();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The three badges open the same integrity screen, with tab_index 0 by default, then 1 and
        // 2. The first bottom button starts a private chat.
        switch (v.getId()) {
            case R.id.honesty_img:
                startActivity(new Intent(ShopDetailActivity.this, IntegrityIntroduceActivity.class));
                break;
            case R.id.chief_img:
                Intent intent = new Intent(this, IntegrityIntroduceActivity.class);
                intent.putExtra("tab_index", 1);
                startActivity(intent);
                break;
            case R.id.shijia_img:
                Intent intent2 = new Intent(this, IntegrityIntroduceActivity.class);
                intent2.putExtra("tab_index", 2);
                startActivity(intent2);
                break;
            case R.id.bottom_btn1:
                // A chat needs a login. Without one, the login screen is opened with request code
                // 7, and onActivityResult turns a successful return into PENDING_ACTION_MESSAGE.
                if (isLoggedIn()) {
                    try {
                        String shopName;
                        // The chat title falls back to the account username when the shop has no
                        // name.
                        if ((!TextUtil.isEmpty(shopInfo.getShop_name()))) {
                            shopName = shopInfo.getShop_name();
                        } else {
                            shopName = shopInfo.getUsername();
                        }
                        ChatManager.getInstance().startChat(this, shopInfo.getUid(), shopName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 7);
                }
                break;
        }
    }

    @Override
    public float setDefaultTablTextSize() {
        return 12.0f;
    }

    @Override
    public int setDefaultTabHeight() {
        return 44;
    }

    @Override
    public int setTitleView() {
        return R.layout.layout_shopdetail;
    }

    @Override
    public float setTitleViewHeight() {
        return 999;
    }

    /**
     * 获取店铺详情
     */
    private void loadShopInfo() {
        // The dialog stays up until the response is handled. parseShopInfo, handlePendingAction or
        // a failure dismisses it.
        showLoadingProgressDialog();
        // Request code 1 routes the response to parseShopInfo. The activity's hashCode goes along
        // with each request in this class.
        ApiRequests.getShopInfo(shopId, 1, this.hashCode());
    }

    /**
     * 店铺收藏
     */
    private void addCollect(boolean isOnClick) {
        // isOnClick is false when handlePendingAction toggles the favorite after login, because
        // the dialog from loadShopInfo is still showing. The code 2 or 3 response dismisses it
        // either way.
        if (isOnClick) {
            showLoadingProgressDialog();
        }
        // Request code 2 is handled in onRequestSuccess, which sets the favorited icon.
        SendRequest.addRcFavorite(shopId, 2, this.hashCode());
    }

    /**
     * 取消店铺收藏
     */
    private void cancelCollect(boolean isOnClick) {
        if (isOnClick) {
            showLoadingProgressDialog();
        }
        // Request code 3 is handled in onRequestSuccess, which restores the not-favorited icon.
        SendRequest.removeRcFavorite(shopId, 3, this.hashCode());
    }

    @Override
    public void onRequestSuccess(int requestcode, String data, String url, HttpResult.HttpResultLoadState loadstate, String msg1) {
        // Status and message are read up front for every code, but code 1 ignores them and parses
        // the full JSON in parseShopInfo.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestcode) {
            case 1:
                parseShopInfo(data);
                break;
            case 2:
                dissprogressDialog();
                WKToast.show(ShopDetailActivity.this, msg);
                if (status == 1) {
                    setR2BtnImage(R.mipmap.shop_collect_pre);
                    isFavorite = 1;
                } else {
                    // When adding fails, the response's own favorite flag is trusted. If it says 1
                    // (already favorited), the icon still switches to favorited. If it says 0, the
                    // icon is left as it was.
                    isFavorite = JsonUtil.getIsfavorite(data);
                    if (isFavorite == 1) {
                        setR2BtnImage(R.mipmap.shop_collect_pre);
                    }
                }
                break;
            case 3:
                dissprogressDialog();
                if (status == 1) {
                    setR2BtnImage(R.mipmap.shop_collect_nor);
                    isFavorite = 0;
                } else {
                    // Same rule when removing fails: the icon changes only if the response reports
                    // the shop is no longer a favorite.
                    isFavorite = JsonUtil.getIsfavorite(data);
                    if (isFavorite == 0) {
                        setR2BtnImage(R.mipmap.shop_collect_nor);
                    }
                }
                WKToast.show(ShopDetailActivity.this, msg);
                break;
            case 4:
                // A successful share response replaces shareData and opens the dialog. A failure
                // only shows the server message.
                if (status == 1) {
                    dissprogressDialog();
                    shareData = ShareParser.parseShare(data);
                    showShareDialog();
                } else {
                    dissprogressDialog();
                    WKToast.show(ShopDetailActivity.this, msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestcode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadstate, String msg) {
        // Every failed request, whatever its code, only closes the dialog and shows the message.
        // The screen stays open, unlike a failed shop-info parse.
        dissprogressDialog();
        WKToast.show(ShopDetailActivity.this, msg);
    }

    /**
     * 解析店铺信息
     */
    private void parseShopInfo(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Any status other than 1, a null parse result or any exception closes the activity,
            // so the page never shows without a record.
            if (json.getInt("status") == 1) {
                shopInfo = ShopParser.parseShopInfo(json.getJSONObject("data"));
                if (shopInfo == null) {
                    WKToast.show(ShopDetailActivity.this, "数据异常");
                    dissprogressDialog();
                    ShopDetailActivity.this.finish();
                } else {
                    isFavorite = shopInfo.getIsFavorite();
                    // When the shop belongs to the current user, its level text is saved as the
                    // VIP name and the favorite icon is left unset. Otherwise the icon is set from
                    // the fetched flag.
                    if ((shopInfo.getShop_id()).equals(SharedManager.getInstance(this).getIs_Shop())) {
                        //如果shopid跟自己shopid一致，就保存一下VIP信息
                        SharedManager.getInstance(this).setVipName(shopInfo.getShop_leve_txt());
                    } else {
                        if (isFavorite == 1) {
                            setR2BtnImage(R.mipmap.shop_collect_pre);
                        } else {
                            setR2BtnImage(R.mipmap.shop_collect_nor);
                        }
                    }

                    // isClosed must be set before bindShopInfo runs, because that method uses it
                    // to hide the bottom bar and show the overlay.
                    if (shopInfo.getIsclose() == 1) {
                        isClosed = true;
                        WKToast.show(ShopDetailActivity.this, json.getString("msg"));
                    } else {
                        isClosed = false;
                    }
                    // Fresh fragments are created before setShopInfo is called on them. The load
                    // flags are then cleared so each new fragment loads on its first visit.
                    initFragments();
                    introLoaded = serviceLoaded = caseLoaded = commentLoaded = 0;
                    caseFragment.setShopInfo(shopInfo);
                    commentFragment.setShopInfo(shopInfo);
                    introductionFragment.setShopInfo(shopInfo);
                    serviceFragment.setShopInfo(shopInfo);
                    bindShopInfo();//根据shopInfo填充UI
                    // Runs last, after the header is bound, because it may start a favorite
                    // request or a chat that relies on the fresh shopInfo and isFavorite.
                    handlePendingAction();
                }
            } else {
                WKToast.show(ShopDetailActivity.this, json.getString("msg"));
                dissprogressDialog();
                ShopDetailActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissprogressDialog();
            ShopDetailActivity.this.finish();
        }
    }

    /**
     * 使用ShopInfo填充UI
     */
    private void bindShopInfo() {
        initData();
        // A local share payload is built from the shop record, so the share button normally needs
        // no request. The title comes from shop_name_index and the description from shop_name.
        shareData = new ShareData();
        shareData.setTask_title(shopInfo.getShop_name_index());
        shareData.setTask_desc(shopInfo.getShop_name());
        shareData.setPicurl(shopInfo.getPicurl());
        shareData.setUrl(shopInfo.getUrl());

        // The background image is replaced only when a URL exists. Otherwise the layout's default
        // stays.
        if (!TextUtil.isEmpty(shopInfo.getShop_background())) {
            GlideImageLoad.loadDefault(this, shopInfo.getShop_background(), bgImg, R.mipmap.shop_title_bg, R.mipmap.shop_title_bg);
        }
        // For the shop's own owner, the bottom bar is hidden and the second toolbar image is
        // cleared with 0, so the owner cannot message or favorite their own shop.
        if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            setR2BtnImage(0);
        }
        String user_type = shopInfo.getUser_type();
        // An empty type is treated as "0" before parsing. The switch has only a default branch, so
        // any numeric type takes the same path. The type label below compares the original strings
        // "1", "2" and "3".
        if (user_type.equals("")) {
            user_type = "0";
        }
        switch (Integer.valueOf(user_type)) {
            default:
                shopNameTv.setText(shopInfo.getShop_name());
                // A current-time query parameter makes the avatar URL differ on every bind, so an
                // image cached under an earlier URL is not reused.
                GlideImageLoad.loadInHead(this, shopInfo.getPic() + "?t=" + System.currentTimeMillis(), headImg);
                if (!(TextUtil.isEmpty(shopInfo.getShop_leve_txt()))) {
                    shopLevelTv.setVisibility(View.VISIBLE);
                    shopLevelTv.setText(shopInfo.getShop_leve_txt());
                } else {
                    shopLevelTv.setVisibility(View.GONE);
                }
                if (!(TextUtil.isEmpty(shopInfo.getW_leve_txt()))) {
                    wekitLevelTv.setVisibility(View.VISIBLE);
                    wekitLevelTv.setText(shopInfo.getW_leve_txt());
                } else {
                    wekitLevelTv.setVisibility(View.GONE);
                }
                if ("1".equals(shopInfo.getUser_type())) {//个人
                    shopTypeTv.setVisibility(View.VISIBLE);
                    shopTypeTv.setText("个人");
                } else if ("2".equals(shopInfo.getUser_type())) {//工作室
                    shopTypeTv.setVisibility(View.VISIBLE);
                    shopTypeTv.setText("工作室");
                } else if ("3".equals(shopInfo.getUser_type())) {//企业
                    shopTypeTv.setVisibility(View.VISIBLE);
                    shopTypeTv.setText("企业");
                } else {
                    shopTypeTv.setVisibility(View.GONE);
                }
                // A closed shop hides the bottom bar only when it is not the current user's own
                // shop.
                if (!(SharedManager.getInstance(this).getIs_Shop()).equals(shopId)) {
                    if (isClosed) {//如果关店了，隐藏底部栏
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
                if (isClosed) {//关店了
                    coverImg.setVisibility(View.VISIBLE);
                    coverImg.setAlpha(0.6f);
                    closeImg.setVisibility(View.VISIBLE);
                } else {
                    coverImg.setVisibility(View.GONE);
                    closeImg.setVisibility(View.GONE);
                }
                //诚信店铺
                if (!("0").equals(shopInfo.getIntegrity())) {
                    honestyImg.setVisibility(View.VISIBLE);
                } else {
                    honestyImg.setVisibility(View.GONE);
                }
                // Each badge shows unless its flag is exactly "0". A null or any other value shows
                // it.
                if (!("0").equals(shopInfo.getChief_designer())) {
                    chiefImg.setVisibility(View.VISIBLE);
                } else {
                    chiefImg.setVisibility(View.GONE);
                }
                if (!("0").equals(shopInfo.getShijia())) {
                    shijiaImg.setVisibility(View.VISIBLE);
                } else {
                    shijiaImg.setVisibility(View.GONE);
                }
                // The address row hides only when both province and city are empty.
                if (TextUtil.isEmpty(shopInfo.getProvince()) && TextUtil.isEmpty(shopInfo.getCity())) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                    // The generic district names "市辖区", "市" and "县" are cleared so that only the
                    // province shows. These edits, like the truncation below, change shopInfo
                    // itself and are saved with it.
                    if ("市辖区".equals(shopInfo.getCity()) || "市".equals(shopInfo.getCity()) || "县".equals(shopInfo.getCity())) {
                        shopInfo.setCity("");
                    }
                    // A city longer than four characters is cut to its first three plus "...". For
                    // example, a six-character city shows as three characters followed by "...".
                    // Four or fewer are kept whole.
                    if (!TextUtil.isEmpty(shopInfo.getCity()) && shopInfo.getCity().length() > 4) {
                        shopInfo.setCity(shopInfo.getCity().substring(0, 3) + "...");
                    }
                    if (TextUtil.isEmpty(shopInfo.getProvince())) {
                        addressTv.setText(shopInfo.getCity());
                    } else if (TextUtil.isEmpty(shopInfo.getCity())) {
                        addressTv.setText(shopInfo.getProvince());
                    } else {
                        String place;
                        // An equal province and city collapse to one line. Otherwise the province
                        // and city show on two lines.
                        if (shopInfo.getProvince().equals(shopInfo.getCity())) {//如果省跟市一致
                            shopInfo.setCity("");
                            place = shopInfo.getProvince();
                        } else {
                            place = shopInfo.getProvince() + "\n" + shopInfo.getCity();
                        }
                        addressTv.setText(place);
                    }
                }
                break;
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        try {
            introductionFragment = new IntroductionFragment();
            commentFragment = new CommentFragment();
            serviceFragment = new ServiceFragment();
            caseFragment = new CaseFragment();
            fragmentTitles = new String[4];
            fragments = new ArrayList<>();
            // A custom order is used only when tab_order contains a comma. A single value such as
            // "2" falls through to the default order.
            if (null != shopInfo && !TextUtil.isEmpty(shopInfo.getTab_order()) && shopInfo.getTab_order().contains(",")) {
                String[] orderItem = shopInfo.getTab_order().split(",");
                // Slot i of the title array matches entry i of the order. For "3,1,4,2" the tabs
                // are case, introduction, comment and service. Five or more entries overflow the
                // four-slot array, and the catch below rebuilds the default set.
                for (int i = 0; i < orderItem.length; i++) {
                    switch (orderItem[i]) {
                        case "1":
                            fragmentTitles[i] = getString(R.string.introduction);
                            fragments.add(introductionFragment);
                            break;
                        case "2":
                            fragmentTitles[i] = "服务出售";
                            fragments.add(serviceFragment);
                            break;
                        case "3":
                            fragmentTitles[i] = getString(R.string.case_zhanshi);
                            fragments.add(caseFragment);
                            break;
                        case "4":
                            fragmentTitles[i] = "评价信用";
                            fragments.add(commentFragment);
                            break;
                    }
                }
            } else {
                // Default order: introduction, service, case, comment.
                fragmentTitles[0] = getString(R.string.introduction);
                fragmentTitles[1] = "服务出售";
                fragmentTitles[2] = getString(R.string.case_zhanshi);
                fragmentTitles[3] = "评价信用";
                fragments.add(introductionFragment);
                fragments.add(serviceFragment);
                fragments.add(caseFragment);
                fragments.add(commentFragment);
            }
        } catch (Exception e) {
            // Any exception discards the partial lists and rebuilds all four fragments in the
            // default order, so the four fragment fields are always fresh objects.
            e.printStackTrace();
            introductionFragment = new IntroductionFragment();
            commentFragment = new CommentFragment();
            serviceFragment = new ServiceFragment();
            caseFragment = new CaseFragment();
            fragmentTitles = new String[4];
            fragments = new ArrayList<>();
            fragmentTitles[0] = getString(R.string.introduction);
            fragmentTitles[1] = "服务出售";
            fragmentTitles[2] = getString(R.string.case_zhanshi);
            fragmentTitles[3] = "评价信用";
            fragments.add(introductionFragment);
            fragments.add(serviceFragment);
            fragments.add(caseFragment);
            fragments.add(commentFragment);
        }
    }

    /**
     * 根据不同的待执行动作，做一些操作
     * 0:默认状态
     * 1:请求刷新收藏图标的状态
     * 2:请求私信
     */
    private void handlePendingAction() {
        // After a login that began on the favorite button, the current state is toggled: a
        // favorited shop is removed, otherwise it is added. The owner of the shop gets the bar
        // hidden instead.
        if (pendingAction == PENDING_ACTION_REFRESH_COLLECT) {//1代表需要刷新收藏状态
            if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (isFavorite == 1) {//0：否 1：是
                    cancelCollect(false);
                } else {
                    addCollect(false);
                }
            } else {
                dissprogressDialog();
                bottomLayout.setVisibility(View.GONE);
                setR2BtnImage(0);
            }
        } else if (pendingAction == PENDING_ACTION_MESSAGE) {//2代表需要私信
            // After a login that began on the message button, a chat opens straight away with the
            // same name fallback as onClick, unless the user owns the shop.
            dissprogressDialog();
            if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                bottomLayout.setVisibility(View.VISIBLE);
                String shopName;
                if ((!TextUtil.isEmpty(shopInfo.getShop_name()))) {
                    shopName = shopInfo.getShop_name();
                } else {
                    shopName = shopInfo.getUsername();
                }
                ChatManager.getInstance().startChat(ShopDetailActivity.this, shopInfo.getUid(), shopName);
            } else {
                bottomLayout.setVisibility(View.GONE);
                setR2BtnImage(0);
            }
        } else if (pendingAction == 3) {
            dissprogressDialog();
        } else {
            dissprogressDialog();
        }
        // The reset makes any later reload skip the action, so it runs at most once per login.
        pendingAction = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and restored in initData.
        outState.putParcelable("shop_info", shopInfo);
    }

    @Override
    protected void onR1BtnClick() {
        // Share data is fetched with request code 4 only when none exists yet. Normally
        // bindShopInfo has already built it, so the dialog opens directly.
        if (shareData == null) {
            showLoadingProgressDialog();
            SendRequest.loadShopShare(shopId, 4, ShopDetailActivity.this.hashCode());
        } else {
            showShareDialog();
        }

    }

    @Override
    protected void onR2BtnClick() {
        // Favoriting without a login opens the login screen with code 6, which onActivityResult
        // turns into PENDING_ACTION_REFRESH_COLLECT.
        if (!isLoggedIn()) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 6);
        } else {
            if (isFavorite == 1) {//0：否 1：是
                cancelCollect(true);
            } else {
                addCollect(true);
            }
        }
    }

    private boolean isLoggedIn() {
        // A non-empty stored access token counts as logged in. sharedManager must already be set
        // by initData.
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service tab is refreshed each time the screen resumes while it is the selected tab.
        if (currentTab == 1 && null != serviceFragment) {
            serviceFragment.notifyData();
        }
        // Clears any progress dialog the share popup left while another app was in front.
        if (null != shareView) {
            shareView.dismissProgressDialog();
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // The popup is built once and reused, so later changes to shareData do not reach it.
        if (null == shareView) {
            String shareText = shareData.getTask_desc();
            // The share text is capped at 20 characters: a 30-character description keeps its
            // first 20.
            if (null != shareText && shareText.length() > 20) {
                shareText = shareText.substring(0, 20);
            }
            shareView = new ShareView(this, shareData.getUrl(), shareData.getPicurl(),
                    shareData.getTask_title(), shareText, new ShareView.OnShareViewListener() {
                @Override
                public void sinaShare(String title, String content) {
                    // The Sina popup is created on the first Sina share and shown again at bgImg
                    // afterwards. Its listener passes the typed text back to shareView.sinaShare.
                    if (null == sinaShareView) {
                        sinaShareView = new SinaShareView(ShopDetailActivity.this, bgImg, title, content,
                                new SinaShareView.OnSinaShareListener() {

                                    @Override
                                    public void onShareSpeak(String text) {
                                        shareView.sinaShare(text);
                                    }
                                });
                    } else {
                        sinaShareView.showAtLocation(bgImg);
                    }
                }
            });
        }
        try {
            // Anchored at the top layout. If that throws, bgImg is used as the anchor instead.
            shareView.showAtLocation(findViewById(R.id.layout_top));
        } catch (Exception e) {
            e.printStackTrace();
            shareView.showAtLocation(bgImg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6://收藏
                // Result code 100 from the login screen, confirmed by a stored token, counts as
                // success. The shop is reloaded so isFavorite reflects the logged-in user before
                // the pending toggle runs.
                if (resultCode == 100) {
                    if (isLoggedIn()) {//登录成功了，请求刷新数据
                        pendingAction = PENDING_ACTION_REFRESH_COLLECT;
                        loadShopInfo();
                    }
                }
                break;
            case 7://私信
                if (resultCode == 100) {
                    if (isLoggedIn()) {//登录成功了，请求刷新数据
                        pendingAction = PENDING_ACTION_MESSAGE;
                        loadShopInfo();
                    }
                }
                break;
        }
    }
}
