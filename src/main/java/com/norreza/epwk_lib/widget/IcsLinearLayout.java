/*
 * A LinearLayout fixed to horizontal orientation, built in code only since it has no AttributeSet
 * constructor.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal strip that holds the tabs of a {@link TabPageIndicator}.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
