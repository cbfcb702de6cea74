package com.milanix.networklib.bean

/**
 * 订单关联的任务；界面不读取其字段
 */
class task_info
