/*
 * Data holder in which only expired_at is var, so the other four properties cannot be reassigned.
 */
package com.milanix.networklib.bean

data class FzPayBean(
    var expired_at: String,
    val retCode: String,
    val retMsg: String,
    val retUrl: String,
    val type: Int
)
