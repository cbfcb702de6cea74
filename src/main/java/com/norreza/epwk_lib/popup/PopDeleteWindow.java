/*
 * Shows a small popup holding one delete control just above a parent view and reports a tap
 * through HeadPopCallBack before closing. The constructor does all the work: it inflates
 * layout_task_delete, wires the control, sets a transparent background and the outside-touch and
 * focus flags, then shows the popup. The back key closes the popup and clears its field.
 */
package com.norreza.epwk_lib.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class PopDeleteWindow implements OnClickListener {
	private View contentView;
	private PopupWindow popuWindow;
	private HeadPopCallBack listener;

	public interface HeadPopCallBack {
		public void check_ok();
	}

	@SuppressLint("InflateParams")
	public PopDeleteWindow(View parent, Activity context,
			HeadPopCallBack listener) {
		this.listener = listener;
		if (popuWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_task_delete, null);
			popuWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.findViewById(R.id.iv_delete).setOnClickListener(this);
		// 设置PopupWindow背景颜色是透明背景。
		ColorDrawable cd = new ColorDrawable(0);
		popuWindow.setBackgroundDrawable(cd);
		LayoutParams params = context.getWindow().getAttributes();
		context.getWindow().setAttributes(params);
		// 设置可点击
		popuWindow.setOutsideTouchable(true);
		// 获得焦点
		popuWindow.setFocusable(true);
		int location[] = new int[2];
		parent.getLocationOnScreen(location);
		// The position is in absolute screen pixels: x equals the parent's left edge and y is the
		// parent's top minus dp2px(37). If the parent's top is at 500 and dp2px returns 111, the
		// popup's top lands at 389.
		popuWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
				location[1] - DensityUtil.dp2px(context, 37f));
		popuWindow.update();
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popuWindow.dismiss();
					popuWindow = null;
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_delete) {
			// The popup closes only after check_ok runs; with a null listener a tap leaves it
			// open.
			if (listener != null) {
				listener.check_ok();
				popuWindow.dismiss();
			}
		}
	}

}
