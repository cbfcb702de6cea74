/*
 * Mirrors ServiceCommentAssistMark's fields but is a separate type, not interchangeable with it.
 */
package com.milanix.networklib.bean

data class ServiceInfoAssistMark(
    val aid_name: String,
    val avg: String
)
