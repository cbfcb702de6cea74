/*
 * Holds a list of ico strings plus shop_level_desc, title and url strings.
 */
package com.milanix.networklib.bean

data class ServiceInfoShopLevelIco(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
