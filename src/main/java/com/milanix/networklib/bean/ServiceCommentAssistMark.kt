/*
 * Pairs an aid_name with its avg, both kept as Strings.
 */
package com.milanix.networklib.bean

data class ServiceCommentAssistMark(
    val aid_name: String,
    val avg: String
)
