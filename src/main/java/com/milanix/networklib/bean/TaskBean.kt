/*
 * Carries one task's summary: id, title, url, model and status names, cash and process text, and
 * flag and count values. Every field is a string except the list of pay item icons, so flags and
 * counts must be compared or parsed as text.
 */
package com.milanix.networklib.bean

data class TaskBean(
    val cashStr: String,
    val isFav: String,
    val is_top: String,
    val is_urgent: String,
    val modelName: String,
    val payItemIco: List<String>,
    val processDesc: String,
    val statusName: String,
    val task_id: String,
    val task_title: String,
    val url: String,
    val view_num: String,
    val work_num: String
)
