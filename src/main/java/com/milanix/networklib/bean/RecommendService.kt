/*
 * Wraps a list of RecommendServiceList entries with page, pageTotal and total, each a String.
 */
package com.milanix.networklib.bean

data class RecommendService(
    val list: List<RecommendServiceList>,
    val page: String,
    val pageTotal: String,
    val total: String
)
