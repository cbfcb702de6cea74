/*
 * Shows a text page inside a WebView, chosen by a type string from the launching intent, with a
 * retry-capable state layout around it. start builds the intent with the title and type extras.
 * initData reads them and creates a CommonRepository tied to the activity lifecycle, and initView
 * configures the WebView and then calls loadContent. loadContent asks the repository for that type
 * and either renders the returned HTML fragment behind a fixed viewport and style prefix, or
 * switches the state layout to its no-data or network-error view. onRequestSuccess and
 * onRequestFail handle task id 1 from the base class callbacks, applying the same rendering to a
 * JSON array response.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleActivity extends BaseAsyncActivity {
    private String title;
    /**
     * Key sent to the repository to choose which rules to load; getStringExtra leaves it null if
     * the intent has no such extra.
     */
    private String type;
    private WebView webView;
    private CommonRepository repository;

    private WkRelativeLayout stateLayout;

    @Override
    protected int setContentView() {
        return R.layout.rule_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        repository = new CommonRepository();
        // Registering the repository as a lifecycle observer lets it follow this activity's
        // lifecycle; onDestroy removes it again before the superclass tears down.
        getLifecycle().addObserver(repository);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        setTitleText(title);
        stateLayout = (WkRelativeLayout) findViewById(R.id.relativelayout);
        // Retry runs the same loadContent path, so a failed load can be repeated without
        // restarting the activity.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadContent();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);

        // Saving is disabled so the WebView does not restore its own state, and the page comes
        // only from loadContent.
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);// 解决图片不显示
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);// 页面加载自适应
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不读缓存
        // Mixed-content mode exists only from API 21, so it is set behind the version check; it
        // lets http sub-resources load in the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (!android.os.Build.MODEL.equals("X9077"))// 过滤掉X9077型号
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        loadContent();
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    private void loadContent() {
        stateLayout.loadState();
        // Success with non-empty content renders the page, and success with missing data or empty
        // content shows no-data. A false status or a thrown error shows the network-error view,
        // and the error path also toasts the message.
        repository.loadRules(type, bean -> {
            if (bean.getStatus()) {
                if (bean.getData() == null || TextUtil.isEmpty(bean.getData().getContent())) {
                    stateLayout.loadNoData();
                } else {
                    // The prefix fixes the viewport to device width with zoom disabled, stretches
                    // images to full width and sets paragraphs to 15px, so the server fragment
                    // needs no head of its own.
                    String data = "<meta " +
                            "name='viewport' content='width=device-width, initial-scale=1.0," +
                            " maximum-scale=1.0, user-scalable=0'>" +
                            "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                            "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                            "<meta name='format-detection' content='telephone=no'><style " +
                            "type='text/css'>img{width:100%} p{font-size:15px}</style>"
                            + bean.getData().getContent();
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The charset in the MIME type and the default encoding are both set so
                    // non-ASCII text is decoded as UTF-8. loadDataWithBaseURL takes the data as
                    // plain text rather than base64 or a URL.
                    webView.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8",
                            "UTF-8", null);
                    stateLayout.loadSuccess();
                }
            } else {
                stateLayout.loadNetError();
            }
            return null;
        }, throwable -> {
            stateLayout.loadNetError();
            showToast(throwable.getErrorMsg());
            return null;
        });
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int taskId, HttpResultStatus status, HttpResultLoadState loadState, String response) {
        // Only task id 1 is handled; other failures leave the state layout unchanged.
        if (taskId == 1) {
            try {
                stateLayout.loadNetError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String msg, HttpResultLoadState loadState, String apiVersion) {
        try {
            // Any exception in this block, including org.json throwing because the data array is
            // missing, ends in the catch and shows the network-error view.
            int status = JsonUtil.getStatus(result);
            msg = JsonUtil.getMsg(result);
            if (taskId == 1) {
                if (status == 1) {
                    // Success is shown first and may then be replaced by no-data if the array is
                    // empty or its first element has no content; only element 0 is ever rendered.
                    stateLayout.loadSuccess();
                    JSONObject object = new JSONObject(result);
                    JSONArray arr = object.getJSONArray("data");
                    if (arr == null || arr.length() <= 0) {
                        stateLayout.loadNoData();
                    } else {
                        JSONObject jsonObject = arr.getJSONObject(0);
                        String content = JsonFormat.getJSONString(jsonObject, "content");
                        if (!TextUtil.isEmpty(content)) {
                            String data = "<meta " +
                                    "name='viewport' content='width=device-width, initial-scale=1.0," +
                                    " maximum-scale=1.0, user-scalable=0'>" +
                                    "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                                    "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                                    "<meta name='format-detection' content='telephone=no'><style " +
                                    "type='text/css'>img{width:100%} p{font-size:15px}</style>" + content;
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            webView.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8",
                                    "UTF-8", null);
                        } else {
                            stateLayout.loadNoData();
                        }
                    }
                } else {
                    stateLayout.loadNoData();
                }
            }
        } catch (Exception e) {
            stateLayout.loadNetError();
            e.printStackTrace();
        }
    }

    /**
     * Entry point: title becomes the screen title and type selects the content to load.
     */
    public static void start(Context context, String title, String type) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
