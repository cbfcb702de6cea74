/*
 * Immutable record pairing a message text with a count and a type string.
 */
package com.milanix.networklib.bean

data class MsgHome(
    val msg: String,
    val msg_count: Int,
    val type: String
)
