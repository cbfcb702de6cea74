package com.milanix.networklib.bean

/**
 * 店铺检查的提示信息
 */
data class MsgInfo(
    val msg: String
)
