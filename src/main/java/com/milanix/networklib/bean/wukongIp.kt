package com.milanix.networklib.bean

/**
 * 悟空IM 的连接地址；界面不读取其字段
 */
class wukongIp
