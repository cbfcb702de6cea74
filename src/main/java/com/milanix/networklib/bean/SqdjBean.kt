/*
 * Pairs an Item1 list with a task_cash string, renamed taskCash for Gson.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class SqdjBean(
    var list: List<Item1>,
    @SerializedName("task_cash")
    var taskCash: String
)
