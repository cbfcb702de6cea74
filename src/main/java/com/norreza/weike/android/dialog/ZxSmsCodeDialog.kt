/*
 * Collects a six-digit SMS code for the phone number passed to the constructor, in a dialog at 80%
 * width. The caller supplies two listeners: tapping the get-code text passes the graphic-code
 * field's text to onGetCode, and confirm validates the typed code before passing it to onConfirm.
 * The resend cooldown runs only when startCountdown or yzm is called. Both of those change tv_code
 * on each tick, so they need onCreateView to have bound the views first.
 */
package com.norreza.weike.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.WKStringUtil
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.R
import com.norreza.weike.android.widget.ClearEditText
import com.flyco.dialog.widget.base.BaseDialog

/**
 * 验证码弹框
 */
class ZxSmsCodeDialog(context: Context, phone: String) : BaseDialog<ZxSmsCodeDialog>(context,true) {

    private lateinit var iv_close: ImageView
    private lateinit var cet_code: EditText
    private lateinit var tv_code: TextView
    private lateinit var tv_comfirm: TextView
    private lateinit var tv_phone: TextView
    private lateinit var ll_code: LinearLayout
    private lateinit var iv_code: ImageView
    private lateinit var img_code: ClearEditText
    private var confirmBtnClickListener: IOnConfirmBtnClickListener? = null
    private var getCodeBtnClickListener: IOnGetCodeClickListener? = null
    private var phone = ""
    private var graphicsCode = ""
    /**
     * Built on the first startCountdown call and reused afterwards, so that first call fixes the
     * duration.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Set when the timer starts and cleared in onFinish, so a running countdown is never
     * restarted.
     */
    private var isCounting = false

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        this.phone = phone
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_zx_sms_code, null)
        iv_close = view.findViewById<ImageView>(R.id.iv_close)!!
        cet_code = view.findViewById<EditText>(R.id.cet_code)!!
        ll_code = view.findViewById<LinearLayout>(R.id.ll_code)!!
        iv_code = view.findViewById<ImageView>(R.id.iv_code)!!
        img_code = view.findViewById<ClearEditText>(R.id.cet_graphics_code)!!
        tv_phone = view.findViewById<TextView>(R.id.tv_phone)!!
        tv_phone.text= WKStringUtil.encryptPhoneNum(phone)
        iv_code.setOnClickListener { captchaShow() }
        tv_code = view.findViewById<TextView>(R.id.tv_code)!!
        tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)!!
        return view
    }

    override fun setUiBeforShow() {
        iv_close.setOnClickListener { dismiss() }
        // Checks run in order: an empty field shows one toast, and any length other than 6 shows
        // another. For example, "12345" stops at the length check, and only a six-character entry
        // reaches onConfirm. The dialog is not dismissed here.
        tv_comfirm.setOnClickListener {
            val code = cet_code.text.toString()
            if (TextUtils.isEmpty(code)) {
                WKToast.show(getContext(), "请输入手机验证码")
                return@setOnClickListener
            } else {
                if (code.length != 6) {
                    WKToast.show(getContext(), "请输入6位数的验证码")
                    return@setOnClickListener
                }
            }
            confirmBtnClickListener?.onConfirm(code)
        }
        tv_code.setOnClickListener {
            // Sends the graphic-code text without checking it, so it may be empty. This tap does
            // not start the countdown.
            getCodeBtnClickListener?.onGetCode(img_code.text.toString())
        }
    }

    fun setOnConfirmBtnClickListener(listener: IOnConfirmBtnClickListener): ZxSmsCodeDialog {
        confirmBtnClickListener = listener
        return this
    }

    fun setOnGetCodeBtnClickListener(listener: IOnGetCodeClickListener): ZxSmsCodeDialog {
        getCodeBtnClickListener = listener
        return this
    }

    /**
     * 开启倒计时
     *
     * @param milliseconds
     */
    @SuppressLint("SetTextI18n")
    fun startCountdown(milliseconds: Long) {
        // The timer counts down from the given duration and ticks every 1000 ms. Later calls reuse
        // it and ignore their milliseconds argument.
        if (null == myCountDownTimer) {
            myCountDownTimer = MyCountDownTimer(
                milliseconds, 1000,
                object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Shows whole seconds with the remainder cut off, e.g. 118999 ms becomes
                        // "118秒". The button is disabled again on every tick.
                        tv_code.text = (millisUntilFinished / 1000).toString() + "秒"
                        tv_code.isEnabled = false
                        tv_code.setBackgroundResource(R.drawable.shape_dddddd_stroke_ffffff_solid_3radius_bg)
                    }

                    override fun onFinish() {
                        // Clears the flag and re-enables the button, so a later startCountdown can
                        // run again.
                        isCounting = false
                        tv_code.text = "获取验证码"
                        tv_code.isEnabled = true
                        tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg)
                    }
                })
        }
        // A call made while a countdown is running does nothing.
        if (!isCounting) {
            isCounting = !isCounting
            myCountDownTimer?.start()
        }
    }

    /**
     * Fetched on first use only.
     */
    private val splashManager: SplashManager by lazy {
        SplashManager.getInstance(context)
    }
    private fun initCode() {
        // The graphic-code row is shown only when the stored SplashManager setting says it is
        // needed.
        val loadIsShowPhoneLoginNeedGraphics: Boolean = splashManager.loadIsShowPhoneLoginNeedGraphics()
        if (loadIsShowPhoneLoginNeedGraphics) {
            ll_code.visibility = View.VISIBLE
            captchaShow()
        } else {
            ll_code.visibility = View.GONE
        }
    }
    private fun captchaShow() {
        DeviceUtil.getUUID()
    }

    /**
     * Chainable wrapper that runs captchaShow.
     */
    fun suanxin(): ZxSmsCodeDialog {
        captchaShow()
        return this
    }
    fun yzm(): ZxSmsCodeDialog {
        // 60 * 1000 * 2 - 1000 = 119000 ms, a cooldown just under two minutes that is started in
        // chainable form.
        startCountdown((60 * 1000 * 2 - 1000).toLong())
        return this
    }
    interface IOnConfirmBtnClickListener {

        fun onConfirm(code: String)
    }

    interface IOnGetCodeClickListener {

        fun onGetCode(imgCode: String)
    }
}
