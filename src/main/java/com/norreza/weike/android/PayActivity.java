/*
 * Loads the page named by the intent's url extra in a WebView and hands the first navigation off
 * to another app. initData reads the extras before initView configures the WebView and starts
 * loading. Whichever of onPageStarted or shouldOverrideUrlLoading fires first turns that URL into
 * an intent, starts it and clears keepOpen, so the next onResume finishes the activity. Downloads
 * are forwarded to a viewing app, and page script can show toasts through the stub bridge.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONObject;

public class PayActivity extends BaseAsyncActivity {

    private WebView webView;
    private String url, titleText;
    /**
     * keepOpen turns false as soon as an external intent is attempted, and onResume then finishes
     * the activity; externalOpened lets only one navigation be handed off, whichever WebView
     * callback sees it first.
     */
    private boolean keepOpen = true, externalOpened = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = this.getIntent().getStringExtra("url");
        String urlBack = this.getIntent().getStringExtra("urlBack");
        titleText = this.getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        setTitleText(titleText);

        webView = (WebView) findViewById(R.id.wv_pay);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page script reaches PayJsBridge as window.stub, so it calls stub.jsMethod(jsonString).
        webView.addJavascriptInterface(new PayJsBridge(), "stub");//需要与js里面调用的一致
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.loadUrl(url);//需要载入的地址
        webView.setDownloadListener(new DownloadHandler());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first navigation is parsed as an intent URI and started; a plain http or
                // https URL parses to an ACTION_VIEW intent for that address. Later navigations
                // are dropped, because true is returned and the WebView loads nothing.
                if (!externalOpened) {
                    externalOpened = true;
                    try {
                        // keepOpen is cleared before parsing, so even if parsing or starting fails
                        // the activity still closes on its next resume.
                        keepOpen = false;
                        Uri uri = Uri.parse(url);
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing any explicit component and selector from the parsed URI leaves
                        // the system to pick a handler from action, data and the browsable
                        // category alone.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This is the same hand-off as in shouldOverrideUrlLoading. Because the initial
                // load fires this callback, the url extra itself is usually what gets opened
                // externally.
                if (!externalOpened) {
                    externalOpened = true;
                    try {
                        keepOpen = false;
                        Uri uri = Uri.parse(url);
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after the external app was launched closes this screen.
        if(!keepOpen){
            finish();
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Any download the page triggers is passed to the system as an ACTION_VIEW of its URL;
            // user agent, disposition, MIME type and length are ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class PayJsBridge {
        @JavascriptInterface
        public void jsMethod(String msg) {

            try {
                JSONObject obj = new JSONObject(msg);
                WKToast.show(PayActivity.this,obj.getString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.logout(this,"");
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String statusDetail, HttpResult.HttpResultLoadState state, String message) {

    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState state, String statusDetail) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay;
    }
}
