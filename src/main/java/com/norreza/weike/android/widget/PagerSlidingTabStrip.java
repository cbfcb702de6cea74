/*
 * Adds no behaviour to TabPageIndicator. Both constructors pass straight through, so the strip
 * works exactly like the library class and can be named by this class in layouts.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norreza.epwk_lib.widget.TabPageIndicator;

/**
 * The tab strip above a ViewPager on the shop, service and speed-dating screens: one tab per page
 * title, bound with setViewPager.
 */
public class PagerSlidingTabStrip extends TabPageIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
