/*
 * Carries two boolean fields and an order_id string as immutable data.
 */
package com.milanix.networklib.bean

data class TKKBean(
        val show_refund_card: Boolean,
        val is_auth_real_name: Boolean,
        val order_id: String
)
