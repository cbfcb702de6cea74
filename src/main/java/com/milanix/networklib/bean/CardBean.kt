/*
 * Same fields as Card minus xmgh_status, declared in different order.
 */
package com.milanix.networklib.bean

data class CardBean(val bank_card:Int,val default_card:Int,val auth_bank: Int, val card_num: String)
