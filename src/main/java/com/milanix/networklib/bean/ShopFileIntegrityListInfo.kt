/*
 * One integrity entry; all six fields, even cash and level, are Strings.
 */
package com.milanix.networklib.bean

data class ShopFileIntegrityListInfo(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
