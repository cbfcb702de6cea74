/*
 * Immutable data class whose equality and copy use item_cash, item_code and item_name.
 */
package com.milanix.networklib.bean

data class Payitem(
    val item_cash: String,
    val item_code: String,
    val item_name: String
)
