/*
 * Holds two withdrawal text values, and both have defaults, so it can be built with no arguments.
 */
package com.milanix.networklib.bean

data class WithdrawData(
    var fee: String = "",
    var withdraw_mobile_verify: String = "",
)
