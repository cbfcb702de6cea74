/*
 * Describes one published task as Gson reads it from JSON. The @SerializedName annotations bind
 * snake_case keys to camelCase properties, while stage and url use their own names as keys. Each
 * task holds a list of nested Button entries.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so the constructor needs every value. Times such as pubTime and
 * subTime are Int, while cash amounts like partCash and realCash are kept as String.
 */
data class PubTaskBean(
        @SerializedName("button_list")
        var buttonList: List<Button>,
        @SerializedName("cash_status")
        var cashStatus: Int,
        @SerializedName("model_id")
        var modelId: Int,
        @SerializedName("model_type_format")
        var modelTypeFormat: String,
        @SerializedName("part_cash")
        var partCash: String,
        @SerializedName("participant_num")
        var participantNum: Int,
        @SerializedName("pay_item")
        var payItem: String,
        @SerializedName("pub_time")
        var pubTime: Int,
        @SerializedName("pub_time_format")
        var pubTimeFormat: String,
        @SerializedName("real_cash")
        var realCash: String,
        //阶段描述
        var stage: String,
        @SerializedName("sub_time")
        var subTime: Int,
        @SerializedName("task_cash")
        var taskCash: String,
        @SerializedName("task_cash_coverage")
        var taskCashCoverage: Int,
        @SerializedName("task_cash_format")
        var taskCashFormat: String,
        @SerializedName("task_id")
        var taskId: String,
        @SerializedName("task_status")
        var taskStatus: Int,//状态
        @SerializedName("task_title")
        var taskTitle: String,
        @SerializedName("task_type")
        var taskType: Int,
        var url: String,
        @SerializedName("work_num")
        var workNum: Int
) {
    /**
     * Each button pairs a name and a state string with its own url.
     */
    data class Button(
            @SerializedName("button_name")
            var buttonName: String,
            @SerializedName("button_state")
            var buttonState: String,
            var url: String
    )
}
