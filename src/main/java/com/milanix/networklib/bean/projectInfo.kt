package com.milanix.networklib.bean

/**
 * 首页滚动展示的推荐项目
 */
data class projectInfo(
    val taskTitle: String,
    val indusName: String,
    val modelName: String,
    val cashStr: String
)
