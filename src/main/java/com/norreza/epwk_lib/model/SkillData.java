/*
 * Holds an industry id and name as strings plus the int flag isShow, with plain getters and
 * setters; isShow starts at 0, and the setter accepts any int, so nothing here rules out values
 * other than 0 and 1.
 */
package com.norreza.epwk_lib.model;

/**
 * A skill tag (industry id and name); isShow is 1 when the user shows it.
 */
public class SkillData {
    private String indus_id;
    private String indus_name;
    private int isShow;

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
