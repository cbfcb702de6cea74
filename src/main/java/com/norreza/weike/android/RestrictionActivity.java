/*
 * Shows a web page from the Intent's "url" extra in a WebView, adding client details and the
 * stored access token to the address, and covers loading with a modal dialog. initData builds
 * loadUrl from the extras, and initView configures the WebView, attaches a WebViewClient and a
 * JavaScript bridge named "android", then loads the page. Page scripts call the bridge to toggle
 * the dialog, start login or registration, share, phone or open a QQ chat; bridge work that
 * touches the UI is posted through the shared handler. pendingAction records what to resume when
 * an EventBus event with code 1 arrives, and server replies come back through onRequestSuccess
 * under request codes 1 and 2.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.util.ActivityRouter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

//任务限制化，带webview，访问后出现加载框
public class RestrictionActivity extends BaseAsyncActivity implements View.OnClickListener, ShareDialog.ShareEventListener, SinaShareView.OnSinaShareListener, ShareDialog.ShareResultListener {
    /**
     * Built from shareData by whichever share method runs first and then reused, so its URL,
     * picture and texts stay those of the first share.
     */
    private ShareDialog shareHelper;
    private LinearLayout errorLayout;
    private WebView webView;
    /**
     * Anchor for the Sina share view, and fallback anchor for the share dialog when showing it at
     * the title bar throws.
     */
    private View loadView;
    private TextView retryButton;
    private String url;
    private String title;
    /**
     * "0" means url is a path appended to the root URL from SplashManager; any other value means
     * url is a full address. initData and buildReloadUrl call equals on it, so the extra must be
     * present.
     */
    private String isHtml;
    private SinaShareView sinaShareView;
    private ShareData shareData;
    /**
     * Address the WebView loads; the retry button reloads it as is, while registration and the
     * login event rebuild it so the current token is included.
     */
    private String loadUrl;
    /**
     * Ends with "access_token=", so the token is appended directly after it.
     */
    private String sourceParams;
    private Dialog loadingDialog;
    private TextView loadingText;
    /**
     * Set by the bridge share methods; shareSuccess uses these flags to choose which server call
     * reports the share.
     */
    private boolean shareWapPending = false;
    private boolean shareThreePending = false;

    /**
     * dialogShow only shows the dialog while this is true; onPause clears it and onResume sets it.
     */
    private boolean resumed = true;//onResume
    /**
     * Cleared when a load error swaps in the error layout; onPageFinished only reveals the WebView
     * while it is true, so retry and reload paths set it back first.
     */
    private boolean loadSuccess = true;//判断是否加载成功
    /**
     * Created with no looper argument while the activity is constructed, so posted work runs on
     * the main thread; bridge methods use it to reach the UI and the WebViewClient uses it for
     * delayed dismissal.
     */
    public Handler handler = new Handler();
    private int pendingAction = 0;//登录后继续执行的操作：1重新加载网页，2购买工具，3开通诚信，0表示登录后不需要继续走

    @Override
    protected int setContentView() {
        return R.layout.activity_competition;
    }

    /**
     * Dismisses only when the dialog exists and is showing; any exception from dismiss is printed
     * and swallowed because this also runs from delayed runnables and onDestroy.
     */
    public void dialogDiss() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dialogShow() {
        // The dialog is built once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.progress_dialog2);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Back on the dialog closes the whole activity, since the dialog itself is not
                    // cancelable; repeated key events from a held key return false and are not
                    // handled.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        finish();
                        return true;
                    } else {
                        return false;
                    }
                }

            });
            loadingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
            loadingText = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
            loadingText.setText(getString(R.string.common_toast_load_data));
        }
        // The dialog is still created when paused, but only shown while the activity is resumed.
        if (resumed)
            loadingDialog.show();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        url = getIntent().getStringExtra("url");

        // The member promote page on either host opens its own activity instead, and this one
        // finishes before any URL is built.
        if (
                url.equals("https://m.taskhub-us.example/member/promote") ||
                        url.contains("https://m.taskhub-us.example/member/promote") ||
                        url.equals("https://m.taskhub.example/member/promote") ||
                        url.contains("https://m.taskhub.example/member/promote")) {
            PromotActivity.newInstance(this);
            finish();
            return;
        }

        title = getIntent().getStringExtra("title");
        isHtml = getIntent().getStringExtra("isHtml");
        // Produces "source=android,<version>,<brand>,<model>,<OS release>,w&access_token=",
        // comma-joined client details followed by an empty token key.
        sourceParams = "source=android," + AppUtil.getVersionName(this) + ","
                + DeviceUtil.getDeviceBrand() + "," + DeviceUtil.getDeviceModel() + "," + DeviceUtil.getOsBuildVersionRelease() + ",w&access_token=";
        // The path must already hold a query, since parameters join with "&"; path "/a?b=1" with
        // token T gives root + "/a?b=1&ver=<version>&access_token=T".
        if (isHtml.equals("0")) {
            loadUrl = SplashManager.getInstance(this).loadRootUrl() + url + "&ver=" + getString(R.string.version) +
                    "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
        } else {

            // "page?id=3" becomes "page?id=3&source=android,...,w&access_token=T", while "page"
            // becomes "page?source=...&access_token=T".
            if (url.contains("?")) {
                loadUrl = url + "&" + sourceParams + SharedManager.getInstance(this).getUser_Access_Token();
            } else {
                // This one address is loaded with no parameters added.
                if (!url.equals("http://daka.taskhub.example"))
                    loadUrl = url + "?" + sourceParams + SharedManager.getInstance(this).getUser_Access_Token();
                else
                    loadUrl = url;
            }
        }
    }

    @Override
    protected void initView() {
        setTitleText(title);
        setCloseVisibility(View.GONE);
        loadView = findViewById(R.id.loadview);
        // The flag picks which share content to fetch under request code 1; onRequestSuccess
        // stores the reply in shareData for the share methods.
        String shareDataFlag = getIntent().getStringExtra("share_data_flag");
        if (!TextUtil.isEmpty(shareDataFlag) && shareDataFlag.equals("sharedata")) {
            ApiRequests.getCreditShare(1, hashCode());
        }
        if (!TextUtil.isEmpty(shareDataFlag) && shareDataFlag.equals("sharescratch")) {
            ApiRequests.getScratchShare(1, hashCode());
        }


        String type = getIntent().getStringExtra("type");
        // Only the integral_exchange type shows the right button, whose click opens the exchange
        // record page.
        if (!TextUtil.isEmpty(type) && type.equals("integral_exchange")) {
            setR2BtnImage(R.drawable.ab_more_btn_n);
        }

        webView = (WebView) findViewById(R.id.wv_home);
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        // JavaScript must stay enabled for the "android" bridge to work; LOAD_NO_CACHE makes each
        // load go to the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed-content modes exist only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        errorLayout = (LinearLayout) findViewById(R.id.ll_net);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        retryButton.setOnClickListener(this);
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView wb, String url) {
                super.onLoadResource(wb, url);
                // Every loaded resource schedules a dismissal 3000 ms later, so the dialog closes
                // within 3 s of resources arriving even if onPageFinished is late.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDiss();
                    }
                }, 3000);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // After an error this load, the error layout stays and the WebView stays hidden.
                if (loadSuccess) {
                    loadSuccess = true;
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                dialogDiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page hides the error layout and shows the loading dialog.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                dialogShow();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Errors on device model X9077 or connection errors leave the page as is; any
                // other error shows the error layout and clears loadSuccess so onPageFinished does
                // not undo it.
                if (Build.MODEL.equals("X9077") || errorCode == WebViewClient.ERROR_CONNECT) {

                } else {

                    webView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadSuccess = false;
                }


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The framework's default forwards main-frame errors to the four-argument overload
                // above, which is the only place the error layout is shown.
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error responses get default handling and never show the error layout.
                super.onReceivedHttpError(view, request, errorResponse);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-http addresses are handled here; ACTION_DIAL opens the dialer without
                // needing the call permission.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mqqwpa:")) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent2);
                        return true;
                    } else if ("epwitkey://managertool/epws".equals(url)) {
                        if (!TextUtil.isEmpty(SharedManager.getInstance(RestrictionActivity.this).getUser_Access_Token())) {
                            ToolManagerData toolManagerData = new ToolManagerData();
                            toolManagerData.setType(2);
                            Intent intent = new Intent(RestrictionActivity.this, ToolManagerBuyActivity.class);
                            intent.putExtra("toolManagerDataBo", toolManagerData);
                            startActivity(intent);
                        } else {
                            pendingAction = 2;
                            ActivityRouter.jumpToLogin(RestrictionActivity.this);
                        }
                        return true;
                    } else if ("epwitkey://managertool/cxws".equals(url)) {

                        // Same pattern for the honesty screen, resumed as pendingAction 3.
                        if (!TextUtil.isEmpty(SharedManager.getInstance(RestrictionActivity.this).getUser_Access_Token())) {
                            Intent intent = new Intent(RestrictionActivity.this, OpenHonestyActivity.class);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        } else {
                            pendingAction = 3;
                            ActivityRouter.jumpToLogin(RestrictionActivity.this);
                        }
                        return true;
                    }
                }

                // Returning false lets the WebView load http(s) and any unmatched scheme itself.
                return false;
            }


        });


        // Exposed to page scripts as window.android.
        webView.addJavascriptInterface(new js(this,handler), "android");
    }

    /**
     * Page JavaScript calls these methods on a WebView thread, not the main thread, so methods
     * that touch dialogs or toasts post through handler.
     */
    public class js {
        private Context context;
        private Handler handler;

        public js(Context context, Handler handler) {
            this.context = context;
            this.handler=handler;
        }

        @JavascriptInterface
        public void close() {
            ((Activity) context).finish();
        }

        @JavascriptInterface
        public void openEpws() {
        }

        @JavascriptInterface
        public void openCxws() {
        }

        @JavascriptInterface
        public void showDialog() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogShow();
                }
            });

        }
        @JavascriptInterface
        public void dissDialog() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogDiss();
                }
            });

        }

        @JavascriptInterface
        public void toLogin() {
            // Action 1 makes the login event rebuild the URL with the new token and reload.
            pendingAction = 1;
            ActivityRouter.jumpToLogin(RestrictionActivity.this);

        }

        @JavascriptInterface
        public void share_wap() {
            // The flag is set before posting so shareSuccess can report the share; showShareView
            // does nothing if shareData has not arrived yet.
            shareWapPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showShareView();
                }
            });

        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            // Same as share_wap, but shareSuccess then reports through the scratch share call with
            // the share origin.
            shareThreePending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showShareViewThree();
                }
            });


        }

        @JavascriptInterface
        public void alert_wap(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WKToast.show(RestrictionActivity.this,msg);
                }
            });
        }

        @JavascriptInterface
        public void toRegister() {
            // Request code 200 is what onActivityResult checks to reload after registration.
            Intent intent = new Intent();
            intent.setClass(RestrictionActivity.this, RegisterActivity.class);
            startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void call(final String phone) {
            handler.post(new Runnable() {
                @Override
                public void run() {
            // A confirmation dialog shows the number; OK requests CALL_PHONE, a permanent denial
            // opens the system settings page, and a full grant places the call.
            new EpDialog(context, getString(R.string.tool_manager_advisory) + phone, new EpDialog.CommonDialogListener() {
                @Override
                public void ok() {
                    XXPermissions permissionRequest = XXPermissions.with(RestrictionActivity.this);
                    permissionRequest.permission(Manifest.permission.CALL_PHONE);
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean neverShowAgain) {
                            if (neverShowAgain) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                //跳转到系统设置权限页面
                                XXPermissions.startPermissionActivity(RestrictionActivity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            //权限申请成功
                            if (allGranted) {
                                // 全部权限均已获取
                                DeviceUtil.callphone(RestrictionActivity.this, null, phone);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                }

                @Override
                public void cancel(EpDialog dialog) {

                }
            }).show();
                }
            });
        }

        @JavascriptInterface
        public void openQq(String qq) {
            // The QQ number is appended to the same chat scheme that shouldOverrideUrlLoading
            // opens.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        }

        @JavascriptInterface
        public void sound() {
            MediaPlayUtil.getInstance(RestrictionActivity.this).playAssetsMedia("epwk.mp3");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from registration rebuilds the URL so the new token is used, whatever the
        // result code.
        if (requestCode == 200) {
            loadSuccess = true;
            loadUrl = buildReloadUrl();
            webView.loadUrl(loadUrl);
        }
    }

    /**
     * Same rules as initData, with the token read fresh, except the one address initData leaves
     * untouched also gets parameters here; "page" becomes "page?source=...&access_token=T".
     */
    private String buildReloadUrl() {
        if (isHtml.equals("0")) {
            return SplashManager.getInstance(this).loadRootUrl() + url + "&ver=" + getString(R.string.version) +
                    "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
        }
        return url + (url.contains("?") ? "&" : "?") + sourceParams + SharedManager.getInstance(this).getUser_Access_Token();
    }

    @Override
    public void onBackPressed() {
        // Walks back through WebView history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            // Reloads the same loadUrl; onPageStarted then hides the error layout again.
            loadSuccess = true;
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected void onCloseClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog keeps its window from outliving the activity; unregistering
        // matches the registration in initData.
        super.onDestroy();
        dialogDiss();
        if(webView!=null)
        webView.destroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Only code 1 resumes the action; pendingAction resets to 0 after every code-1 event, so
        // each recorded action runs at most once.
        if (event.getCode() == 1) {
            switch (pendingAction) {
                case 1:
                    loadSuccess = true;
                    loadUrl = buildReloadUrl();
                    webView.loadUrl(loadUrl);
                    break;
                case 2:
                    ToolManagerData toolManagerData = new ToolManagerData();
                    toolManagerData.setType(2);
                    Intent intent = new Intent(RestrictionActivity.this, ToolManagerBuyActivity.class);
                    intent.putExtra("toolManagerDataBo", toolManagerData);
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent1 = new Intent(this, OpenHonestyActivity.class);
                    intent1.putExtra("from", 1);
                    startActivity(intent1);
                    break;
            }
            pendingAction = 0;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

    }


    @Override
    protected void onR2BtnClick() {
        super.onR2BtnClick();
        // Opens another instance of this activity on the exchange record page; isHtml "1" and the
        // "?" in the address make sourceParams join with "&", and the empty flags skip the share
        // fetch and the right button.
        String url = "https://m.taskhub.example/point/convert_record?source=android&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
        Intent intent = new Intent(this, RestrictionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.my_account_buy_coins_recory));
        intent.putExtra("isHtml", "1");
        intent.putExtra("share_data_flag", "");
        intent.putExtra("type", "");
        startActivity(intent);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statuCode, HttpResult.HttpResultLoadState load_state, String msg) {
        // Both progress indicators are hidden before the message is shown.
        dissprogressDialog();
        dialogDiss();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String job_code, HttpResult.HttpResultLoadState load_state, String msg) {
        dissprogressDialog();
        dialogDiss();
        // Status 1 marks success in the reply.
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                // On failure shareData keeps its previous value, so share methods may return early
                // with nothing shown.
                if (status == 1) {
                    shareData = ShareParser.parseShare(result);
                }
                break;
            case 2:
                if (status == 1) {
                    WKToast.show(RestrictionActivity.this, message);
                } else {
                    WKToast.show(RestrictionActivity.this, getString(R.string.share_fail));
                }
                // The page reloads after a credit report, whatever the status.
                webView.reload();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Returning to this screen clears the share dialog's progress indicator.
        if (shareHelper != null) {
            shareHelper.dismissProgress();
        }
    }

    @Override
    public void onShareSpeak(String speakContent) {
        // Relies on shareHelper having been built by an earlier share.
        shareHelper.shareImageToSina(speakContent);
    }

    @Override
    public void shareError() {
        dialogDiss();
        WKToast.show(RestrictionActivity.this, getString(R.string.lib_share_false));
    }

    @Override
    public void shareSuccess(String share_orgin) {
        // Both reports use request code 2, handled in onRequestSuccess; share_orgin is passed only
        // to the scratch report.
        if (shareWapPending)
            ApiRequests.getShareCredit(2, hashCode());
        if (shareThreePending) {
            ApiRequests.shareScratch(share_orgin, 2, hashCode());
        }

    }

    /**
     * 显示sina网页分享输入界面
     */
    public void sinaShare(String content, String pic) {
        // The first call builds the view with these texts; later calls only show it at loadView,
        // so new content and pic are not applied.
        if (sinaShareView == null) {
            sinaShareView = new SinaShareView(RestrictionActivity.this, loadView, content, pic, RestrictionActivity.this);
        } else {
            sinaShareView.showAtLocation(loadView);
        }
    }

    private void showShareView() {
        // Share data comes from the request-code-1 reply; before it arrives the request is
        // silently dropped.
        if (shareData == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareDialog(RestrictionActivity.this, shareData.getUrl(), shareData.getPicurl(),
                    shareData.getTask_title(), shareData.getTask_desc(), RestrictionActivity.this, this);
        }
        shareHelper.setLayoutType(3);
        // The title bar is the preferred anchor; if showing there throws, loadView is used.
        try {
            shareHelper.show(findViewById(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
            shareHelper.show(loadView);
        }
    }

    private void showShareViewThree() {
        if (shareData == null) {
            return;
        }
        if (shareHelper == null) {
            // Built with layout variant 3 through the constructor instead of setLayoutType.
            shareHelper = new ShareDialog(RestrictionActivity.this, shareData.getUrl(), shareData.getPicurl(),
                    shareData.getTask_title(), shareData.getTask_desc(), RestrictionActivity.this, this, 3);
        }
        try {
            shareHelper.show(findViewById(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
            shareHelper.show(loadView);
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates to LoginService with an empty string argument.
        LoginService.singleLogin(this, "");
    }


}
