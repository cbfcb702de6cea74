/*
 * A plain holder for a home page category tile. Every field is a string, ids included, and each
 * stays null until it is set.
 */
package com.norreza.epwk_lib.model;

/**
 * A category tile of the home page: category (c_*), its parent (p_id) and group (g_id).
 */
public class HomePageIndusData {
    private String c_id;
    private String c_name;
    /**
     * This holds the tile's picture as the server sends it; nothing here checks or loads it.
     */
    private String c_pic;
    private String p_id;
    private String g_id;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_pic() {
        return c_pic;
    }

    public void setC_pic(String c_pic) {
        this.c_pic = c_pic;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }
}
