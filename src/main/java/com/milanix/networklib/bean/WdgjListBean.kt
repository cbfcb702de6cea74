/*
 * Carries one tool entry from gettoolleft and toolData, with its notice lines and child tools as
 * nested lists. The JvmName on is_hidden pins the Java getter to getIs_hidden instead of the
 * is-prefixed name Kotlin would derive.
 */
package com.milanix.networklib.bean

/**
 * 我的工具中的一项：工具说明、剩余次数(items)与下属工具(child)
 */
data class WdgjListBean(
    var product_id: String,
    var itemCode: String,
    var itemName: String,
    var itemDesc: String,
    var cover: String,
    var big_pic: String,
    @get:JvmName("getIs_hidden") var is_hidden: String,
    var vipStr: String,
    var items: List<ItemsDTO>,
    var child: List<Ychild>
) {
    data class ItemsDTO(
        var noticeStr: String
    )

    data class Ychild(
        var item_code: String,
        var item_name: String,
        var big_pic: String
    )
}
