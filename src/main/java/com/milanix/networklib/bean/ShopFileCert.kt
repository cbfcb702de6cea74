/*
 * Immutable certificate entry that pairs a name with a pic_format string.
 */
package com.milanix.networklib.bean

data class ShopFileCert(
    val name: String,
    val pic_format: String
)
