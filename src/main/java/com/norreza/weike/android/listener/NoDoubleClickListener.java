/*
 * Click listener that forwards a click to onNoDoubleClick only when more than one second has
 * passed since the last forwarded click.
 */
package com.norreza.weike.android.listener;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener{
    public static final int MIN_CLICK_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not reset the timer: clicks at 0, 600 and 1100 ms forward the first
        // and the last.
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    public abstract void onNoDoubleClick(View v);
}
