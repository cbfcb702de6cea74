/*
 * Callback through which a swipe menu reports whether it is open.
 */
package com.norreza.weike.android.widget.SwipeMenuLayout;

public interface SwipeMenuStateListener {
    void menuIsOpen(boolean isOpen);
}
