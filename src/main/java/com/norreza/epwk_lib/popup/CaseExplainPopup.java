/*
 * Shows a full-screen popup, centred over a parent view, that explains a case. showPopup fills a
 * title and HTML-rendered body text, while showFenqi shows the paid and unpaid price layout and
 * hides the body text. The constructor inflates the layout and wires its views. A tap on the
 * "know" view or on the content background, or the back key, dismisses the window and clears
 * mPopupWindow, so after the first dismissal showPopup returns without showing anything.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class CaseExplainPopup implements OnClickListener {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private View contentView;
	private RelativeLayout rl_web;
	private WebView mWebView;
	private TextView textView;
	private TextView tv_title;
	private LinearLayout mPaylayout;
	private TextView mPayText, mUnPayText;

	public CaseExplainPopup(Context context) {
		this.mContext = context;

		// A new instance always starts with mPopupWindow null, so this block runs on every
		// construction.
		if (mPopupWindow == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_caseexplain_popup, null);

			// Both dimensions use MATCH_PARENT, so the content view covers the screen and taps on
			// its empty background reach the click listener set below.
			mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			textView = (TextView) contentView.findViewById(R.id.tv_case_explain);
			mWebView = (WebView) contentView.findViewById(R.id.web_case_explain);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			rl_web = (RelativeLayout) contentView.findViewById(R.id.rl_web);
			TextView tv = (TextView) contentView.findViewById(R.id.tv_know);
			mPaylayout = (LinearLayout) contentView.findViewById(R.id.paylayout);
			mPayText = (TextView) contentView.findViewById(R.id.paytext);
			mUnPayText = (TextView) contentView.findViewById(R.id.unpaytext);

			tv.setOnClickListener(this);
			contentView.setOnClickListener(this);
		}

		// Back dismisses the popup and consumes the event by returning true; every other key
		// returns false and passes on.
		contentView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){

					mPopupWindow.dismiss();
					mPopupWindow = null;
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Clearing the field makes any later showPopup call on this instance return early.
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}

	public void showFenqi(View parent, String payPrice, String unpayPrice){
		mPaylayout.setVisibility(View.VISIBLE);
		// Each price is passed as the format argument of R.string.monye.
		mPayText.setText(mContext.getString(R.string.monye, payPrice));
		mUnPayText.setText(mContext.getString(R.string.monye, unpayPrice));
		textView.setVisibility(View.GONE);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void showPopup(View parent, String str, String text) {
		if (mPopupWindow == null) {
			return;
		}
		tv_title.setText(str);
		// The body text is parsed as HTML, so markup in the text is rendered rather than shown
		// literally.
		textView.setText(Html.fromHtml(text));

		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
