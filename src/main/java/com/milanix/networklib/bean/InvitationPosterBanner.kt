/*
 * Wraps one poster picture string as a SimpleBannerInfo item for the banner carousel.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * @description 邀请合伙人返回海报轮播图数据格式
 */
data class InvitationPosterBanner(
    val s_pic_format: String
) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any ?{
        TODO("Not yet implemented")
    }
}
