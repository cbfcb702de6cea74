// Stand-in for WuKongIM's WKImageContent: an image message (type 2).
package com.xinbida.wukongim.msgmodel;

public class WKImageContent extends WKMediaMessageContent {
    public WKImageContent(String localPath) {
        this.localPath = localPath;
        this.type = 2;
    }

    @Override
    public String getDisplayContent() {
        return "[图片]";
    }
}
