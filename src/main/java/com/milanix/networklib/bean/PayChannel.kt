/*
 * Holds one Boolean flag per payment channel, split into eight SELF_SUPPORT_ flags and seven
 * SUPERVISE_ flags.
 */
package com.milanix.networklib.bean

/**
 * All fifteen fields are non-null Booleans without defaults, so every flag must be supplied to
 * construct one, and data class equality compares all fifteen.
 */
data class PayChannel(
    val SELF_SUPPORT_ALIPAY: Boolean,
    val SELF_SUPPORT_B2B: Boolean,
    val SELF_SUPPORT_B2C: Boolean,
    val SELF_SUPPORT_QUICK: Boolean,
    val SELF_SUPPORT_QUICK_DEBIT: Boolean,
    val SELF_SUPPORT_QUICK_CREDIT: Boolean,
    val SELF_SUPPORT_WECHAT_PAY: Boolean,
    val SELF_SUPPORT_YUNSHANGFU_OFFICIAL: Boolean,
    val SUPERVISE_BANKS_B2C: Boolean,
    val SUPERVISE_BANKS_B2B: Boolean,
    val SUPERVISE_QUICK_DEBIT: Boolean,
    val SUPERVISE_QUICK_CREDIT: Boolean,
    val SUPERVISE_QUICK: Boolean,
    val SUPERVISE_ALIPAY: Boolean,
    val SUPERVISE_WECHAT: Boolean
)
