package com.milanix.networklib.bean

/**
 * 一张银行卡（结算卡、监管卡）及其认证状态
 */
data class BankBean(
    var bank_a_id: String,
    var account_type: Int,
    var auth_plat: Int,
    var auth_status: Int,
    var default_card: Int,
    var pay_to_user_cash_status: Int,
    var xmgh_added_status: Int,
    var xmgh_default_status: Int,
    var epgh_status_cn: String,
    var bank_account: String,
    var bank_name: String,
    var bank_name_cn: String,
    var real_name: String,
    var deposit_name: String,
    var deposit_area: String,
    var mobile: String,
    var prov_id: String,
    var city_id: String,
    var area_id: String,
    var trans_id: String,
    var btRetUrl: String,
    var reason: String,
    var sceneinfo: Sceneinfo?
)
