/*
 * Holds a frozen-cash record that Gson fills from JSON keys.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelect defaults to false when built in Kotlin.
 */
data class Item1(
    //冻结金额
    @SerializedName("freeze_cash")
    var freezeCash:String,
    var id:Int,
    //金额单位
    var number:String,

    var status:Int,

    @SerializedName("task_id")
    var taskId:Int,

    var isSelect:Boolean=false

    )
