/*
 * Handles the two buttons of the pay-password tip popup: "other pay" only closes the popup, while
 * "set password" first opens PayMentPassWordActivity from PaymentActivity and then closes it.
 */
package com.norreza.weike.android

import android.content.Intent

import com.norreza.weike.android.widget.popupwindow.SetPayPwdTipPopupWindow

class PayPwdTipClickListener(left: SetPayPwdTipPopupWindow,mainActivity: PaymentActivity):SetPayPwdTipPopupWindow.IOnClickListener {

    private val window = left
    private val activity = mainActivity
    override fun onOtherPayClick() {
        window.dismiss()
    }

    override fun onSetPayPwdClick() {
        activity.startActivity(Intent(activity,PayMentPassWordActivity::class.java))
        window.dismiss()
    }
}
