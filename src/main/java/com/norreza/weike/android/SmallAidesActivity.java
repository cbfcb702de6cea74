/*
 * Shows a helper web page in a JS-bridge WebView. initView finds the view, and initWebView then
 * configures it, registers one bridge handler and loads the page. A Chrome client keeps the
 * loading dialog up until progress reaches 100. When the page calls toUserInfo through the bridge,
 * this screen opens SmallAidesTwoActivity and closes itself.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsbridge.BridgeHandler;
import com.norreza.epwk_lib.jsbridge.BridgeWebView;
import com.norreza.epwk_lib.jsbridge.BridgeWebViewClient;
import com.norreza.epwk_lib.jsbridge.CallBackFunction;
import com.norreza.epwk_lib.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.service.LoginService;

public class SmallAidesActivity extends BaseAsyncActivity{

	/**
	 * Starter that builds a plain Intent for this screen from the given Context.
	 */
	public static void newInstance(android.content.Context context) {
		context.startActivity(new Intent(context, SmallAidesActivity.class));
	}
    BridgeWebView webView;

    private void initWebView(){
        //设置WebSettings参数
        WebSettings webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webView.requestFocus();
        // setMixedContentMode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= 21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The cache is bypassed, so each visit loads the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new SslWebViewClient(webView));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // Js端调用Android,  注册的方法名和js中方法一致
        webView.registerHandler("toUserInfo", new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(SmallAidesActivity.this, SmallAidesTwoActivity.class);
                startActivity(intent);
                // finish() removes this screen, so going back from the next one skips it.
                finish();
            }

        });

        webView.loadUrl("https://m.helper.example/App/jiedanxiaozhushou.html");

    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.jd_helper));
        webView = findViewById(R.id.wv_two);
        initWebView();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_smallaides;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String statusMsg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String url, String params, HttpResult.HttpResultLoadState loadState, String json) {

    }

    class SslWebViewClient extends BridgeWebViewClient {

        public SslWebViewClient(BridgeWebView webview){
            super(webview);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding with it.
            handler.cancel();
        }
    }
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
            // Every progress update below 100 calls showLoadingProgressDialog again, and 100
            // dismisses the dialog. Exceptions from either call are only printed.
            if(newProgress < 100){
                showLoadingProgressDialog();
            } else {
                dissprogressDialog();
            }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
