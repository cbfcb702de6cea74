package com.norreza.weike.android.model;

<<<<<<< HEAD
import java.io.Serializable;
import java.util.List;

/**
 * 首页服务、广告位的一项
 */
public class ServiceData implements Serializable {
    private String taskID;
    private String imgUrl;
    private String status;
    private String ad_title;
    private String app_ad_id;
    private String ad_link_address;
    private String contentOne;
    private String enterprise_id;
    private String title;
    private String link_url;
    private String img;
    private String webUrl;
    private int type;
    private String id;

    public String getTaskID() {
        return taskID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setApp_ad_id(String app_ad_id) {
        this.app_ad_id = app_ad_id;
    }

    public void setAd_link_address(String ad_link_address) {
        this.ad_link_address = ad_link_address;
    }

    public String getContentOne() {
        return contentOne;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
=======
/**
 * One tile of the home service grid or service banner: type 1 tiles show an icon, others only text.
 */
public class ServiceData {

    private int id;
    private int type;
    private String title;
    private String imgUrl;
    private String webUrl;

    public int getId() {
        return id;
>>>>>>> weike-models
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

<<<<<<< HEAD
    public String getId() {
        return id;
=======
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
>>>>>>> weike-models
    }
}
