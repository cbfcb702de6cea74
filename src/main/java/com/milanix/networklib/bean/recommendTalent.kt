package com.milanix.networklib.bean

/**
 * 首页推荐人才；界面不读取其字段
 */
class recommendTalent
