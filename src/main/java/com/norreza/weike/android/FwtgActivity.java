/*
 * Hosts the promotion web page in a bridge-enabled WebView and acts on the named bridge calls that
 * the page sends. The page is loaded with the stored access token. Its calls can share to Wechat,
 * WechatMoments or QQ, show a QR-code popup, save a base64 image, or open the invite, record,
 * finance, login and withdrawal screens. Share calls first store the page's data in mShareData and
 * then reuse the tab buttons' click path. Withdrawal runs getWithdrawPermission, which checks
 * cached SharedManager flags and sends either repository requests with inline callbacks or
 * SendRequest calls. SendRequest results come back through onRequestSuccess by request code and
 * end in a withdrawal or verification screen.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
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
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.jsonencode.ParseAccount;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.jsonencode.ShareJson;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.ModuleUtil;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.RealNameBean;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ShareSDK listener for every share it starts, so onComplete, onError and
 * onCancel report the result of any platform share.
 */
public class FwtgActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {
    private BridgeWebView webView;
    /**
     * Request code handled in onRequestSuccess, where its response replaces mShareData.
     */
    private static final int GET_PROMOTE_SHARE = 10086;
    public static final String INVITE_FRIENDS_TEST_LINK = "https://m.promo-site.example/promote/recruit/";
    public static final String INVITE_FRIENDS_COM_LINK = "https://m.promo-site.example/promote/recruit/";
    private TextView tab_wx_mdm;
    private PopupWindow popupWindow;
    /**
     * QR code for the share URL, built once off the main thread and then reused for the whole life
     * of the activity; nothing here clears it, so later changes to the share URL do not rebuild
     * it.
     */
    private Bitmap qrLogoBitmap;
    /**
     * Content for every share button and the QR code. It is set from bridge JSON in getShareDatas
     * or from the GET_PROMOTE_SHARE response, and onClick refuses to share while it is null.
     */
    private ShareData mShareData;

    private ImageView imageQrcode;

    /**
     * Request codes sent with SendRequest calls; onRequestSuccess routes each one it handles to
     * its parser.
     */
    private static final int GETREALNAME = 4;
    private static final int GETAUTH = 5;
    private static final int GETBANK = 6;
    private static final int GETREALNAMEANDBANK = 7;
    private static final int GETAUTH4TX = 8;
    private static final int GETAUTH4TXS = 9;

    /**
     * Becomes true only after parseRealNameAndBank sees a passed, unreviewed verification. Nothing
     * in this class resets it, so getWithdrawPermission skips the real-name-and-bank request for
     * the rest of this instance's life.
     */
    private boolean isNewAuthCheckedOk;
    private SharedManager sharedManager;

