package com.milanix.networklib.bean

/**
 * 会话对方的资料
 */
data class chatInfoItem(
    var username: String,
    var userpic: UserPic
)
