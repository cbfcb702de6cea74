package com.milanix.networklib.bean

/**
 * Property names copy the JSON keys exactly, so renaming any of them breaks Gson mapping unless a
 * SerializedName is added.
 */
data class Item(
    //操作类型
    val fina_action:String,
    //操作类型描述
    val fina_action_cn:String,
    //金额数值（已带金额符号）
    val fina_cash:String,
    //消息描述
    val fina_desc:String,
    //资金id
    val fina_id:Int,
    //描述时间
    val fina_time_cn:String,
    //资金类型
    val fina_type:String,
    val model_id:Int,
    //order_id释义
    val obj_type:String,
    //订单id
    val order_id:Int,
    //是否为其他资金类型，约定为0即可
    val other_finance_flag:Int,
    //满意度
    val satisfaction:String,
    val task_id:Int,
    //任务名称
    val task_title:String,
    //最新用户余额
    val user_balance:String,

    //月收支
    var in_month:String,
    val out_month:String
)
