/*
 * A title-and-content dialog whose buttons depend on a type string. "update" shows confirm and
 * cancel, "push" shows a single acknowledge button, and any other type sets up no buttons here.
 * Both constructors store their arguments and then call init, which builds the whole view, so
 * force, title and content must be set before init runs. A force value other than 0 blocks closing
 * with the back key; force 1 also hides cancel and blocks outside-touch cancel.
 */
package com.norreza.epwk_lib.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * 自定义弹出对话框
 */
public class PopupNew extends Dialog implements android.view.View.OnClickListener {

	private TextView tvTitle, tvContent;
	private Button btnCancel, btnConfirm;
	private String title;
	private String content;
	private PopupOnclickListener popupOnclickListener;
	private LinearLayout llBtnPopup;
	private Context mContext;
	private int force = 0;// 强制更新
	private Button btnKnow;

	public interface PopupOnclickListener {
		public void cancelClick();
		public void confirmClick();
	}

	public PopupNew(Context context, String title, String content, String type,
                    PopupOnclickListener popupOnclickListener) {
		super(context);
		mContext = context;
		this.popupOnclickListener = popupOnclickListener;
		this.title = title;
		this.content = content;
		init(context, type);
	}
	
	public PopupNew(Context context, int force, String title, String content, String type,
                    PopupOnclickListener popupOnclickListener) {
		super(context);
		mContext = context;
		this.force = force;
		this.popupOnclickListener = popupOnclickListener;
		this.title = title;
		this.content = content;
		init(context, type);
	}

	/**
	 * type must not be null, since type.equals would throw a NullPointerException.
	 */
	private void init(final Context mContext, final String type) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setContentView(R.layout.layout_new_popup);
		tvTitle = (TextView) findViewById(R.id.tv_title_new);
		tvContent = (TextView) findViewById(R.id.tv_content_new);
		tvTitle.setText(title);
		tvContent.setText(content);
		if (type.equals("update")) {
			llBtnPopup = (LinearLayout) findViewById(R.id.ll_button_popup);
			llBtnPopup.setVisibility(View.VISIBLE);
			btnCancel = (Button) findViewById(R.id.btn_cancel_new);
			btnConfirm = (Button) findViewById(R.id.btn_confirm_new);
			btnCancel.setOnClickListener(this);
			btnConfirm.setOnClickListener(this);
			// Only force 1 hides cancel here, while the back key checks force == 0. With force 2,
			// cancel and outside touch still close the dialog but back does not.
			if (force == 1) {
				btnCancel.setVisibility(View.GONE);
				setCanceledOnTouchOutside(false);
			} else {
				setCanceledOnTouchOutside(true);
			}
			tvContent.setGravity(Gravity.LEFT);
			tvContent.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		if (type.equals("push")) {
			btnKnow = (Button) findViewById(R.id.btn_know_new);
			btnKnow.setOnClickListener(this);
			btnKnow.setVisibility(View.VISIBLE);
			tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
			tvContent.setTextColor(mContext.getResources().getColor(R.color.swipe_load));
		}
		// Back is always consumed, so the dialog's default back handling never runs; it dismisses
		// only when force is 0.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (force == 0) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Every click dismisses first. The push button's id matches neither check, so it only closes
	 * the dialog.
	 */
	public void onClick(View v) {
		dismiss();
		if (popupOnclickListener == null) {
			return;
		}
		if (v.getId() == R.id.btn_confirm_new) {
			popupOnclickListener.confirmClick();
		}
		if (v.getId() == R.id.btn_cancel_new) {
			popupOnclickListener.cancelClick();
		}
	}

	/**
	 * Unlike init, this renders content as HTML; it does not show the dialog.
	 */
	public void showPopup(View v) {
		tvTitle.setText(title);
		tvContent.setText(Html.fromHtml(content));
	}
}
