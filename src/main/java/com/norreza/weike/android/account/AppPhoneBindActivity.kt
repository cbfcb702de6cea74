/*
 * Runs a phone-binding screen that works in one of two modes chosen by its launch extras: an
 * already logged-in user from a UserLoginBean, or an OAuth login from a token. The user first
 * requests a verification code; the send time and limit are stored through TimeCountManager, so
 * reopening the screen resumes the countdown. Binding sends phone and code through
 * AccountRepository, then fetches the user profile as request 1001. onRequestSuccess and
 * onRequestFail handle that request by saving the profile and closing, or by clearing the login.
 * Leaving the user-bean mode without a bound mobile logs the user out.
 */
package com.norreza.weike.android.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.weike.android.R
import com.norreza.weike.android.api.ApiRequests
import com.norreza.weike.android.parser.UserProfileParser
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.service.LoginService
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import kotlinx.android.synthetic.main.activity_app_phone_bind.*

import org.json.JSONObject

/**
 * 用户绑定页面
 */
class AppPhoneBindActivity : BaseAsyncActivity(), View.OnClickListener{

    /**
     * Non-null selects the bind-existing-user path in bindPhone and sendVerifyCode; null selects
     * the OAuth login path, which then depends on oauthToken.
     */
    private var userLoginBean: UserLoginBean? = null
    private var oauthToken: String? = ""

    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Set while a countdown runs, so taps on tv_code are ignored until onFinish clears it.
     */
    private var isCodeCounting = false

    private var phone: String = ""
    private var code: String = ""

    /**
     * Kept only so its message can be shown once request 1001 succeeds.
     */
    private var bindResult: BaseBean<UserLoginBean>? = null

    private val timeCountManagerLazy = lazy { TimeCountManager.getInstance(this) }

    private val splashManagerLazy = lazy { SplashManager.getInstance(this) }

    private val sharedManagerLazy = lazy { SharedManager.getInstance(this) }

    private val commonRepositoryLazy = lazy{ CommonRepository() }

    private val accountRepositoryLazy = lazy{ AccountRepository() }

    override fun initData(bundle: Bundle?) {
        // Both repositories observe the activity lifecycle and are removed again in onDestroy.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        // getStringExtra can return null here, which overrides the empty default and makes the
        // OAuth path in bindPhone throw.
        oauthToken = intent.getStringExtra("oauth_token")
        userLoginBean = intent.getParcelableExtra("userLoginBean")
    }

    override fun initView() {
        setTitleText("手机绑定")
        tv_code.setOnClickListener(this)
        tv_bind.setOnClickListener(this)
        // Called on every open so a code sent earlier keeps tv_code disabled for the rest of its
        // stored limit.
        restoreCodeCountdown()
    }

    override fun setContentView(): Int {
        return R.layout.activity_app_phone_bind
    }

    override fun onRequestSuccess(requestId: Int, statusStr: String, msg: String?,
                                  state: HttpResult.HttpResultLoadState?, url: String?) {
        val status = JsonUtil.getStatus(statusStr)
        val msgStr = JsonUtil.getMsg(statusStr)
        when(requestId) {
            // 1001 is the id that bindPhone passes to ApiRequests.getUserInfo after a successful
            // bind or login.
            1001 -> {
                if (status == 1) {
                    try {
                        val data = JSONObject(statusStr)
                        val result = data.getJSONObject("data")
                        UserProfileParser.saveUserInfo(this, result)
                        dissprogressDialog()
                        showToast(bindResult?.msg)
                        EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                        onBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dissprogressDialog()
                        showToast("获取用户信息失败，请重新登录")
                        // The login user was already saved in bindPhone, so any failure here
                        // undoes that session instead of leaving a half-finished login.
                        clearLogin()
                    }
                } else {
                    dissprogressDialog()
                    showToast(msgStr)
                    clearLogin()
                }
            }
        }
    }

