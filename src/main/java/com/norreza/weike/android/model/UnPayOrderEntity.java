/*
 * Read-only order row with getters only: order id, pay type, task id and title, time, body text,
 * status, type and money.
 */
package com.norreza.weike.android.model;

/**
 * One order of the order lists, read by Gson from the data array; order_time is in seconds.
 */
public class UnPayOrderEntity {

    private String order_id;
    private String order_pay_type;
    private String task_id;
    private String task_title;
    /**
     * Because order_time counts seconds, it must be multiplied by 1000 before passing it to Date
     * or SimpleDateFormat, which expect milliseconds.
     */
    private long order_time;
    private String body;
    /**
     * status, type and money are strings, so status and type checks compare text and money needs
     * parsing before any arithmetic.
     */
    private String status;
    private String type;
    private String money;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public long getOrder_time() {
        return order_time;
    }

    public String getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
