/*
 * Hosts the points web page in a WebView and connects it to native screens. initData builds the
 * page address from the app version, device brand, model, OS release and the stored access token,
 * and initView loads it. The WebViewClient shows a loading dialog when a page starts, hides it
 * when the page finishes, and swaps in an empty view on error. The page calls back through the js
 * bridge to request share data, open activities, toast, play a sound or close. Results from those
 * activities reload the page.
 */
package com.norreza.weike.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.ShareData;
import com.norreza.weike.android.parser.ShareParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.share.ShareDialog;

public class IntegralActivity extends BaseAsyncActivity implements ShareDialog.ShareEventListener,
		SinaShareView.OnSinaShareListener, ShareDialog.ShareResultListener, View.OnClickListener {
	private WebView webView;
	private View emptyView;
	private TextView retryButton;
	private Dialog loadingDialog;
	private TextView loadingText;
	private ShareDialog shareController;
	private ShareData shareData;
	/**
	 * Starts true and is cleared by onReceivedError. The retry button and a code-100 result set it
	 * back to true before reloading.
	 */
	private boolean pageLoaded = true;
	/**
	 * Empty until initData fills it, and initView loads this value. Every reload reuses it,
	 * sometimes with "&type=2" added.
	 */
	private String url = "";

	/**
	 * Field initializers run while the activity is constructed on the main thread, so share_wap
	 * posts through this handler to leave the JavaScript bridge thread.
	 */
	public Handler handler = new Handler();

	/**
	 * Dismisses only when the dialog is showing, and swallows any exception from dismissing.
	 * Back-key handling, onDestroy and onPageFinished can all call it without failing here.
	 */
	public void dialogDiss() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// The source parameter is one comma-separated value, e.g.
		// source=android,<version>,<brand>,<model>,<release>,w, followed by the access token
		// parameter.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://m.points.example/point/");
		urlBuilder.append("?source=android,");
		urlBuilder.append(AppUtil.getVersionName(this));
		urlBuilder.append(",");
		urlBuilder.append(DeviceUtil.getDeviceBrand());
		urlBuilder.append(",");
		urlBuilder.append(DeviceUtil.getDeviceModel());
		urlBuilder.append(",");
		urlBuilder.append(DeviceUtil.getOsBuildVersionRelease());
		urlBuilder.append(",w");
		urlBuilder.append("&access_token=" + SharedManager
				.getInstance(this).getUser_Access_Token());
		url = urlBuilder.toString();
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.integral_management));
		setR2BtnImage(R.mipmap.financial_account);
		emptyView = findViewById(R.id.load_linear);
		retryButton = findViewById(R.id.load_reload);
		retryButton.setOnClickListener(this);
		loadingDialog = new Dialog(this);
		loadingDialog.setContentView(R.layout.dialog_integral_activity);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The dialog cannot be cancelled by touch or by the default back handling, so the key
		// listener below is the only way out while it is showing.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvents) {

				// Checking for a repeat count of 0 makes a held back key act once: it closes the
				// dialog and leaves the screen. Other keys return false.
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvents.getRepeatCount() == 0) {
					dialogDiss();
					finish();
					return true;
				}
				return false;
			}
		});
		loadingText = loadingDialog.findViewById(R.id.dialog_msg);
		loadingText.setText(getString(R.string.loading_value));

		webView = findViewById(R.id.webview);
		webView.setSaveEnabled(false);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		// Skips the cache so every loadUrl, including the reloads in onActivityResult, fetches
		// fresh content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				dialogDiss();
				// onPageFinished also runs after a failed load. The flag keeps the empty view that
				// onReceivedError just showed from being hidden again.
				if (pageLoaded) {
					emptyView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				loadingDialog.show();
			}

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
				webView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				pageLoaded = false;
			}
		});

		// Exposes the bridge to page JavaScript under the name "android".
		webView.addJavascriptInterface(new js(this, handler), "android");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2000 comes from toRestrictionActivity with an empty shareData argument and 2001
		// with a non-empty one. Code 100 comes from the shake screen and reloads only when that
		// screen returns result 100.
		switch (requestCode) {
			case 2000:
				webView.loadUrl(url);
				break;
			case 2001:
				webView.loadUrl(url + "&type=2");
				break;
			case 100:
				if (resultCode == 100) {
					pageLoaded = true;
					webView.loadUrl(url + "&type=2");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.load_reload) {
			// Resetting the flag first lets the next onPageFinished show the page again after an
			// earlier error.
			pageLoaded = true;
			webView.loadUrl(url);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		dialogDiss();
		super.onDestroy();
	}

	@Override
	protected void onR2BtnClick() {
		super.onR2BtnClick();
		String intergralListUrl = "https://m.points.example/point/record?source=android&access_token=" + SharedManager
				.getInstance(this).getUser_Access_Token();
		// Opens the points history in RestrictionActivity as an HTML page, with its own address
		// and token.
		Intent intent = new Intent(this, RestrictionActivity.class);
		intent.putExtra("url", intergralListUrl);
		intent.putExtra("title", getString(R.string.integral_history));
		intent.putExtra("isHtml", "1");
		startActivity(intent);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadType, String msg) {
		WKToast.show(this, msg);
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadType,
								 String desc) {
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		// Code 1 is the share-data request sent by enter_share_wap. Code 2 is the credit request
		// sent after a successful share, and its server message is toasted.
		switch (requestCode) {
			case 1:
				if (status == 1) {
					shareData = ShareParser.parseShare(result);
				}
				break;
			case 2:
				if (status == 1) {
					WKToast.show(this, msg);
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress the share dialog left showing whenever the screen returns to the
		// foreground.
		if (shareController != null) {
			shareController.dismissProgress();
		}
	}

	@Override
	public void onShareSpeak(String contentInfo) {
		shareController.shareImageToSina(contentInfo);
	}


	@Override
	public void shareError() {
		WKToast.show(this, getString(R.string.lib_share_false));
	}

	@Override
	public void shareSuccess(String showTip) {
		// Reports the share with request code 2. The reply is handled in onRequestSuccess.
		ApiRequests.getShareCredit(2, hashCode());
	}

	/**
	 * Methods called from page JavaScript. mcontext is the activity that created the bridge, so
	 * close_wap finishes this screen.
	 */
	public class js {
		private Handler handler1;
		private Context mcontext;

		public js(Context mcontext, Handler handler) {
			super();

			this.mcontext = mcontext;
			this.handler1 = handler;
		}

		@JavascriptInterface
		public void enter_share_wap() {
			// The reply arrives as request code 1, and a status of 1 stores it in shareData for
			// share_wap.
			ApiRequests.getCreditShare(1, IntegralActivity.this.hashCode());
		}

		@JavascriptInterface
		public void share_wap() {
			// Building the dialog touches views, so the work is posted to the handler instead of
			// running on the bridge thread.
			handler1.post(new Runnable() {

				@Override
				public void run() {
					initShareController();
				}
			});
		}

		@JavascriptInterface
		public void enter_rock_wap() {
			Intent intent = new Intent(IntegralActivity.this, IntegralShakeActivity.class);
			// A result of 100 from this screen makes onActivityResult reload with "&type=2".
			startActivityForResult(intent, 100);
		}

		@JavascriptInterface
		public void alert_wap(String msg) {

			WKToast.show(IntegralActivity.this, msg);
		}

		@JavascriptInterface
		public void close_wap() {

			((Activity) mcontext).finish();
		}

		@JavascriptInterface
		public void toRestrictionActivity(String url, String title, String shareData) {

			Intent intent = new Intent(IntegralActivity.this, RestrictionActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("isHtml", "1");
			intent.putExtra("share_data_flag", "sharedata");
			intent.putExtra("type", shareData);
			// A non-empty shareData uses request code 2001, so the page reloads with "&type=2" on
			// return; otherwise code 2000 reloads the plain address.
			if (!shareData.equals("")) {
				startActivityForResult(intent, 2001);
			} else {
				startActivityForResult(intent, 2000);
			}
		}

		@JavascriptInterface
		public void sound() {

			MediaPlayUtil.getInstance(IntegralActivity.this).playAssetsMedia("epwk.mp3");
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_integral;
	}

	public void sinaShare(String imageUrl, String url) {

	}

	@Override
	protected void singleLogin() {

		LoginService.handleSingleLogin(this, "");
	}

	private void initShareController() {
		// Builds the dialog once and only after share data has arrived; before that, share_wap
		// does nothing. Later share data does not replace an existing dialog. This activity serves
		// as both share listeners.
		if (shareController == null && shareData != null) {
			shareController = new ShareDialog(this, shareData.getUrl(), shareData.getPicurl(), shareData
					.getTask_title(), shareData.getTask_desc(), this, this);
		}
	}
}
