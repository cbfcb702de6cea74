/*
 * Read-only holder of a payment reply; with no setters or constructor arguments, its fields stay
 * null unless they are filled by reflection.
 */
package com.norreza.weike.android.model;

/**
 * Payment reply: pay_mode names the channel and info carries the channel's order data.
 */
public class AlipayData {

    private String pay_mode;
    private String info;

    public String getPay_mode() {
        return pay_mode;
    }

    public String getInfo() {
        return info;
    }
}
