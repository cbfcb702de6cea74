package com.milanix.networklib.bean

/**
 * 平台或是其他携带名字和链接的实体类
 */
data class Bahm(var name:String,var url:String)
