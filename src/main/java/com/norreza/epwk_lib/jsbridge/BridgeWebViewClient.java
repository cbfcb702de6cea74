package com.norreza.epwk_lib.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client a BridgeWebView needs: once a page has loaded it puts the page side of the bridge
 * into it. Screens extend it for their own SSL and link handling.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BridgeWebView.SCRIPT);
    }
}
