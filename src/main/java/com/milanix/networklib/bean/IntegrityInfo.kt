package com.milanix.networklib.bean

/**
 * @description 诚信档案数据
 */
data class IntegrityInfo(
    val list: List<IntegrityInfoList>,
    val money: String,
    val year: String
)
