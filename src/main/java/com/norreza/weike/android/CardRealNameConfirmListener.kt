/*
 * Confirming the dialog starts RealNameH5Activity for a result with request code 1000, so its
 * reply comes back to PaymentActivity's onActivityResult, and then the dialog is closed.
 */
package com.norreza.weike.android

import android.content.Intent

import com.norreza.weike.android.dialog.CardHintDialog

/**
 * Des:实名认证跳转
 */
class CardRealNameConfirmListener(activity: PaymentActivity,dialog: CardHintDialog):CardHintDialog.IOnConfirmBtnClickListener {
    private val activity = activity
    private val dialog = dialog
    override fun onConfirm(code: String) {
        val intent = Intent()
        intent.setClass(activity,RealNameH5Activity::class.java)
        activity.startActivityForResult(intent,1000)
        dialog.dismiss()
    }
}
