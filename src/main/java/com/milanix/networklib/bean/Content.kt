package com.milanix.networklib.bean

/**
 * Summary 中的一块内容；界面不读取其字段
 */
class Content
