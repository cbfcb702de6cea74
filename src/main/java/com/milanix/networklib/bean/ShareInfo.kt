/*
 * Holds picurl, shop_background, shop_name_index and url as non-null strings, so none may be null.
 */
package com.milanix.networklib.bean

data class ShareInfo(
    val picurl: String,
    val shop_background: String,
    val shop_name_index: String,
    val url: String
)
