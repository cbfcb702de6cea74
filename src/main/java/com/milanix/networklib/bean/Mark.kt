package com.milanix.networklib.bean

/**
 * @description 店铺/服务/Top服务更多评价数据
 */
data class Mark(
    val stats: Stats
)
