package com.milanix.networklib.bean

/**
 * 店铺升级提交的结果；界面不读取其字段
 */
class Up
