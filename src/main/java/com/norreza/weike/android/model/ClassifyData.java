/*
 * Mutable id and name pair for one album category; both are kept as strings, with no conversion
 * here.
 */
package com.norreza.weike.android.model;

/**
 * One case album category (art_cat_id, cat_name).
 */
public class ClassifyData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
