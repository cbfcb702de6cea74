/*
 * Carries a set of account, shop and rating fields as one immutable data class, where most rates,
 * counts and flags are Strings and only integrity is a Long; credential, integrity_info,
 * shop_level_ico, transition and w_level_ico hold nested types.
 */
package com.milanix.networklib.bean

/**
 * The data class generates equals, hashCode and copy over every field, including the nested
 * objects.
 */
data class Integrity(
    val auth_bank: String,
    val auth_email: String,
    val auth_mobile: String,
    val auth_realname: String,
    val black_heart: String,
    val credential:  Credential,
    val dispute_num: String,
    val dispute_rate: String,
    val feedback_rate: String,
    val integrity:Long,
    val integrity_info: IntegrityInfo,
    val is_deposit: String,
    val on_time: String,
    val red_heart: String,
    val refund_rate: String,
    val shop_level: String,
    val shop_level_format: String,
    val shop_level_ico: ShopLevelIcoX,
    val shop_name: String,
    val shop_prefect_rate: String,
    val show_credit_score: String,
    val show_credit_score_desc: String,
    val task_num: String,
    val transition: Transition,
    val user_type: String,
    val user_type_format: String,
    val w_level: String,
    val w_level_format: String,
    val w_level_ico: WLevelIco
)
