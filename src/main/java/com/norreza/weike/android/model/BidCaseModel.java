/*
 * Plain mutable bean that keeps the raw task fields beside contentOne, the text already prepared
 * for display.
 */
package com.norreza.weike.android.model;

/**
 * One marquee line of the home news board; contentOne holds the HTML shown.
 */
public class BidCaseModel {

    /**
     * The amount is kept as a string, so it is shown exactly as received, with no numeric parsing
     * here.
     */
    private String task_cash;
    private String task_title;
    /**
     * An int whose values have no meaning fixed in this class; it defaults to 0.
     */
    private int type;
    private String username;
    private String contentOne;

    public String getTask_cash() {
        return task_cash;
    }

    public void setTask_cash(String task_cash) {
        this.task_cash = task_cash;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContentOne() {
        return contentOne;
    }

    public void setContentOne(String contentOne) {
        this.contentOne = contentOne;
    }
}
