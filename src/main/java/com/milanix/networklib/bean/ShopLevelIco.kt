/*
 * Immutable value holder grouping an ico string list with shop_level_desc, title and url.
 */
package com.milanix.networklib.bean

data class ShopLevelIco(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
