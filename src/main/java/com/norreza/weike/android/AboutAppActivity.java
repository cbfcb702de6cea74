/*
 * Shows a static about page: initView titles the screen, reads about_app.html from assets and
 * renders it in a WebView with JavaScript enabled; initData does nothing.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.util.AssetManagerUtil;

public class AboutAppActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setContentView() {
        return R.layout.activity_about_app;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.about_app));
        webView = (WebView) findViewById(R.id.aboutapp_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings set = webView.getSettings();
        set.setDefaultTextEncodingName("UTF-8");
        String msg = AssetManagerUtil.getInstance(this).openFile("about_app.html");
        // A null base URL and UTF-8 encoding are given, matching the default encoding set above.
        webView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
