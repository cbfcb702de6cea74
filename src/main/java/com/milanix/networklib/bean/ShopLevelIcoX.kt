/*
 * Same four fields as ShopLevelIco, but a distinct type, so instances aren't interchangeable.
 */
package com.milanix.networklib.bean

data class ShopLevelIcoX(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
