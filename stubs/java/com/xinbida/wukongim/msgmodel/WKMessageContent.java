// Stand-in for WuKongIM's WKMessageContent: the body of a message, stored as JSON in WKMsg.content.
package com.xinbida.wukongim.msgmodel;

import org.json.JSONObject;

public abstract class WKMessageContent {
    public int type;

    public abstract JSONObject encodeMsg();

    public abstract String getDisplayContent();

    public String toJson() {
        JSONObject json = encodeMsg();
        try {
            json.put("type", type);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
