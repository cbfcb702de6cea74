package com.milanix.networklib.bean

/**
 * @description 模版推荐案例
 */
data class RecommendCase(
    val list: List<RecommendCaseList>,
    val page: String,
    val pageTotal: String,
    val total: String
)
