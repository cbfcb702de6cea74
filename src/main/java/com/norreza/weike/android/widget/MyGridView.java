/*
 * A GridView that measures its height against a very large AT_MOST bound instead of the parent's
 * limit, so it reports the height of its rows rather than clipping them and scrolling itself.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    public MyGridView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);

    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyGridView(Context context) {
        super(context);

    }
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,defStyleAttr,defStyleRes);
    }

    /**
     * Shifting Integer.MAX_VALUE right by two keeps the size inside the bits a MeasureSpec leaves
     * beside its two mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度完全展开，便于嵌套在滚动布局中
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height is replaced; the width spec from the parent passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
