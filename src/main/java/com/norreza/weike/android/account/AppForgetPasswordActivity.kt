/*
 * Runs the password-recovery screen: a phone number requests a verification code, then the code
 * and a new password entered twice are sent to reset the password. onClick validates taps on the
 * code and submit buttons before sendCode or submitReset call the repositories, whose callbacks
 * close the progress dialog and toast the server message. The resend cooldown is saved through
 * TimeCountManager, so updateCountDown can restore a running countdown when the screen is
 * reopened. While that countdown runs, timerRunning blocks new code requests.
 */
package com.norreza.weike.android.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.weike.android.R
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.service.LoginService
import com.norreza.weike.android.util.TextHelper
import kotlinx.android.synthetic.main.activity_app_forget_password.*

/**
 * 找回密码
 */
class AppForgetPasswordActivity : BaseAsyncActivity(), View.OnClickListener {
    // Timer for the resend button. It is set back to null when a countdown finishes, and
    // updateCountDown checks for null so it never starts a second timer.
    private var countDownTimer: MyCountDownTimer? = null
    // Set when a countdown starts and cleared by onFinish or by updateCountDown once the cooldown
    // has passed. While it is true, taps on the code button are ignored.
    private var timerRunning: Boolean = false
    private val timeCountManager: TimeCountManager by lazy {
        TimeCountManager.getInstance(this)
    }
    // On each tap these are copied from the text fields and trimmed, so sendCode and submitReset
    // read the values that were just validated.
    private var phone: String = ""
    private var code: String = ""
    private var password: String = ""
    private var passwordAgain: String = ""

    private val splashManager: SplashManager by lazy {
        SplashManager.getInstance(this)
    }
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    private val accountRepository: AccountRepository by lazy { AccountRepository() }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AppForgetPasswordActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Another name for start; both open the screen with no extras.
         */
        fun launch(context: Context) = start(context)
    }

    override fun setContentView(): Int {
        return R.layout.activity_app_forget_password
    }

    override fun initData(bundle: Bundle?) {
        // Registered as lifecycle observers here and removed again in onDestroy.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
    }

    override fun initView() {
        setTitleText("找回密码")
        tv_code.setOnClickListener(this)
        tv_summit.setOnClickListener(this)

        // Called at startup so a cooldown saved on an earlier visit keeps the button disabled for
        // the time that remains.
        updateCountDown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_code -> {
                if (timerRunning) {
                    return
                }
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }

                // Only a minimum of 11 characters is checked, so longer input is passed on to the
                // server.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }

                sendCode()
            }
            R.id.tv_summit -> {
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }

                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }

                code = cet_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }

                password = cet_password.text.toString().trim()
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入新密码6-20位")
                    return
                }

                // Length is checked on the trimmed text, so outer spaces don't count. The
                // TextHelper call also gets the allowed punctuation set, and a false result shows
                // the same rule message.
                if (password.length < 6 || password.length > 20 || !TextHelper.isAlphanumericMix(
                        password,
                        ":,.;!@#$%^&*"
                    )
                ) {
                    showToast("密码包含6-20位字母、数字或标点符号，至少包含2种")
                    return
                }

                passwordAgain = cet_password_again.text.toString().trim()
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToast("请再次输入新密码")
                    return
                }

                // Both entries are trimmed before comparing, so they may differ in outer spaces
                // and still match.
                if (password != passwordAgain) {
                    showToast("新密码两次输入不一致，请重新输入")
                    return
                }

                submitReset()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        // Stops the ticks from writing to the destroyed view. The saved start time and count are
        // not cleared here, so the cooldown resumes on the next visit.
        cancelCountDown()
    }

    override fun onRequestFail(
        requestCode: Int,
        status: HttpResult.HttpResultStatus,
        state: HttpResult.HttpResultLoadState?,
        message: String
    ) {
        // Failure hook from the base class: it closes the dialog and shows the message.
        dissprogressDialog()
        showToast(message)
    }

    override fun onRequestSuccess(
        requestCode: Int,
        json: String?,
        message: String?,
        state: HttpResult.HttpResultLoadState?,
        str: String
    ) {
        dissprogressDialog()
    }

    override fun singleLogin() {
        LoginService.singleLogin(this, "")
    }

    private fun sendCode() {
        showLoadingProgressDialog()
        // Only a true status starts the cooldown. A false status just closes the dialog and shows
        // no message.
        commonRepository.sendVerifyCode("get_password", phone, {
            dissprogressDialog()
            if (it.status) {
                showMessage(it.msg)
                // The start time and the count (the send-code limit times 60) are stored first,
                // because updateCountDown reads them back to build the timer.
                timeCountManager.save_resetCodeTime(System.currentTimeMillis())
                timeCountManager.save_resetTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                updateCountDown()
            }
        }, {
            dissprogressDialog()
            showMessage(it.message)
        })
    }

    private fun submitReset() {
        showLoadingProgressDialog()
        // On success the message is shown and onBackPressed leaves the screen. A false status
        // keeps the form open and shows no toast.
        accountRepository.resetPassword(phone, code, password, {
            dissprogressDialog()
            if (it.status) {
                showMessage(it.msg)
                onBackPressed()
            }
        },{
            dissprogressDialog()
            showMessage(it.message)
        })
    }

    private fun showMessage(msg: String?) {
        showToast(msg)
    }

    // Compares the milliseconds since the saved send time with the saved count. For example, sent
    // at T, now T+20000, count 60000: the offset is 20000, so the timer runs for 40000 with 1000
    // between ticks, and each tick shows the whole seconds left.
    private fun updateCountDown() {
        val time = timeCountManager.load_resetCodeTime()
        val currentTime = System.currentTimeMillis()
        val offset = currentTime - time
        val timerTime = timeCountManager.load_resetTimeCount()
        if (offset < timerTime) {
            if (countDownTimer == null) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(R.drawable.btn_resend_code_dis)
                timerRunning = true
                // The duration is only what remains of the cooldown, not the full count.
                countDownTimer = MyCountDownTimer(
                    timerTime - offset,
                    1000,
                    object : MyCountDownTimer.onCountDownTimerListener {
                        override fun onTick(millisUntilFinished: Long) {
                            tv_code.text =
                                getString(R.string.count_down, (millisUntilFinished / 1000).toString())
                        }

                        // Restores the button and clears both fields, so the next tap can request
                        // a code and start a new timer.
                        override fun onFinish() {
                            tv_code.setTextColor(Color.parseColor("#f74d4d"))
                            tv_code.text = "重新获取"
                            tv_code.setBackgroundResource(R.drawable.btn_resend_code)
                            countDownTimer = null
                            timerRunning = false
                        }
                    })
                countDownTimer?.start()
            }
        } else {
            // The cooldown has passed or none was saved: any timer is stopped and code requests
            // are allowed again.
            countDownTimer?.cancel()
            timerRunning = false
        }
    }

    // Leaves timerRunning unchanged; only onDestroy calls this.
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
