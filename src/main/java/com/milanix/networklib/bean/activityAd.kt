package com.milanix.networklib.bean

/**
 * 首页活动广告
 */
data class activityAd(
    val title: String,
    val linkUrl: String,
    val img: String
)
