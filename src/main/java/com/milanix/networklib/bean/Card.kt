/*
 * Immutable value: four Int fields and one string, card_num.
 */
package com.milanix.networklib.bean

data class Card(val auth_bank:Int,
                val default_card: Int,
                val bank_card: Int,
                val card_num: String,
                val xmgh_status: Int)
