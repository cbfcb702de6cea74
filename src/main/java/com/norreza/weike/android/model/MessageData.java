package com.norreza.weike.android.model;

<<<<<<< HEAD
import java.io.Serializable;
import java.util.List;

/**
 * 消息列表的一项
 */
public class MessageData implements Serializable {
    private int msg_id;
    private int uid;
    private int to_uid;
    private String title;
    private String content;
    private String on_time;
    private String shop_id;
    private int type;
    private String icon;
    private int success;
    private int isChoose;
    private String message_title;
    private String message_content;
    private String message_time;
    private String message_logo;
    private String view_status;
    private String is_top;
    private String to_username;
    private String username;
    private String type_name;
    private String classify;
    private String time;
    private String count;
    private String taskCount;
    private int he_id;
    private String he_username;
    private int msg_count;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }
=======
/**
 * Summary of one message group (system, task, business).
 */
public class MessageData {

    private String title;
    private String content;
    private String time;
    private int count;
    private int taskCount;
>>>>>>> weike-models

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

<<<<<<< HEAD
    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public void setMessage_logo(String message_logo) {
        this.message_logo = message_logo;
    }

    public void setView_status(String view_status) {
        this.view_status = view_status;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

=======
>>>>>>> weike-models
    public void setTime(String time) {
        this.time = time;
    }

<<<<<<< HEAD
    public void setCount(String count) {
        this.count = count;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public void setHe_id(int he_id) {
        this.he_id = he_id;
    }

    public void setHe_username(String he_username) {
        this.he_username = he_username;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }
=======
    public void setCount(int count) {
        this.count = count;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
>>>>>>> weike-models
}
