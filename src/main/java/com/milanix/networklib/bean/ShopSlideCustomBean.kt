/*
 * Carries one slide's picture and size fields in a data class extending SimpleBannerInfo, so it
 * fits where that banner type is expected.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class ShopSlideCustomBean(
    val s_pic_format: String,
    val s_id: String,
    val s_type: String,
    val is_add: Int,
    val width: Int,
    val height: Int,
) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any {
        TODO("Not yet implemented")
    }
}
