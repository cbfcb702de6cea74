/*
 * Groups string and integer fields with nested ShopActivityIco, ShopLevelIco and WLevelIco values
 * in one data class, whose equals and copy cover every constructor property.
 */
package com.milanix.networklib.bean

data class BaseInfo(
    val accepted_num: String,
    val area: String,
    val avatar: String,
    val avatar_err: String,
    val black_heart: String,
    var city: String,
    val is_close: Int,
    val logo: String,
    val province: String,
    val red_heart: String,
    val shop_activity_ico: List<ShopActivityIco>,
    val shop_desc: String,
    val shop_id: String,
    val shop_level: Int,
    val shop_level_format: String,
    val shop_level_ico: ShopLevelIco,
    val shop_name: String,
    val shop_uid: String,
    val show_credit_score: String,
    val show_credit_score_desc: String,
    val task_income_cash: String,
    val uid: String,
    val user_type: String,
    val user_type_format: String,
    val w_level: String,
    val w_level_format: String,
    val w_level_ico: WLevelIco
)
