/*
 * Three no-argument callbacks: send a message, go to VIP, and place a phone call.
 */
package com.norreza.epwk_lib.listener;

public interface OnSendMsgListener {
    void onSendMsg();
    void onGotoVip();
    void onCallPhone();
}
