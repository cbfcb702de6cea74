/*
 * Read-only share payload made of a link, a picture, a title and a text. It has getters only, so
 * every value comes from deserialization.
 */
package com.norreza.weike.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 人才分享链接
 */
public class ShreDataWitkey implements Serializable {
    private String href;
    private String art_pic;
    private String art_title;
    private String art_content;

    public String getHref() {
        return href;
    }

    public String getArt_pic() {
        return art_pic;
    }

    public String getArt_title() {
        return art_title;
    }

    public String getArt_content() {
        return art_content;
    }
}
