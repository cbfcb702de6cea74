/*
 * Single no-argument callback, OnLogin, that implementers use to react to a login.
 */
package com.norreza.epwk_lib.lib_interface;

public interface OnLoginListener {
    void OnLogin();
}
