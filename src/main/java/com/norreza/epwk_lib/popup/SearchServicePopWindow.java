/*
 * Shows a dropdown under a parent view offering two choices and reports which one was tapped, as
 * an int, through SearchServiceClick before closing. The constructor inflates
 * layout_search_service_pop, wires both rows, sets a transparent background and the outside-touch
 * and focus flags, then shows the popup. The back key closes it and clears the popup field.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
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

public class SearchServicePopWindow implements OnClickListener {
	private View contentView;
	private PopupWindow popuWindow;
	private SearchServiceClick listener;

	public interface SearchServiceClick {
		public void chooseType(int type);
	}

	public SearchServicePopWindow(View parent, Activity context,
			SearchServiceClick listener) {
		this.listener = listener;
		if (popuWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.layout_search_service_pop,
					null);
			popuWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.findViewById(R.id.lin_talent).setOnClickListener(this);
		contentView.findViewById(R.id.lin_service).setOnClickListener(this);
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
		// Anchored below parent and shifted by dp2px(-5) horizontally and dp2px(7) vertically from
		// the parent's bottom-left corner.
		popuWindow.showAsDropDown(parent, DensityUtil.dp2px(context, -5f),
				DensityUtil.dp2px(context, 7f));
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
		// lin_talent maps to 0 and lin_service to 1; other ids are ignored. The popup closes only
		// when a listener is set.
		if (v.getId() == R.id.lin_talent) {
			if (listener != null) {
				listener.chooseType(0);
				popuWindow.dismiss();
			}
		} else if (v.getId() == R.id.lin_service) {
			if (listener != null) {
				listener.chooseType(1);
				popuWindow.dismiss();
			}
		}
	}

}
