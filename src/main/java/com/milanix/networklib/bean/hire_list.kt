package com.milanix.networklib.bean

/**
 * 首页动态一条：tag 为 hire 时是雇佣动态，meiti 时是媒体报道（点开 url）
 */
data class hire_list(
    val tag: String,
    val username: String,
    val shopName: String,
    val title: String,
    val taskCash: String,
    val url: String
)
