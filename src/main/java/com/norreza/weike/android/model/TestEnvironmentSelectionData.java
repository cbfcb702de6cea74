/*
 * Holds three string values that are set and read through plain accessors with no checks or
 * defaults, so each stays null until its setter runs. The class is neither Serializable nor
 * Parcelable, so it is passed only as an in-memory object.
 */
package com.norreza.weike.android.model;

public class TestEnvironmentSelectionData {
    private String base_url;
    private String environment_name;
    private String url_root;

    public String getBase_url() {
        return base_url;
    }

    public String getEnvironment_name() {
        return environment_name;
    }

    public String getUrl_root() {
        return url_root;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setEnvironment_name(String environment_name) {
        this.environment_name = environment_name;
    }

    public void setUrl_root(String url_root) {
        this.url_root = url_root;
    }
}
