/*
 * Holds one bank account record as string fields, each defaulting to empty.
 */
package com.norreza.weike.android.model

data class BankListData(
        var bank_a_id:String="",
        var bank_id:String="",
        var bank_account:String="",
        var bank_name:String="",
        var real_name:String=""
)
