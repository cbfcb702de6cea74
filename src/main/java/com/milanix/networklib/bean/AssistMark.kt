/*
 * Holds four string values in an immutable data class with value-based equality.
 */
package com.milanix.networklib.bean

data class AssistMark(
    val aid_name: String,
    val avg: String,
    val count: String,
    val star: String
)
