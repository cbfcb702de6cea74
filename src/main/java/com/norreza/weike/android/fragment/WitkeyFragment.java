/*
 * Hosts a bridged WebView that shows a categorised article list whose base URL comes from
 * SplashManager, plus a title CheckBox that opens a popup list of categories. The category list is
 * fetched once through ApiRequests; onRequestSuccess fills the WitkeyAdapter and loads the first
 * category's URL, and picking a row in the popup reloads the page for that category. JavaScript on
 * the page reaches the app through named bridge handlers (token, login, device id, share, detail
 * pages). Login started from the page or the top-right icon is remembered in loginToDoSomeingType
 * and finished in onMessageEvent when an EventBus event with code 1 arrives. The two chrome-client
 * callbacks switch the header between list mode and detail mode by testing the current URL against
 * the list base URL.
 */
package com.norreza.weike.android.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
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
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.WitkeyActivity;
import com.norreza.weike.android.WitkeyDetailActivity;
import com.norreza.weike.android.adapter.WitkeyAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.share.ShareDialog;
import com.norreza.weike.android.model.ShreDataWitkey;
import com.norreza.weike.android.model.WitkeyModel;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WitkeyFragment extends BaseAsyncFragment implements View.OnClickListener, PopupWindow.OnDismissListener, CompoundButton.OnCheckedChangeListener, WitkeyAdapter.OnItemCheckedListener {
    private HomeActivity curAct;

    /**
     * True while the WebView shows a URL starting with the list base URL; the chrome client
     * rewrites it on each title and full-progress callback, and the back button reads it.
     */
    private boolean isMain = true;
    private ImageButton nav_back;
    private ImageView right_iv;
    private CheckBox mCheckTitle;
    /**
     * Name of the selected category, restored on the title whenever the WebView comes back to a
     * list page.
     */
    private String mCurTitleText = "全部";

    private BridgeWebView webView;
    private WkRelativeLayout layoutState;
    private TextView btnClose;
    private SplashManager splashManager;
    private SharedManager sharedManager;
    private PopupWindow popupWindow;
    private ListView listView;
    private WitkeyAdapter mAdapter;
    /**
     * URL most recently loaded into the WebView; starts as the bare list URL and becomes the base
     * plus "art_type=" plus a category id once a category is chosen.
     */
    private String url;
    /**
     * Whether a token existed at the last list load; loginStatus compares against it so the page
     * only reloads when the login state has flipped.
     */
    private boolean blogin;
    private View rootView;
    /**
     * Last share dialog opened by the toShare handler, kept so onResume can close its progress
     * indicator.
     */
    private ShareDialog shareView;
    //获取类型列表
    private final static int GETWITKEYTYPELIST = 10086;

    /**
     * Inflates without attaching to the parent (third argument false), because the returned view
     * is attached by the fragment machinery; the root is also kept for finding the share anchor
     * later.
     */
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        rootView = layoutInflater.inflate(R.layout.fragment_witkey, viewGroup, false);
        return rootView;
    }

    /**
     * Issues the category request with GETWITKEYTYPELIST as the back code and this fragment's
     * hashCode, and the answer arrives in onRequestSuccess or onRequestFail.
     */
    public void getData() {
        ApiRequests.getWitkeyCategory(GETWITKEYTYPELIST, hashCode());
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so login-finished events reach
     * onMessageEvent for the whole life of the fragment.
     */
    @Override
    protected void initData(Bundle bundle) {
        EventBusUtils.register(this);
        splashManager = SplashManager.getInstance(getContext());
        url = splashManager.getWitkeyListUrl();
        sharedManager = SharedManager.getInstance(getContext());
    }

    @Override
    protected void initView(View rootView) {
        // Casts the host to HomeActivity; the chrome client later calls its loading-dialog
        // methods, so this fragment only works inside that activity.
        curAct = (HomeActivity) getActivity();
        nav_back = (ImageButton) rootView.findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        right_iv = (ImageView) rootView.findViewById(R.id.right_iv);
        right_iv.setOnClickListener(this);
        // On KitKat and later a spacer view is sized to the status bar height so the header sits
        // below a see-through status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View title_layout = rootView.findViewById(R.id.status_bar_patch);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
            title_layout.setLayoutParams(layoutParams);
        }
        mCheckTitle = (CheckBox) rootView.findViewById(R.id.check_title);
        mCheckTitle.setOnCheckedChangeListener(this);
        setTitleText("全部");
        webView = (BridgeWebView) rootView.findViewById(R.id.webview);
        btnClose = (TextView) rootView.findViewById(R.id.btn_close);
        layoutState = (WkRelativeLayout) rootView.findViewById(R.id.layout_state);
        // Retry shows the loading state again and repeats the category request, the same two steps
        // that initView runs on first display.
        layoutState.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                layoutState.loadState();
                 getData();
            }
        });
        initWebView();
        // The popup's list view is inflated with no parent since it lives in a PopupWindow, not in
        // the fragment layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.minefragment_layout_popupwindow, null);
        listView = (ListView) view.findViewById(R.id.popwindow_list);
        mAdapter = new WitkeyAdapter(getContext());
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        popupWindow = PopupWindowUtil.getPopupWindow(getContext(), view);
        // Width is set after PopupWindowUtil builds the window so the popup shrinks to the widest
        // category name.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        layoutState.loadState();
        getData();
    }

    /**
     * Reloads the current list URL and resets the popup selection to row 0 only when token
     * presence differs from blogin; e.g. blogin false and a token now present reloads once and
     * sets blogin true, and a second call with no change does nothing.
     */
    public void loginStatus() {
        try {
            boolean isLogin;
            if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                isLogin = false;
            } else {
                isLogin = true;
            }
            if (blogin != isLogin) {
                blogin = isLogin;
                webView.loadUrl(url);
                mAdapter.setCheckedPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //listview 点击回调
    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean witkeyInfo = mAdapter.getItem(position);
        url = splashManager.getWitkeyListUrl() + "art_type=" + witkeyInfo.getId();
        webView.loadUrl(url);
        mCurTitleText = witkeyInfo.getName();
        setTitleText(mCurTitleText);
        mAdapter.setCheckedPosition(position);
        popupWindow.dismiss();
    }

    private void setTitleText(String text) {
        mCheckTitle.setText(text);
    }

    private final int NORMAL_LOGIN = 1;
    private final int OP_MINE = 2;
    private int loginToDoSomeingType = 0;

    /**
     * Back only pops WebView history when history exists and the page is not a list page; on a
     * list page the button is hidden by onProgressChanged anyway.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                if (webView.canGoBack()) {
                    if (!isMain) {
                        webView.goBack();
                    }
                }
                break;
            case R.id.right_iv:
                // Without a token the "mine" action is parked as OP_MINE and the login screen
                // opens; onMessageEvent resumes it after login.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    loginToDoSomeingType = OP_MINE;
                    ActivityRouter.jumpToLogin(getContext());

                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a token the page's "toMy" JavaScript handler receives it and is
                    // expected to answer with JSON holding art_url, which is then opened in
                    // WitkeyDetailActivity; an unparsable answer is caught and nothing opens.
                    webView.callHandler("toMy", json.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            try {
                                JSONObject jsonData = new JSONObject(data);
                                String art_url = jsonData.optString("art_url");
                                Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                                intent.putExtra("detail_url", art_url);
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

    /**
     * The title CheckBox drives the popup: checking shows it, unchecking dismisses it, and
     * onDismiss unchecks the box so outside taps keep both in step.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int[] location = new int[2];
            mCheckTitle.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            // Places the popup half a title-width left of the title and 5 px below it; for a title
            // at x=400, y=60 with width 200 and height 48 the popup appears at (300, 113).
            popupWindow.showAtLocation(mCheckTitle, Gravity.NO_GRAVITY, x - mCheckTitle.getWidth() / 2,
                    y + mCheckTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        mCheckTitle.setChecked(false);
    }

    /**
     * Clears the loading state first, then reads the status field: status 1 with a non-empty list
     * fills the adapter, selects row 0 and loads that category; status 1 with an empty list shows
     * the no-data state; any other status only shows the server message as a toast.
     */
    @Override
    public void onRequestSuccess(int back_code, String resultString, String info, HttpResult.HttpResultLoadState httpResultLoadState, String action) {
        layoutState.loadSuccess();
        int result_code = JsonUtil.getStatus(resultString);
        String result_msg = JsonUtil.getMsg(resultString);
        if (result_code == 1) {
            WitkeyModel witkeyModel = new Gson().fromJson(resultString, WitkeyModel.class);
            if (witkeyModel != null && witkeyModel.getData().size() > 0) {
                // Rows are appended, not replaced, to whatever the adapter already holds.
                mAdapter.appendItems(witkeyModel.getData());
                url = splashManager.getWitkeyListUrl() + "art_type=" + witkeyModel.getData().get(0).getId();
                webView.loadUrl(url);
                mAdapter.setCheckedPosition(0);
                // Records the login state that this load was made under, giving loginStatus its
                // baseline.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    blogin = false;
                } else {
                    blogin = true;
                }
            } else {
                layoutState.loadNoData();
            }
        } else {
            WKToast.show(getContext(), result_msg);
        }
    }

    /**
     * Any failure shows the fail state, whose retry button calls getData again.
     */
    @Override
    public void onRequestFail(int back_code, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String info) {
        layoutState.loadFail();
    }

    /**
     * Returning from a share target lands here, so any progress indicator left open by the share
     * dialog is closed.
     */
    public void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.dismissProgress();
        }
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //获取触摸焦点
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Mixed-content compatibility mode, available from Lollipop, lets an https page load some
        // http sub-resources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for the bridge handlers registered below to be reachable from the
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // No-cache mode makes every loadUrl fetch fresh content, so a reload after login or a
        // category change reflects the current state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WKChromClient());
        webView.setWebViewClient(new WKWebviewClient(webView));
        // The default handler answers bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());

        //获取Token
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (WitkeyActivity.isTrustedPage(webView.getUrl(), splashManager.getWitkeyListUrl())) {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });

        //去登录
        webView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                ActivityRouter.jumpToLogin(getContext());
            }
        });

        //调用设备信息
        webView.registerHandler("getDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    XXPermissions request = XXPermissions.with(getActivity());
                    request.permission(Manifest.permission.READ_PHONE_STATE);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isCompend) {
                            if (isCompend) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                //权限未授予，从系统设置(设置--应用)中手动授予
                                XXPermissions.startPermissionActivity(getActivity(), deniedPermissions);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAll) {
                            if (isAll) {
                                //如果所有权限都同意后再做判断
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (Exception e) {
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

        //share
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                ShreDataWitkey shreDataWitkey = gson.fromJson(data, ShreDataWitkey.class);
                shareView = new ShareDialog(getActivity(), shreDataWitkey.getHref(), shreDataWitkey.getArt_pic(), shreDataWitkey.getArt_title(), shreDataWitkey.getArt_content(), null);
                try {
                    shareView.show(rootView.findViewById(R.id.ll__page_parent));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.show(webView);
                }
            }
        });

        //跳转详情
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String art_url = jsonData.optString("art_url");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //发布
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String art_url = jsonData.optString("art_url");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //我的列表
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String art_url = jsonData.optString("art_url");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", art_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void singleLogin() {
        LoginService.onSingleLogin(getActivity(), "");
    }


    /**
     * Extends BridgeWebViewClient, built with the WebView, so bridge message handling keeps
     * working; the only change is the SSL callback.
     */
    class WKWebviewClient extends BridgeWebViewClient {
        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Every certificate error cancels the load, so pages with SSL problems never render.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }


    class WKChromClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                if (TextUtil.isEmpty(view.getUrl())) {
                    return;
                }
                if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                    isMain = true;
                } else {
                    isMain = false;
                }
                if (isMain) {
                    mCheckTitle.setText(mCurTitleText);
                    mCheckTitle.setEnabled(true);
                    mCheckTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                } else {
                    // Titles containing "威客" are skipped, leaving the previous header text and
                    // state in place.
                    if (title.contains("威客")) {
                        return;
                    }
                    mCheckTitle.setText(title);
                    mCheckTitle.setEnabled(false);
                    mCheckTitle.setCompoundDrawables(null, null, null, null);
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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                String title = view.getTitle();
                if (newProgress < 100) {
                    curAct.showLoadingProgressDialog();
                } else {
                    curAct.dissprogressDialog();
                    if (TextUtil.isEmpty(view.getUrl())) {
                        return;
                    }
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    if (isMain) {
                        // Back is hidden on list pages and shown elsewhere, while the top-right
                        // icon stays visible in both modes.
                        nav_back.setVisibility(View.GONE);
                        right_iv.setVisibility(View.VISIBLE);
                        mCheckTitle.setText(mCurTitleText);
                        mCheckTitle.setEnabled(true);
                        mCheckTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                    } else {
                        nav_back.setVisibility(View.VISIBLE);
                        right_iv.setVisibility(View.VISIBLE);
                        // As in onReceivedTitle, a title containing "威客" ends the update after the
                        // buttons are set but before the header text changes.
                        if (title.contains("威客")) {
                            return;
                        }
                        mCheckTitle.setText(title);
                        mCheckTitle.setEnabled(false);
                        mCheckTitle.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Bridge callback saved by the toLogin handler and answered in onMessageEvent after a
     * NORMAL_LOGIN.
     */
    private CallBackFunction toLiginCallback;

    /**
     * Runs on the main thread because it touches the WebView. Only events with code 1 are acted
     * on, and the pending action in loginToDoSomeingType decides what happens: NORMAL_LOGIN hands
     * the token to the saved page callback, OP_MINE repeats the "toMy" call that the top-right
     * icon makes when logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() == 1) {
            switch (loginToDoSomeingType) {
                case NORMAL_LOGIN:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toLiginCallback.onCallBack(jsonObject.toString());
                    break;
                case OP_MINE:
                    JSONObject json = new JSONObject();
                    try {
                        json.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.callHandler("toMy", json.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            try {
                                JSONObject jsonData = new JSONObject(data);
                                String art_url = jsonData.optString("art_url");
                                Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                                intent.putExtra("detail_url", art_url);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // Resets the pending action to 0 so a later code-1 event with nothing pending matches
            // no case and does nothing.
            loginToDoSomeingType = 0;
        }
    }
}
