// Stand-in for XBanner (com.stx.xhb.androidx.entity.SimpleBannerInfo): one banner item's image address
// and optional title.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
