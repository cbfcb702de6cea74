/*
 * Holds two strings, close and tips, with plain getters and setters and no parsing or validation.
 */
package com.milanix.networklib.bean;

public class OpenHintBean {
    private String close;
    private String tips;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
