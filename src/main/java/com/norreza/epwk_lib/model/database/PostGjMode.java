/*
 * Holds a draft keyed by a task id string: an int type, money, date, address and context as
 * strings, and two int fields, checkType and checkNum. It extends no persistence base class, so
 * saving and loading the draft happen outside this class by copying these fields. Every int starts
 * at 0 and every string at null until set.
 */
package com.norreza.epwk_lib.model.database;

/**
 * A row of the post_gj table: the draft of a task's hand-in form (type, money, date, address,
 * text and the checked options), kept per task id.
 */
public class PostGjMode {
    private String taskID;
    private int type;
    /**
     * money and date are kept as text, so no number or date parsing and no range check happens
     * here.
     */
    private String money;
    private String date;
    private String address;
    private String context;
    private int checkType;
    private int checkNum;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }
}
