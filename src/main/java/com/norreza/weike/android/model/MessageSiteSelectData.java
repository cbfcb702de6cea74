/*
 * Holds one row of a site-message selection list: message id, user ids, title and content, time
 * texts, shop id, type and success codes, an icon, counters and an int choose flag. Being
 * Serializable lets a row pass between screens whole.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信选择列表的一项
 */
public class MessageSiteSelectData implements Serializable {
    private int msg_id;
    private int uid;
    private int to_uid;
    private String title;
    private String content;
    private String on_time;
    private String shop_id;
    private int type;
    private int success;
    private String icon;
    private String time;
    private String count;
    private String taskCount;
    /**
     * isChoose starts at 0 and changes only through setIsChoose. No other field changes with it,
     * so callers keep the row's selected state in step themselves.
     */
    private int isChoose;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    /**
     * uid, to_uid, title, shop_id, time, count and taskCount have setters only, so code outside
     * this class cannot read them back directly.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOn_time() {
        return on_time;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }
}
