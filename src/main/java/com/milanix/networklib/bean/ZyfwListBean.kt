/*
 * One page of svclist results; list may be null when none are sent, so callers must check it
 * before iterating.
 */
package com.milanix.networklib.bean

/**
 * 增值服务订单的一页
 */
data class ZyfwListBean(
    var total: Int,
    var page: Int,
    var pageTotal: Int,
    var list: List<ListDTO>?
) {
    data class ListDTO(
        var orderId: String,
        var indusName: String,
        var orderStatusCn: String,
        var orderTime: Long
    )
}
