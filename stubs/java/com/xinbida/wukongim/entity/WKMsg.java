// Stand-in for WuKongIM's WKMsg: one message as held in the local store.
package com.xinbida.wukongim.entity;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

public class WKMsg {
    public String channelID;
    public byte channelType;
    public String fromUID;
    public int type;
    public String content;
    public long clientSeq;
    public String clientMsgNO;
    public String messageID;
    public int messageSeq;
    public long orderSeq;
    public long timestamp;
    public int status;
    public WKMsgExtra remoteExtra;
    public WKMessageContent baseContentMsgModel;
}
