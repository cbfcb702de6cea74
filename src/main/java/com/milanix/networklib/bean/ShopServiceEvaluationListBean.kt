/*
 * Holds one evaluation entry as a data class; every field except type and price is a String, and
 * type is the only mutable field, defaulting to 0.
 */
package com.milanix.networklib.bean

data class ShopServiceEvaluationListBean(
    var type:Int = 0,
    val aid_star: String,
    val by_avatar: String,
    val by_uid: String,
    val by_username: String,
    val currency: String,
    val mark_content: String,
    val mark_status: String,
    val mark_status_format: String,
    val mark_time: String,
    val model_id: String,
    val obj_cash: String,
    val origin_id: String,
    val price: Price,
    val score: String,
    val task_cash: String,
    val task_cash_coverage: String,
    val task_title: String,
    val task_type: String
)
