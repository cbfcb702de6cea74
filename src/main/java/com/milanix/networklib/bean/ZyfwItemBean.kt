/*
 * Parsed from svcitem; items lists the products, and timetype is a string-to-string map kept
 * exactly as sent.
 */
package com.milanix.networklib.bean

/**
 * 增值服务订单的一种类型：其下的产品(items)和可选的时间范围(timetype)
 */
data class ZyfwItemBean(
    var product: String,
    var name: String,
    var items: List<Item>,
    var timetype: Map<String, String>
) {
    data class Item(
        var indusId: String,
        var indusName: String
    )
}
