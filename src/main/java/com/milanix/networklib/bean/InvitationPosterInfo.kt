package com.milanix.networklib.bean

/**
 * @description 邀请合伙人返回海报和二维码链接
 */
data class InvitationPosterInfo(
    val url_code: String,
    val haibao: List<String>
)
