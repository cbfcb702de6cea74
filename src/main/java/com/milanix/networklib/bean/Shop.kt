/*
 * Holds one merchant's profile as an immutable value: IDs, open and VIP flags, level and credit
 * data, with raw codes kept beside display-ready text and nested icon objects.
 */
package com.milanix.networklib.bean

/**
 * Flag types differ: is_close is an Int where 1 means closed, while is_vip is a String where "1"
 * means VIP, so checks must match each type.
 */
data class Shop(
    val shop_id : String, // 商家id
    val avatar : String, // 商家头像
    val black_heart : String,
    val is_close : Int, //   是否关闭:1-关闭
    val is_vip : String, //  是否VIP商户： 1-是
    val red_heart : String,
    val shop_desc : String, //  商家描述
    val shop_level : Int, //  商家等级
    val shop_level_format : String, //  商家等级描述（可直接展示）
    val shop_level_ico : ServiceInfoShopLevelIco, //  商家等级图标（可直接展示）
    val shop_name : String, //  商家名称
    val shop_uid : String, //  商家uid
    val show_credit_score : String, //  商家信用分
    val show_credit_score_desc : String, //  商家信用描述
    val user_type : String, //  商家类型
    val user_type_format : String,
    val w_level : String,
    val w_level_format : String, //  证书中类型中文释义（可直接展示）
    val w_level_ico : ServiceInfoWLevelIco,
    val uid : String
)
