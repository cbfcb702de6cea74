package com.milanix.networklib.bean

/**
 * 添加卡接口返回数据
 */
data class BankAddBean(val authBankId: String,
                       val new_zone: Int,
                       val retUrl: String,
                       val scene: String,
                       var recheck: Int,
                       val sceneinfo: Sceneinfo)
