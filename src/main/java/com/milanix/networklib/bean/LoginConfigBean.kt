package com.milanix.networklib.bean

/**
 * @description 登录标识配置信息
 */
data class LoginConfigBean(
    val if_quick_loign: Int,
    val if_qq_login: Int,
    val if_wx_login: Int,
    val if_sina_login: Int,
    val login_fail_need_graphics: Int,
    val vericode_need_graphics: Int,
    val send_code_time_limit: Int,
    val realname_person_mode: Int,
    val realname_company_mode: Int
)
