/*
 * A single WebView loads a page whose address is built from SplashManager's root URL, the app's
 * version string and SharedManager's access token. Back navigation walks the WebView's history
 * before the screen is left.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;

/**
 * The real-name authentication page served as H5: loads the server's real-name page for the
 * logged-in user (its access token in the address) in a WebView. Callers that already hold the
 * user's real-name record pass it as "real"; the page reads the record from the server itself.
 */
public class RealNameH5Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected int setContentView() {
        return R.layout.activity_real_name_h5;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.real_name_auth));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SplashManager.getInstance(this).loadRootUrl() + "m.php?do=realauth&view=h5&ver=" + getString(R.string.version)
                + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited inside the WebView first; only at its first page
        // does it close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
