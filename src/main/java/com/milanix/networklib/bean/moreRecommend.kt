package com.milanix.networklib.bean

/**
 * 首页“更多推荐”
 */
data class moreRecommend(
    val title: String,
    val subtitle: String,
    val logo: String,
    val app_url: String
)
