/*
 * Passes touch handling straight to ViewPager, but an IllegalArgumentException thrown while
 * handling an event is caught and the event is reported as not handled.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the photo wall. Zoomable pages hand it multi-touch events whose pointers the
 * pager may have lost; those events are dropped instead of ending the screen.
 */
public class WKViewPager extends ViewPager {

    public WKViewPager(Context context) {
        super(context);
    }

    public WKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False from interception leaves the gesture with the child page, and false from
        // onTouchEvent marks the event unhandled.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
