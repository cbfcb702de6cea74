/*
 * Pairs an indus_id with its indus_name, both kept as strings.
 */
package com.milanix.networklib.bean

data class ShopFileSkill(
    val indus_id: String,
    val indus_name: String
)
