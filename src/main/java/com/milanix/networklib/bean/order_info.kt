package com.milanix.networklib.bean

/**
 * 订单信息；界面不读取其字段
 */
class order_info
