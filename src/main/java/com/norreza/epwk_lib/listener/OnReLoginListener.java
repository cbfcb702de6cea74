/*
 * Two no-argument callbacks: one to log in again and one to quit.
 */
package com.norreza.epwk_lib.listener;

public interface OnReLoginListener {
    void onReLogin();
    void onQuit();
}
