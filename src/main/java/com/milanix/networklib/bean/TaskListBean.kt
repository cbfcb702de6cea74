/*
 * Pairs an integer pageSum with a list of TaskBean entries in docs.
 */
package com.milanix.networklib.bean

data class TaskListBean(
    val pageSum: Int,
    val docs:List<TaskBean>
)
