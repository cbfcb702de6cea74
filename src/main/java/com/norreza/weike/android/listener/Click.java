/*
 * Callback that reports a click by the clicked item's position.
 */
package com.norreza.weike.android.listener;

public interface Click {
    void OnClick(int position);
}
