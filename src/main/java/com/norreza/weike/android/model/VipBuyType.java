/*
 * Holds one VIP plan as read from the reply, with its display texts, price, end time and feature
 * list. The only setter is setSelect, so a screen can move the chosen mark from plan to plan while
 * every other field stays as read.
 */
package com.norreza.weike.android.model;

/**
 * One VIP plan, read by Gson from the data array; select 1 marks the chosen plan, vip_end_time is in seconds.
 */
public class VipBuyType {

    private String month;
    private String title;
    private String desc;
    private String new_desc;
    private String price;
    private long vip_end_time;
    /**
     * Null when the reply carries no features array, since Gson leaves absent fields at their
     * defaults.
     */
    private String[] features;
    private int select;

    public String getMonth() {
        return month;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getNew_desc() {
        return new_desc;
    }

    public String getPrice() {
        return price;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public String[] getFeatures() {
        return features;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
