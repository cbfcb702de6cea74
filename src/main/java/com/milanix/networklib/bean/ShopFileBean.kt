/*
 * Holds a shop's profile as one immutable value, nesting an integrity record plus skill and
 * certificate lists; verification statuses are Int codes.
 */
package com.milanix.networklib.bean

data class ShopFileBean(
    val area: String,
    val bank_status: Int,//银行账号
    val business_license: String,
    val email_status: Int,//邮箱认证
    val identity: Int,
    val integrity_info: ShopFileIntegrityInfo,
    val is_deposit: Int,
    val mobile_status: Int,//手机信息
    val name_status: Int,//实名认证
    val shop_intro: String,
    val shop_name: String,
    val skills: List<ShopFileSkill>,
    val cert_list: List<ShopFileCert>
)
