/*
 * Shows a one-item popup whose text is the given title, placed near a parent view, and reports a
 * tap on it through HeadPopCallBack before closing. The constructor does all the work: it inflates
 * the layout, wires the tap, sets a transparent background and the outside-touch and focus flags,
 * then shows the popup at an absolute screen position. The back key closes the popup from the
 * content view's key listener and clears the popup field.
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
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;

public class PopDeleteVoiceWindow implements OnClickListener {
	private View contentView;
	private PopupWindow popuWindow;
	private HeadPopCallBack listener;
	private TextView voice_delete;
	public interface HeadPopCallBack {
		public void check_ok();
	}

	@SuppressLint("InflateParams")
	public PopDeleteVoiceWindow(View parent, String title,Activity context,
			HeadPopCallBack listener) {
		this.listener = listener;
		// The field is always null in a new instance, so each construction inflates
		// layout_voice_delete and builds a fresh wrap-content popup.
		if (popuWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_voice_delete, null);
			popuWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		voice_delete = (TextView) contentView.findViewById(R.id.voice_delete);
		voice_delete.setOnClickListener(this);
		voice_delete.setText(title);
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
		// With NO_GRAVITY the offsets are absolute screen pixels. x is the window width minus
		// dp2px(105), and y is the parent's top on screen minus dp2px(44), so the popup sits above
		// the parent at a fixed distance from the right edge.
		popuWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
				DeviceUtil.getWindowWidth(context)
						- DensityUtil.dp2px(context, 105f), location[1]
						- DensityUtil.dp2px(context, 44f));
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
		if (v.getId() == R.id.voice_delete) {
			// With a null listener the tap does nothing and the popup stays open.
			if (listener != null) {
				listener.check_ok();
				popuWindow.dismiss();
			}
		}
	}

}
