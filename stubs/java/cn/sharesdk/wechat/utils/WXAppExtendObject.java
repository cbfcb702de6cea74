// Stand-in for ShareSDK's WXAppExtendObject: app data carried by a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;

    @Override
    public int type() {
        return 7;
    }
}
