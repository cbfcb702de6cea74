/*
 * Holds one activity icon entry: two icon images, a title and a link.
 */
package com.milanix.networklib.bean

data class ShopActivityIco(
    val ico : String,
    val mobi_ico : String,
    val title : String,
    val url : String
)
