/*
 * Groups integrity entries with money and year values, both kept as strings.
 */
package com.milanix.networklib.bean

data class ShopFileIntegrityInfo(
    val list: List<ShopFileIntegrityListInfo>,
    val money: String,
    val year: String
)
