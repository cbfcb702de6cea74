/*
 * Holds two strings, ad and desc, with plain getters and setters; both are null until set, and the
 * class does nothing beyond storing them.
 */
package com.norreza.epwk_lib.model;

/**
 * An advertising text of a task item: the original text (ad) and its annotation (desc).
 */
public class TaskDetailAdData {
    private String ad;
    private String desc;

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
