/*
 * Holds one service tile: an id, a type, a title, an image address and a web link.
 */
package com.norreza.weike.android.model;

/**
 * One tile of the home service grid or service banner: type 1 tiles show an icon, others only text.
 */
public class ServiceData {

    /**
     * id and title have getters but no setters, so only deserialization fills them. type, imgUrl
     * and webUrl can also be set in code.
     */
    private int id;
    private int type;
    private String title;
    private String imgUrl;
    private String webUrl;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
