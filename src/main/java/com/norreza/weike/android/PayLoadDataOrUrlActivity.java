/*
 * Shows either an inline HTML string or a URL in a WebView, chosen by the htmlType extra. Page
 * script can use the android bridge to open a share sheet, start login or registration, place a
 * confirmed phone call, or close the screen. A loading dialog appears on the first resource load
 * and is dismissed when a page finishes, a request returns, or three seconds pass. Load errors
 * hide the WebView and clear pageReady. Returning from registration, or an EventBus event with
 * code 1, sets pageReady again and reloads the original content; replies to task 1 supply the data
 * the share sheet needs.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.util.ActivityRouter;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class PayLoadDataOrUrlActivity extends BaseAsyncActivity implements View.OnClickListener, ShareDialog
        .ShareResultListener, ShareDialog.ShareEventListener, SinaShareView.OnSinaShareListener {
    private WebView webView;
    private Dialog loadingDialog;
    private ShareData shareData;
    private ShareDialog shareDialog;
    /**
     * htmlType 1 renders htmlData as inline HTML; any other value, including the default 0, loads
     * htmlUrl.
     */
    private String htmlUrl, htmlData, title;
    private int htmlType;
    private android.view.View loadView;
    private android.widget.TextView loadingText;
    /**
     * Comes from the bClose extra; when true the title bar's close control is shown, and it leads
     * to closePage through onCloseClick.
     */
    private boolean closeVisible;

    /**
     * Exceptions from dismiss are caught and logged, so this may be called repeatedly, from
     * onDestroy or from the delayed runnable.
     */
    private void dialogDiss() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialogShow() {
        // Does nothing until initLoadingDialog has created the dialog.
        if (loadingDialog == null) return;
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy; onMessageEvent receives
        // nothing without it.
        EventBusUtils.register(this);
        htmlType = getIntent().getIntExtra("htmlType", 0);
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        htmlData = getIntent().getStringExtra("htmlData");
        title = getIntent().getStringExtra("title");
        closeVisible = getIntent().getBooleanExtra("bClose", false);
    }

    @Override
    protected void initView() {
        setTitleText(title);
        if (closeVisible) {
            setCloseVisibility(View.VISIBLE);
        }
        loadView = findViewById(R.id.loadview);
        initLoadingDialog();
        webView = (WebView) findViewById(com.norreza.epwk_lib.R.id.wv_pay);
        // Keeps the WebView out of the view hierarchy's saved state, so a recreated activity loads
        // again from the extras.
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, mixed http content on https pages follows compatibility mode; older
        // versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The single-column layout applies on every model except X9077, which also keeps its
        // WebView visible on load errors below.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        if (htmlType == 1) {
            webView.getSettings().setDefaultTextEncodingName("UTF -8");
            webView.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else
            webView.loadUrl(htmlUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Except on X9077, a load error hides the WebView and clears pageReady, so
                // onPageFinished will not show it again until a reload path sets pageReady back to
                // true.
                if (!Build.MODEL.equals("X9077")) {
                    webView.setVisibility(View.GONE);
                    pageReady = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http
                    .SslError error) {
                // Certificate errors cancel the load, so a page with a bad certificate fails
                // instead of being displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("epwitkey://witkey/")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is made visible only while pageReady is still true; after an error
                // it stays hidden, but the loading dialog is still dismissed.
                if (pageReady) {
                    pageReady = true;
                    webView.setVisibility(View.VISIBLE);
                }
                dialogDiss();
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // dismissRunnable is created once per activity, so the dialog opens on the very
                // first resource load and closes at most 3000 ms later; later resource loads never
                // reopen it.
                if (dismissRunnable == null) {
                    dialogShow();
                    if (dismissRunnable != null) {
                        handler.removeCallbacks(dismissRunnable);
                    }
                    dismissRunnable = new Runnable() {
                        @Override
                        public void run() {
                            dialogDiss();
                        }
                    };
                    handler.postDelayed(dismissRunnable, 3000);
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebJsBridge(this), "android");//需要与js里面调用的一致
    }

    //-----------------------分享回调 开始
    @Override
    public void shareSuccess(String platform) {
        ApiRequests.shareScratch(platform, 2, hashCode());
    }

    @Override
    public void onShareSpeak(String text) {
        shareDialog.shareImageToSina(text);
    }

    @Override
    public void shareError() {
        dialogDiss();
        WKToast.show(PayLoadDataOrUrlActivity.this, getString(R.string.lib_share_false));
    }

    private void showShareView() {
        // Nothing happens until a task 1 reply with status 1 has filled shareData.
        if (shareData == null) {
            return;
        }
        String desc = shareData.getTask_desc();
        // Descriptions over 140 characters are cut to their first 20. A 150-character text becomes
        // 20 characters, while one of exactly 140 is kept whole.
        if (desc != null && desc.length() > 140) {
            desc = desc.substring(0, 20);
        }
        shareDialog = new ShareDialog(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), desc,
                this, this, 3);
        // The share sheet is anchored to the loadview view found in initView.
        shareDialog.show(loadView);
    }

    //-----------------------分享回调 结束


    @Override
    public void onRequestSuccess(int taskId, String result, String statusDetail, HttpResult.HttpResultLoadState state, String
            message) {
        dissprogressDialog();
        dialogDiss();
        // Both dialogs are closed first, so no spinner outlives the request; status and msg are
        // read once from the JSON reply for every task id.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (taskId) {
            case 1:
                // Share data is replaced only on status 1; otherwise the previous shareData,
                // possibly null, stays in place.
                if (status == 1) {
                    shareData = ShareParser.parseShare(result);
                }
                break;
            case 2:
                // Task 2 always toasts msg and reloads the page, whatever its status.
                WKToast.show(PayLoadDataOrUrlActivity.this, msg);
                webView.reload();
                break;
        }
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState state, String statusDetail) {
        dissprogressDialog();
        dialogDiss();
        // A failure of any task only shows statusDetail and leaves shareData unchanged.
        WKToast.show(PayLoadDataOrUrlActivity.this, statusDetail);
    }

    /**
     * Exposed to page script as window.android. JavascriptInterface methods run on a WebView
     * background thread, so the methods that build views post their work to handler, which runs it
     * on the main thread.
     */
    public class WebJsBridge {
        private Context context;

        public WebJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showShareView();
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            ActivityRouter.jumpToLogin(PayLoadDataOrUrlActivity.this);
        }

        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(PayLoadDataOrUrlActivity.this, RegisterActivity.class);
            // Request code 200 ties this to onActivityResult, which reloads the page whatever
            // result the registration screen returns.
            startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void call(final String mobile) {
            handler.post(new Runnable() {
                @Override
                public void run() {
            EpDialog dialog = new EpDialog(context, getString(com.norreza.epwk_lib.R.string.tel) + mobile, new EpDialog
                    .CommonDialogListener() {
                @Override
                public void ok() {
                    // After the user confirms, an empty number only shows a toast. Otherwise
                    // CALL_PHONE is requested; the call is placed only when every requested
                    // permission is granted, and a permanent denial opens the permission settings
                    // screen.
                    if (!TextUtils.isEmpty(mobile)) {
                        XXPermissions permissionRequest = XXPermissions.with(PayLoadDataOrUrlActivity.this);
                        permissionRequest.permission(Manifest.permission.CALL_PHONE);
                        permissionRequest.request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean isAllGranted) {
                                if (isAllGranted) {
                                    DeviceUtil.callphone(PayLoadDataOrUrlActivity.this, null, mobile);
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean isDeniedForever) {
                                if (isDeniedForever) {
                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                    XXPermissions.startPermissionActivity(PayLoadDataOrUrlActivity.this, permissions);
                                } else {
                                    showToast("获取拨打电话权限失败");
                                }
                            }
                        });
                    } else
                        showToast("暂无电话");
                }

                @Override
                public void cancel(EpDialog dialog) {

                }
            });
            dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            // Same exit as the back key and the title bar close control.
            closePage();
        }
    }

    @Override
    protected void onCloseClick() {
        closePage();
    }

    @Override
    protected void singleLogin() {
        LoginService.logout(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            // Hides any progress the share dialog left showing once this screen is in front again.
            shareDialog.dismissProgress();
        }
        // The WebView's own pause and resume follow the activity's lifecycle here and in onPause.
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Reloads from the original extras rather than the current page, so navigation done
            // inside the WebView is lost.
            pageReady = true;
            if (htmlType == 1) {
                webView.loadData(htmlData, "text/html; charset=UTF-8", null);
            } else
                webView.loadUrl(htmlUrl);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_load_data_or_url;
    }

    private Runnable dismissRunnable;
    /**
     * Starts true so the first page is shown; onReceivedError clears it, and it is set again
     * before each reload.
     */
    private boolean pageReady = true;
    /**
     * Created with the activity on the main thread. Bridge calls and the delayed dialog dismissal
     * run through it, and onDestroy clears anything still queued.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void superBack() {
        // Calls the base back handling directly, because calling onBackPressed here would reach
        // the override below and loop through closePage forever.
        super.onBackPressed();
    }

    private void closePage() {
        // Every exit path (back key, back on the loading dialog, the close control and page
        // script) ends here.
        superBack();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(com.norreza.epwk_lib.R.layout.progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The dialog is not cancelable, so without this listener it would consume back
                // presses while shown; they close the page instead, and repeated events from a
                // held key are ignored.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    closePage();
                    return true;
                }
                return false;
            }
        });
        loadingDialog.setCancelable(false);
        loadingText = (android.widget.TextView) loadingDialog.findViewById(com.norreza.epwk_lib.R.id.loading_text);
        loadingText.setText(getString(com.norreza.epwk_lib.R.string.loading));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and clearing the handler before destroying the WebView keeps the
        // three-second dismissal or a queued bridge call from running against a finished activity.
        dialogDiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        EventBusUtils.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Event code 1 triggers the same reload as returning from registration, using the original
        // htmlType, htmlData and htmlUrl; MAIN thread mode keeps the WebView calls on the UI
        // thread.
        if (event.getCode() == 1) {
            pageReady = true;
            if (htmlType == 1) {
                webView.loadData(htmlData, "text/html; charset=UTF-8", null);
            } else
                webView.loadUrl(htmlUrl);
        }
    }
}
