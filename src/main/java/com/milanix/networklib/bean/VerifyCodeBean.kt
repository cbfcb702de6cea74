/*
 * Immutable holder of an Int success, a msg string and a pid.
 */
package com.milanix.networklib.bean

data class VerifyCodeBean(
    val success: Int,
    val msg: String,
    val pid: String
)
