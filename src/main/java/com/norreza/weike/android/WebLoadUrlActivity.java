/*
 * Hosts a WebView that shows either an inline HTML string or a URL taken from the launching
 * Intent, and lets page script call back into the app. initData reads the extras, initView
 * configures the WebView and starts the first load, and loadEventBus repeats that same load when
 * event code 1 arrives or the register screen returns. A WebViewClient shows a timed loading
 * dialog, hides the view on errors and finishes the activity on certain navigations, while a
 * WebChromeClient sends upload requests to a system image picker whose result comes back through
 * onActivityResult. The js bridge, exposed to scripts as "android", offers close, phone call,
 * share, login and register actions.
 */
package com.norreza.weike.android;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.jsonencode.ShareJson;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.pop.ShareView;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.ModuleUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class WebLoadUrlActivity extends BaseAsyncActivity implements View.OnClickListener, ShareView.OnSharedListener, ShareView.OnShareViewListener, SinaShareView.OnSinaShareListener {
    public static final String URL = "***************";
    private WebView webview;
    private View loadview;
    private String htmlUrl;
    private String htmlData;
    /**
     * A value of 1 loads htmlData as inline HTML; any other value, including the default 0 when
     * the extra is missing, loads htmlUrl.
     */
    private int htmlType;
    /**
     * Pending dismiss task for the loading dialog; it is set once and never cleared here, so only
     * the first resource load shows the dialog.
     */
    private Runnable mRun;
    private TextView msg;
    private Dialog mDialog;
    /**
     * Request codes matched in onRequestSuccess; SHARE_SUCCESS is also the code sent with the
     * share-success request.
     */
    private static final int LOAD_SHARE = 1;
    private static final int SHARE_SUCCESS = 2;
    private ShareView shareView;
    private ShareData shareData;
    private SinaShareView sinaShareView;
    private String title;
    /**
     * When true, the title bar's close control is made visible in initView.
     */
    private boolean bClose;
    /**
     * Pending upload callbacks: the single-Uri one comes from the openFileChooser overloads and
     * the array one from onShowFileChooser. Each is answered once and then set back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Set false by a load error so onPageFinished keeps the WebView hidden; loadEventBus sets it
     * back to true before reloading.
     */
    private boolean flag = true;//用来给viewWebview 加载过程中设置隐藏

    @Override
    protected int setContentView() {
        return R.layout.layout_pay_loaddata_or_url;
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(WebLoadUrlActivity.this, "");
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread. Bridge methods need it because JavaScript interface calls arrive on a background
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 注册事件总线
        EventBusUtils.register(this);
        // Missing extras give htmlType 0 (URL mode), null strings and bClose false.
        htmlType = getIntent().getIntExtra("htmlType", 0);
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        htmlData = getIntent().getStringExtra("htmlData");
        title = getIntent().getStringExtra("title");
        bClose = getIntent().getBooleanExtra("bClose", false);
    }

    @Override
    protected void initView() {

        setTitleText(title);
        if (bClose) {
            setCloseVisibility(View.VISIBLE);
        }
        loadview = findViewById(R.id.loadview);
        // Builds mDialog here so that dialogShow and dialogDiss have a dialog to act on once page
        // resources start loading.
        initDialogView();
        webview = findViewById(R.id.webview);
        webview.setSaveEnabled(false);
        WebSettings webSettings = webview.getSettings();
        webSettings.setBlockNetworkImage(false);//设置不阻止网络图片
        webview.getSettings().setLoadWithOverviewMode(true);//加载网页不会超出限制范围
        webview.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webview.getSettings().setSupportZoom(true); // 设置可以支持缩放
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不使用缓存
        webview.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        webview.getSettings().setGeolocationEnabled(true);
        // 设置可以使用JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
        // 允许JavaScript自动打开窗口
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setLoadsImagesAutomatically(true); // 图片自动加载
        // 设置可以使用localStorage
        webview.getSettings().setDomStorageEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources.
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//http支持
        // Single-column layout is applied on every device model except the one named here; that
        // same model also keeps the WebView visible after load errors.
        if (!android.os.Build.MODEL.equals("X9077")) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // In inline mode the string goes straight to loadData with a UTF-8 MIME charset. The
        // encoding argument is null, so the data is not read as base64.
        if (htmlType == 1) {
            webview.getSettings().setDefaultTextEncodingName("UTF -8");
            webview.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else {
            webview.loadUrl(htmlUrl); // 加载url
        }
        webview.setWebViewClient(new WebViewClient() {
            // Hiding the view and clearing flag makes the following onPageFinished leave it
            // hidden, although the loading dialog is still dismissed there.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                if (!android.os.Build.MODEL.equals("X9077")) {
                    webview.setVisibility(View.GONE);
                    flag = false;
                }
            }

            // Links containing the custom scheme prefix are swallowed. Links containing any of the
            // three listed substrings post events 203 then 202 and close the activity. Everything
            // else goes to the default handling, which lets the WebView load it. Example: a URL
            // with "epwk" anywhere, even in its query string, finishes the activity.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("mylog", "url:" + url);

                if (url.contains("epwitkey://witkey/")) {
                    return true;
                } else if (url.contains("epwk") || url.contains("donate.yeepay.com") || url.contains("norreza")) {
                    Log.i("mylog", "eventbus");
                    EventBusUtils.sendEvent(new EventBusEvent<Object>(203));
                    EventBusUtils.sendEvent(new EventBusEvent<Object>(202));
                    finish();
                    return true;
                } else {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The posted task dismisses the dialog after 3000 ms even if the page is still
                // loading; onPageFinished may dismiss it sooner.
                if (mRun == null) {
                    dialogShow();
                    if (mRun != null) {
                        handler.removeCallbacks(mRun);
                    }
                    mRun = new Runnable() {
                        @Override
                        public void run() {
                            dialogDiss();
                        }

                    };
                    //用postDelayed这个函数实现，参数是1要执行的方法，2延迟执行的时间
                    handler.postDelayed(mRun, 3000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The WebView is shown only if no error cleared flag during this load; the dialog
                // is dismissed either way.
                if (flag) {
                    flag = true;
                    webview.setVisibility(View.VISIBLE);
                }
                dialogDiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {

                // Here handler is the SslErrorHandler parameter, which shadows the field.
                // Cancelling means any resource with a certificate error is not loaded.
                handler.cancel();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            // The three openFileChooser overloads carry no @Override; each only stores the
            // single-Uri callback and opens the same image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsgAboveL, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = uploadMsgAboveL;
                openImageChooserActivity();
                return true;
            }
        });
        // Page script reaches the bridge as window.android, and only methods annotated
        // @JavascriptInterface are callable.
        webview.addJavascriptInterface(new js(this), "android"); // 第二参数是js里向JAVA传送的对象名称

    }

    private void openImageChooserActivity() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");//当类型设置成video时打开的是视频内容
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);

    }

    /**
     * Builds the Uri array for the array-style callback. Example: picking two images through
     * ClipData yields two Uris, but a non-null data string replaces them with that single Uri. A
     * non-OK result passes null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        //这个回调一定要写
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the field makes onActivityResult ignore later results when no request is
        // pending.
        uploadMessageAboveL = null;
    }

    /**
     * Bridge methods run off the UI thread. call and showShareViewThreeJs therefore post their
     * work to handler, while close, toLogin and toRegister act directly.
     */
    public class js {
        private Context mContext;

        public js(Context context) {
            // The activity itself, used as the context for the call dialog.
            mContext = context;
        }

        @JavascriptInterface
        public void close() {
            // Follows the same path as the back key, ending in the superclass back handling.
            doBack();
        }

        @JavascriptInterface
        public void call(final String phone) {
            // The dialog has to be built and shown on the UI thread, hence the post.
            handler.post(new Runnable() {
                @Override
                public void run() {
            EpDialog diolog = new EpDialog(mContext, getString(R.string.call_service) + phone, new EpDialog.CommonDialogListener() {

                @Override
                public void ok() {
                    // An empty or null number skips the permission request and only shows a toast.
                    if (!TextUtils.isEmpty(phone)) {
                        XXPermissions.with(WebLoadUrlActivity.this)
                                .permission("android.permission.CALL_PHONE")
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // all is true only when every requested permission was
                                        // granted; otherwise the partial-grant toast is shown and
                                        // no call is placed.
                                        if (all) {
                                            DeviceUtil.callphone(WebLoadUrlActivity.this, null, phone);
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // never is true for a permanent denial, in which case the
                                        // system permission settings page is opened for the denied
                                        // list.
                                        if (never) {
                                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(WebLoadUrlActivity.this, permissions);
                                        } else {
                                            showToast("获取拨打电话权限失败");
                                        }
                                    }
                                });
                    } else {
                        showToast("暂无电话");
                    }
                }

                @Override
                public void cancel(EpDialog dialog) {
                }
            });
            diolog.show();
                }
            });
        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows nothing until share data has been loaded, because showShareViewThree
                    // returns early on null.
                    showShareViewThree();
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            ModuleUtil.gotoLogin(WebLoadUrlActivity.this);
        }

        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(WebLoadUrlActivity.this, RegisterActivity.class);
            // Request code 200 makes onActivityResult reload the page when the register screen
            // returns, whatever its result code.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void shareSuccess(String mid) {
        // Sending SHARE_SUCCESS as the request code routes the reply to the branch that shows the
        // server message and reloads the page.
        SendRequest.share_success_Scratch(mid, SHARE_SUCCESS, hashCode());
    }

    @Override
    public void shareError() {
        // Closes the loading dialog before reporting the failed share.
        dialogDiss();
        WKToast.show(WebLoadUrlActivity.this, getString(R.string.lib_share_false));
    }

    /**
     * The dialog cannot be cancelled by touch or the default back action. Its key listener instead
     * runs doBack on the first back press, with repeat count 0, so a held key triggers it only
     * once, and returns true to consume the event.
     */
    private void initDialogView() {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.layout_loading_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getRepeatCount() == 0) {
                            doBack();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        mDialog.setCancelable(false);
        msg = mDialog.findViewById(R.id.dialog_msg);
        msg.setText(getString(R.string.loading_value));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any progress dialog still shown by the share view is dismissed when the activity returns
        // to the foreground.
        if (shareView != null) {
            shareView.dismissProgressDialog();
        }
        if (null != webview) {
            // Resuming and pausing the WebView with the activity keeps its timers and script in
            // step with the lifecycle.
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webview) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDiss();
        // Removing all callbacks drops a pending dismiss task so it cannot run after the activity
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webview != null) {
            webview.destroy();
        }
        // 解绑
        EventBusUtils.unregister(this);
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Only code 1 triggers a reload; every other code gets only the superclass handling.
        switch (event.getCode()) {
            case 1:
                loadEventBus();
                break;
        }
    }

    private void loadEventBus() {
        // Resetting flag lets a page that previously failed become visible again in
        // onPageFinished. The load source matches initView.
        flag = true;
        if (htmlType == 1) {
            webview.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else {
            webview.loadUrl(htmlUrl); // 加载url
        }
    }

    @Override
    public void onClick(View arg0) {
        // No view ids are handled, so every click falls to the default branch.
        switch (arg0.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCloseClick() {
        doBack();
    }

    @Override
    public void sinaShare(String text, String url) {

        // The share view is created on the first call. Later calls reuse and re-show it at
        // loadview, so their new text and url are not applied.
        if (sinaShareView == null) {
            sinaShareView = new SinaShareView(WebLoadUrlActivity.this, loadview, text, url, WebLoadUrlActivity.this);
        } else {
            sinaShareView.showAtLocation(loadview);
        }
    }

    @Override
    public void onShareSpeak(String text) {
        // Relies on shareView having been created by showShareViewThree.
        shareView.sinaShare(text);
    }

    @Override
    public void onRequestSuccess(int reqCode, String resultData, String tag, HttpResult.HttpResultLoadState loadState, String requestTag) {
        // Status and message are parsed for every reply. LOAD_SHARE stores share data only when
        // status is 1, while SHARE_SUCCESS shows the message whatever the status and reloads.
        dissprogressDialog();
        dialogDiss();
        int status = JsonUtil.getStatus(resultData);
        String msg = JsonUtil.getMsg(resultData);

        switch (reqCode) {
            case LOAD_SHARE:
                if (status == 1) {
                    shareData = ShareJson.json(resultData);
                }
                break;
            case SHARE_SUCCESS:
                WKToast.show(WebLoadUrlActivity.this, msg);
                webview.reload();
                break;

        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus errorCode, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Both the base progress dialog and the loading dialog are closed before the error text is
        // shown.
        dissprogressDialog();
        dialogDiss();
        WKToast.show(WebLoadUrlActivity.this, errorMsg);
    }

    private void dialogShow() {
        if (mDialog != null && !mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dialogDiss() {
        try {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareViewThree() {
        if (shareData == null) {
            return;
        }
        String task_desc = shareData.getTask_desc();
        if (task_desc != null) {
            // Descriptions over 140 characters are cut to their first 20, and shorter ones pass
            // unchanged. Example: a 150-character description becomes 20 characters.
            if (task_desc.length() > 140) {
                task_desc = task_desc.substring(0, 20);
            }
        }
        shareView = new ShareView(WebLoadUrlActivity.this, shareData.getUrl(),
                shareData.getPicurl(), shareData.getTask_title(),
                task_desc, this, this, 3);
        shareView.showAtLocation(loadview);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200) {
            loadEventBus();
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // With no pending callback the picker result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // This value is only used for the single-Uri callback; it is null on cancel or when no
            // data Intent came back.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * doBack reaches super.onBackPressed through back, which skips this class's onBackPressed
     * override and does not step back through WebView history.
     */
    private void doBack() {
        back();
    }

    private void back() {
        super.onBackPressed();
    }
}
