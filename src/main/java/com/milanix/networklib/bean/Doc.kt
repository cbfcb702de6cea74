package com.milanix.networklib.bean

/**
 * 指南文章
 */
data class Doc(
    var artTitle: String,
    var artPic: String,
    var avatar: String,
    var shop_id: String
)
