/*
 * Immutable holder of a msg, a state string and a Boolean status.
 */
package com.milanix.networklib.bean

data class TenderInfo(
    val msg: String,
    val state: String,
    val status: Boolean
)
