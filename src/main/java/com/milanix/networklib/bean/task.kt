package com.milanix.networklib.bean

/**
 * 首页推荐任务列表的一项
 */
data class task(
    val taskId: String,
    val taskTitle: String,
    val modelName: String,
    val price: Price,
    val processDesc: String,
    val payItemIco: List<String>,
    val view_num: String,
    val work_num: String
)
