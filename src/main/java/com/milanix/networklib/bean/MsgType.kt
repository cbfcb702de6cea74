/*
 * Mutable entry with names, a type, unread and all counts, and an isSelect flag defaulting to
 * false.
 */
package com.milanix.networklib.bean

data class MsgType(
    var name: String,
    var unread: Int,
    var all: Int,
    var isSelect: Boolean = false,
    var type: String="",
    var mName: String
)
