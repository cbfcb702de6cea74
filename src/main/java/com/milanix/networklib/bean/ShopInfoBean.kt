package com.milanix.networklib.bean

/**
 * @Package:        com.milanix.networklib.bean
 * @Description:     店铺信息
 */
data class ShopInfoBean(
    val about: String,
    val baseInfo: BaseInfo,
    val dispute_rate: String,
    val integrity: Integrity,
    val is_vip: String,
    val recommend_case: RecommendCase,
    val recommend_service: RecommendService,
    val refund_rate: String,
    val share_info: ShareInfo,
    val skill: Skill
)
