/*
 * Runs a bank-card verification web flow inside a bridged WebView and connects that page to the
 * device. initData builds the start URL, either from an "url" extra or from the default page with
 * access token, app version and bank id; initView then configures the WebView, registers the
 * bridge handlers and loads that URL. The "redirect" handler passes page requests to getData,
 * which rewrites the target URL and either reloads this WebView or opens a new instance of this
 * screen. The chrome client grants page permission requests only to accepted hosts and runs a
 * permission-gated photo chooser whose result comes back through onActivityResult. openedUrl, the
 * pending upload callback and imageUri are the state that these paths share.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsbridge.BridgeHandler;
import com.norreza.epwk_lib.jsbridge.BridgeWebView;
import com.norreza.epwk_lib.jsbridge.BridgeWebViewClient;
import com.norreza.epwk_lib.jsbridge.CallBackFunction;
import com.norreza.epwk_lib.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.RealNameBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBankRzActivity extends BaseAsyncActivity implements View.OnClickListener {
    private LinearLayout parentLayout;
    BridgeWebView webView;
    /**
     * Never assigned in the code shown, so onActivityResult's result handling depends only on
     * mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the WebView's file-chooser callback from the moment onShowFileChooser launches the
     * chooser until onActivityResultAboveL answers it and sets it back to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * FileProvider URI that the camera intent writes to; it is the fallback result when the
     * chooser returns no data.
     */
    private Uri imageUri;
    /**
     * Start page of this screen, also reloaded by onBackPressed when the user leaves the card list
     * or detail pages.
     */
    String url = "";
    /** The page this screen opened last: the start page, or the one a page's redirect asked for. */
    private String openedUrl = "";
    /**
     * Bank id from the launching intent, appended as bankId only when the default start page is
     * built.
     */
    String id = "";
    private static final int PHOTO_REQUEST = 100;
    private static final int VIDEO_REQUEST = PHOTO_REQUEST+10;

    /**
     * Holds the first accept type the page asked for; nothing in this class reads it afterwards.
     */
    private String acceptType;

    private RealNameBean realName = null;
    private MyRepository myRepository;

    public NewBankRzActivity() {
        // The repository is created here so that initData can attach it as a lifecycle observer
        // and onDestroy can detach it.
        myRepository = new MyRepository();
    }


    @Override
    protected void initData(Bundle savedState) {
        getLifecycle().addObserver(myRepository);

        id = getIntent().getStringExtra("id");
        // An "url" extra takes precedence and is used unchanged; this is how getData's isPush path
        // hands an already-built URL to a new instance.
        String stringExtra = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(stringExtra)) {
            // Default page gets the stored access token, app version and the bank id as query
            // parameters.
            url = "https://m.milanix.com/member/authbank/index.html?os=android&app_type=e&access_token="
                    + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver="
                    + AppUtil.getVersionName(this) + "&bankId=" + id;
        }else{
            url = stringExtra;
        }
    }


    @Override
    protected void singleLogin() {
        // Passes an empty alias to WkJPushInterface when the base class invokes singleLogin.
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        parentLayout = findViewById(R.id.ll);
        webView = findViewById(R.id.webview);

        WebSettings wvClientSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();

        // Compatibility mode lets the HTTPS pages load some HTTP subresources.
        wvClientSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wvClientSettings.setJavaScriptEnabled(true);
        wvClientSettings.setDomStorageEnabled(true);
        wvClientSettings.setSupportMultipleWindows(true);
        wvClientSettings.setUseWideViewPort(true);
        wvClientSettings.setLoadWithOverviewMode(true);
        wvClientSettings.setSupportZoom(true);
        wvClientSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With LOAD_NO_CACHE the pages are fetched from the network every time instead of from the
        // WebView cache.
        wvClientSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        wvClientSettings.setAllowFileAccess(true);
        wvClientSettings.setLoadsImagesAutomatically(true);
        wvClientSettings.setDefaultTextEncodingName("utf-8");
        // Pages loaded from file URLs may not read other file URLs, even though general file
        // access is on.
        wvClientSettings.setAllowFileAccessFromFileURLs(false);
        wvClientSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // This client is the default; getData may replace it with WKWebviewClient1 for pages that
        // hand off to an external app.
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends a JSON string describing the next page; getData parses it, and the
        // callback function is never invoked.
        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog","data:"+data);
                getData(data);
            }
        });
        // Closes the screen and ignores both the data and the callback.
        webView.registerHandler("gotoBankDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                finish();

            }
        });

        // openedUrl is recorded together with the load so that onPermissionRequest can trust this
        // page's host.
        webView.loadUrl(openedUrl = url);

    }

    /**
     * Data must be a JSON object with a "url"; "isPush" and "query" are optional. Example:
     * {"url":"/a/b.html","query":{"k":"v"}} becomes the base site plus "/a/b.html", then
     * "?os=android&app_type=e&access_token=…&app_ver=…", then "&k=v". Any parse or type failure is
     * logged and nothing loads.
     */
    public void getData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mUrl = jsonObject.getString("url");
            // The separator is chosen from the URL as given, before the query-building step
            // recomputes its own.
            String contact = "?";
            if (mUrl.indexOf("?") != -1) {
                contact = "&";
            }
            boolean isPush = false;
            if (jsonObject.has("isPush")) {
                isPush = jsonObject.getBoolean("isPush");
            }
            if (mUrl.startsWith("http")) {
                //过滤付款链接
                if (!mUrl.contains("alipay") && isEpwkHost(mUrl)) {
                    mUrl = mUrl + contact + "os=android&app_type=e&access_token="
                            + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver="
                            + AppUtil.getVersionName(this);
                }
            } else {
                // Any link that does not start with "http" is treated as a path on the base site,
                // so it always passes the host check below.
                mUrl = "https://m.milanix.com" + mUrl;
                if (isEpwkHost(mUrl)) {
                    mUrl = mUrl + contact + "os=android&app_type=e&access_token="
                            + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver="
                            + AppUtil.getVersionName(this);
                }
            }
            if (jsonObject.has("query")){
                // getString returns the JSON text of a nested object, which Gson then parses; a
                // non-primitive value makes getAsString throw, and that is caught below.
                String s1 = jsonObject.getString("query");
                Gson gson = new Gson();
                JsonObject object = gson.fromJson(s1, JsonObject.class);

                Set<String> strings = object.keySet();
                Iterator<String> iterator = strings.iterator();
                // Starts with "&" if the URL already has a query, else "?"; each pair is encoded
                // and followed by "&".
                String str = mUrl.contains("?") ? "&" : "?";

                while (iterator.hasNext()){

                    String s = iterator.next();

                    str = str + Uri.encode(s) + "=" + Uri.encode(object.get(s).getAsString())+"&";
                }

                if (!TextUtils.isEmpty(str)){
                    // Drops the trailing "&"; with an empty query object only the lone separator
                    // is left, so nothing is appended.
                    str = str.substring(0, str.length() - 1);
                }

                Log.i("mylog","str"+str);
                mUrl = mUrl + str;
            }


            // A push opens a new instance of this screen with the finished URL as its "url" extra,
            // leaving this page on the stack.
            if (isPush) {
                Intent intent = new Intent(this, NewBankRzActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            } else {
                // URLs containing any of these three keywords get the client that hands the app
                // scheme to an external app; every other URL restores the default client.
                if (mUrl.contains("alipay") || mUrl.contains("smlt") || mUrl.contains("esign")) {
                    // 特殊支付方式，拦截ALiPay URL Scheme，引导用户安装支付宝App
                    webView.setWebViewClient(new WKWebviewClient1(webView));
                } else {
                    webView.setWebViewClient(new WKWebviewClient(webView));
                }
                webView.loadUrl(openedUrl = mUrl);
            }
        } catch (JSONException | RuntimeException e) {
            Log.i("mylog","错误："+e.getMessage());
        }
    }

    /**
     * Accepts only http(s)-style links whose host, lowercased, is the base domain itself or ends
     * with a dot plus that domain. Links with a backslash or with user info before the host are
     * rejected before that host comparison is made.
     */
    private static boolean isEpwkHost(String link) {
        if (link == null || link.indexOf('\\') != -1) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        if (host == null || uri.getUserInfo() != null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("milanix.com") || host.endsWith(".milanix.com");
    }


    /**
     * Default client: it cancels every SSL error, so a page with a certificate problem does not
     * load.
     */
    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

        }
    }

    class WKWebviewClient1 extends BridgeWebViewClient {

        public WKWebviewClient1(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog","url:"+url);

            // On success the external app is launched and this screen finishes, returning true so
            // the WebView does not load the link. If no app can handle it, a toast is shown and
            // false lets the WebView handle the link itself.
            if (url.startsWith("alipays://")){
                try {
                    Log.i("mylog", "人脸识别");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
            }

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

        }

    }

    /**
     * Shows page progress, filters permission requests, auto-confirms JS alerts and runs the photo
     * chooser.
     */
    class WKChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            try {
                // The loading dialog stays up while progress is below 100 and closes at 100;
                // errors from either call are only printed.
                if (progress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            //授予权限
            Log.i("mylog","onPermissionRequest");
            //先获取整个页面允许授权的资源，再统一授权管理
            Uri origin = request.getOrigin();
            // Only our own pages and the page this screen opened (such as a face check) get them.
            if (origin != null && (isEpwkHost(origin.toString())
                    || origin.getHost() != null && origin.getHost().equals(Uri.parse(openedUrl).getHost()))) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
            String str = request.getResources().toString();
            Log.i("mylog",str+":"+origin);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms at once and returns true, so no dialog appears and the page script
            // continues.
            result.confirm();
            return true;
        }

        /**
         * Returning true commits this screen to answering filePathCallback. The denial paths
         * answer with null, and the granted path hands the callback to onActivityResultAboveL
         * through the chooser. The request order is fixed: camera and media permissions first,
         * then all-files storage access, then the chooser.
         */
        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
            // A usage note is shown before the system prompt only when the camera is not yet
            // granted.
            if (!XXPermissions.isGranted(NewBankRzActivity.this, Permission.CAMERA)){
                String toastContent = "";
                toastContent = "媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景";
                toastHint(toastContent);
            }
            XXPermissions.with(NewBankRzActivity.this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .permission(Permission.READ_MEDIA_VIDEO)
                    .permission(Permission.READ_MEDIA_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                XXPermissions.with(NewBankRzActivity.this)
                                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                        .request(new OnPermissionCallback() {

                                            @Override
                                            public void onGranted(List<String> storagePermissions, boolean allStorage) {
                                                if (all) {
                                                    mUploadCallbackAboveL = filePathCallback;
                                                    acceptType = fileChooserParams.getAcceptTypes()[0];//文件的类型
                                                    // Gallery pick is the main intent and camera capture
                                                    // is offered beside it in the chooser. The capture
                                                    // writes to a timestamped file through the app's
                                                    // FileProvider, whose URI imageUri keeps.
                                                    Intent intent = new Intent(Intent.ACTION_PICK);

                                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                                    File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                                                    imageUri = Uri.fromFile(imageStorageDir);

                                                    imageUri = FileProvider.getUriForFile(NewBankRzActivity.this, getPackageName() + ".fileprovider", imageStorageDir);

                                                    Intent captureIntent = new Intent();
                                                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                                                    Intent i = new Intent(Intent.ACTION_CHOOSER);
                                                    i.putExtra(Intent.EXTRA_TITLE, "请选择");
                                                    i.putExtra(Intent.EXTRA_INTENT, intent);
                                                    i.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
                                                    // 启动 Intent
                                                    startActivityForResult(i, PHOTO_REQUEST);
                                                } else {
                                                    showToast("获取权限成功，部分权限未正常授予");
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                if (never) {
                                                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                    XXPermissions.startPermissionActivity(NewBankRzActivity.this, permissions);
                                                } else {
                                                    showToast("获取所有文件存储权限失败");
                                                }
                                                filePathCallback.onReceiveValue(null);
                                            }
                                        });
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(NewBankRzActivity.this, permissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                            filePathCallback.onReceiveValue(null);
                        }
                    });

            return true;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_realname1;
    }

    @Override
    public void onRequestSuccess(int Id, String result, final String tag, HttpResult.HttpResultLoadState loadState, String msg) {
    }

    @Override
    public void onRequestFail(int Id, HttpResult.HttpResultStatus status, final HttpResult.HttpResultLoadState
            loadState, String msg) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only PHOTO_REQUEST results are handled, and only when a chooser callback is still
        // pending.
        if (requestCode == PHOTO_REQUEST) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            } else {
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                    return;
                }
            }
        }
    }

    /**
     * Builds the URI array for the pending callback: null when the user cancels. On RESULT_OK a
     * returned data string wins over clip items, and imageUri is used when the result carries no
     * data. The callback is cleared afterwards, so it is answered once.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // Multi-select results arrive as clip items, one URI each.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

                if (results == null && imageUri != null) {
                    results = new Uri[]{imageUri};
                }
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);
        // The WebView is detached from its layout and stopped before destroy; destroy errors are
        // only printed.
        if (parentLayout != null && webView != null) {
            parentLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }

    /**
     * On the debit-card or card-detail pages Back reloads the start URL instead of stepping back.
     * On any page whose URL contains "index" it leaves the screen, and elsewhere it uses WebView
     * history; with no history the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            Log.i("mylog", "url" + webView.getUrl());
            if (webView.getUrl().contains("debit_card.html") || webView.getUrl().contains("authbank/detail.html")) {
                Log.i("mylog", "debit_card" + webView.getUrl());
                webView.loadUrl(url);
                return;
            }
            if (webView.getUrl().contains("index")) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }

        } else {
            super.onBackPressed();
        }

    }

}
