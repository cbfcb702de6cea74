package com.milanix.networklib.bean

/**
 * @description 参考市场
 */
data class Price(
    val cash: String,
    val prefix: String
)
