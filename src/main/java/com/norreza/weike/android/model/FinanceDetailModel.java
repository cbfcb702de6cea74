package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 财务明细
 */
public class FinanceDetailModel implements Serializable {
    private String money;
    private String detail;
    private String task_id;
    private String type;
    private int time;
    private String task_name;
    private String status;
    private String title;
    private String summaryl;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummaryl(String summaryl) {
        this.summaryl = summaryl;
    }
}