    override fun onRequestFail(requestId: Int, status: HttpResult.HttpResultStatus?, state: HttpResult.HttpResultLoadState?,
                               msg: String?) {
        dissprogressDialog()
        when(requestId) {
            1001 -> {
                showToast("获取用户信息失败，请重新登录")
                clearLogin()
            }
            else -> showToast(msg)
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.tv_code -> {
                // The same phone checks as binding run only when no countdown is active.
                if (!isCodeCounting) {
                    phone = cet_phone.text.toString().trim()
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号")
                        return
                    }
                    // Only a minimum length is enforced; longer input or input with letters still
                    // passes.
                    if (phone.length < 11) {
                        showToast("请输入正确的手机号")
                        return
                    }
                    sendVerifyCode()
                }
            }
            R.id.tv_bind -> {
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

                bindPhone()
            }
        }
    }

    private fun bindPhone() {
        // A present bean binds the mobile to the existing account; otherwise the run block logs in
        // with phone, code and oauthToken.
        userLoginBean?.let {
            showLoadingProgressDialog("绑定中，请稍后...")
            // Saved before the request, so a 1001 failure or leaving without auth_mobile set is
            // what removes it again.
            UserProfileParser.saveLoginUser(this, it)
            accountRepository.bindMobile(phone, code, {
                if (it.status) {
                    // A success result is built locally, because bindMobile's callback is used
                    // only for its status; it throws if userLoginBean has become null.
                    bindResult = BaseBean(true, 200, "登录成功", userLoginBean ?: throw NullPointerException())
                    ApiRequests.getUserInfo(1001, this@AppPhoneBindActivity.hashCode())
                }else {
                    // A false status only closes the dialog, with no message shown.
                    dissprogressDialog()
                }
            }, {
                dissprogressDialog()
                showToast(it.msg())
            })
        } ?:let {
            showLoadingProgressDialog("绑定登录中，请稍后...")
            // When there is no user bean, a token is required; a null token throws before any
            // request is sent.
            accountRepository.loginWithPhoneOauth(phone, code, oauthToken ?: throw NullPointerException(), {
                if (it.status) {
                    if (it.data != null) {
                        bindResult = it
                        UserProfileParser.saveLoginUser(this, it.data)
                        ApiRequests.getUserInfo(1001, this@AppPhoneBindActivity.hashCode())
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                    }
                } else {
                    dissprogressDialog()
                }
            }, {
                dissprogressDialog()
                showToast(it.msg())
            })
        }
    }

    private fun sendVerifyCode() {
        showLoadingProgressDialog()
        // The code type sent to the server follows the same mode split as bindPhone.
        val code_type = if (userLoginBean == null) "appwap_bind_oauth" else "verify_mobile_send"
        commonRepository.checkVerifyCode(code_type, phone, "", "", {
            dissprogressDialog()
            if (it.status) {
                showToast(it.msg)
                // The send time and limit are stored first, because restoreCodeCountdown reads
                // both back from TimeCountManager.
                timeCountManager.save_setBindPhoneCodeTime(System.currentTimeMillis())
                timeCountManager.save_setBindPhoneTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                restoreCodeCountdown()
            }
        }, {
            dissprogressDialog()
            showToast(it.msg())
        })
    }

    private fun restoreCodeCountdown() {
        // Elapsed time since the last send; the timer runs for only what is left of the limit.
        val counted = System.currentTimeMillis() - timeCountManager.load_setBindPhoneCodeTime()
        val timeLimit = timeCountManager.load_setBindPhoneTimeCount()
        if (counted < timeLimit) {
            // Stops a second timer from starting if one is already running, for example when a new
            // code is sent while the first is still counting.
            if (null == countDownTimer) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(R.drawable.shape_bind_code1)
                isCodeCounting = true
                // Ticks every 1000 ms; onTick shows whole seconds left, so 45300 ms remaining
                // shows as 45.
                countDownTimer = MyCountDownTimer(timeLimit - counted, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onFinish() {
                        tv_code.setTextColor(Color.parseColor("#f74d4d"))
                        tv_code.text = "重新获取"
                        tv_code.setBackgroundResource(R.drawable.shape_bind_code)
                        // Cleared so a later send can create a new timer past the null check.
                        countDownTimer = null
                        isCodeCounting = false
                    }

                    override fun onTick(countDown: Long) {
                        tv_code.text = getString(R.string.mobile_send_again, "" + countDown/1000)
                    }
                })
                countDownTimer?.start()
            }
        } else {
            // The limit has passed, so any old timer is stopped and tv_code can be tapped again.
            countDownTimer?.cancel()
            isCodeCounting = false
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onBackPressed() {
        if(null != userLoginBean) {//如果已经登录了
            //没有绑定成功的话，进行登出操作
            if(sharedManager.get_Auth_mobile() != 1) {//没绑定的话，就登出
                clearLogin()
            }
        }
        super.onBackPressed()
    }

    private fun clearLogin() {
        // Logs out first, then wipes all SharedManager data, including the auth_mobile flag read
        // in onBackPressed.
        LoginService.logout(this, "")
        sharedManager.clean()
    }

    override fun singleLogin() {
        // Logs out only and does not call sharedManager.clean, unlike clearLogin.
        LoginService.logout(this, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        // Cancelling the timer stops its callbacks from updating the views of the destroyed
        // screen.
        cancelCountdown()
    }

    companion object Launcher {
        /**
         * The extra keys must match those read in initData; the four aliases below all forward to
         * this method or to startWithUser.
         */
        fun startWithToken(context: Context, oauthToken: String) {
            val starter = Intent(context, AppPhoneBindActivity::class.java)
            starter.putExtra("oauth_token", oauthToken)
            context.startActivity(starter)
        }

        fun startWithUser(context: Context, userLoginBean: UserLoginBean) {
            val starter = Intent(context, AppPhoneBindActivity::class.java)
            starter.putExtra("userLoginBean", userLoginBean)
            context.startActivity(starter)
        }

        fun launch(context: Context, userLoginBean: UserLoginBean) = startWithUser(context, userLoginBean)

        fun launchWithToken(context: Context, oauthToken: String) = startWithToken(context, oauthToken)

        fun startWithOauthToken(context: Context, oauthToken: String) = startWithToken(context, oauthToken)

        fun startWithLoginBean(context: Context, userLoginBean: UserLoginBean) = startWithUser(context, userLoginBean)
    }

    /**
     * Each getter unwraps its lazy holder, so the instance is created on first use, for example
     * the first access in initData.
     */
    private val accountRepository: AccountRepository
        get() = accountRepositoryLazy.value

    private val commonRepository: CommonRepository
        get() = commonRepositoryLazy.value

    private val sharedManager: SharedManager
        get() = sharedManagerLazy.value

    private val splashManager: SplashManager
        get() = splashManagerLazy.value

    private val timeCountManager: TimeCountManager
        get() = timeCountManagerLazy.value
}
