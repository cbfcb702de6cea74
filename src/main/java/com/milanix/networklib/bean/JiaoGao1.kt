/*
 * Pairs a work id with an order id, both as strings.
 */
package com.milanix.networklib.bean

data class JiaoGao1(
    var work_id:String,
    var order_id:String
)
