/*
 * A page of shop service evaluations, with paging counts held as strings.
 */
package com.milanix.networklib.bean

data class MarkList(
    val list: List<ShopServiceEvaluationListBean>,
    val page: String,
    val pageTotal: String,
    val total: String
)
