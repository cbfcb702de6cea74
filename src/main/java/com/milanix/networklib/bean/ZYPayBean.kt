/*
 * Immutable data class grouping six fields, including a nested Pay value.
 */
package com.milanix.networklib.bean

data class ZYPayBean(val charge_id:String,val retCode:String,val retMsg:String,
                     val retUrl:String,val pay:Pay,val type:Int)
