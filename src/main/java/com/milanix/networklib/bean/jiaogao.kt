/*
 * Gson fills this from the handleRender response. Almost every reference field is nullable, and
 * Gson leaves an absent Int at 0, so readers must null-check lists and strings before use. Only
 * model_id and task_cash_coverage are renamed through SerializedName; every other key must match
 * its property name. WorkPic pairs a file id with its url.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * 交稿 / 报价表单的初始数据（TaskRepository.handleRender）：增值服务 payitem、是否要图形验证码、提示 notice，
 * 已交稿件的说明、图片、报价、工期与地区，起名任务的模板 bename_tpl 与已起的名字 bename_work_desc
 */
data class jiaogao(
    var payitem: List<Payitem1>?,
    var need_captcha: Boolean,
    var notice: String?,
    var work_desc: String?,
    var work_pics: List<WorkPic>?,
    var work_price: String?,
    var cycle_day: String?,
    var province: String?,
    var city: String?,
    var province_id: Int,
    var city_id: Int,
    @SerializedName("model_id")
    var modelId: Int,
    @SerializedName("task_cash_coverage")
    var taskCashCoverage: Int,
    var task_cash_coverage_format: String?,
    var interval_quota: Int,
    var bename_tpl: QiMing?,
    var bename_work_desc: List<work_desc_bename>?
) {
    data class WorkPic(
        var file_id: String,
        var file_url: String
    )
}
