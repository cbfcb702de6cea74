/*
 * Immutable data class of five values, compared and copied by value.
 */
package com.milanix.networklib.bean

data class YItem(
    val cash: String,
    val cash_format: String,
    val name: String,
    val num:Int,
    val short_name: String
)
