/*
 * Pairs an order's charge id with its status, both kept as plain strings.
 */
package com.milanix.networklib.bean

data class OrderStatusBean(
    val order_charge_id : String,
    val order_status : String
)
