/*
 * Read-only Serializable bean for a matched task together with the publisher's contact fields. It
 * has only getters, so values come from deserialization or stay null. Task and status ids are
 * strings, while type is an int.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 速配任务
 */
public class FastTaskFitData implements Serializable {
    /**
     * Contact fields have no defaults, so any field the source leaves out stays null and callers
     * must check before showing it.
     */
    private String user_weixin;
    private String user_qq;
    private String user_email;
    private String user_mobile;
    private String task_id;
    private String task_title;
    private String uid;
    /**
     * Status is text while type is an int, and neither has its values defined in this class.
     */
    private String task_status;
    private int type;
    private String task_cash_desc;
    private String time_desc;
    private String username;
    private String pub_time;
    private String task_desc;

    public String getUser_weixin() {
        return user_weixin;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getUid() {
        return uid;
    }

    public String getTask_status() {
        return task_status;
    }

    public int getType() {
        return type;
    }

    public String getTask_cash_desc() {
        return task_cash_desc;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getUsername() {
        return username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getTask_desc() {
        return task_desc;
    }
}
