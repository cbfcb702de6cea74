/*
 * Holds an industry id and name as strings with plain getters and setters; both start null, and
 * the setters store whatever they are given.
 */
package com.norreza.epwk_lib.model;

/**
 * An industry offered on the search page: id and name.
 */
public class SearchData {
    private String indus_id;
    private String indus_name;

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
}
