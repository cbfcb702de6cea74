/*
 * Immutable data class for one entry of RecommendService.list, with nine String fields.
 */
package com.milanix.networklib.bean

data class RecommendServiceList(
    val indus_id: String,
    val indus_name: String,
    val pic: String,
    val price: String,
    val price_format: String,
    val sale_num: String,
    val service_id: String,
    val title: String,
    val unit: String
)
