// Stand-in for WuKongIM's WKMediaMessageContent: a message with a file, its local path and, once
// uploaded, its url.
package com.xinbida.wukongim.msgmodel;

import org.json.JSONObject;

public abstract class WKMediaMessageContent extends WKMessageContent {
    public String url;
    public String localPath;

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url == null ? "" : url);
            json.put("localPath", localPath == null ? "" : localPath);
        } catch (Exception ignored) {
        }
        return json;
    }
}
