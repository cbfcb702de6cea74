/*
 * Holds an id and a display name as two strings with plain getters and setters; both stay null
 * until set, and nothing checks or converts them.
 */
package com.norreza.epwk_lib.model;

/**
 * A price option of a work: its id (type) and text (value).
 */
public class PriceData {
    private String price_id;
    private String price_name;

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }
}
