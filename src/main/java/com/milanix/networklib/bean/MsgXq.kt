package com.milanix.networklib.bean

/**
 * 消息详情；界面不读取其字段
 */
class MsgXq
