/*
 * Shows a web page inside a bridged WebView and answers the page's bridge calls. initData reads
 * the page URL and a type from the launching intent, and initView sets up the web view, its bridge
 * handlers and a category popup before loading the URL. Bridge handlers can hand out the access
 * token, start login, read a device identifier, open a share dialog, or open further instances of
 * this activity. Login started from the page or from the menu button is resumed when an EventBus
 * event with code 1 arrives; loginToDoSomeingType says which action to resume. A file input in the
 * page triggers a permission request and then a camera-or-gallery chooser, and onActivityResult
 * hands the chosen Uris back to the waiting WebView callback.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsbridge.BridgeHandler;
import com.norreza.epwk_lib.jsbridge.BridgeWebView;
import com.norreza.epwk_lib.jsbridge.BridgeWebViewClient;
import com.norreza.epwk_lib.jsbridge.CallBackFunction;
import com.norreza.epwk_lib.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.WitkeyAdapter;
import com.norreza.weike.android.model.ShreDataWitkey;
import com.norreza.weike.android.model.WitkeyModel;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.util.ActivityRouter;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the four listener interfaces so that this activity handles title checkbox toggles,
 * popup dismissal, category picks in the adapter, and clicks on the close and menu buttons.
 */
public class WitkeyDetailActivity extends BaseAsyncActivity implements
        CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener,
        WitkeyAdapter.OnItemCheckedListener, View.OnClickListener {


    /**
     * Destroyed and set to null in onDestroy.
     */
    private BridgeWebView webView;


    /**
     * Lives in the inflated popup layout, not in the activity layout, so it is only visible while
     * the popup shows.
     */
    private ListView listView;
    private SharedManager sharedManager;
    /**
     * Acts as the tappable title: checking it opens the popup, and the popup's dismissal unchecks
     * it. It is enabled only while the current URL starts with the list URL.
     */
    private CheckBox checkTitle;
    private TextView btnClose;
    private PopupWindow popupWindow;

    /**
     * Recomputed from the current URL when a page finishes loading and when a title arrives; true
     * when the URL starts with the list URL.
     */
    private boolean isMain = true;
    private WkRelativeLayout layoutState;

    /**
     * Caption shown on the title while the list page is displayed; replaced by a category's name
     * when one is picked in the popup.
     */
    private String mCurTitleText = "全部";
    private SplashManager splashManager;

    /**
     * Saved by the toLogin handler and answered later with the token in onMessageEvent. A second
     * toLogin before login finishes replaces it.
     */
    private CallBackFunction toLiginCallback;

    /**
     * Pending file-input callback from the openFileChooser overloads. It is cleared after one
     * delivery because the WebView expects a single answer per request.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request code for the image chooser started by take(). Request code 3333 is used separately
     * for pages opened by toRelease.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Pending file-input callback from onShowFileChooser. It receives exactly one Uri array, or
     * null on cancel, and is then cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Target that take() gives each camera app for writing the photo. It is used as the result
     * when the chooser returns without a data Uri.
     */
    private Uri imageUri;

    /**
     * Starts as the detail_url extra and is replaced whenever a category is loaded.
     */
    private String url;
    private WitkeyAdapter mAdapter;
    private ShareDialog shareView;
    private ImageView right_iv;

    /**
     * Taken from the type extra, defaulting to 0. Only 1, which toRelease sets, shows the menu
     * button.
     */
    private int type;
    /**
     * Result code a child page sends back so that its parent, waiting on request 3333, also
     * finishes.
     */
    public static final int POST_OR_MODIFY_SUCCESS = 1;

    /**
     * Action to resume after login: 0 means none, NORMAL_LOGIN answers the stored bridge callback,
     * and OP_PUBLIC calls the page's submitEdit handler. It is reset to 0 after every login event.
     */
    private int loginToDoSomeingType = 0;
    private final int NORMAL_LOGIN = 1;
    private final int OP_PUBLIC = 2;

    @Override
    protected int setContentView() {
        return R.layout.activity_witkey_detail;
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(this, "");
    }

    /**
     * Registers with EventBus here so onMessageEvent can receive login completion; onDestroy must
     * undo it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        url = getIntent().getStringExtra("detail_url");
        // Launches from the getUrl and toMyList handlers set no type, so those pages get 0 and a
        // hidden menu button.
        type = getIntent().getIntExtra("type", 0);
        splashManager = SplashManager.getInstance(WitkeyDetailActivity.this);

    }

    /**
     * The web view is configured before loadUrl, so bridge handlers exist when the page starts
     * calling them. The popup is built before the checkbox listener can fire.
     */
    @Override
    protected void initView() {
        setTitleText("");
        webView = (BridgeWebView) findViewById(R.id.divert_webview);
        btnClose = (TextView) findViewById(R.id.btn_close);
        layoutState = (WkRelativeLayout) findViewById(R.id.state_layout);

        initWebView();

        // Inflated with no parent because the view becomes the popup's content rather than part of
        // the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.witkey_list_layout, null);
        listView = (ListView) view.findViewById(R.id.witkey_list);

        mAdapter = new WitkeyAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        popupWindow = PopupWindowUtil.getPopupWindow(WitkeyDetailActivity.this, view);
        // Overrides whatever width PopupWindowUtil set so the popup fits its list.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);


        right_iv = ((ImageView) findViewById(R.id.menu_iv_btn));
        right_iv.setOnClickListener(this);
        if (type == 1) {
            right_iv.setVisibility(View.VISIBLE);
        } else {
            right_iv.setVisibility(View.GONE);
        }

        checkTitle = (CheckBox) findViewById(R.id.check_selector);
        // Starts disabled with no arrow drawable; the chrome client enables it and adds the arrow
        // once a list page has loaded.
        checkTitle.setEnabled(false);
        checkTitle.setCompoundDrawables(null, null, null, null);
        checkTitle.setOnCheckedChangeListener(WitkeyDetailActivity.this);
        layoutState.loadState();

        btnClose.setOnClickListener(this);
        webView.loadUrl(url);
        // The state layout is marked successful right after loadUrl without waiting for the page;
        // load progress is shown by the chrome client's dialog instead.
        layoutState.loadSuccess();
    }

    /**
     * Configures settings, sets the custom clients, and registers every bridge handler the page
     * may call by name.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Mixed content mode exists only from API 21, so older devices keep the default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network, so a page reloaded after a category change is fetched
        // fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        //设置支持图片自动加载
        settings.setLoadsImagesAutomatically(true);
        //设置文本编码格式
        settings.setDefaultTextEncodingName("utf-8");


        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        webView.setDefaultHandler(new DefaultHandler());
        // Always answers with a JSON object. It holds a token field only when isTrustedPage
        // returns true for the current URL checked against the list URL; otherwise the page
        // receives an empty object.
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject object = new JSONObject();
                try {
                    if (WitkeyActivity.isTrustedPage(webView.getUrl(), splashManager.getWitkeyListUrl())) {
                        object.put("token", sharedManager.getUser_Access_Token());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(object.toString());
            }
        });
        // Gives the page no immediate answer. The callback is kept and answered with the token
        // once the login event with code 1 arrives in onMessageEvent.
        webView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                ActivityRouter.jumpToLogin(WitkeyDetailActivity.this);
            }
        });
        // Asks for READ_PHONE_STATE. The page only gets an answer, a JSON object with deviceToken
        // set to the IMEI, when onGranted receives a true flag. Permanent denial opens the
        // permission settings screen, and every other outcome shows a toast.
        webView.registerHandler("getDevice", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
                    request.permission("android.permission.READ_PHONE_STATE");
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, permissions);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean never) {
                            if (never) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                function.onCallBack(object.toString());
                            } else {
                                // Shown when some requested permissions were not granted.
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Gson maps the page's JSON into ShreDataWitkey, and the dialog is built from its href,
        // picture, title and content.
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                ShreDataWitkey shreData = gson.fromJson(data, ShreDataWitkey.class);
                shareView = new ShareDialog(WitkeyDetailActivity.this, shreData.getHref(), shreData.getArt_pic(), shreData
                        .getArt_title(), shreData.getArt_content(), null);
                try {
                    // Anchored to the detail layout; if that throws, the dialog is shown again
                    // anchored to the web view.
                    shareView.show(findViewById(R.id.detail_divert_layout));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.show(webView);
                }
            }
        });
        // Opens art_url in a new instance of this activity with the default type 0. Malformed JSON
        // is caught, and then nothing opens.
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String art_url = object.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The new instance gets type 1, which shows the menu button. It is started for result 3333
        // so that this instance finishes when the child reports POST_OR_MODIFY_SUCCESS.
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String art_url = object.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 3333);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens art_url, then finishes this instance with POST_OR_MODIFY_SUCCESS. Trace: A (type
        // 0) calls toRelease and opens B (type 1); B calls toMyList and opens C; B finishes with
        // result 1, A sees it on request 3333 and finishes too, leaving only C.
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String art_url = object.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    startActivity(intent);
                    setResult(POST_OR_MODIFY_SUCCESS);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Builds the Uri array for the API 21+ callback and always delivers exactly once before
     * clearing the field. Trace: RESULT_OK with no intent gives {imageUri}, the camera case; a
     * gallery returning three items in ClipData gives a three-element array, unless a data string
     * is also present.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A single data Uri replaces anything collected from ClipData, so when both
                    // are present the result has one element.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                // Fallback used when nothing was built: RESULT_OK with an intent that has neither
                // data nor clip items yields imageUri, and any other result code delivers null.
                results = resultCode == Activity.RESULT_OK && imageUri != null ? new Uri[]{imageUri} : null;
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends chooser results to whichever callback is waiting, preferring the array form, and
     * finishes this instance when a child on request 3333 reports POST_OR_MODIFY_SUCCESS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // The base class sees every result first, before this activity's own request codes are
            // checked.
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadCallbackAboveL && null == mUploadMessage) {
                    return;
                }
                // The data Uri is kept only for RESULT_OK with an intent; otherwise it stays null.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (mUploadMessage != null) {
                    // Whenever no data Uri is available, the single-Uri callback receives
                    // imageUri, the file take() pointed the camera at.
                    if (result == null) {
                        mUploadMessage.onReceiveValue(imageUri);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                }
            }
            if (requestCode == 3333) {
                if (resultCode == POST_OR_MODIFY_SUCCESS) {
                    finish();              //详情页类型等于0时接受类型为1的页面finish通知
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks back through the web view's history before closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    /**
     * Places the popup below the checkbox and shifted left by half its width. Example: checkbox at
     * (300, 80), width 200 and height 40 puts the popup at (200, 125).
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int[] location = new int[2];
            checkTitle.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(checkTitle, Gravity.NO_GRAVITY, x - checkTitle.getWidth() / 2,
                    y + checkTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * The soft keyboard is hidden before any button action.
     */
    @Override
    public void onClick(View view) {
        KeyBoardUtil.closeKeyBoard(WitkeyDetailActivity.this);
        switch (view.getId()) {
            case R.id.btn_close:
                // -1 is Activity.RESULT_OK, not POST_OR_MODIFY_SUCCESS, so a parent waiting on
                // 3333 stays open.
                setResult(-1);
                finish();
                break;
            case R.id.menu_iv_btn:
                // Without a token the submission is deferred: OP_PUBLIC is remembered and login
                // opens, and onMessageEvent calls submitEdit once login finishes.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    loginToDoSomeingType = OP_PUBLIC;
                    ActivityRouter.jumpToLogin(WitkeyDetailActivity.this);
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The page's reply to submitEdit is ignored.
                webView.callHandler("submitEdit", object.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }


                });

                break;
        }
    }

    /**
     * Unregistering here pairs with the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Keeps the checkbox in step when the popup closes by an outside touch, so the next tap checks
     * it and reopens the popup. When dismiss came from unchecking, setChecked(false) changes
     * nothing and does not notify again.
     */
    @Override
    public void onDismiss() {
        checkTitle.setChecked(false);
    }

    /**
     * Loads the picked category by appending art_type and the item's id to the list URL with no
     * separator added, so the stored list URL must supply it. Example: id 7 appends art_type=7. It
     * also updates the caption and the checked row.
     */
    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean dataBean = mAdapter.getItem(position);
        url = splashManager.getWitkeyListUrl() + "art_type=" + dataBean.getId();
        webView.loadUrl(url);
        mCurTitleText = dataBean.getName();
        setTitleText(mCurTitleText);
        mAdapter.setCheckedPosition(position);
        popupWindow.dismiss();
    }


    /**
     * Anything other than status 1 shows the server's message and leaves the list unchanged. On
     * success, the categories are appended, the first one is loaded, and row 0 is marked checked;
     * an empty list shows the no-data state.
     */
    @Override
    public void onRequestSuccess(int requestId, String result, String ctag, HttpResult.HttpResultLoadState loadState, String userTag) {
        layoutState.loadSuccess();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (status != 1) {
            WKToast.show(WitkeyDetailActivity.this, msg);
            return;
        }
        Gson gson = new Gson();
        WitkeyModel model = gson.fromJson(result, WitkeyModel.class);
        if (model != null && model.getData().size() > 0) {
            mAdapter.appendItems(model.getData());
            url = splashManager.getWitkeyListUrl() + "art_type=" + model.getData().get(0).getId();
            webView.loadUrl(url);
            mAdapter.setCheckedPosition(0);
        } else {
            layoutState.loadNoData();
        }
    }

    /**
     * userTag is shown as the toast text.
     */
    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String userTag) {
        layoutState.loadFail();
        WKToast.show(WitkeyDetailActivity.this, userTag);
    }

    /**
     * Runs on the main thread because it touches the web view. Only code 1 is handled, and the
     * pending action is reset so a later login does not replay it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // code 1: login finished
        if (event.getCode() == 1) {
            if (loginToDoSomeingType == NORMAL_LOGIN) {
                JSONObject object = new JSONObject();
                try {
                    object.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toLiginCallback.onCallBack(object.toString());
            } else if (loginToDoSomeingType == OP_PUBLIC) {
                JSONObject object = new JSONObject();
                try {
                    object.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.callHandler("submitEdit", object.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }


                });
            }
            loginToDoSomeingType = 0;
        }
    }

    /**
     * Clears the share dialog's progress indicator when the user returns from a share target.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.dismissProgress();
        }
    }

    /**
     * Extends the bridge client so bridge messages keep being intercepted. Any SSL error cancels
     * the load.
     */
    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

    }

    /**
     * Drives the loading dialog and the title bar from page progress and page titles.
     */
    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            try {
                String title = webView.getTitle();
                // Below 100 the loading dialog is shown; at 100 it is dismissed and the title bar
                // is updated for the loaded URL.
                if (i < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    if (TextUtil.isEmpty(webView.getUrl())) {
                        return;
                    }
                    if (webView.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    // On a list page the close button is hidden and the checkbox shows the
                    // category caption with its arrow and is enabled. On other pages the close
                    // button shows and the checkbox carries the page title, disabled.
                    if (isMain) {
                        btnClose.setVisibility(View.GONE);
                        checkTitle.setText(mCurTitleText);
                        checkTitle.setEnabled(true);
                        checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drawable_bottom, 0);
                    } else {
                        btnClose.setVisibility(View.VISIBLE);
                        // A title containing this fixed string leaves the caption and enabled
                        // state as they were.
                        if (title.contains("威客")) {
                            return;
                        }
                        checkTitle.setText(title);
                        checkTitle.setEnabled(false);
                        checkTitle.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies the same title rules as onProgressChanged, except for the close button, when a
         * title arrives, which may happen before progress reaches 100.
         */
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            try {
                if (TextUtil.isEmpty(webView.getUrl())) {
                    return;
                }
                if (webView.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                    isMain = true;
                } else {
                    isMain = false;
                }
                if (isMain) {
                    checkTitle.setText(mCurTitleText);
                    checkTitle.setEnabled(true);
                    checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drawable_bottom, 0);
                } else {
                    if (s.contains("威客")) {
                        return;
                    }
                    checkTitle.setText(s);
                    checkTitle.setEnabled(false);
                    checkTitle.setCompoundDrawables(null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Returning true claims the request, so the WebView waits for mUploadCallbackAboveL. Any
         * outcome other than a full grant delivers null through cancelFileChooserAboveL, which
         * lets the page open the chooser again.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
            request.permission(Manifest.permission.CAMERA);
            request.permission(Permission.Group.STORAGE);
            request.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    cancelFileChooserAboveL();
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean never) {
                    if (never) {
                        take();
                    } else {
                        cancelFileChooserAboveL();
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
            request.permission(Manifest.permission.CAMERA);
            request.permission(Permission.Group.STORAGE);
            request.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean never) {
                    if (never) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
        }

        /**
         * Same flow as the one-argument overload; acceptType is not used.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
            request.permission(Manifest.permission.CAMERA);
            request.permission(Permission.Group.STORAGE);
            request.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean never) {
                    if (never) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
        }

        /**
         * Same flow as the one-argument overload; acceptType and capture are not used.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            XXPermissions request = XXPermissions.with(WitkeyDetailActivity.this);
            request.permission(Manifest.permission.CAMERA);
            request.permission(Permission.Group.STORAGE);
            request.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean never) {
                    if (never) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
        }
    }

    /**
     * Delivering null tells the WebView the selection was cancelled.
     */
    private void cancelFileChooserAboveL() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Creates a timestamped target file, for example IMG_12345.jpg under a MyApp folder in public
     * Pictures, and opens a gallery chooser that also lists every camera app with that file as
     * EXTRA_OUTPUT. The result returns to onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private void take() {
        try {
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MyApp");
            if (!imageStorageDir.exists()) imageStorageDir.mkdirs();
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(
                    System.currentTimeMillis()) + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(WitkeyDetailActivity.this, "com.norreza.weike.android" +
                        ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                // Each camera activity gets its own explicit copy of the capture intent so it can
                // appear as a separate choice.
                final Intent intent = new Intent(captureIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Lets the camera app write through the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntents.add(intent);
            }
            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            final Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            // Places the camera intents alongside the gallery pickers in the single chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
