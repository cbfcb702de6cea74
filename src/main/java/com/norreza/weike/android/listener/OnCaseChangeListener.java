/*
 * Single-method callback that passes the position of the changed case.
 */
package com.norreza.weike.android.listener;

public interface OnCaseChangeListener {
    void onCaseChange(int position);
}
