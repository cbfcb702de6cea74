package com.milanix.networklib.bean

/**
 * 会话对方的资料
 */
data class chatInfoItem(
    var username: String,
    var userpic: UserPic,
    var shop_name: String? = null,
    var w_level_format: String? = null,
    var shop_level_imageurl: String? = null
)
