/*
 * A progress bar that is always indeterminate and draws progress_medium_white. Every constructor
 * applies this after the superclass constructor, so it replaces the same settings given as XML
 * attributes.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.norreza.epwk_lib.R;

public class WKProgressBar extends ProgressBar {

    public WKProgressBar(Context context) {
        super(context);
        init();
    }

    public WKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WKProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setIndeterminate(true);
        this.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium_white));
    }
}
