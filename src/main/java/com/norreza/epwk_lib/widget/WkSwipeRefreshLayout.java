/*
 * A pull-to-refresh layout whose two-argument constructor, also reached from the one-argument one,
 * sets the progress spinner color from the library's swipe_load color resource.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.epwk_lib.R;

/**
 *
 *         描述：下拉刷新控件
 */
public class WkSwipeRefreshLayout extends SwipeRefreshLayout {

	public WkSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public WkSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColorSchemeResources(R.color.swipe_load);
	}
}