    /**
     * Starts the activity from any Context with no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FwtgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void singleLogin() {
        // Clears the push alias with an empty string; isLogin calls this before sending the user
        // to log in.
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the repository follow this activity's lifecycle; onDestroy removes it again.
        // sharedManager must be set here, because doLoadUrl in initView reads the token from it.
        getLifecycle().addObserver(myRepository);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * Builds a new ShareData from the page's JSON, using the keys title, desc, link and icon. If
     * the text is not valid JSON, the constructor throws first and the previous mShareData stays.
     * If a key is missing, getString throws after mShareData has been replaced, which leaves a
     * partly filled, non-null object.
     */
    private void getShareDatas(String strings) {
        try {
            JSONObject jsonObject = new JSONObject(strings);
            mShareData = new ShareData();
            mShareData.setTask_title(jsonObject.getString("title"));
            mShareData.setTask_desc(jsonObject.getString("desc"));
            mShareData.setUrl(jsonObject.getString("link"));
            mShareData.setPicurl(jsonObject.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTitleText("服务推广");
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.tab_wx_friend).setOnClickListener(this);
        webView = findViewById(R.id.webview);
        findViewById(R.id.tab_wx_pyq).setOnClickListener(this);
        findViewById(R.id.tab_wx_qq).setOnClickListener(this);
        tab_wx_mdm = findViewById(R.id.tab_wx_mdm);
        tab_wx_mdm.setOnClickListener(this);
        // The popup must exist before any QR click, and the WebView must be configured and have
        // its handlers registered before doLoadUrl loads the page.
        initQRCode();
        initWebView();
        doLoadUrl();
        // Stores if_equal and msg from the summary only when its status is true; these two values
        // are passed later to WithdrawMoneyActivity. On failure the defaults (1 and an empty
        // string) stay and the error message is shown as a toast.
        myRepository.summary(baseBean -> {
            if (baseBean.getStatus()) {
                if_equal = baseBean.getData().getIf_equal();
                msg = baseBean.getMsg();
            }
            return null;
        }, apiException -> {
            showToast(apiException.getDisplayMessage());
            return null;
        });
    }

    /**
     * Appends the access token to the page URL as a query parameter. The page reads it to know the
     * logged-in user.
     */
    private void doLoadUrl() {
        String access_token = sharedManager.getUser_Access_Token();
        // URL-encodes the token as UTF-8 so characters like + or & do not break the query string.
        // A null token makes encode throw, and the catch then appends the raw value, which gives
        // the text null.
        try {
            webView.loadUrl("https://m.promo-site.example/promote/recruit/?os=android&access_token=" + URLEncoder
                    .encode(access_token, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.promo-site.example/promote/recruit/?os=android&access_token=" + access_token);
        }
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Mixed-content compatibility mode lets some HTTP resources load inside the HTTPS page,
        // and JavaScript is required for the bridge. LOAD_NO_CACHE makes each load fetch the page
        // fresh.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        webSetting.setAllowFileAccess(true);// 设置可以访问文件
        webSetting.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // The bridge client routes page messages to the handlers registered below. The chrome
        // client drives the loading dialog and the title.
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        webView.setDefaultHandler(new DefaultHandler());
        // Each share handler stores the page's data and then calls onClick with the matching tab
        // view. The page and the native buttons therefore share one path, including the null check
        // and the client-installed check. The callback function is never called, so the page gets
        // no reply. Every handler except gotoLogin first checks isLogin, which opens login and
        // skips the action when there is no token.
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    onClick(findViewById(R.id.tab_wx_friend));
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    onClick(findViewById(R.id.tab_wx_pyq));
                }
            }
        });
        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    onClick(findViewById(R.id.tab_wx_qq));
                }
            }
        });
        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    getShareDatas(data);
                    // Looks up the same view as R.id.tab_wx_mdm, so this goes to the QR-code
                    // branch of onClick.
                    onClick(findViewById(tab_wx_mdm.getId()));
                }
            }
        });
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    // Starts the invitation poster screen through the Kotlin companion's start2
                    // helper.
                    InvitationPosterActivity.Companion.start2(FwtgActivity.this);
                }
            }
        });
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    Intent intent = new Intent(FwtgActivity.this, MyPromoActivity.class);
                    startActivity(intent);
                }
            }
        });
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    // Starts the withdrawal check chain; every branch ends in a network request or
                    // a screen change.
                    getWithdrawPermission();
                }
            }
        });
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isLogin()) {
                    Intent intent = new Intent(FwtgActivity.this, FinanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // No login check here, since this call exists to open login.
                login();
            }
        });
        webView.registerHandler("saveImg", new BridgeHandler() {
            @Override
            public void handler(String urls, CallBackFunction function) {
                if (isLogin()) {
                    Log.i("mylog", "imgurl:" + urls);
                    // urls holds a base64 image, optionally with a data-URL prefix. It is passed
                    // on with the callback so the page receives "true" once the file is written.
                    saveImage(urls, function);
                }
            }
        });
    }

    /**
     * Bridge client whose only change is how SSL errors are handled.
     */
    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Cancelling stops the load on any certificate error, so such a page never shows.
            handler.cancel();
        }
    }

    /**
     * Shows the loading dialog while progress is below 100. At 100 it hides the dialog and sets
     * the title from the current URL.
     */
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
                    // "record" is tested before "finance", so a URL containing both gets the
                    // invite-records title. A null URL throws here and the catch swallows it,
                    // which leaves the title unchanged.
                    if (view.getUrl().contains("record"))
                        FwtgActivity.this.setTitleText("邀请记录");
                    else if (view.getUrl().contains("finance"))
                        FwtgActivity.this.setTitleText("财务明细");
                    else FwtgActivity.this.setTitleText("服务推广");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveImage(String data, CallBackFunction function) {
        // The hint toast depends only on the camera permission; it does not decide whether the
        // media request below is made.
        if (!XXPermissions.isGranted(this, Permission.CAMERA)) {
            toastHint("媒体权限使用说明\n用于存取图片视频场景");
        }
        // Asks for the media and all-files permissions together. The image is decoded and saved
        // only when every permission in the request is granted.
        XXPermissions.with(this)
                .permission(Permission.READ_MEDIA_IMAGES)
                .permission(Permission.READ_MEDIA_VIDEO)
                .permission(Permission.READ_MEDIA_AUDIO)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A decode failure ends here, and so does a null bitmap, whose exception
                        // saveImageToGallery does not catch. Both cases show the save-failed
                        // toast, and the page callback is not called.
                        if (all) {
                            try {
                                Bitmap bitmap = convertBase64ToPic(data);
                                saveImageToGallery(FwtgActivity.this, bitmap, function);
                            } catch (Exception e) {
                                WKToast.show(FwtgActivity.this, "保存失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user chose not to be asked again. In that case
                        // the only remaining way is the system settings page for this app, which
                        // opens with the denied permissions.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(FwtgActivity.this, permissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }
                });

    }

    /**
     * Writes the bitmap as a JPEG, quality 85, into a folder named norreza at the root of external
     * storage. The file name is the current time in milliseconds, for example 1700000000000.jpg.
     * The page callback gets "true" only after the stream closes without error. A media-scan
     * broadcast for the file is sent even when writing failed.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, CallBackFunction function) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "norreza";
        File appDir = new File(storePath);
        // mkdir creates only this last directory level, which is enough because the storage root
        // already exists.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        Log.i("mylog", "file:" + fileName);
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            // Called only on success, so the page gets no reply when saving fails.
            function.onCallBack("true");
        } catch (FileNotFoundException e) {
            ToastUtils.show("保存失败，请重试");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtils.show("保存失败，请重试");
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * Accepts a raw base64 string or a data URL. For "data:image/png;base64,iVBOR..." everything
     * up to and including the first comma is dropped, which leaves "iVBOR...". Base64.decode
     * throws on invalid input. BitmapFactory returns null when the bytes are not an image it can
     * read.
     */
    public Bitmap convertBase64ToPic(String picdata) {
        String data;
        if (picdata.contains(",")) {
            data = picdata.substring(picdata.indexOf(",") + 1);
        } else {
            data = picdata;
        }
        byte[] decode = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Inflates the QR popup once. Its close button and its root area both dismiss it, so tapping
     * anywhere on the popup closes it.
     */
    private void initQRCode() {
        View view = getLayoutInflater().inflate(R.layout.qrcode, null);
        popupWindow = PopupWindowUtil.getPopupWindow(this, view);
        imageQrcode = view.findViewById(R.id.image_qrcode);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.com_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Forwards the lifecycle to the WebView so page timers and media resume and pause with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also hides any loading dialog, including the one share() opens, when another screen
        // comes to the front.
        dissprogressDialog();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initData. The WebView is destroyed after them, and the
        // null check covers an early destroy before initView.
        getLifecycle().removeObserver(myRepository);
        EventBusUtils.unregister(this);
        if (webView != null) webView.destroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Code 1 closes this screen and opens a fresh instance. The new page load reads the access
        // token again in doLoadUrl.
        switch (event.getCode()) {
            case 1:
                super.onBackPressed();
                FwtgActivity.newInstance(this);
                break;
            default:
                break;
        }
    }

    /**
     * The third title-bar button opens the promotion records, like the gotoInviteRecord bridge
     * call.
     */
    @Override
    protected void onR3BtnClick() {
        if (isLogin()) {
            Intent intent = new Intent(FwtgActivity.this, MyPromoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The response body arrives in tag, which is what every parser below receives; jsonStr is not
     * read. The progress dialog is hidden before any parsing.
     */
    @Override
    public void onRequestSuccess(int requestCode, String tag, String successMsg, HttpResult.HttpResultLoadState resultLoadState, String jsonStr) {
        dissprogressDialog();
        JsonUtil.getStatus(tag);
        JsonUtil.getMsg(tag);
        switch (requestCode) {
            case GET_PROMOTE_SHARE:
                mShareData = ShareJson.json(tag);
                // Replays a share click on the view id stored in clickViewId, which now has share
                // data; 0 means no pending click.
                if (clickViewId >= 1) {
                    onClick(findViewById(clickViewId));
                }
                break;
            case GETAUTH:
                parseAuthData1(tag);
                break;
            case GETBANK:
                parseBank(tag);
                break;
            case GETREALNAMEANDBANK:
                parseRealNameAndBank(tag);
                break;
            case GETAUTH4TX:
                parseAuthData4TX(tag);
                break;
            case GETAUTH4TXS:
                parseAuthData4TXS(tag);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultLoadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    /**
     * Handles GETAUTH. With status 1 it caches the auth data and then either starts the bank-card
     * check, when the cached bank-deposit flag is 0, or opens withdrawal directly. Status -10086
     * only hides the dialog; other statuses and parse errors do nothing visible.
     */
    private void parseAuthData1(String str) {
        int status;
        try {
            JSONObject jsonObject = new JSONObject(str);
            status = jsonObject.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject jobdata = jsonObject.getJSONObject("data");
                ParseAccount.parseAuthData(FwtgActivity.this, jobdata);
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
     * 解析认证数据
     */
    private void parseAuthData4TX(String str) {
        // Handles GETAUTH4TX, which getWithdrawPermission sends when no phone is bound. With
        // status 1 it caches the data and opens withdrawal; any other status does nothing.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jobdata = jsonObject.getJSONObject("data");
                ParseAccount.parseAuthData(FwtgActivity.this, jobdata);
                WithdrawMoneyActivity.newInstance(this, if_equal, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 安全认证数据
     */
    private void parseAuthData4TXS(String str) {
        // Handles GETAUTH4TXS, sent when no security code is set, and behaves the same way as
        // parseAuthData4TX.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jobdata = jsonObject.getJSONObject("data");
                ParseAccount.parseAuthData(FwtgActivity.this, jobdata);
                WithdrawMoneyActivity.newInstance(this, if_equal, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles GETBANK. Status 1 opens bank-card verification with the parsed bank info as the
     * "bankinfo" extra, after showing the bank_null string. Status -10086 returns without a
     * message, and any other status shows the server's msg.
     */
    private void parseBank(String json) {
        int status;
        BankInfo bankinfo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jobdata = jsonObject.getJSONObject("data");
                bankinfo = BankInfoParser.parseBankInfo(jobdata);


                Intent intent = new Intent();
                intent.setClass(this, NewBankRzActivity.class);
                intent.putExtra("bankinfo", bankinfo);
                String str_bank_null = getString(R.string.bank_null);
                WKToast.show(this, str_bank_null);
                startActivity(intent);
                return;
            } else if (status == -10086) {
                return;
            }
            WKToast.show(FwtgActivity.this, jsonObject.getString("msg"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles GETREALNAMEANDBANK. A data parse error is caught inside, so realandbank stays null
     * and the user goes to the verification screen instead of withdrawal.
     */
    private void parseRealNameAndBank(String tag) {
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(tag);
            status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realandbank = null;
                try {
                    JSONObject jobdata = jsonObject.getJSONObject("data");
                    realandbank = ParseAccount.parseRealnameAndBank(jobdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Auth status 1 with a review flag of 0 counts as verified. Setting the flag
                // before calling getWithdrawPermission again makes that call skip this request and
                // go on to the phone and security-code checks.
                if (realandbank != null && realandbank.getAuth_status() == 1 && realandbank.getRealname_new_review() == 0) {
                    isNewAuthCheckedOk = true;
                    getWithdrawPermission();
                } else {
                    // 跳转到获取信息页面
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    // With no real name on record, the cached name and verification flags are
                    // cleared and the screen opens without an extra. Otherwise the parsed object
                    // is passed in so the form can be pre-filled.
                    if (realandbank == null || realandbank.getRealname() == null || realandbank.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", realandbank);
                    }
                    startActivity(intent);
                }

            } else {
                WKToast.show(FwtgActivity.this, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id of the share view to click once promote share data arrives; 0 means none is pending.
     */
    private int clickViewId = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                FwtgActivity.this.onBackPressed();
                break;
            case R.id.tab_wx_friend:
                // Every share branch needs mShareData. The client check then runs asynchronously,
                // and the share parameters are built only in its callback.
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                Platform platformFriend = ShareSDK.getPlatform(Wechat.NAME);
                platformFriend.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(FwtgActivity.this, "请安装微信客户端");
                            return;
                        }
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(mShareData.getTask_title());
                        sp.setText(mShareData.getTask_desc());
                        sp.setUrl(mShareData.getUrl());
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setImageUrl(mShareData.getPicurl());

                        share(sp, Wechat.NAME);
                    }
                });
                break;
            case R.id.tab_wx_pyq:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                Platform platformPy = ShareSDK.getPlatform(WechatMoments.NAME);
                platformPy.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(FwtgActivity.this, "请安装微信客户端");
                            return;
                        }
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(mShareData.getTask_title());
                        sp.setText(mShareData.getTask_desc());
                        sp.setUrl(mShareData.getUrl());
                        sp.setImageUrl(mShareData.getPicurl());
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        share(sp, WechatMoments.NAME);
                    }
                });
                break;
            case R.id.tab_wx_qq:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                Platform platformQQ = ShareSDK.getPlatform(QQ.NAME);
                platformQQ.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            WKToast.show(FwtgActivity.this, "请安装QQ客户端");
                            return;
                        }
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(mShareData.getTask_title());
                        sp.setText(mShareData.getTask_desc());
                        // The QQ share takes the link through setTitleUrl, while the two Wechat
                        // branches use setUrl.
                        sp.setTitleUrl(mShareData.getUrl());
                        sp.setImageUrl(mShareData.getPicurl());
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        share(sp, QQ.NAME);
                    }
                });
                break;
            case R.id.tab_wx_mdm:
                if (mShareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // When a code has already been built, the popup shows immediately without a new
                // thread or a new loading dialog.
                if (qrLogoBitmap != null) {
                    popupWindow.showAtLocation(tab_wx_mdm, Gravity.CENTER, 0, 0);
                    return;
                }
                showLoadingProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds the code from the share URL at 194 by 194 on a worker thread.
                            // The result goes to mHandler, because views may only be changed on
                            // the main thread: 1 shows the popup and 0 reports failure.
                            qrLogoBitmap = WKStringUtil.createCode(
                                    FwtgActivity.this, mShareData.getUrl(), 194, 194, true);
                            mHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
        }

    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's Looper.
     * Messages from the QR worker thread are therefore handled where the views can be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(FwtgActivity.this, "生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    imageQrcode.setImageBitmap(qrLogoBitmap);
                    popupWindow.showAtLocation(tab_wx_mdm, Gravity.CENTER, 0, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * An empty token counts as logged out. In that case the push alias is cleared and login opens
     * before false is returned, so callers only have to skip their action.
     */
    private boolean isLogin() {
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            return true;
        } else {
            singleLogin();
            login();
            return false;
        }

    }

    private void login() {
        ModuleUtil.gotoLogin(this);
    }

    /**
     * Makes this activity the listener before share() so every result reaches onComplete, onError
     * or onCancel. Those callbacks only show a toast; the loading dialog shown here is hidden in
     * onPause.
     */
    private void share(Platform.ShareParams shareParams, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
        showLoadingProgressDialog();
    }

    @Override
    public void onComplete(Platform platform, int code, HashMap<String, Object> result) {
        L.e("code = " + code);
        WKToast.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable meg) {
        L.e("i = " + i + "   meg = " + meg.getMessage());
        WKToast.show(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(this, "分享取消");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promot;
    }

    /**
     * Withdrawal parameters taken from the summary call in initView. The defaults are passed if
     * that call has not succeeded yet.
     */
    int if_equal = 1;
    String msg = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Chooses the next withdrawal step from the cached flags. Example: is_new_auth 0, realname 1,
     * bank 0 leads to getBankAuth. With is_new_auth not 0 and the flag false, the combined request
     * runs and its success calls this method again. After verification, mobile 0 sends GETAUTH4TX,
     * security code "0" sends GETAUTH4TXS, and otherwise GETAUTH; every one of these ends in
     * withdrawal.
     */
    private void getWithdrawPermission() {
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                getRealName();//获取实名认证信息
                return;
            } else if (sharedManager.get_Auth_bank() != 1) {
                // 跳转到银行卡认证界面
                getBankAuth();
                return;
            }
        } else if (!isNewAuthCheckedOk) {
            getRealNameAndBank();
            return;
        }
        //检测绑定手机
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            SendRequest.getAuthData(GETAUTH4TX, hashCode());
        } else {
            if (sharedManager.getIs_security_code().equals("0")) {
                // 未设置安全码
                showLoadingProgressDialog();
                SendRequest.getAuthData(GETAUTH4TXS, hashCode());
            } else {
                getAuthData();
            }
        }
    }

    /**
     * Initialized when the activity is constructed, so it is ready before initData adds it as a
     * lifecycle observer.
     */
    private MyRepository myRepository = new MyRepository();

    /**
     * Requests real-name info with an empty argument. On success it opens the H5 real-name screen
     * and clears the cached name and flag when no name is on record. A false status only hides the
     * dialog.
     */
    private void getRealName() {
        showLoadingProgressDialog();
        myRepository.authInfo("", baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus()) {
                RealNameBean real = baseBean.getData();
                // 跳转到获取信息页面
                Intent intent = new Intent();
                intent.setClass(this, RealNameH5Activity.class);
                if (real == null || TextUtil.isEmpty(real.getRealname())) {
                    SharedManager.getInstance(this).set_Realname("");
                    SharedManager.getInstance(this).set_Auth_realname(0);
                } else {
                    intent.putExtra("real", real);
                }
                startActivity(intent);
            }
            return null;
        }, apiException -> {
            dissprogressDialog();
            showToast(apiException.getDisplayMessage());
            return null;
        });
    }

    /**
     * Checks the bound card. A default_card of 1 goes straight to withdrawal; any other value
     * shows the bank_null message and opens bank-card verification without extras.
     */
    private void getBankAuth() {
        showLoadingProgressDialog();
        myRepository.isCard(baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus()) {
                CardBean bankinfo = baseBean.getData();
                if (bankinfo.getDefault_card() == 1) {
                    WithdrawMoneyActivity.newInstance(this, if_equal, msg);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, NewBankRzActivity.class);
                    String str_bank_null = getString(R.string.bank_null);
                    WKToast.show(this, str_bank_null);
                    startActivity(intent);
                }
            }
            return null;
        }, apiException -> {
            showToast(apiException.getDisplayMessage());
            dissprogressDialog();
            return null;
        });
    }

    /**
     * The response returns through onRequestSuccess to parseRealNameAndBank; hashCode is sent
     * alongside the request code.
     */
    public void getRealNameAndBank() {
        showLoadingProgressDialog();
        SendRequest.getAuth_realname_bank(GETREALNAMEANDBANK, hashCode());
    }

    /**
     * The response returns through onRequestSuccess under GETAUTH to parseAuthData1.
     */
    private void getAuthData() {
        showLoadingProgressDialog();
        SendRequest.getAuthData(GETAUTH, hashCode());
    }
}
