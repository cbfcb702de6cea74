/*
 * Handles the confirm button of CardHintDialog: isYK equal to 1 opens BankListActivity, while any
 * other value sets the "MRK" flag in YSPUtils to false and opens BankRZSubmitActivity. The dialog
 * is closed in both cases, and the code argument is not used.
 */
package com.norreza.weike.android

import android.content.Intent

import com.norreza.epwk_lib.util.YSPUtils
import com.norreza.weike.android.dialog.CardHintDialog

class CardConfirmListener(private val isYK: Int,activity: PaymentActivity,cardHintDialog:CardHintDialog):CardHintDialog.IOnConfirmBtnClickListener {
    private val activity = activity
    private val cardHintDialog = cardHintDialog
    override fun onConfirm(code : String) {

        if (isYK == 1) {
            val bankListIntent = Intent(activity,BankListActivity::class.java)
            activity.startActivity(bankListIntent)
        }else{
            YSPUtils.putBoolean("MRK",false)
            val bindCardIntent = Intent(activity,BankRZSubmitActivity::class.java)
            activity.startActivity(bindCardIntent)
        }

        cardHintDialog.dismiss()
    }
}
