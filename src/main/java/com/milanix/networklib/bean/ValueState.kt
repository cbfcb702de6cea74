/*
 * Immutable holder of state, value and msg strings with an Int type.
 */
package com.milanix.networklib.bean

data class ValueState(
    val state: String,
    val value: String,
    val type: Int,
    val msg: String
)
