/*
 * Plain holder for one credit-management row: an int image value, a title, a body text and a
 * status string, each with a getter and setter and no checks.
 */
package com.norreza.weike.android.model;

/**
 * One row of the credit management list; imgUrl is a drawable resource id.
 */
public class IntegralManagementData {

    private int imgUrl;
    private String title;
    private String content;
    /**
     * status is kept as a String and never parsed here, so any value, including null, is accepted.
     */
    private String status;

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
