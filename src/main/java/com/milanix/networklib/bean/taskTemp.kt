/*
 * Indus.isSelect is the only mutable field; the task list and the names stay as parsed.
 */
package com.milanix.networklib.bean

/**
 * 一个行业分组及其下的推荐任务；indus.select 标记当前选中的分组
 */
data class taskTemp(
    val indus: Indus,
    val task: List<task>
) {
    data class Indus(
        val indusName: String,
        var isSelect: Boolean
    )
}
