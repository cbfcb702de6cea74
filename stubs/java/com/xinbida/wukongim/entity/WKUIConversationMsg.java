// Stand-in for WuKongIM's WKUIConversationMsg: a conversation row with its last message.
package com.xinbida.wukongim.entity;

import java.util.ArrayList;
import java.util.List;

public class WKUIConversationMsg {
    public String channelID;
    public byte channelType;
    public long lastMsgTimestamp;
    public long lastMsgSeq;
    public int unreadCount;
    private WKMsg wkMsg;
    private final List<Object> reminderList = new ArrayList<>();

    public WKMsg getWkMsg() {
        return wkMsg;
    }

    public void setWkMsg(WKMsg wkMsg) {
        this.wkMsg = wkMsg;
    }

    public List<Object> getReminderList() {
        return reminderList;
    }
}
