/*
 * Hub screen for shop management: each icon either opens a screen at once or sends a request whose
 * reply decides which screen opens. For request-backed icons, onClick stores the target in
 * requestType, shows the loading dialog and fires the call. onRequestSuccess then routes by
 * offset, parses the reply's data object and starts the chosen screen with the parsed model as an
 * extra. The shop-info path takes two round trips: the offset-3 reply goes to handleAuthResponse,
 * which either diverts to authentication or issues the offset-1 shop request. Shop id and VIP flag
 * are read from SharedManager, and identity fields are written back to it.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.Shop_info;
import com.norreza.weike.android.parser.ShopParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONObject;

public class ShopManagerActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ImageView homepageIcon,shopInfoIcon,storeUpIcon,decorationIcon,cateIcon;
    private ImageView qrcodeIcon,serviceIcon,decorationHomeIcon;
    private SharedManager sharedManager;
    private LinearLayout vipLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_manager_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Kept for the VIP check in initView and for the shop id that several onClick branches
        // pass on.
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.shop_manager));
        homepageIcon = (ImageView) findViewById(R.id.shop_homepage_icon);
        homepageIcon.setOnClickListener(this);
        shopInfoIcon = (ImageView) findViewById(R.id.shop_info_icon);
        shopInfoIcon.setOnClickListener(this);
        storeUpIcon = (ImageView) findViewById(R.id.store_up_icon);
        storeUpIcon.setOnClickListener(this);
        decorationIcon = (ImageView) findViewById(R.id.store_decoration_icon);
        decorationIcon.setOnClickListener(this);
        cateIcon = (ImageView) findViewById(R.id.shop_cate_icon);
        cateIcon.setOnClickListener(this);
        qrcodeIcon = (ImageView) findViewById(R.id.store_qrcode_icon);
        qrcodeIcon.setOnClickListener(this);
        serviceIcon = (ImageView) findViewById(R.id.shop_service_icon);
        serviceIcon.setOnClickListener(this);
        vipLayout = (LinearLayout) findViewById(R.id.shop_vip_layout);

        decorationHomeIcon = (ImageView)findViewById(R.id.store_decoration_home_icon);
        decorationHomeIcon.setOnClickListener(this);

        // Only a stored VIP value of exactly 1 shows the VIP section; any other value, including
        // 0, hides it and frees its space (GONE).
        if(sharedManager.getIs_Vip() == 1){
            vipLayout.setVisibility(View.VISIBLE);
        }else {
            vipLayout.setVisibility(View.GONE);
        }

    }
    // Screen to open once the pending request returns
    private int requestType;
    /**
     * The homepage, category, service and homepage-decoration icons open their screens directly.
     * The other four set requestType, show the loading dialog and wait for a reply, so the dialog
     * is closed in the success or fail callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_homepage_icon:
                ShopHomepageActivity.start(this, sharedManager.getIs_Shop());
                break;
            case R.id.store_up_icon:
                // Store-up and decoration send the same check request, whose 2 matches the
                // offset-2 branch of onRequestSuccess; requestType 0 or 1 is what later picks
                // StoreUpActivity or StoreDecorationActivity.
                requestType = 0;
                showLoadingProgressDialog();
                ApiRequests.getCheckShopInfo(2, hashCode());
                break;
            case R.id.store_decoration_icon:
                requestType = 1;
                showLoadingProgressDialog();
                ApiRequests.getCheckShopInfo(2, hashCode());
                break;
            case R.id.shop_info_icon:
                // Shop info goes through the offset-3 branch first, which runs the authentication
                // check before any shop data is fetched; requestType 2 survives that extra hop and
                // selects StoreInfoActivity at offset 1.
                requestType = 2;
                showLoadingProgressDialog();
                ApiRequests.getCheckShopInfo(3, hashCode());
                break;
            case R.id.store_qrcode_icon:
                requestType = 3;
                showLoadingProgressDialog();
                // The QR code skips the check and fetches shop data directly; its offset-1 reply
                // opens StoreErweimaActivity because requestType is 3.
                ApiRequests.getShopInfo(sharedManager.getIs_Shop(), 1, hashCode());
                break;
            case R.id.shop_cate_icon:
                startActivity(new Intent(this,CateListActivity.class));
                break;
            case R.id.shop_service_icon:
                startActivity(new Intent(this,MyServiceListActivity.class));
                break;
            case R.id.store_decoration_home_icon:
                StoreHomepageDecorationActivity.Companion.start(this,sharedManager.getIs_Shop());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int offset, String result, String url, HttpResult.HttpResultLoadState loadState,
            String requestUserName) {
        // Status and message are read once from the raw reply and shared by every branch. The
        // offset tells which request this reply answers, while the screen to open comes from
        // requestType.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (offset) {
            case 1:
                dissprogressDialog();
                if (status == 1) {
                    Shop_info shop_info = null;
                    // A parse failure is only printed, so the next screen still starts, with a
                    // null shop_info extra.
                    try {
                        shop_info = ShopParser.parseShopInfo(new JSONObject(result).getJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = null;
                    // Offset 1 is reached with requestType 2, from the shop-info chain through
                    // handleAuthResponse, or with 3, straight from the QR code tap.
                    if (requestType == 2) {
                        intent = new Intent(ShopManagerActivity.this, StoreInfoActivity.class);
                    } else if (requestType == 3) {
                       intent = new Intent(ShopManagerActivity.this, StoreErweimaActivity.class);
                    }
                    intent.putExtra("shop_info", shop_info);
                    startActivity(intent);

                } else {
                    // A status other than 1 shows the server message and opens nothing; the dialog
                    // was already closed above.
                    WKToast.show(this, msg);
                }
                break;
            case 2:
                dissprogressDialog();
                if (status == 1) {
                    AuthShop shop = null;
                    try {
                        shop = UserProfileParser.parseAuthShop(new JSONObject(result).getJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = null;
                    // Values 0 and 1 come from the store-up and decoration taps; the parsed
                    // AuthShop travels as the authShop extra.
                    if (requestType == 0) {
                        intent = new Intent(ShopManagerActivity.this, StoreUpActivity.class);
                    } else if (requestType == 1) {
                        intent = new Intent(ShopManagerActivity.this, StoreDecorationActivity.class);
                    }
                    intent.putExtra("authShop", shop);
                    startActivity(intent);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 3:
                // Closing the dialog is left to handleAuthResponse, because on its success path
                // the dialog stays up while the follow-up shop request runs.
                handleAuthResponse(result);
                break;

        }
    }

    @Override
    public void onRequestFail(int offset, HttpResult.HttpResultStatus errorType, HttpResult.HttpResultLoadState loadState,
            String requestUserName) {
        // Any failed request, whatever its offset, closes the dialog and shows a toast, so a
        // two-step chain stops here.
        dissprogressDialog();
        WKToast.show(this, requestUserName);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * Parses the authentication reply with a plain JSONObject that must contain status and msg; a
     * missing field or a malformed body lands in the outer catch, which only closes the dialog. On
     * success, the shop's real name, identity and upload status are saved to preferences before
     * routing.
     */
    private void handleAuthResponse(String result) {
        try {
            Intent intent = new Intent();
            JSONObject dataJson = new JSONObject(result);
            int status = dataJson.getInt("status");
            String msg = dataJson.getString("msg");
            if (status == 1) {
                AuthShop shop = null;
                try {
                    shop = UserProfileParser.parseAuthShop(dataJson.getJSONObject("data"));
                    sharedManager.set_Realname(shop.getRealname());
                    sharedManager.set_Realname_Type(shop.getIdentity());
                    // If a setter here throws, the error is printed but shop keeps its parsed
                    // value, so the routing below still runs; shop stays null only when parsing
                    // itself failed.
                    sharedManager.setShop_status(String.valueOf(shop.getUpstatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shop != null) {
                    // Shops in close state -2 or -3 must go through authentication first
                    if (shop.getIs_close() == -2 || shop.getIs_close() == -3) {
                        // The dialog is closed only on this branch, since the authentication
                        // screen replaces the pending chain.
                        dissprogressDialog();
                        intent.setClass(ShopManagerActivity.this, ShopAuthActivity.class);
                        startActivity(intent);
                    } else {
                        // Reuses offset 1 so that the reply opens StoreInfoActivity through
                        // requestType 2; the loading dialog stays showing until that reply or a
                        // failure arrives.
                        ApiRequests.getShopInfo(sharedManager.getIs_Shop(), 1, hashCode());
                    }
                } else {
                    // Reached when the AuthShop could not be parsed: the dialog closes and this
                    // whole screen finishes.
                    dissprogressDialog();
                    finish();
                }
            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }
}
