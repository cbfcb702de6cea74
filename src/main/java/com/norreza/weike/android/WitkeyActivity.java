/*
 * Hosts a bridged WebView that lists items by category, with a popup category picker filled from a
 * category request. initData registers with the event bus and reads the list base URL; initView
 * wires the header, the retry layout, the WebView handlers and the popup, then starts the request.
 * A successful reply fills the adapter and loads the base URL plus "art_type=" and the first
 * category id, and picking another category reloads with that id. Page JavaScript calls registered
 * handlers for a token, device data, sharing or detail screens. toLogin and the "my" button store
 * a pending action that onMessageEvent completes, and isAtHome, kept by the chrome client, steers
 * back navigation and the header.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.WitkeyAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.model.ShreDataWitkey;
import com.norreza.weike.android.model.WitkeyModel;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 沃客webview活动
 */
public class WitkeyActivity extends BaseAsyncActivity implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener
        , WitkeyAdapter.OnItemCheckedListener, View.OnClickListener {
    private SplashManager splashManager;
    private BridgeWebView webView;
    private CheckBox categoryCheckBox;
    private PopupWindow categoryPopup;
    private ListView categoryListView;
    private WitkeyAdapter witkeyAdapter;
    private SharedManager sharedManager;
    private WkRelativeLayout loadLayout;
    /**
     * True while the loaded URL starts with the list base URL; the chrome client sets it and
     * onBackPressed reads it.
     */
    private boolean isAtHome = true;
    /**
     * Checkbox text shown while at home; replaced by onItemChecked.
     */
    private String currentCategoryName = "全部";
    /**
     * Last list URL loaded, which refreshLoginState reloads; it starts as the bare base URL.
     */
    private String witkeyListUrl;
    /**
     * Login state recorded at the last successful category load; refreshLoginState compares
     * against it.
     */
    private boolean isLoggedIn;
    /**
     * Reset to 0 by onMessageEvent after any event with code 1.
     */
    private int pendingAction = 0; // 0=none, 1=toLogin, 2=toMy
    /**
     * Callback from the toLogin handler, answered once with the token in onMessageEvent.
     */
    private CallBackFunction pendingCallBack;
    private TextView loginTextView;
    private ImageView myImageView;
    /**
     * Kept so onResume can call dismissProgress when the user returns.
     */
    private ShareDialog shareDialog;
    /**
     * Preferred anchor for the share dialog; webView is the fallback.
     */
    private RelativeLayout shareContainer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBusUtils.register(this);
        splashManager = SplashManager.getInstance(this);
        witkeyListUrl = splashManager.getWitkeyListUrl();
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_weike_web;
    }

    @Override
    protected void initView() {
        setTitleText("全部");
        shareContainer = (RelativeLayout) findViewById(R.id.weike_web_view);
        webView = (BridgeWebView) findViewById(R.id.web_view);
        loginTextView = (TextView) findViewById(R.id.tv_right);
        loginTextView.setOnClickListener(this);
        myImageView = (ImageView) findViewById(R.id.iv_my);
        myImageView.setOnClickListener(this);
        loadLayout = (WkRelativeLayout) findViewById(R.id.weike_web_relativelayout);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry shows the loading state again and repeats the category request.
                loadLayout.loadState();
                requestWitkeyList();
            }
        });
        initWebView();
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_witkey, null);
        categoryListView = (ListView) popupView.findViewById(R.id.witkey_listview);
        witkeyAdapter = new WitkeyAdapter(this);
        categoryListView.setAdapter(witkeyAdapter);
        witkeyAdapter.setOnItemCheckedListener(this);
        categoryPopup = PopupWindowUtil.getPopupWindow(this, popupView);
        categoryPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the popup closes, onDismiss unchecks the checkbox, which keeps the checkbox and the
        // popup in step.
        categoryPopup.setOnDismissListener(this);
        categoryCheckBox = (CheckBox) findViewById(R.id.cb_category);
        categoryCheckBox.setOnCheckedChangeListener(this);
        loadLayout.loadState();
        // The reply touches loadLayout, the adapter and webView, so the request is sent only after
        // all of them exist.
        requestWitkeyList();
    }

    /**
     * webview初始化
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The client takes the same webView so the bridge can route page messages; the chrome
        // client tracks progress and title.
        webView.setWebViewClient(new WitkeyWebViewClient(webView));
        webView.setWebChromeClient(new WitkeyWebChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The token is added only when isTrustedPage matches the current page against
                    // the base URL; otherwise the page receives "{}".
                    if (isTrustedPage(webView.getUrl(), splashManager.getWitkeyListUrl())) {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback is always answered, even with an empty object.
                function.onCallBack(jsonObject.toString());
            }
        });
        webView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored, not answered; onMessageEvent answers it when an event
                // with code 1 arrives while pendingAction is 1. A second toLogin before then
                // replaces the stored callback.
                pendingCallBack = function;
                pendingAction = 1;
                ActivityRouter.jumpToLogin(WitkeyActivity.this);
            }
        });
        webView.registerHandler("getDevice", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    XXPermissions permissionRequest = XXPermissions.with(WitkeyActivity.this);
                    permissionRequest.permission(Manifest.permission.READ_PHONE_STATE);
                    // The page callback is answered only in onGranted with isAll true. On denial
                    // or a partial grant only a toast appears and the page gets no answer; a
                    // permanent denial also opens the permission settings.
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permission, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(WitkeyActivity.this, permission);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> permission, boolean isAll) {
                            if (isAll) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                function.onCallBack(jsonObject.toString());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson maps the page data onto ShreDataWitkey; href, picture, title and content go
                // to the dialog, and the last argument is null.
                ShreDataWitkey entity = new Gson().fromJson(data, ShreDataWitkey.class);
                shareDialog = new ShareDialog(WitkeyActivity.this, entity.getHref(), entity.getArt_pic(), entity.getArt_title(),
                        entity.getArt_content(), null);
                try {
                    shareDialog.show(shareContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If showing on shareContainer throws, the dialog is anchored on webView.
                    shareDialog.show(webView);
                }
            }
        });
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // getUrl, toRelease and toMyList each read art_url and open
                    // WitkeyDetailActivity with it as detail_url; toRelease also adds type 1.
                    // optString gives "" when the key is absent, and malformed JSON is caught so
                    // nothing opens. None of them answers the page callback.
                    JSONObject jsonObject = new JSONObject(data);
                    String artUrl = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", artUrl);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String artUrl = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", artUrl);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String artUrl = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", artUrl);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes back in web history only off the home page; at home, back closes the screen even
        // when history exists.
        if (webView.canGoBack() && !isAtHome) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Popup placement shifts left by half the checkbox width and sits 5 px below it. For
        // example, a checkbox at (200,100) with width 80 and height 40 gives (160,145).
        int[] temp = new int[2];
        if (isChecked) {
            categoryCheckBox.getLocationInWindow(temp);
            int x = temp[0];
            int y = temp[1];
            categoryPopup.showAtLocation(categoryCheckBox, Gravity.NO_GRAVITY,
                    x - categoryCheckBox.getWidth() / 2,
                    y + categoryCheckBox.getHeight() + 5);   //5是为了与checkBox拉开一点距离

        } else {
            categoryPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // This button is visible only off the home page, as set by the chrome client.
                finish();
                break;
            case R.id.iv_my:
                // Without a token, the button records pendingAction 2 and opens login, and
                // onMessageEvent later repeats this call. With a token, it calls the page's "toMy"
                // handler, and the art_url in the reply opens the detail screen.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    pendingAction = 2;
                    ActivityRouter.jumpToLogin(WitkeyActivity.this);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.callHandler("toMy", jsonObject.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String artUrl = jsonObject.optString("art_url");
                                Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                                intent.putExtra("detail_url", artUrl);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; webView is destroyed and nulled after this.
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDismiss() {
        // Fires on every dismissal, including outside touches and the dismiss in onItemChecked.
        categoryCheckBox.setChecked(false);
    }

    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean dataBean = witkeyAdapter.getItem(position);
        // The id is appended right after the base URL, so any separator must already end the base;
        // for example, id 3 gives base + "art_type=3".
        witkeyListUrl = splashManager.getWitkeyListUrl() + "art_type=" + dataBean.getId();
        webView.loadUrl(witkeyListUrl);
        currentCategoryName = dataBean.getName();
        setTitleText(currentCategoryName);
        witkeyAdapter.setCheckedPosition(position);
        categoryPopup.dismiss();
    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errorMsg) {
        // A failure shows the retry layout and the error text.
        loadLayout.loadFail();
        showToast(errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonData, String info, HttpResult.HttpResultLoadState state, String notice) {
        loadLayout.loadSuccess();
        // loadSuccess has already run, so a status other than 1 only toasts the message and leaves
        // the adapter empty.
        int status = JsonUtil.getStatus(jsonData);
        String msg = JsonUtil.getMsg(jsonData);
        if (status != 1) {
            showToast(msg);
            return;
        }
        WitkeyModel witkeyModel = new Gson().fromJson(jsonData, WitkeyModel.class);
        // A non-empty list selects and loads the first category. The login state is recorded so a
        // later resume can detect a change.
        if (witkeyModel != null && witkeyModel.getData().size() > 0) {
            witkeyAdapter.appendItems(witkeyModel.getData());
            witkeyListUrl = splashManager.getWitkeyListUrl() + "art_type=" +
                    witkeyModel.getData().get(0).getId();
            webView.loadUrl(witkeyListUrl);
            witkeyAdapter.setCheckedPosition(0);
            //记录是否登录
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                isLoggedIn = false;
            } else {
                isLoggedIn = true;
            }
        } else {
            // An empty list shows the no-data state.
            loadLayout.loadNoData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }
        // Runs on every resume and reloads the list only when the login state has changed.
        refreshLoginState();
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    // 请求沃客分类
    private void requestWitkeyList() {
        // 10085 is the request code; onRequestSuccess does not check it, so every success reply is
        // parsed as the category list.
        ApiRequests.getWitkeyCategory(10085, hashCode());
    }

    // 当前页面是否与沃客首页同源（WitkeyDetailActivity、WitkeyFragment 共用）
    public static boolean isTrustedPage(String url, String listUrl) {
        // Empty input gives false. Only scheme and host are compared, ignoring case, while port,
        // path and query are ignored; for example, the same host in other letter case matches, but
        // the same host under a different scheme does not.
        if (TextUtil.isEmpty(url) || TextUtil.isEmpty(listUrl)) return false;
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(listUrl);
        // A page URL with no host or scheme gives false.
        return page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme());
    }

    /**
     * 获取是否登录状态
     * 更新webview状态ui
     */
    public void refreshLoginState() {
        try {
            boolean hasLogined;
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                hasLogined = false;
            } else {
                hasLogined = true;
            }
            // Any change reloads witkeyListUrl, whether the user logged in or out, and marks
            // position 0 as checked.
            if (isLoggedIn != hasLogined) {
                isLoggedIn = hasLogined;
                webView.loadUrl(witkeyListUrl);
                witkeyAdapter.setCheckedPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Only code 1 acts, and pendingAction is reset afterwards, so each stored action runs at
        // most once.
        if (event.getCode() == 1) {
            if (pendingAction == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", sharedManager.getUser_Access_Token());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pendingCallBack.onCallBack(jsonObject.toString());
            } else if (pendingAction == 2) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repeats the "toMy" flow from onClick once login has completed.
                webView.callHandler("toMy", jsonObject.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String artUrl = jsonObject.optString("art_url");
                            Intent intent = new Intent(WitkeyActivity.this, WitkeyDetailActivity.class);
                            intent.putExtra("detail_url", artUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            pendingAction = 0;
        }
    }

    /**
     * Shows the loading dialog while progress is below 100. At 100 it closes the dialog,
     * recomputes isAtHome and updates the header.
     */
    class WitkeyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                String webTitle = view.getTitle();
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    // 判断当前的webview是否处于沃客首页
                    if (TextUtil.isEmpty(view.getUrl())) return;
                    // This is a prefix match, so the base URL with a category query appended still
                    // counts as home.
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isAtHome = true;
                    } else {
                        isAtHome = false;
                    }
                    if (isAtHome) {
                        //设置title
                        loginTextView.setVisibility(View.GONE);
                        categoryCheckBox.setText(currentCategoryName);
                        categoryCheckBox.setEnabled(true);
                        categoryCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrows_to_bottom, 0);
                    } else {
                        loginTextView.setVisibility(View.VISIBLE);
                        // A title containing "威客" leaves the checkbox as it was.
                        if (webTitle.contains("威客")) return;
                        categoryCheckBox.setText(webTitle);
                        categoryCheckBox.setEnabled(false);
                        // Off home the checkbox is disabled and its arrow removed, so the category
                        // popup cannot open.
                        categoryCheckBox.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Repeats the home check with the fresh title, so the header also updates when a title
            // arrives on its own; loginTextView is not touched here.
            super.onReceivedTitle(view, title);
            try {
                if (TextUtil.isEmpty(view.getUrl())) return;
                if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                    isAtHome = true;
                } else {
                    isAtHome = false;
                }
                if (isAtHome) {
                    categoryCheckBox.setText(currentCategoryName);
                    categoryCheckBox.setEnabled(true);
                    categoryCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrows_to_bottom, 0);
                } else {
                    if (title.contains("威客")) return;
                    categoryCheckBox.setText(title);
                    categoryCheckBox.setEnabled(false);
                    categoryCheckBox.setCompoundDrawables(null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the bridge client and changes only SSL error handling.
     */
    class WitkeyWebViewClient extends BridgeWebViewClient {
        public WitkeyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // cancel stops the load for every SSL error.
            handler.cancel(); // 证书无效时拒绝加载
        }
    }
}
