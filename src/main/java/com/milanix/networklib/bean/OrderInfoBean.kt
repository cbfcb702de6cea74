/*
 * Holds one order's details; order_amount is kept as a String, and only task_info is a var, so it
 * alone can be reassigned after construction.
 */
package com.milanix.networklib.bean

data class OrderInfoBean(
    val buy_username : String,
    val order_amount : String,
    val order_sn : String,
    val order_subject : String,
    val order_subject_url : String,
    val payitem_list : List<Payitem3>,
    val item_list : List<YItem>,
    val order_info : order_info,
    var task_info : task_info
)
