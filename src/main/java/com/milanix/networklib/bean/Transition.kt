/*
 * Immutable holder of three strings, cash, cash_format and prefix, with value equality.
 */
package com.milanix.networklib.bean

data class Transition(
    val cash: String,
    val cash_format: String,
    val prefix: String
)
