/*
 * Sends every bridge URL to its BridgeWebView instead of loading it, and tells the view when a
 * page starts and finishes so messages wait for the shim. Both URL callback forms apply the same
 * check.
 */
package com.norreza.epwk_lib.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a {@link BridgeWebView}: catches the bridge's URLs and injects its shim when
 * a page has loaded. Screens extend it for their own SSL and URL handling.
 */
public class BridgeWebViewClient extends WebViewClient {

	private final BridgeWebView webView;

	public BridgeWebViewClient(BridgeWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The request form converts the URL to a string and reuses the same bridge test as the
		// string form.
		String url = request.getUrl().toString();
		if (BridgeWebView.isBridgeUrl(url)) {
			webView.handleBridgeUrl(url);
			return true;
		}
		// subclasses that override the String form still see ordinary URLs
		return shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (BridgeWebView.isBridgeUrl(url)) {
			webView.handleBridgeUrl(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// onPageStarted starts queuing, so messages sent during the load wait for the shim.
		super.onPageStarted(view, url, favicon);
		webView.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The shim is injected and the queue flushed only once the page has finished loading.
		super.onPageFinished(view, url);
		webView.onPageLoaded();
	}
}
