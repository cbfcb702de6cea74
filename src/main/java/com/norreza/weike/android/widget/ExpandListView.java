/*
 * A ListView that measures to the height of all its rows, so it can sit inside a scrolling parent.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public ExpandListView(Context context) {
        super( context );
    }

    public ExpandListView(Context context, AttributeSet attrs, int style) {
        super( context, attrs, style );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing the height spec with AT_MOST and the largest size a MeasureSpec holds,
        // Integer.MAX_VALUE >> 2, lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
