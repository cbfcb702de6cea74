/*
 * A GridView that reports its full content height, so it can sit inside a scrolling parent.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );

    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super( context, attrs );

    }

    public ExpandGridView(Context context) {
        super( context );

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST the grid
        // sizes itself to its whole content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
