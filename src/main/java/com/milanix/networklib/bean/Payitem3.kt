/*
 * Immutable data holder for an item's cash amount, code and name, all strings.
 */
package com.milanix.networklib.bean

data class Payitem3(
    val item_cash: String,
    val item_code: String,
    val item_name: String
)
