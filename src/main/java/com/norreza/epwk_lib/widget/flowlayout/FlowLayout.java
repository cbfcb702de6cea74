/*
 * Gives the widget package its own FlowLayout type. All constructors end in the library's
 * three-argument constructor with default style 0, so measuring and line breaking come entirely
 * from the library class.
 */
package com.norreza.epwk_lib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit.
 * Children's margins are honoured. The row layout is the flow layout library's
 * (com.zhy.view.flowlayout).
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
