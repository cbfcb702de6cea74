/*
 * Callback pair that reports a fetched server time as a long, or a failure with no details.
 */
package com.norreza.epwk_lib.lib_interface;

public interface OnLoadServiceTimeListener {
    void onSuccess(long serviceTime);

    void onFaile();
}
