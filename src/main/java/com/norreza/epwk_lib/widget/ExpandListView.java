/*
 * A ListView whose height is measured against a near-unbounded AT_MOST limit instead of the
 * parent's height spec, so its measured height covers all rows; width is measured as given.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with the largest possible height so every item is shown
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The shift keeps the size within a MeasureSpec's size bits, whose top two bits hold the
		// mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public ExpandListView(Context context) {
		super(context);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
