package com.milanix.networklib.bean

/**
 * 实名认证信息
 */
data class RealNameBean(
    var realname: String,
    var identity: String,
    var zone: Int,
    var auth_status: Int,
    var default_card: Int,
    var recheck: Int,
    var xmgh_status: Int,
    var scene: String,
    var retUrl: String,
    var leader: String,
    var realname_new_review: Int
) : java.io.Serializable
