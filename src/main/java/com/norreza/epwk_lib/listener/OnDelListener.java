/*
 * Two no-argument callbacks, one for a copy action and one for a delete action.
 */
package com.norreza.epwk_lib.listener;

public interface OnDelListener {
    void onCopyClick();
    void onDelClick();
}
