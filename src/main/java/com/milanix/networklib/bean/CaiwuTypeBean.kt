package com.milanix.networklib.bean

/**
 * 财务记录类型；界面不读取其字段
 */
class CaiwuTypeBean
