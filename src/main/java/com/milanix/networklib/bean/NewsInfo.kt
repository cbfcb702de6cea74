/*
 * Wraps a list of hire_list entries as a SimpleBannerInfo for banner views.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class NewsInfo(
    var data: MutableList<hire_list>
) : SimpleBannerInfo() {

    override fun getXBannerUrl(): Any? {
        TODO("Not yet implemented")
    }


}
