/*
 * Shop check data whose property names equal the JSON keys, so Gson needs no renaming.
 */
package com.milanix.networklib.bean

data class ShopCheck(
    val msg_info: MsgInfo,
    val auth_info: AuthInfo,
    val user_type: String,
    val user_type_format: String,
    val state: String,
)
