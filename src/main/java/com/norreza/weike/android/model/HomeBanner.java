/*
 * Holds one ad banner entry with its picture address, tap target, name and two integer switches.
 * Because it extends SimpleBannerInfo, a list of these can go straight to the XBanner view, which
 * calls getXBannerUrl to decide what picture to load.
 */
package com.norreza.weike.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * Home ad banner item; is_other 0 opens a screen picked by status with url as its argument.
 */
public class HomeBanner extends SimpleBannerInfo {

    private String url;
    private String imgUrl;
    private String ad_name;
    private int status;
    private int is_other;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_other() {
        return is_other;
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }

    /**
     * The banner view loads whatever this returns, so it gives back imgUrl, the picture, while url
     * stays the target for a tap.
     */
    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }

}
