/*
 * Shows a bridged WebView page for updating bank details, and passes the user's access token and
 * app version to it as query parameters. initData must set url before initView configures the
 * WebView and loads it. The page's "redirect" bridge calls go to getData, which builds a new URL
 * and then either reloads this WebView or opens another instance of this activity. The chrome
 * client shows a progress dialog, grants web permission requests by origin host and runs an image
 * chooser behind a permission check. That chooser's result comes back through onActivityResult to
 * the page's file callback, and onDestroy tears the WebView down.
 */
package com.norreza.weike.android;

import android.Manifest;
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

import androidx.annotation.NonNull;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUpdateActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the page's file callback from onShowFileChooser until onActivityResultAboveL answers
     * and clears it, so only one request is pending at a time and a later chooser overwrites it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code given to the chooser and checked in onActivityResult; other codes are ignored
     * there.
     */
    private final static int PHOTO_REQUEST = 100;
    private final static int VIDEO_REQUEST = 110;
    BridgeWebView webView;
    private LinearLayout parentLayout;
    /**
     * FileProvider content URI of the camera output file, used as the result when the chooser
     * returns no data or no URI.
     */
    private Uri imageUri;
    private String acceptType;
    private RealNameBean realName = null;
    /**
     * The page currently loaded; getData reassigns it on each in-place navigation, and
     * onPermissionRequest compares request origins against its host.
     */
    String url = "";
    /**
     * Bank record id from the "id" extra, sent as bankId on the default URL; a missing extra gives
     * null, which string concatenation writes as "bankId=null".
     */
    String id = "";

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository myRepository = new MyRepository();

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        id = getIntent().getStringExtra("id");
        String pushUrl = getIntent().getStringExtra("url");
        // A non-empty "url" extra, as getData sets for isPush, is loaded exactly as given;
        // otherwise the default update page is built with token, version and bankId.
        url = !TextUtils.isEmpty(pushUrl) ? pushUrl : "https://m.service.example/member/authbank/updateInfo.html?os=android&app_type=e&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this) + "&bankId=" + id;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_realname1;
    }

    //退出登录
    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(BankUpdateActivity.this, "");
    }

    @Override
    protected void initView() {
        setTitleText("补全/更新数据");
        parentLayout = (LinearLayout) findViewById(R.id.ll);
        webView = (BridgeWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Compatibility mode lets an https page load some http subresources, as the platform
        // allows.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置支持多窗口特性，可接收js的window.open方法
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //不允许file页面访问其他文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置可以支持window.open()
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The plain client is the default; getData swaps clients depending on the target URL
        // before each in-place load.
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        // Handles bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends JSON with "url" and optional "isPush" and "query"; getData does the
        // navigation, and the CallBackFunction is never called, so the page gets no reply.
        webView.registerHandler("redirect", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                getData(data);
            }

        });
        // Closes this screen whatever data arrives, returning to the activity below it.
        webView.registerHandler("gotoBankDetail", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                finish();
            }
        });
        // Loads the url that initData prepared.
        webView.loadUrl(url);
    }

    public void getData(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString throws JSONException when "url" is absent; the catch below only logs it,
            // so no navigation happens.
            String str = jsonObject.getString("url");
            String mUrl;
            boolean isPush = false;
            if (jsonObject.has("isPush")) {
                isPush = jsonObject.getBoolean("isPush");
            }
            // Absolute links are kept as given, and token and version are appended only when the
            // host is the service host and the link does not contain "alipay".
            if (str.startsWith("http")) {
                mUrl = str;
                if (!mUrl.contains("alipay") && isServiceUrl(mUrl)) {
                    mUrl = mUrl + "?os=android&app_type=e&access_token=" + SharedManager.getInstance(BankUpdateActivity.this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(BankUpdateActivity.this);
                }
            } else {
                // A relative path is prefixed with the service origin, e.g. "/member/x.html"
                // becomes the origin plus
                // "/member/x.html?os=android&app_type=e&access_token=<token>&app_ver=<version>".
                mUrl = "https://m.service.example";
                mUrl = mUrl + str + "?os=android&app_type=e&access_token=" + SharedManager.getInstance(BankUpdateActivity.this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(BankUpdateActivity.this);
            }

            // "query" is a JSON object string; each key and value is Uri-encoded and joined with
            // "&", starting with "&" or "?" depending on whether mUrl already has "?". E.g.
            // {"a":"1","b":"x y"} after a "?" URL gives "&a=1&b=x%20y".
            if (jsonObject.has("query")) {
                String str1 = jsonObject.getString("query");
                JsonObject jsonObjects = new Gson().fromJson(str1, JsonObject.class);
                Set<String> key = jsonObjects.keySet();
                str1 = mUrl.contains("?") ? "&" : "?";
                for (String k : key) {
                    JsonElement ele = jsonObjects.get(k);
                    // getAsString throws for nested objects or arrays; that RuntimeException, like
                    // a Gson syntax error, ends up in the catch and nothing loads.
                    String content = ele.getAsString();
                    str1 += Uri.encode(k) + "=" + Uri.encode(content) + "&";
                }
                // str1 always holds at least the separator, so the last character is always cut;
                // with an empty query object only an empty string is left and the URL is
                // unchanged.
                if (!TextUtils.isEmpty(str1)) {
                    str1 = str1.substring(0, str1.length() - 1);//去除最后一个 &
                }
                Log.i("mylog", "str" + str1);
                mUrl += str1;
            }

            // With isPush the URL opens in a new instance of this activity, whose initData loads
            // it unmodified, while this screen stays underneath.
            if (isPush) {
                Intent intent = new Intent(BankUpdateActivity.this, BankUpdateActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            } else {
                if (mUrl.contains("alipay") || mUrl.contains("smlt") || mUrl.contains("esign")) {
                    webView.setWebViewClient(new WKWebviewClient1(webView));
                } else {
                    webView.setWebViewClient(new WKWebviewClient(webView));
                }
                // Assigning url also moves the host that onPermissionRequest trusts to this page.
                webView.loadUrl(url = mUrl);
            }
        } catch (JSONException | RuntimeException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }
    }

    /**
     * Compares hosts case-insensitively; a relative or unparseable link has a null host and
     * returns false.
     */
    private boolean isServiceUrl(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse("https://m.service.example").getHost());
    }

    /**
     * Default client: any SSL error cancels the load and is never proceeded.
     */
    class WKWebviewClient extends BridgeWebViewClient {
        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel(); // 证书错误时中止加载
        }
    }

    class WKWebviewClient1 extends BridgeWebViewClient {
        public WKWebviewClient1(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel(); // 证书错误时中止加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog", "url:" + url);
            // On success this activity finishes and true stops the WebView from loading the link;
            // if no app can handle it, a toast is shown and false leaves the load to the WebView.
            if (url.startsWith("alipays://")) {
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
            } else {
                // Every other URL loads in the WebView as usual.
                return false;
            }
        }
    }

    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {

                // The dialog is shown for every progress value below 100 and dismissed at 100;
                // anything the base-class dialog calls throw is only printed.
                if (newProgress < 100) {
                    BankUpdateActivity.this.showLoadingProgressDialog();
                } else {
                    BankUpdateActivity.this.dissprogressDialog();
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
            Log.i("mylog", "onPermissionRequest");
            // Our own pages and the page this screen opened (such as a face check) get them.
            Uri origin = request.getOrigin();
            // Grants all requested resources when the origin host is the service host or equals
            // the host of url, and denies everything else. E.g. after getData loads a page on
            // another host, requests from that host are granted. A null origin host is denied.
            if (isServiceUrl(origin.toString())
                    || origin.getHost() != null && origin.getHost().equals(Uri.parse(url).getHost())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
            // Logs after the request is answered, so it records the outcome and does not affect
            // it.
            String str = request.getOrigin().toString();
            Log.i("mylog", request.getResources().toString() + ":" + str);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are confirmed at once without showing anything; true tells the WebView the
            // alert was handled.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
            // The explanation toast appears only when the camera permission is not yet held; the
            // request below runs either way.
            if (!XXPermissions.isGranted(BankUpdateActivity.this, Manifest.permission.CAMERA)) {
                toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            //摄像头和存储
            XXPermissions.with(BankUpdateActivity.this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .permission(Manifest.permission.READ_MEDIA_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted; only
                            // then is the all-files storage permission asked for next.
                            if (all) {
                                // 所有文件存储权限
                                XXPermissions.with(BankUpdateActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> storagePermissions, boolean allStorage) {
                                        if (all) {
                                            // Stashed so onActivityResultAboveL can answer the
                                            // page once the chooser returns.
                                            mUploadCallbackAboveL = filePathCallback;
                                            acceptType = fileChooserParams.getAcceptTypes()[0];
                                            // Gallery pick of images, used as the chooser's main
                                            // intent.
                                            Intent i = new Intent(Intent.ACTION_PICK);
                                            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            // The camera output file sits in the external storage
                                            // root and is named by the thread's CPU time in
                                            // milliseconds; its URI uses the package name plus
                                            // ".fileprovider" as authority, which must match a
                                            // declared provider.
                                            File picture = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                                            imageUri = Uri.fromFile(picture);
                                            imageUri = FileProvider.getUriForFile(BankUpdateActivity.this,
                                                    BankUpdateActivity.this.getPackageName() + ".fileprovider",
                                                    picture);
                                            Intent takePhotoIntent = new Intent();
                                            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                            // The chooser offers the gallery pick with the camera
                                            // capture as an extra entry, and its result comes back
                                            // under PHOTO_REQUEST.
                                            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                                            chooser.putExtra(Intent.EXTRA_TITLE, "请选择");

                                            chooser.putExtra(Intent.EXTRA_INTENT, i);
                                            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                                                    takePhotoIntent
                                            });
                                            BankUpdateActivity.this.startActivityForResult(chooser,
                                                    PHOTO_REQUEST);

                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // The page's callback is answered with null on denial so
                                        // its file input is not left waiting.
                                        filePathCallback.onReceiveValue(null);
                                        if (never) {
                                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(BankUpdateActivity.this, permissions);
                                        } else {
                                            showToast("获取所有文件存储权限失败");
                                        }
                                    }
                                });

                            } else {
                                // With only part of the permissions granted, only a toast is shown
                                // and the chooser does not open.
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // Same handling as the inner denial: null result, then the settings
                            // page when the denial is permanent.
                            filePathCallback.onReceiveValue(null);
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(BankUpdateActivity.this, permissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }
                    });

            // True tells the WebView this screen handles the chooser and will answer
            // filePathCallback itself.
            return true;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PHOTO_REQUEST) {
            // Returns early when no chooser callback is pending, e.g. when the chooser was not
            // started from onShowFileChooser.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }

            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }

        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        // A cancelled or failed result leaves results null, so the page receives null.
        if (resultCode == Activity.RESULT_OK) {
            // A capture that writes to EXTRA_OUTPUT can return no Intent, so the stored camera URI
            // is used instead.
            if (data == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multiple picks arrive as ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string takes priority over ClipData, e.g. three clip items plus a data
                // string yield only the single parsed URI; with neither, the camera URI is used.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null)
                    results = new Uri[]{imageUri};
            }

        }
        // The callback is answered once and then cleared, so a later result cannot reuse it.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String flag, String data, HttpResult.HttpResultLoadState loadState, String text) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String text) {

    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }

    @Override
    protected void onDestroy() {
        // The observer is detached first, matching its registration in initData.
        getLifecycle().removeObserver(myRepository);
        // Runs only when initView set both views. The WebView is detached from the layout, stopped
        // and cleared of JavaScript, history and child views before destroy. An exception from
        // destroy is only printed, so super.onDestroy still runs.
        if (parentLayout != null && webView != null) {
            parentLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);  // 设置webview不能访问js
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();               // 移除webview中的所有view
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
