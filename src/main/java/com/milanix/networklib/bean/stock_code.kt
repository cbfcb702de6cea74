package com.milanix.networklib.bean

/**
 * 首页股票代码入口
 */
data class stock_code(
    val title: String,
    val url: String
)
