/*
 * Holds one chat row for the adapter, which reads it through MultiItemEntity; getItemType returns
 * the itemType field as it is. The fields are public and set after construction as needed. Only
 * message_seq is private, reached through its getter and setter.
 */
package com.norreza.weike.android.wukongim;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xinbida.wukongim.entity.WKMsg;

/**
 * One row of the chat list. itemType picks the layout (1 sent, 0 received, 4 revoked). A row from
 * the local store carries msg; a row from the server history has msg null and its own content,
 * time (seconds) and message_seq.
 */
public class UIMessageEntity implements MultiItemEntity {

    public WKMsg msg;
    public int itemType;
    public String img;
    public String sendImg;
    public String content;
    /**
     * Stays 0 until setTime is called; rows built from msg leave it unset.
     */
    public long time;
    private int message_seq;

    public UIMessageEntity(WKMsg msg, int itemType, String img, String sendImg) {
        this.msg = msg;
        this.itemType = itemType;
        this.img = img;
        this.sendImg = sendImg;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getImg() {
        return img;
    }

    public String getSendImg() {
        return sendImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMessage_seq() {
        return message_seq;
    }

    public void setMessage_seq(int message_seq) {
        this.message_seq = message_seq;
    }
}
