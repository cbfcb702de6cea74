/*
 * Hosts a JS-bridge WebView page for buying and promoting the Cxws service, loaded with the user's
 * URL-encoded access token, and turns the page's bridge calls into native actions. Share calls
 * parse the page's JSON into mShareData and then replay a click on a share tab, so bridge calls
 * and real taps go through the same onClick checks. QR sharing builds the code image on a worker
 * thread and returns to the UI thread through mHandler. Withdrawal is a chain that starts in
 * getWithdrawPermission: cached SharedManager flags pick the next check, repository callbacks or
 * onRequestSuccess parsers handle the reply, and these either open a setup screen or
 * WithdrawMoneyActivity. The summary request at start stores if_equal and msg, which every path
 * into WithdrawMoneyActivity passes on.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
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
import cn.sharesdk.framework.ShareSDKCallback;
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
import com.norreza.weike.android.dialog.BuyCxwsDialog;
import com.norreza.weike.android.jsonencode.ParseAccount;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.jsonencode.ShareJson;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.ModuleUtil;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.Cxws;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.SummaryBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own tab clicks and for ShareSDK share results, so onClick, onComplete, onError
 * and onCancel all run on this one instance.
 */
public class CxwsActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Request codes are sent to SendRequest together with hashCode() and matched in
     * onRequestSuccess to choose a parser. The GETREALNAME branch does nothing.
     */
    private static final int GETREALNAME = 4;
    private static final int GETAUTH = 5;
    private static final int GETBANK = 6;
    private static final int GETREALNAMEANDBANK = 7;
    private static final int GETAUTH4TX = 8;
    private static final int GETAUTH4TXS = 9;
    /**
     * A response with this code replaces mShareData and can replay the click stored in
     * clickViewId.
     */
    private static final int GET_PROMOTE_SHARE = 10086;

    /**
     * Defaults to 1 and is overwritten only when the summary response has a true status. msg is
     * filled at the same time, and both go to WithdrawMoneyActivity. The local msg in
     * onRequestSuccess hides this field and does not change it.
     */
    int if_equal = 1;
    String msg = "";

    /**
     * Every share branch in onClick refuses to run while this is null. It is set by getShareDatas
     * or by a GET_PROMOTE_SHARE response.
     */
    private ShareData mShareData;
    private SharedManager sharedManager;
    private PopupWindow popupWindow;
    private TextView tab_wx_mdm;
    private BridgeWebView webView;
    private ImageView imageQrcode;
    /**
     * Written by the QR worker thread and shown on the UI thread after mHandler gets message 1.
     * Nothing here clears it, so later QR taps show the code built from the first link.
     */
    private Bitmap qrLogoBitmap;

    public static void newInstance(Context context) {
        // Starts the screen with no extras, because everything it shows comes from the page and
        // the cached user data.
        context.startActivity(new Intent(context, CxwsActivity.class));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promot;
    }

    @Override
    protected void singleLogin() {
        // isLogin calls this to reset the push alias before it sends the user to login.
        WkJPushInterface.setAlias(this, "");

    }

    private MyRepository myRepository = new MyRepository();
    private TaskRepository taskRepository = new TaskRepository();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repositories watch this lifecycle, and onDestroy removes them again. The EventBus
        // registration here is also undone in onDestroy.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(taskRepository);
        EventBusUtils.register(this);
        // doLoadUrl and isLogin read sharedManager, so it must be assigned before either runs.
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * Only a value of 1 or more makes a GET_PROMOTE_SHARE response replay a click on that view. At
     * 0 nothing is replayed.
     */
    private int clickViewId = 0;

    /**
     * Expects the JSON keys title, desc, link and icon. If the text does not parse, the
     * constructor throws before mShareData is replaced, so the previous share data stays. If a key
     * is missing, getString throws after the new object is already stored. For example,
     * {"title":"a","desc":"b"} leaves title and desc set, with the url and picture still at
     * ShareData defaults.
     */
    private void getShareDatas(String shareData) {
        JSONObject json = null;
        try {
            json = new JSONObject(shareData);
            mShareData = new ShareData();
            mShareData.setTask_title(json.getString("title"));
            mShareData.setTask_desc(json.getString("desc"));
            mShareData.setUrl(json.getString("link"));
            mShareData.setPicurl(json.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a looper, so it binds to the thread that builds the activity (the main
     * thread). Worker code can therefore post here to touch views. Message 1 means the QR bitmap
     * is ready and 0 means building it failed. Both close the progress dialog, and any other value
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dissprogressDialog();
                    imageQrcode.setImageBitmap(qrLogoBitmap);
                    popupWindow.showAtLocation(tab_wx_mdm, Gravity.CENTER, 0, 0);
                    break;
                case 0:
                    dissprogressDialog();
                    WKToast.show(CxwsActivity.this, "生成二维码失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        // The order matters: initQRCode makes the popup before any QR tap can happen, and
        // initWebView registers the bridge handlers before doLoadUrl, so the page can call them as
        // soon as it loads.
        setTitleText("开通诚信卫士");
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.tab_wx_friend).setOnClickListener(this);
        webView = findViewById(R.id.webview);
        findViewById(R.id.tab_wx_pyq).setOnClickListener(this);
        findViewById(R.id.tab_wx_qq).setOnClickListener(this);
        tab_wx_mdm = findViewById(R.id.tab_wx_mdm);
        tab_wx_mdm.setOnClickListener(this);
        initQRCode();
        initWebView();
        doLoadUrl();
        // Fetches the summary in the background. If it fails, a toast is shown and if_equal and
        // msg keep their defaults until a later success.
        myRepository.summary(new Function1<BaseBean<SummaryBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SummaryBean> summaryBeanBaseBean) {
                if (summaryBeanBaseBean.getStatus()) {
                    if_equal = summaryBeanBaseBean.getData().getIf_equal();
                    msg = summaryBeanBaseBean.getMsg();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                showToast(e.getDisplayMessage());
                return null;
            }
        });
    }

    public static final String INVITE_FRIENDS_COM_LINK = "https://m.platform.example/Integrity/open/";
    public static final String INVITE_FRIENDS_TEST_LINK = "https://m.platform.example/Integrity/open/";

    /**
     * Builds the page URL from the stored token, URL-encoded so that characters such as space or
     * plus survive. For example, "a b+c" becomes "a+b%2Bc". If encoding throws, the raw token is
     * appended instead so the page still loads.
     */
    private void doLoadUrl() {
        String accessToken = sharedManager.getUser_Access_Token();
        try {
            String encodeToken = URLEncoder.encode(accessToken, "UTF-8");
            webView.loadUrl(INVITE_FRIENDS_COM_LINK + "?os=android&access_token=" + encodeToken);
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(INVITE_FRIENDS_COM_LINK + "?os=android&access_token=" + accessToken);
        }

    }

    //初始化WebView
    private void initWebView() {
        // JavaScript must be on for the bridge to work. LOAD_NO_CACHE makes each load fetch the
        // page again with the current token.
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The bridge client is what delivers the page's handler calls. WKChromClient drives the
        // progress dialog and the title from load progress.
        webView.setWebViewClient(new WKWebviewClient(webView));
        WKChromClient webChromeClient = new WKChromClient();
        webView.setWebChromeClient(webChromeClient);
        // Handles bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // Each share handler needs a login, stores the page's share JSON, and then replays a tab
        // click so the null check, client check and sharing live only in onClick. The
        // CallBackFunction is never invoked, so the page gets no reply and results show only as
        // toasts.
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    onClick(findViewById(R.id.tab_wx_friend));
                }
            }
        });

        //分享朋友圈
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    //要执行分享
                    onClick(findViewById(R.id.tab_wx_pyq));
                }
            }
        });

        //qq分享
        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    Log.i("mylog", "data" + data);
                    getShareDatas(data);
                    onClick(findViewById(R.id.tab_wx_qq));
                }
            }
        });

        //二维码
        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    // Looks up the QR tab by its own id, which gives back the same tab_wx_mdm
                    // view.
                    onClick(findViewById(tab_wx_mdm.getId()));
                }
            }
        });

        //去邀请
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    // Opens the invitation poster screen, only for a logged-in user.
                    InvitationPosterActivity.Companion.start2(CxwsActivity.this);
                }
            }
        });
        //邀请记录
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    // Opens the promotion record list, the same screen the right title button
                    // opens.
                    startActivity(new Intent(CxwsActivity.this, MyPromoActivity.class));
                }
            }
        });
        //提现
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    // Withdrawal goes through the full permission chain instead of opening the
                    // withdraw screen directly.
                    getWithdrawPermission();
                }
            }
        });
        //财务明细
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    startActivity(new Intent(CxwsActivity.this, FinanceActivity.class));
                }
            }
        });
        //去登录
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This one skips isLogin, so the page can ask for login even when a token is
                // already stored.
                login();
            }
        });
        webView.registerHandler("gotoBuy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only logged-in users reach buy(), which loads the purchase options first.
                if (isLogin()) {
                    buy();
                }
            }
        });


    }

    public void buy() {
        // Two-step purchase: the config fetch fills BuyCxwsDialog, and the dialog's confirm button
        // places the order.
        showLoadingProgressDialog();
        taskRepository.integrityConfig(new Function1<BaseBean<Cxws>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Cxws> data) {
                // A false status does not arrive here: handleResult hands it to the error callback
                // below, which closes the progress dialog and shows the server message.
                if (data.getStatus()) {
                    dissprogressDialog();
                    BuyCxwsDialog dialog = new BuyCxwsDialog(CxwsActivity.this, data.getData());
                    dialog.setOnConfirmBtnClickListener(new BuyCxwsDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String date_num, String date_amount, String $date_integrity_pkey) {
                            // A new progress dialog covers the order request. The first one was
                            // closed before the purchase dialog opened.
                            showLoadingProgressDialog();
                            // Prefixing with "" turns each argument into a String. A null value
                            // becomes the text "null" rather than causing an exception.
                            taskRepository.buyIntegrity("1",
                                    "" + date_num, "" + date_amount, "" + $date_integrity_pkey,
                                    new Function1<BaseBean<OrderBean>, Unit>() {
                                        @Override
                                        public Unit invoke(BaseBean<OrderBean> orderBeanBaseBean) {
                                            dissprogressDialog();
                                            // Only a successful order opens payment and closes the
                                            // purchase dialog. Otherwise the dialog stays open so
                                            // the user can try again.
                                            if (orderBeanBaseBean.getStatus()) {
                                                PayOrderDetailActivity.newActivity(CxwsActivity.this,
                                                        orderBeanBaseBean.getData().getOrder_id());
                                                dialog.dismiss();
                                            }
                                            return null;
                                        }
                                    }, new Function1<ApiException, Unit>() {
                                        @Override
                                        public Unit invoke(ApiException e) {
                                            ToastUtils.show(e.getDisplayMessage());
                                            dissprogressDialog();
                                            return null;
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }


                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                showToast(e.getDisplayMessage());
                dissprogressDialog();
                return null;
            }
        });
    }

    //将base64转换成图片
    public Bitmap convertBase64ToPic(String base64_str) {
        // Drops everything up to and including the first comma, so data-URI text like
        // "data:image/png;base64,<payload>" decodes only the payload, and bare base64 passes
        // through as is. Base64.decode throws on invalid input, and decodeByteArray returns null
        // if the bytes are not an image.
        if (base64_str.contains(","))
            base64_str = base64_str.substring(base64_str.indexOf(",") + 1);
        byte[] decode = Base64.decode(base64_str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    private void initQRCode() {
        // The popup is built once, here, and reused for every QR tap. Only the bitmap changes.
        View view = getLayoutInflater().inflate(R.layout.dialog_cxws, null);
        popupWindow = PopupWindowUtil.getPopupWindow(this, view);
    }


    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    L.e("url = " + view.getUrl());
                    if (view.getUrl().contains("record")) {
                        setTitleText("邀请记录");
                    } else if (view.getUrl().contains("finance")) {
                        setTitleText("财务明细");
                    } else {
                        setTitleText("开通诚信卫士");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on every SSL error, so a page with a certificate problem is never
            // shown.
            handler.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Forwarding resume and pause to the WebView resumes and pauses its page work together
        // with the activity.
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left by a share or request when another screen takes over.
        dissprogressDialog();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initData, and destroys the WebView after the activity's
        // own teardown.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(taskRepository);
        EventBusUtils.unregister(this);
        if (webView != null)
            webView.destroy();
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        // Code 1 closes this screen and starts a new instance, which reloads the page with the
        // current token. Code 203 sends event 200001 on and then finishes. Other codes only reach
        // the base class.
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 1:
                // Calls the base back handling directly. The override below adds nothing, so the
                // result is the same.
                super.onBackPressed();
                newInstance(this);

                break;

            case 203:
                EventBusUtils.sendEvent(new EventBusEvent(200001));
                finish();

                break;


        }
    }

    @Override
    protected void onR3BtnClick() {
        // The right title button needs a login, like the bridge handlers.
        if (isLogin())
            startActivity(new Intent(this, MyPromoActivity.class));
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String url, HttpResult.HttpResultLoadState loadstate, String isRefresh) {
        // Closes the dialog for every request code before parsing, so the parsers only need to
        // close it on paths that start a new request.
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        switch (requestCode) {
            case GET_PROMOTE_SHARE:
                // A replayed click only happens if clickViewId holds a real view id.
                mShareData = ShareJson.json(response);
                if (clickViewId >= 1) {
                    onClick(findViewById(clickViewId));
                }
                break;
            case GETREALNAME:
                break;
            case GETAUTH:
                parseAuthData1(response);
                break;
            case GETBANK:
                parseBank(response);
                break;
            case GETREALNAMEANDBANK:
                parseRealNameAndBank(response);
                break;
            case GETAUTH4TX:
                parseAuthData4TX(response);
                break;
            case GETAUTH4TXS:
                parseAuthData4TXS(response);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadstate, String o) {
        dissprogressDialog();
        WKToast.show(this, o);
    }

    /**
     * Parses the GETAUTH reply, the last step of the withdrawal chain. Status -10086 only closes
     * the dialog. Status 1 stores the auth data, then checks the bank card via getBankAuth when
     * the bank deposit flag is 0, and otherwise opens withdrawal. Other statuses, and JSON errors,
     * are ignored.
     */
    private void parseAuthData1(String resultV) {
        try {
            JSONObject resultsObj = new JSONObject(resultV);
            int status = resultsObj.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject json = resultsObj.getJSONObject("data");
                ParseAccount.parseAuthData(CxwsActivity.this, json);
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    getBankAuth();
                } else {
                    WithdrawMoneyActivity.newInstance(this, if_equal, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reply to the mobile-auth refresh. On status 1 it stores the fresh auth data and opens
     * withdrawal directly, without running the security-code check again.
     */
    private void parseAuthData4TX(String resultV) {// 判断能否提现，
        try {
            JSONObject resultsObj = new JSONObject(resultV);
            int status = resultsObj.getInt("status");
            if (status == 1) {
                JSONObject json = resultsObj.getJSONObject("data");
                ParseAccount.parseAuthData(CxwsActivity.this, json);

                WithdrawMoneyActivity.newInstance(this, if_equal, msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the security-code refresh. On status 1 it stores the auth data and opens
     * withdrawal.
     */
    private void parseAuthData4TXS(String resultV) {// 判断是否绑定手机号 提现
        try {
            JSONObject resultsObj = new JSONObject(resultV);
            int status = resultsObj.getInt("status");
            if (status == 1) {
                JSONObject json = resultsObj.getJSONObject("data");
                ParseAccount.parseAuthData(CxwsActivity.this, json);

                WithdrawMoneyActivity.newInstance(this, if_equal, msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析银行卡认证
     *
     * @param resultV json数据
     */

    private void parseBank(String resultV) {
        // Status 1 turns the data into a BankInfo and opens NewBankRzActivity with it under the
        // "bankinfo" extra, along with a hint toast. Status -10086 is left silent, and any other
        // status shows the server's msg.
        try {
            JSONObject resultsObj = new JSONObject(resultV);
            int status = resultsObj.getInt("status");

            if (status == 1) {
                JSONObject json = resultsObj.getJSONObject("data");
                BankInfo info = BankInfoParser.parseBankInfo(json);
                Intent intent = new Intent();
                intent.setClass(CxwsActivity.this, NewBankRzActivity.class);
                intent.putExtra("bankinfo", info);
                WKToast.show(this, getString(R.string.bank_null));
                startActivity(intent);

            } else if (status == -10086) {
            } else {
                WKToast.show(this, resultsObj.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply for the new-style check. If auth_status is 1 and realname_new_review is 0, it sets
     * isNewAuthCheckedOk and calls getWithdrawPermission again. That second pass gets past the
     * new-auth branch and goes on to the mobile and security-code checks.
     */
    private void parseRealNameAndBank(String resultV) {
        try {
            JSONObject resultsObj = new JSONObject(resultV);
            int status = resultsObj.getInt("status");

            if (status == 1) {
                JSONObject data = resultsObj.getJSONObject("data");
                RealnameAndBank realability = null;
                try {
                    realability = ParseAccount.parseRealnameAndBank(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (realability.getAuth_status() == 1 && realability.getRealname_new_review() == 0) {
                    isNewAuthCheckedOk = true;
                    getWithdrawPermission();
                } else {
                    // 去实名认证activity
                    Intent intent = new Intent();
                    intent.setClass(CxwsActivity.this, RealNameAndBankAuthActivity.class);
                    // With no real name on record, the cached real-name and bank values are reset
                    // so later checks start over. Otherwise the parsed record goes to the auth
                    // screen so the form can be prefilled.
                    if (realability == null || realability.getRealname() == null || realability.getRealname().isEmpty()) {//这里是未实名认证
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", realability);
                    }
                    startActivity(intent);
                }

            } else {
                // A non-1 status shows the server message. If msg is missing, getString throws and
                // the catch below handles it.
                WKToast.show(this, resultsObj.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles real taps and the clicks replayed by bridge handlers, so every share path passes
        // the same mShareData null check.
        switch (v.getId()) {


            case R.id.nav_back:
                onBackPressed();
                break;

            case R.id.tab_wx_mdm:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // A cached bitmap is shown at once. Otherwise the code is built off the main
                // thread, because encoding may be slow, and shown when mHandler gets message 1.
                if (qrLogoBitmap != null) {

                    popupWindow.showAtLocation(tab_wx_mdm, Gravity.CENTER, 0, 0);
                } else {

                    showLoadingProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The QR image is built at 194 by 194 pixels from the share link.
                                int QR_WIDTH = 194;
                                int QR_HEIGHT = 194;
                                String str = mShareData.getUrl();
                                qrLogoBitmap = WKStringUtil.createCode(CxwsActivity.this, str, QR_WIDTH, QR_HEIGHT, true);
                                mHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }

                break;

            case R.id.tab_wx_friend:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // isClientValid answers through a callback, and the share is built only if the
                // WeChat client is installed. Otherwise a toast tells the user to install it.
                ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(CxwsActivity.this, "请安装微信客户端");
                            return;
                        }
                        Platform.ShareParams wx_haoyou = new Platform.ShareParams();
                        wx_haoyou.setTitle(mShareData.getTask_title());
                        wx_haoyou.setText(mShareData.getTask_desc());
                        wx_haoyou.setUrl(mShareData.getUrl());
                        wx_haoyou.setShareType(Platform.SHARE_WEBPAGE);
                        wx_haoyou.setImageUrl(mShareData.getPicurl());
                        share(wx_haoyou, Wechat.NAME);
                    }
                });
                break;
            case R.id.tab_wx_pyq:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                ShareSDK.getPlatform(WechatMoments.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(CxwsActivity.this, "请安装微信客户端");
                            return;
                        }
                        Platform.ShareParams wx_friend = new Platform.ShareParams();
                        wx_friend.setTitle(mShareData.getTask_title());
                        wx_friend.setText(mShareData.getTask_desc());
                        wx_friend.setUrl(mShareData.getUrl());
                        wx_friend.setImageUrl(mShareData.getPicurl());
                        wx_friend.setShareType(Platform.SHARE_WEBPAGE);
                        share(wx_friend, WechatMoments.NAME);
                    }
                });
                break;
            case R.id.tab_wx_qq:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                ShareSDK.getPlatform(QQ.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(CxwsActivity.this, "请安装QQ客户端");
                            return;
                        }
                        Platform.ShareParams qq = new Platform.ShareParams();
                        qq.setTitle(mShareData.getTask_title());
                        qq.setText(mShareData.getTask_desc());
                        // For QQ the link goes through setTitleUrl. The WeChat branches use
                        // setUrl.
                        qq.setTitleUrl(mShareData.getUrl());
                        qq.setImageUrl(mShareData.getPicurl());
                        qq.setShareType(Platform.SHARE_WEBPAGE);
                        share(qq, QQ.NAME);
                    }
                });
                break;
        }
    }

    /**
     * A non-empty stored token counts as logged in. Without one, it resets the push alias, opens
     * login and returns false, so callers just skip their action.
     */
    private boolean isLogin() {
        String Token = sharedManager.getUser_Access_Token();
        if (!TextUtil.isEmpty(Token)) {
            return true;
        } else {
            singleLogin();
            login();
        }
        return false;
    }


    private void login() {
        ModuleUtil.gotoLogin(this);
    }

    private void share(Platform.ShareParams params, String platName) {
        Platform p = ShareSDK.getPlatform(platName);
        // The listener must be set before share() so the result reaches onComplete, onError or
        // onCancel. None of those three callbacks closes the dialog shown below; onPause does.
        p.setPlatformActionListener(this);
        // 执行图文分享
        p.share(params);
        showLoadingProgressDialog();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each share result is logged and shown as a toast. The result only informs the user and
        // changes no state.
        L.e("code = " + i);
        WKToast.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("i = " + i + "   meg = " + throwable.getMessage());
        WKToast.show(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(this, "分享取消");
    }


    @Override
    public void onBackPressed() {
        // Adds nothing to the base class. onMessageEvent's super.onBackPressed call therefore
        // behaves the same.
        super.onBackPressed();

    }

    /**
     * Set only after a passing new-style check and never cleared here, so later withdrawals on
     * this screen skip that request.
     */
    private boolean isNewAuthCheckedOk;

    /**
     * Each call takes one step and returns after starting a request, and the reply handlers call
     * it again or finish the flow. For example, a new-auth user with mobile auth 1 and a security
     * code other than "0": the first call requests real name and bank data, a passing reply sets
     * the flag and calls back in, and the second call reaches getAuthData. Old-auth users are
     * checked on cached real-name and bank flags instead.
     */
    private void getWithdrawPermission() {
        if (sharedManager.get_Is_new_auth() == 0) { // 旧的认证
            if (sharedManager.get_Auth_realname() != 1) {
                getRealName();
                return;
            } else {
                if (sharedManager.get_Auth_bank() != 1) {
                    getBankAuth();
                    return;
                }
            }
        } else { // 新的认证
            if (!isNewAuthCheckedOk) {
                getRealNameAndBank();
                return;
            }
        }

        // The mobile and security-code refreshes both use the same getAuthData request, with
        // different codes, so onRequestSuccess can send each reply to its own parser.
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            SendRequest.getAuthData(GETAUTH4TX, hashCode());
            return;
        }
        if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            SendRequest.getAuthData(GETAUTH4TXS, hashCode());
            return;
        }
        getAuthData();
    }

    private void getRealName() {
        showLoadingProgressDialog();
        // On a true status it always opens RealNameH5Activity. It passes the record when a real
        // name exists, and otherwise clears the cached real-name fields first.
        myRepository.authInfo("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> data) {
                dissprogressDialog();
                if (data.getStatus()) {
                    RealNameBean items = data.getData();
                    Intent intent = new Intent();
                    intent.setClass(CxwsActivity.this, RealNameH5Activity.class);
                    if (items == null || TextUtil.isEmpty(items.getRealname())) {//这里是未实名认证
                        SharedManager.getInstance(CxwsActivity.this).set_Realname("");
                        SharedManager.getInstance(CxwsActivity.this).set_Auth_realname(0);
                    } else {
                        intent.putExtra("real", items);
                    }
                    startActivity(intent);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                return null;
            }
        });
    }

    private void getBankAuth() {
        showLoadingProgressDialog();
        // A default card, with default_card set to 1, goes straight to withdrawal. Otherwise the
        // user is sent to bind a card, with a hint toast.
        myRepository.isCard(new Function1<BaseBean<CardBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<CardBean> data) {
                dissprogressDialog();
                if (data.getStatus()) {
                    if (data.getData().getDefault_card() == 1) {
                        WithdrawMoneyActivity.newInstance(CxwsActivity.this, if_equal, msg);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(CxwsActivity.this, NewBankRzActivity.class);
                        WKToast.show(CxwsActivity.this, getString(R.string.bank_null));
                        startActivity(intent);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                showToast(e.getDisplayMessage());
                dissprogressDialog();
                return null;
            }
        });
    }

    public void getRealNameAndBank() {
        // Public entry to the new-style check. Its reply is handled by parseRealNameAndBank.
        showLoadingProgressDialog();
        SendRequest.getAuth_realname_bank(GETREALNAMEANDBANK, hashCode());
    }

    private void getAuthData() {
        // The final step of the chain. Its reply is handled by parseAuthData1, which may still
        // stop to check the bank card.
        showLoadingProgressDialog();
        SendRequest.getAuthData(GETAUTH, hashCode());
    }
}
