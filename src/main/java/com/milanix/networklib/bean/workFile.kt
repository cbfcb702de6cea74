package com.milanix.networklib.bean

/**
 * 稿件附件
 */
data class workFile(
    var name: String,
    var url: String
)
