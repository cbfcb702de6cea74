/*
 * Pairs a message string with a boolean status in an immutable data class.
 */
package com.milanix.networklib.bean

data class CanBidInfo(
    val msg: String,
    val status: Boolean
)
