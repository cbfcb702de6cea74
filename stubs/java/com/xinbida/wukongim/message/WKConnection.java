// Stand-in for WuKongIM's socket connection. There is no IM server: packets such as the heartbeat
// ping are accepted and dropped.
package com.xinbida.wukongim.message;

import com.xinbida.wukongim.protocol.WKBaseMsg;

public class WKConnection {
    private static final WKConnection INSTANCE = new WKConnection();
    private long lastSent;

    public static WKConnection getInstance() {
        return INSTANCE;
    }

    public void sendMessage(WKBaseMsg msg) {
        lastSent = System.currentTimeMillis();
    }
}
