/*
 * Holds withdrawal fee and mobile-verify values as strings, both defaulting to empty.
 */
package com.norreza.weike.android.model

data class WithdrawData(
        var fee:String = "",
        var withdraw_mobile_verify: String = ""
)
