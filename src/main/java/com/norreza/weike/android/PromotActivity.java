/*
 * Hosts a promotion web page in a bridge WebView and answers its JavaScript calls: sharing to
 * WeChat, Moments, QQ or a QR code, opening the invite, record and finance screens, login, and
 * withdrawal. A share needs share data from request code 10086. If that data is missing, numClick
 * remembers which button asked, so onRequestSuccess can replay the click once the data arrives.
 * Withdrawal is a chain: checkAuthAndWithdraw reads the auth flags cached in SharedManager and
 * sends one of the requests with codes 4 to 9. Their response handlers update those flags, open a
 * screen, or call back into checkAuthAndWithdraw. A Handler passes the result of QR bitmap
 * generation from a worker thread back to the UI thread.
 */
package com.norreza.weike.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsbridge.BridgeHandler;
import com.norreza.epwk_lib.jsbridge.BridgeWebView;
import com.norreza.epwk_lib.jsbridge.BridgeWebViewClient;
import com.norreza.epwk_lib.jsbridge.CallBackFunction;
import com.norreza.epwk_lib.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so that shareTo can register this activity to get the
 * onComplete, onError and onCancel share callbacks.
 */
public class PromotActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Stays null until the 10086 response is parsed; every share branch in onClick tests it before
     * building share parameters.
     */
    private ShareData shareData;
    private BridgeWebView webView;
    private PopupWindow sharePopup;
    private TextView shareQrButton;
    private ImageView shareQrImage;
    /**
     * The view id of the share button whose click is waiting for share data; 0 means nothing is
     * pending, and onRequestSuccess replays a click only when this is 1 or more.
     */
    private int numClick = 0;
    //二维码
    private Bitmap qr_bitmap;
    private SharedManager sharedManager;
    /**
     * Set true only by handleRealNameAndBank when real-name and bank auth are both complete;
     * checkAuthAndWithdraw reads it only in the new-auth path, where it skips the request for code
     * 7.
     */
    private boolean is_auth_bank = false;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may touch views; what 0 reports a failed QR build, and what 1 a finished one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker sends 0 when createCode throws and 1 after qr_bitmap has been assigned,
            // so case 1 can read the field.
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(PromotActivity.this, "生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    shareQrImage.setImageBitmap(qr_bitmap);
                    sharePopup.showAtLocation(shareQrButton, Gravity.CENTER, 0, 0);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Starts the screen with no extras; the page's token is read from SharedManager when the view
     * is built.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PromotActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets up the WebView, then registers the named handlers that the page calls through the
     * bridge; none of them uses the data or callback arguments it receives.
     */
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With no cache, every load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The client below cancels loads whose certificate fails validation.
        webView.setWebViewClient(new PromotWebViewClient(webView));
        // Shows the loading dialog while a page loads and sets the title from the final URL.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The four share handlers follow one pattern. When no share data is held yet, they store
        // the button id and fetch the data, and the click is replayed later. Otherwise they call
        // onClick with the native button's view, so web and native taps run the same code.
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        numClick = R.id.web_share_wx;
                        requestShareData();
                    } else {
                        onClick(findViewById(R.id.web_share_wx));
                    }
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        numClick = R.id.web_share_wx_firends;
                        requestShareData();
                    } else {
                        onClick(findViewById(R.id.web_share_wx_firends));
                    }
                }
            }
        });

        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        numClick = R.id.web_share_qq;
                        requestShareData();
                    } else {
                        onClick(findViewById(R.id.web_share_qq));
                    }
                }
            }
        });

        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        // shareQrButton holds the web_share_qr view from initView, so its id
                        // matches the QR case in onClick.
                        numClick = shareQrButton.getId();
                        requestShareData();
                    } else {
                        onClick(findViewById(shareQrButton.getId()));
                    }
                }
            }
        });

        // Each navigation handler except gotoLogin first checks for a token; without one,
        // checkLoggedIn opens the login screen instead.
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    InvitationPosterActivity.Companion.start2(PromotActivity.this);
                }
            }
        });

        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    startActivity(new Intent(PromotActivity.this, MyPromoActivity.class));
                }
            }
        });
        // Starts the auth and withdrawal chain; the screen finally opened depends on cached flags
        // and on up to several server round trips.
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    checkAuthAndWithdraw();
                }
            }
        });

        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    startActivity(new Intent(PromotActivity.this, FinanceActivity.class));
                }
            }
        });

        // Has no token check, since its purpose is to open the login screen.
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                gotoLogin();
            }
        });
    }

    private void gotoLogin() {
        ActivityRouter.jumpToLogin(this);
    }

    /**
     * Walks back through the WebView's history before leaving, so the back button returns from the
     * record or finance page to the invite page first.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promot;
    }

    /**
     * sharedManager must be set before loadPromotUrl and checkLoggedIn read the token from it; the
     * EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * shareQrButton and the popup are assigned before initWebView registers the handlers that use
     * them. The page URL is loaded last, once both clients are attached to the view.
     */
    @Override
    protected void initView() {
        setTitleText("邀请好友");

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.web_share_wx).setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.invite_q_webview);
        findViewById(R.id.web_share_wx_firends).setOnClickListener(this);
        findViewById(R.id.web_share_qq).setOnClickListener(this);
        shareQrButton = (TextView) findViewById(R.id.web_share_qr);
        shareQrButton.setOnClickListener(this);
        initSharePopup();
        initWebView();
        loadPromotUrl();
    }

    /**
     * Called by the native buttons, by the bridge share handlers and by the share-data replay in
     * onRequestSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.web_share_wx:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // isClientValid reports whether the WeChat client is installed; without it the
                // share is not attempted.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                if (!wx.isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                Platform.ShareParams wxShareParams = new Platform.ShareParams();
                wxShareParams.setTitle(shareData.getTask_title());
                wxShareParams.setText(shareData.getTask_desc());
                wxShareParams.setUrl(shareData.getUrl());
                // SHARE_WEBPAGE shares a link card built from the title, text, URL and image set
                // here.
                wxShareParams.setShareType(Platform.SHARE_WEBPAGE);
                wxShareParams.setImageUrl(shareData.getPicurl());
                shareTo(wxShareParams, Wechat.NAME);
                break;

            case R.id.web_share_wx_firends:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                Platform world = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!world.isClientValid()) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                Platform.ShareParams worldShareParams = new Platform.ShareParams();
                worldShareParams.setTitle(shareData.getTask_title());
                worldShareParams.setText(shareData.getTask_desc());
                worldShareParams.setUrl(shareData.getUrl());
                worldShareParams.setImageUrl(shareData.getPicurl());
                worldShareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareTo(worldShareParams, WechatMoments.NAME);
                break;

            case R.id.web_share_qq:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (!qq.isClientValid()) {
                    WKToast.show(this, "请安装QQ客户端");
                    return;
                }
                Platform.ShareParams qqShareParams = new Platform.ShareParams();
                qqShareParams.setTitle(shareData.getTask_title());
                qqShareParams.setText(shareData.getTask_desc());
                // The QQ share carries the link through setTitleUrl rather than setUrl, unlike the
                // two WeChat cases.
                qqShareParams.setTitleUrl(shareData.getUrl());
                qqShareParams.setImageUrl(shareData.getPicurl());
                qqShareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareTo(qqShareParams, QQ.NAME);
                break;
            case R.id.web_share_qr:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // A cached bitmap is shown directly; otherwise it is built off the main thread
                // while the loading dialog is up, and the Handler shows the popup.
                if (qr_bitmap != null) {
                    sharePopup.showAtLocation(shareQrButton, Gravity.CENTER, 0, 0);
                } else {
                    showLoadingProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Encodes the share URL as a 194 by 194 pixel code.
                                qr_bitmap = WKStringUtil.createCode(PromotActivity.this,
                                        shareData.getUrl(), 194, 194, true);
                                // Views may only be changed on the main thread, so the worker
                                // posts a message instead of showing the popup itself.
                                mHandler.sendEmptyMessage(1);

                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the QR popup once and keeps its image view for the Handler to fill; both popup
     * buttons only dismiss it.
     */
    private void initSharePopup() {
        View popView = getLayoutInflater().inflate(R.layout.view_qrtail_popwindow, null);
        sharePopup = PopupWindowUtil.getPopupWindow(this, popView);
        shareQrImage = (ImageView) popView.findViewById(R.id.tail_qr_iv);

        popView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        popView.findViewById(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
    }

    /**
     * Any failed request, whatever its code, hides the loading dialog and shows the error text,
     * which ends the withdrawal chain or the share fetch.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultLoadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultJson, String baseStr, HttpResult.HttpResultLoadState resultLoadState, String parseObj) {
        dissprogressDialog();
        JsonUtil.getStatus(resultJson);
        JsonUtil.getMsg(resultJson);
        switch (requestCode) {
            case 5:
                handleBankDepositResult(resultJson);
                break;
            case 7://实名绑定
                handleRealNameAndBank(resultJson);
                break;
            case 6://银行卡审核信息
                handleBankInfo(resultJson);
                break;
            case 4://实名审核信息
                handleRealName(resultJson);
                break;
            case 8:
                handleWithdrawResult(resultJson);
                break;
            case 9:
                handleSecurityCodeResult(resultJson);
                break;
            case 10086://分享
                // Example: the page calls shareQQ before any data is held, so numClick becomes
                // web_share_qq and the data is requested. When it arrives, shareData is parsed and
                // the QQ branch of onClick runs as if tapped.
                shareData = ShareParser.parseShare(resultJson);
                if (numClick < 1) {
                    return;
                }
                onClick(findViewById(numClick));
                break;
        }

    }

    /**
     * On event code 1 the activity closes through the base back handling, which skips the WebView
     * history, then starts a fresh instance that reloads the page with the token stored at that
     * moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getCode() == 1) {
            super.onBackPressed();
            PromotActivity.newInstance(this);
        }
    }

    /**
     * Undoes the EventBus registration from initData and releases the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null)
            webView.destroy();
    }

    /**
     * Hides any loading dialog, including the one shareTo leaves up when a share app takes the
     * foreground, and pauses the page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dissprogressDialog();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    /**
     * Passes an empty string to the login service as its second argument.
     */
    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * The title bar's right button opens the promotion record screen, but only with a token.
     */
    @Override
    protected void onR3BtnClick() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, MyPromoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog while a page is below 100 percent. At 100 it hides the dialog and
     * picks the title from the URL.
     */
    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // Example: a finished URL containing record sets the record title. One containing
                // finance but not record sets the finance title. Any other URL sets the invite
                // title again.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    String url = view.getUrl();
                    // The page URL carries the access token, so the query part is left out of the log
                    L.e("url = " + (url == null ? null : url.split("\\?")[0]));
                    // If getUrl returns null, this call throws and the catch below ends the
                    // method, leaving the title unchanged.
                    if (view.getUrl().contains("record")) {
                        setTitleText("邀请记录");
                    } else if (view.getUrl().contains("finance")) {
                        setTitleText("财务明细");
                    } else {
                        setTitleText("邀请好友");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles code 6, the bank check. With status 1 it parses the bank data and opens the bank
     * auth screen with it. Any other status except -10086 shows the server msg, and -10086 shows
     * nothing.
     */
    private void handleBankInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                BankInfo bankInfo = BankInfoParser.parseBankInfo(dataObject);
                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                WKToast.show(this, getString(R.string.auth_info));
                startActivity(intent);
            } else if (status != -10086) {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles code 4, the real-name check. It first stores the auth_new flag from the data; if
     * parsing fails, the flag stored earlier decides the branch. With that flag 0 the old flow
     * continues here, otherwise the combined info is requested with code 7.
     */
    private void handleRealName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    realName = UserProfileParser.parseRealName(dataObject);
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sharedManager.get_Is_new_auth() == 0) {
                    dissprogressDialog();
                    // A completed real-name auth is cached. The chain then re-enters
                    // checkAuthAndWithdraw, whose real-name test now passes, so it moves on to the
                    // bank test.
                    if (realName != null && realName.getAuth_status() == 1) {
                        sharedManager.set_Auth_realname(1);
                        // Any identity other than personal is stored as a company, with leader and
                        // company name in place of the real name.
                        if (realName.getIdentity().equals("personal")) {
                            sharedManager.set_Realname_Type("personal");
                            sharedManager.set_Realname(realName.getRealname());
                        } else {
                            sharedManager.set_Realname_Type("company");
                            sharedManager.setLeader(realName.getLeader());
                            sharedManager.setCompanyName(realName.getCompanyName());
                        }
                        checkAuthAndWithdraw();
                    } else {
                        sharedManager.set_Auth_realname(0);
                        Intent intent = new Intent();
                        intent.setClass(this, RealNameActivity.class);
                        // The earlier submission is passed to the form only when it has a real
                        // name; otherwise the cached real name is cleared.
                        if (realName != null && !TextUtil.isEmpty(realName.getRealname())) {
                            intent.putExtra("real", realName);
                        } else {
                            sharedManager.set_Realname("");
                            sharedManager.set_Auth_realname(0);
                        }
                        startActivity(intent);
                        WKToast.show(this, getString(R.string.no_real_auth));
                    }
                } else {
                    requestWithdrawInfo();
                }
            } else if (status != -10086) {
                dissprogressDialog();
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Handles code 7. Auth is complete only when auth_status is 1 and realname_new_review is 0.
     * Then is_auth_bank is set and checkAuthAndWithdraw runs again, now past its new-auth gate to
     * the mobile and security-code checks.
     */
    private void handleRealNameAndBank(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    realnameAndBank = UserProfileParser.parseRealnameAndBank(dataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (realnameAndBank != null
                        && realnameAndBank.getAuth_status() == 1 && realnameAndBank.getRealname_new_review() == 0) {
                    is_auth_bank = true;
                    checkAuthAndWithdraw();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    // The previous data is passed to the auth screen only when it has a non-empty
                    // real name; otherwise the cached real-name and bank fields are reset to empty
                    // and 0.
                    if (realnameAndBank != null
                            && realnameAndBank.getRealname() != null
                            && !realnameAndBank.getRealname().isEmpty()) {
                        intent.putExtra("realandbank", realnameAndBank);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    }
                    startActivity(intent);
                }
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with is_new_auth 0, auth_realname 1 and auth_bank 0, it sends code 6. With
     * is_new_auth nonzero and is_auth_bank false, it sends code 7. Once those gates pass,
     * auth_mobile 0 sends code 8, then a security code of "0" sends code 9, and otherwise code 5
     * is sent.
     */
    private void checkAuthAndWithdraw() {
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                requestRealnameAuth();
                return;
            }
            if (sharedManager.get_Auth_bank() != 1) {
                requestBankAuth();
                return;
            }
        } else if (!is_auth_bank) {
            requestWithdrawInfo();
            return;
        }
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            ApiRequests.getUserInfo(8, hashCode());
        } else if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            ApiRequests.getUserInfo(9, hashCode());
        } else {
            requestWithdraw();
        }
    }

    /**
     * Handles code 5. Status -10086 only hides the dialog, and other statuses besides 1 do
     * nothing. With status 1 the returned user info is saved first, so the deposit flag read next
     * is the fresh one.
     */
    private void handleBankDepositResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                UserProfileParser.saveUserInfo(this, dataObject);
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    // A deposit flag of 0 sends the user back through the bank check, code 6.
                    requestBankAuth();
                    return;
                } else {
                    WithdrawMoneySafeActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles code 8; after saving the fresh user info, a verified mobile opens the secure
     * withdraw screen, and otherwise a notice is shown and the plain withdraw screen opens.
     */
    private void handleWithdrawResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                UserProfileParser.saveUserInfo(this, dataObject);
                if (sharedManager.get_Auth_mobile() == 1) {
                    WithdrawMoneySafeActivity.newInstance(this);
                } else {
                    WKToast.show(this, getString(R.string.get_info));
                    WithdrawMoneyActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles code 9; after saving the fresh user info, a security code flag of "1" opens the
     * secure withdraw screen, and any other value opens the plain one.
     */
    private void handleSecurityCodeResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                UserProfileParser.saveUserInfo(this, dataObject);
                if (sharedManager.getIs_security_code().equals("1")) {
                    WithdrawMoneySafeActivity.newInstance(this);
                } else {
                    WithdrawMoneyActivity.newInstance(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty stored token counts as logged in. Otherwise the single-login handling runs and
     * the login screen opens, and false tells the caller to stop.
     */
    private boolean checkLoggedIn() {
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            return true;
        } else {
            singleLogin();
            gotoLogin();
            return false;
        }
    }

    /**
     * Each request helper shows the loading dialog, which onRequestSuccess or onRequestFail hides;
     * the first argument is the code that onRequestSuccess switches on.
     */
    private void requestRealnameAuth() {
        showLoadingProgressDialog();
        ApiRequests.getAuthInfo(4, hashCode());
    }

    private void requestBankAuth() {
        showLoadingProgressDialog();
        ApiRequests.getAuthBankInfo(6, hashCode());
    }

    public void requestWithdrawInfo() {
        showLoadingProgressDialog();
        ApiRequests.getRealBankInfo(7, hashCode());
    }

    private void requestWithdraw() {
        showLoadingProgressDialog();
        ApiRequests.getUserInfo(5, hashCode());
    }

    /**
     * Extends the bridge client only to change how certificate errors are handled.
     */
    class PromotWebViewClient extends BridgeWebViewClient {

        public PromotWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages whose certificate fails validation are not loaded
            handler.cancel();
        }
    }

    /**
     * 10086 is the code that onRequestSuccess matches to parse share data and replay the pending
     * click.
     */
    private void requestShareData() {
        showLoadingProgressDialog();
        ApiRequests.getPromoteShare(10086, hashCode());
    }

    /**
     * The token is URL-encoded, so a token a+b/c is sent as a%2Bb%2Fc. If encoding throws, as
     * URLEncoder.encode does for a null token, the raw value is appended instead.
     */
    private void loadPromotUrl() {
        String access_token = sharedManager.getUser_Access_Token();
        try {
            webView.loadUrl("https://m.sample-host.example/member/promote?os=android&access_token=" + URLEncoder.encode(access_token, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.sample-host.example/member/promote?os=android&access_token=" + access_token);
        }
    }

    /**
     * Only logs the action code and confirms with a toast; the loading dialog shown by shareTo is
     * left for onPause to hide.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e("code = " + i);
        WKToast.show(PromotActivity.this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Logs the action code and the error message, then reports the failure.
        L.e("i = " + i + "   meg = " + throwable.getMessage());
        WKToast.show(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(this, "分享取消");
    }

    /**
     * Registers this activity as the listener on each call, so the result comes back to
     * onComplete, onError or onCancel. The loading dialog is shown after share is called.
     */
    private void shareTo(Platform.ShareParams shareParams, String name) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
        showLoadingProgressDialog();
    }
}
