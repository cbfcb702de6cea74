package com.milanix.networklib.bean

/**
 * 首页广告位：adgroup 为一组广告
 */
data class AD(
    val adgroup: List<HomeAd>
)
