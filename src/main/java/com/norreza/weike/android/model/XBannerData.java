/*
 * Wraps one banner image for the XBanner library, which shows whatever getXBannerUrl returns: the
 * imgUrl last stored by setImgUrl, or null if it was never set.
 */
package com.norreza.weike.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * One image of the service detail banner.
 */
public class XBannerData extends SimpleBannerInfo {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }

}
