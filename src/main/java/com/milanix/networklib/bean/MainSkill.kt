package com.milanix.networklib.bean

/**
 * @description 主营技能行业
 */
data class MainSkill(
    val indus_id: String,
    val indus_name: String
)
