/*
 * Mutable bean for the detail of one finance record. It is a plain class, not Serializable or
 * Parcelable, so it cannot go into an Intent extra as it stands.
 */
package com.norreza.weike.android.model;

/**
 * Detail of one finance record; time is in seconds.
 */
public class FinanceDetailModel {

    /**
     * Money is a string, so amounts keep their given format and no arithmetic is done here.
     */
    private String money;
    private int status;
    private String detail;
    private String title;
    private String task_id;
    private String task_name;
    /**
     * Kept as a long; as a count of seconds, Java's millisecond APIs such as Date need it
     * multiplied by 1000, e.g. 1500000000 becomes 1500000000000.
     */
    private long time;
    private String type;
    private String summary;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummaryl(String summary) {
        this.summary = summary;
    }
}
