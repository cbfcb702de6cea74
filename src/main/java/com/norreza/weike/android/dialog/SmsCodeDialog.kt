/*
 * Asks for an SMS code, checks it locally and passes it on, and runs a resend countdown.
 * setUiBeforShow wires the buttons. Confirm rejects an empty code, or one that is not exactly six
 * characters long, with a toast. Otherwise it calls confirmListener without closing the dialog.
 * Tapping the resend text calls resendListener and starts a 60-second countdown that disables that
 * text until onFinish restores it, and isCounting stops a second tap from restarting the running
 * timer.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.R
import com.norreza.weike.android.widget.ClearEditText
import com.flyco.dialog.widget.base.BaseDialog

/**
 * 短信验证码弹窗
 */
class SmsCodeDialog(context: Context) : BaseDialog<SmsCodeDialog>(context, true) {

    private lateinit var ivClose: ImageView
    private lateinit var cetCode: ClearEditText
    private lateinit var tvCode: TextView
    private lateinit var tvConfirm: TextView

    var confirmListener: OnConfirmListener? = null
    var resendListener: OnResendListener? = null

    init {
        // Back cancels the dialog, but touches outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_sms_code, null)
        ivClose = view.findViewById<ImageView>(R.id.iv_close)!!
        cetCode = view.findViewById<ClearEditText>(R.id.cet_code)!!
        tvCode = view.findViewById<TextView>(R.id.tv_code)!!
        tvConfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        return view
    }

    override fun setUiBeforShow() {
        ivClose.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            val code = cetCode.text.toString()
            if (TextUtils.isEmpty(code)) {
                WKToast.show(context, "请输入手机验证码")
                return@setOnClickListener
            } else if (code.length != 6) {
                WKToast.show(context, "请输入6位数的验证码")
                return@setOnClickListener
            }
            confirmListener?.onConfirm(code)
        }
        tvCode.setOnClickListener {
            resendListener?.onResend()
            startCountDown(60000)
        }
    }

    fun startCountDown(time: Long) {
        // The timer is built once, with the first time given; later calls reuse it, so a different
        // time has no effect after the first call.
        if (countDownTimer == null) {
            countDownTimer = MyCountDownTimer(time, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // A tick with 59400 ms left shows "59秒", because integer division drops the
                    // remainder.
                    tvCode.text = "${millisUntilFinished / 1000}秒"
                    tvCode.isEnabled = false
                    tvCode.setBackgroundResource(R.drawable.bg_edittext_code_pushed)
                }

                override fun onFinish() {
                    isCounting = false
                    tvCode.text = "获取验证码"
                    tvCode.isEnabled = true
                    tvCode.setBackgroundResource(R.drawable.bg_edittext_code_normal)
                }
            })
        }
        // While counting, a repeat call neither restarts nor resets the timer; onFinish clears the
        // flag so the next tap can start it again.
        if (!isCounting) {
            isCounting = !isCounting
            countDownTimer?.start()
        }
    }

    interface OnConfirmListener {
        fun onConfirm(code: String?)
    }

    interface OnResendListener {
        fun onResend()
    }

    private var isCounting = false
    private var countDownTimer: MyCountDownTimer? = null
}
