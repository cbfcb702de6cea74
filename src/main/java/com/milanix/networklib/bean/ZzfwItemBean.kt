/*
 * Parsed from toolitem; each of Witkey's three maps keeps string keys and values exactly as sent.
 */
package com.milanix.networklib.bean

/**
 * 企业服务订单的筛选项：witkey 下为产品、状态与时间范围
 */
data class ZzfwItemBean(
    var witkey: Witkey
) {
    data class Witkey(
        var items: Map<String, String>,
        var status: Map<String, String>,
        var timetype: Map<String, String>
    )
}
