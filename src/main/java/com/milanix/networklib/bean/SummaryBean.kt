/*
 * Carries balance, freeze, on-way and withdraw_min amounts as strings, with ghStatus and if_equal
 * as integers.
 */
package com.milanix.networklib.bean

data class SummaryBean(
    val balance: String,
    val ghStatus: Int,
    val self_balance: String,
    val self_freeze: String,
    val supervise_balance: String,
    val supervise_freeze_onway: String,
    val supervise_onway: String,
    val supervise_freeze: String,
    val withdraw_min: String,
    val if_equal: Int//0不一致
)
