package com.milanix.networklib.bean

/**
 * 首页热门任务推荐：推荐项目与按行业分组的任务
 */
data class hostTaskRecom(
    val projectInfo: List<projectInfo>,
    val taskTemp: List<taskTemp>
)
