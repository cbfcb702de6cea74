/*
 * Holds the balance-payment state: a usable flag, effective, used, invalid and transfer amounts
 * kept as strings rather than numbers, and two message texts.
 */
package com.milanix.networklib.bean

data class BalancePayInfo (val usable:Boolean,
                           val effective_amount:String,
                           val use_amount:String,
                           val invalid_amount:String,
                           val invalid_amount_status:String,
                           val transfer_amount:String,
                           val msg:String,
                           val msgPop:String)
