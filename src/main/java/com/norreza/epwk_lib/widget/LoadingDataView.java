package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.util.DensityUtil;

/**
 * "Loading" state for a list, added as a list header beside NodataView and NetErrorView:
 * show() gives it its height, hide() collapses it to nothing.
 */
public class LoadingDataView extends LinearLayout {

	private final FrameLayout container;

	/**
	 * isTaskDetail puts the spinner 150dp down (the task detail page's header sits above it),
	 * otherwise 30dp.
	 */
	public LoadingDataView(Context context, boolean isTaskDetail) {
		super(context);
		container = new FrameLayout(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		text.setGravity(Gravity.CENTER);
		content.addView(text);
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLp.topMargin = DensityUtil.dp2px(context, isTaskDetail ? 150f : 30f);
		contentLp.bottomMargin = DensityUtil.dp2px(context, 30f);
		container.addView(content, contentLp);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		LayoutParams params = (LayoutParams) container.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(params);
	}

	public void hide() {
		LayoutParams params = (LayoutParams) container.getLayoutParams();
		params.height = 0;
		container.setLayoutParams(params);
	}
}
