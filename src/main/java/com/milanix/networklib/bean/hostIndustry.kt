package com.milanix.networklib.bean

/**
 * 首页热门行业
 */
data class hostIndustry(
    val indus_id: String,
    val indus_pid: String,
    val g_id: String,
    val indusName: String,
    val imageUrl: String,
    val url: String
)
