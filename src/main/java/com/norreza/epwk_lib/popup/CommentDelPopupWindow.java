/*
 * Shows a bottom sheet for a comment with two labelled action buttons and a quit button. Every
 * click dismisses the sheet first; the first button then reports onDelClick and the second
 * onCopyClick to the OnDelListener, and quit only closes.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.util.PopupWindowUtil;

/**
 * 
 * 描述：评论界面的popup
 */
public class CommentDelPopupWindow implements OnClickListener {
	
	private Activity activity;
	private View view;
	private PopupWindow window;
	private OnDelListener listener;
	private Button btn1, btn2;

	/**
	 * str1 becomes the label of the delete button and str2 the label of the copy button; the
	 * listener may be null.
	 */
	public CommentDelPopupWindow(Activity activity, String str1, String str2, OnDelListener listener) {
		this.activity = activity;
		this.listener = listener;
		view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_commentdel, null);
		window = PopupWindowUtil.getPopupWindow(activity, view);
		initView(str1, str2);
	}
	
	private void initView(String str1, String str2) {
		btn1 = (Button) view.findViewById(R.id.lib_commentdel_del);
		btn1.setOnClickListener(this);
		btn2 = (Button) view.findViewById(R.id.lib_comment_copy);
		btn2.setOnClickListener(this);;
		view.findViewById(R.id.lib_commentdel_quit).setOnClickListener(this);
		btn1.setText(str1);
		btn2.setText(str2);
	}

	/**
	 * Dismissing only while showing makes extra calls, such as the one in onClick, have no effect.
	 */
	public void dismiss() {
		if (window.isShowing()) {
			window.dismiss();
		}
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// The sheet is dismissed before the listener runs, so it is already closed whatever the
		// callback does next.
		dismiss();
		if (id == R.id.lib_commentdel_del) {
			if (listener != null) {
				listener.onDelClick();
			}
		}else if (id == R.id.lib_comment_copy) {
			if (listener != null) {
				listener.onCopyClick();
			}
		}
		
	}
	
	public void show() {
		// The popup is anchored to the activity's decor view, since showAtLocation only uses the
		// anchor's window token.
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
