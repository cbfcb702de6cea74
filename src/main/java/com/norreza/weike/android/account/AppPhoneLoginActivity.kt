/*
 * Runs the login screen, which offers carrier one-key login, SMS-code login by phone number, and
 * QQ, WeChat or Weibo authorization. On start, loadLoginConfig fetches server flags, saves them in
 * splashManager and picks loginMode 10001 (one-key page) or 10002 (phone page); the later
 * visibility and captcha checks read those saved flags. Every login path ends the same way: it
 * saves the login user and calls ApiRequests.getUserInfo with request code 1001. onRequestSuccess
 * then stores the profile and posts EventBus code 1, which this activity's own onMessageEvent
 * turns into closing the screen. Third-party SDK callbacks are turned into messages for handler,
 * and the resend-code countdown is kept in TimeCountManager so it can be restored when the phone
 * page is shown again.
 */
package com.norreza.weike.android.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.uc.UCenter
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.weike.android.R
import com.norreza.weike.android.RuleActivity
import com.norreza.weike.android.api.ApiRequests
import com.norreza.weike.android.parser.UserProfileParser
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.service.LoginService
import com.norreza.weike.android.util.TextHelper
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.YJYZResult
import com.out.proxy.yjyz.callback.LoginResultCallback
import com.out.proxy.yjyz.callback.ResultCallback
import com.out.proxy.yjyz.callback.resultcallback.Callback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.entity.UiConfigBuilder
import com.out.proxy.yjyz.exception.YJYZException

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import kotlinx.android.synthetic.main.activity_app_phone_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AppPhoneLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {

    // Repositories
    private val accountRepository by lazy { AccountRepository() }
    private val commonRepository by lazy { CommonRepository() }
    // Managers
    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }
    private val timeCountManager: TimeCountManager by lazy { TimeCountManager.getInstance(this) }
    /**
     * Non-null only while a resend countdown is running; restoreCountdown checks it so a second
     * timer is not started, and onFinish and cancelCountdown set it back to null.
     */
    private var countDownTimer: MyCountDownTimer? = null
    // State flags
    private var codeCounting: Boolean = false
    private var akeyLoginShown: Boolean = false // track if one-key login page was shown
    /**
     * Set when a platform authorize call starts and cleared by handler on any result message, so
     * repeated taps cannot open a second authorization while one is pending.
     */
    private var thirdPartyAuthing: Boolean = false
    /**
     * Filled by handler from the platform's db on success; loginByPlatform reads its userId and
     * token to build the encoded OAuth payload.
     */
    private var platformDb: PlatformDb? = null
    /**
     * Kept from the login response so the toast shown after user info loads can use the login
     * message.
     */
    private var loginBean: BaseBean<UserLoginBean>? = null
    private var agreementChecked: Boolean = false // 普通手机号登录页协议勾选状态
    private var akeyAgreementChecked: Boolean = false // 一键登录页协议勾选状态
    // Phone & code params
    private var phone: String = ""
    private var code: String = ""
    /**
     * Sent along with phone by sendVerifyCode; cleared when the config says no graphic captcha is
     * needed.
     */
    private var graphicsCode: String = ""
    /**
     * Set to the UUID used for the last successfully loaded captcha image, so the server can match
     * the typed graphic code to that image.
     */
    private var captchaToken: String = ""
    /**
     * Makes the first switch to the phone page through tv_change_phone also restore the countdown
     * and captcha row; loadLoginConfig already does both when it opens directly in phone mode.
     */
    private var firstRun: Boolean = true
    // loginMode: 10001 = 一键登录列表页, 10002 = 手机验证码登录
    private var loginMode: Int = 10001
    // 第三方登录平台类型
    private var thirdPartyType: Int = 1

    /**
     * Repositories observe the lifecycle, and EventBus registration lets onMessageEvent receive
     * the login-finished event; onDestroy undoes all three.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        EventBusUtils.register(this)
    }

    override fun initView() {
        setTitleText("登录")

        // The retry action on the load-failure state runs the whole config load again.
        wk_relative_layout.setOnReTryListener { loadLoginConfig() }

        // One-key login page click listeners
        tv_akey_login.setOnClickListener(this)
        tv_change_phone.setOnClickListener(this)
        iv_akey_login_check.setOnClickListener(this)

        // Phone login page click listeners
        tv_code.setOnClickListener(this)
        iv_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_username_login.setOnClickListener(this)
        // Third-party login
        iv_qq.setOnClickListener(this)
        iv_wechat.setOnClickListener(this)
        iv_weibo.setOnClickListener(this)
        iv_check.setOnClickListener(this)

        // Setup agreement text
        val ffxyStr = getString(R.string.login_register_tip)
        val ffxyTitle = getString(R.string.service_agreement)
        // The clickable span starts where the service agreement title is found inside the tip text
        // and covers the title's length; tapping it opens the rule page.
        TextHelper.setClickableText(tv_ffxy,
                ffxyStr,
                ffxyStr.indexOf(ffxyTitle, 0, false),
                ffxyTitle.length, R.color.weike_blue, object : TextHelper.OnSpanClickListener {
            override fun onClick(v: View?) {
                RuleActivity.start(this@AppPhoneLoginActivity, "星桥服务协议", "service")
            }
        })

        // The one-key page shows the same tip and span, because it has its own agreement checkbox
        // and text.
        TextHelper.setClickableText(tv_akey_login_ffxy,
                ffxyStr,
                ffxyStr.indexOf(ffxyTitle, 0, false),
                ffxyTitle.length, R.color.weike_blue, object : TextHelper.OnSpanClickListener {
            override fun onClick(v: View?) {
                RuleActivity.start(this@AppPhoneLoginActivity, "星桥服务协议", "service")
            }
        })

        // 加载登录配置
        loadLoginConfig()
    }

    /**
     * Back from the phone page returns to the one-key page only if the one-key page was shown
     * first; otherwise the normal back behaviour closes the screen.
     */
    override fun onBackPressed() {
        // 从一键登录页切到手机验证码登录时，返回一键登录页
        if (akeyLoginShown && loginMode == 10002) {
            loginMode = 10001
            updateLoginMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_akey_login_check -> {
                // Tapping flips only the one-key page's agreement flag and its check image; the
                // phone page has a separate flag.
                if (akeyAgreementChecked) {
                    akeyAgreementChecked = false
                    iv_akey_login_check.setImageResource(R.mipmap.login_gozhong)
                } else {
                    akeyAgreementChecked = true
                    iv_akey_login_check.setImageResource(R.mipmap.login_xuanzhong)
                }
            }
            R.id.tv_akey_login -> {
                // One-key login is blocked until the one-key page's agreement is checked;
                // permission and SDK handling follow in oneKeyLogin.
                if (!akeyAgreementChecked) {
                    showToast("请同意《星桥服务协议》")
                    return
                }
                oneKeyLogin()
            }
            R.id.tv_change_phone -> {
                // firstRun makes this setup happen on the first switch only; later switches just
                // change mode.
                if (firstRun) {
                    firstRun = false
                    restoreCountdown()
                    refreshCodeLayout()
                }
                loginMode = 10002
                updateLoginMode()
            }

            R.id.iv_code -> loadCaptcha()
            R.id.tv_code -> {
                // Taps are ignored while the resend countdown runs.
                if (codeCounting) return
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Only a minimum length of 11 characters is checked here; the server validates the
                // number.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                // When the config requires a graphic captcha, its input must be filled; otherwise
                // both captcha fields are cleared so values from an earlier captcha are not sent.
                if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
                    graphicsCode = cet_graphics_code.text.toString().trim()
                    if (TextUtils.isEmpty(graphicsCode)) {
                        showToast("请输入图形验证码")
                        return
                    }
                } else {
                    graphicsCode = ""
                    captchaToken = ""
                }
                sendVerifyCode()
            }
            R.id.tv_login -> {
                // Checks run in this order: phone number, SMS code, then agreement, and the first
                // failure shows a toast and stops.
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
                if (!agreementChecked) {
                    showToast("请同意《星桥服务协议》")
                    return
                }
                loginWithPhone()
            }
            R.id.tv_username_login -> {
                AppLoginActivity.start(this)
            }
            R.id.iv_check -> {
                if (agreementChecked) {
                    agreementChecked = false
                    iv_check.setImageResource(R.mipmap.login_gozhong)
                } else {
                    agreementChecked = true
                    iv_check.setImageResource(R.mipmap.login_xuanzhong)
                }
            }
            R.id.iv_qq -> {
                // Which agreement flag applies depends on the visible page: the phone page's flag
                // in mode 10002, the one-key page's flag otherwise.
                val checkPolicy = if (loginMode == 10002) agreementChecked else akeyAgreementChecked
                if (!checkPolicy) {
                    showToast("请同意《星桥服务协议》")
                    return
                }
                val qqPlatform = ShareSDK.getPlatform(QQ.NAME)
                if (!qqPlatform.isClientValid) {
                    showToast("请安装QQ客户端")
                    return
                }
                // thirdPartyType is recorded before authorize, so onComplete can tag its message
                // 1, 2 or 3 and handler picks the matching platform name.
                if (!thirdPartyAuthing) {
                    thirdPartyAuthing = true
                    showLoadingProgressDialog()
                    thirdPartyType = 1
                    val qq = QQ()
                    qq.SSOSetting(false)
                    qq.setPlatformActionListener(this)
                    qq.authorize()
                }
            }
            R.id.iv_wechat -> {
                val checkPolicy = if (loginMode == 10002) agreementChecked else akeyAgreementChecked
                if (!checkPolicy) {
                    showToast("请同意《星桥服务协议》")
                    return
                }
                val wePlatform = ShareSDK.getPlatform(Wechat.NAME)
                if (!wePlatform.isClientValid) {
                    showToast("请安装微信客户端")
                    return
                }
                if (!thirdPartyAuthing) {
                    thirdPartyAuthing = true
                    showLoadingProgressDialog()
                    thirdPartyType = 2
                    val wx = Wechat()
                    wx.SSOSetting(false)
                    wx.setPlatformActionListener(this)
                    wx.authorize()
                }
            }
            R.id.iv_weibo -> {
                val checkPolicy = if (loginMode == 10002) agreementChecked else akeyAgreementChecked
                if (!checkPolicy) {
                    showToast("请同意《星桥服务协议》")
                    return
                }
                // Unlike QQ and WeChat, Weibo is not checked for an installed client; the stored
                // account is removed before authorizing.
                if (!thirdPartyAuthing) {
                    thirdPartyAuthing = true
                    showLoadingProgressDialog()
                    thirdPartyType = 3
                    val sina = SinaWeibo()
                    sina.SSOSetting(false)
                    sina.removeAccount(true)
                    sina.setPlatformActionListener(this)
                    sina.authorize()
                }
            }
        }
    }

    /**
     * Removing queued handler messages keeps late SDK results from running after destroy, and the
     * resend timer is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        handler.removeCallbacksAndMessages(null)
        cancelCountdown()
    }

    /**
     * Request 1001 is the user-info call made after a successful login; if it fails, the saved
     * login is undone with clearLoginState, while other request codes only show the error.
     */
    override fun onRequestFail(requestCode: Int, error: HttpResult.HttpResultStatus?, state: HttpResult.HttpResultLoadState?, errorMsg: String?) {
        dissprogressDialog()
        if (requestCode == 1001) {
            showToast("获取用户信息失败，请重新登录")
            clearLoginState()
        } else {
            showToast(errorMsg)
        }
    }

    /**
     * Only request 1001 is handled. Status 1 with parseable data saves the profile, shows the
     * login message and posts event code 1, which closes this screen through onMessageEvent. A
     * parse exception or any other status clears the saved login.
     */
    override fun onRequestSuccess(requestCode: Int, response: String?, tag: String?, state: HttpResult.HttpResultLoadState?, jsonStr: String?) {
        val status = JsonUtil.getStatus(response)
        val msg = JsonUtil.getMsg(response)
        if (requestCode == 1001) {
            if (status == 1) {
                try {
                    val json = JSONObject(response)
                    val data = json.getJSONObject("data")
                    UserProfileParser.saveUserInfo(this, data)
                    dissprogressDialog()
                    showToast(loginBean?.msg)
                    EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                } catch (e: Exception) {
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    clearLoginState()
                }
            } else {
                dissprogressDialog()
                showToast(msg)
                clearLoginState()
            }
        }
    }

    /**
     * Clears the stored user by updating it with an empty value.
     */
    override fun singleLogin() {
        LoginService.updateUser(this, "")
    }

    override fun onComplete(platform: Platform?, i: Int, stringObjectHashMap: HashMap<String, Any>?) {
        // The handler is created with the activity, on the main thread, so the UI work for each
        // SDK result runs there whatever thread calls this; what is 1, 2 or 3 for QQ, WeChat or
        // Weibo, and obj is the platform's db or null.
        val msg = Message.obtain()
        msg.what = thirdPartyType
        msg.obj = platform?.db
        handler.sendMessage(msg)
    }

    override fun onCancel(platform: Platform?, i: Int) {
        val msg = Message.obtain()
        // Cancel uses code 102, kept apart from the platform codes 1 to 3.
        msg.what = 102
        handler.sendMessage(msg)
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        val msg = Message.obtain()
        // Error uses code 101.
        msg.what = 101
        handler.sendMessage(msg)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * thirdPartyAuthing is cleared first, so every result, including unknown codes, lets a new
     * authorization start again.
     */
    private val handler = Handler(Handler.Callback { msg ->
        thirdPartyAuthing = false
        when (msg.what) {
            1 -> {
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("qq")
            }
            2 -> {
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("wx")
            }
            3 -> {
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("sina")
            }
            101 -> {
                dissprogressDialog()
                showToast(getString(R.string.authorize_error))
            }
            102 -> {
                dissprogressDialog()
                showToast("授权取消")
            }
            else -> dissprogressDialog()
        }
        // Returning false lets the Handler's own handleMessage run as well, and that adds nothing
        // here.
        false
    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(objectAny: EventBusEvent<Any>) {
        // Code 1 is posted after user info is saved; super.onBackPressed skips this class's
        // override, so the screen closes even while the phone page is shown.
        if (objectAny.code == 1) {
            super.onBackPressed()
        }
    }

    private fun loadCaptcha() {
        // Each fetch uses a new UUID; captchaToken and the image change only when the response
        // succeeds with data, so a failed fetch keeps the previous pair.
        val uuidTemp = DeviceUtil.getUUID()
        commonRepository.loadCaptcha("common_channel", uuidTemp,
                { response ->
                    if (response.status && response.data != null) {
                        captchaToken = uuidTemp
                        // The captcha image arrives as base64 and is decoded into bytes and then
                        // into a bitmap.
                        val decode = Base64.decode(response.data.base64, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                        iv_code.setImageBitmap(bitmap)
                    }
                },
                { error -> showToast(error.errorMessage()) })
    }

    /**
     * On success, stores the send time and the configured limit times 60 in TimeCountManager, and
     * restoreCountdown works out the remaining time from those two values. A rejected request
     * fetches a fresh captcha, and a network error only shows a toast.
     */
    private fun sendVerifyCode() {
        showLoadingProgressDialog()
        commonRepository.checkVerifyCode("login_mobile", phone, graphicsCode, captchaToken,
                { response ->
                    dissprogressDialog()
                    if (response.status) {
                        showToast(response.msg)
                        timeCountManager.save_phonePasswordCodeTime(System.currentTimeMillis())
                        timeCountManager.save_phonePasswordTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                        restoreCountdown()
                    } else {
                        loadCaptcha()
                    }
                },
                { error ->
                    dissprogressDialog()
                    showToast(error.errorMessage())
                })
    }

    private fun loginWithPhone() {
        // The progress dialog stays open on success, because the user-info request 1001 follows
        // and onRequestSuccess or onRequestFail dismisses it.
        showLoadingProgressDialog("登录中，请稍后...")
        accountRepository.loginWithPhoneCode(phone, code,
                { response ->
                    if (response.status) {
                        if (response.data != null) {
                            loginBean = response
                            UserProfileParser.saveLoginUser(this, response.data)
                            ApiRequests.getUserInfo(1001, hashCode())
                        } else {
                            dissprogressDialog()
                            showToast("登录信息获取失败")
                            // Missing login data, like a rejected login, reloads the captcha image
                            // and token.
                            loadCaptcha()
                        }
                    } else {
                        dissprogressDialog()
                        loadCaptcha()
                    }
                },
                { error ->
                    dissprogressDialog()
                    showToast(error.errorMessage())
                })
    }

    /**
     * Undoes a partial login: refreshes the captcha, clears the stored user and wipes
     * SharedManager.
     */
    private fun clearLoginState() {
        loadCaptcha()
        LoginService.updateUser(this, "")
        sharedManager.clean()
    }

    private fun refreshCodeLayout() {
        // The captcha row is shown, and its first image loaded, only when the saved config
        // requires a graphic code for sending SMS.
        if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
            ll_code.visibility = View.VISIBLE
            loadCaptcha()
        } else {
            ll_code.visibility = View.GONE
        }
    }

    private fun refreshMoreLogin() {
        // The whole third-party row is hidden when none of the three platforms is enabled;
        // otherwise each icon follows its own flag.
        if (splashManager.loadIsShowQQLogin() || splashManager.loadIsShowWechatLogin() || splashManager.loadIsShowWeiboLogin()) {
            ll_more_login.visibility = View.VISIBLE
            if (splashManager.loadIsShowQQLogin()) {
                iv_qq.visibility = View.VISIBLE
            } else {
                iv_qq.visibility = View.GONE
            }
            if (splashManager.loadIsShowWechatLogin()) {
                iv_wechat.visibility = View.VISIBLE
            } else {
                iv_wechat.visibility = View.GONE
            }
            if (splashManager.loadIsShowWeiboLogin()) {
                iv_weibo.visibility = View.VISIBLE
            } else {
                iv_weibo.visibility = View.GONE
            }
        } else {
            ll_more_login.visibility = View.GONE
        }
    }

    /**
     * Remaining time is the saved count minus the time since the code was sent, and a timer runs
     * for that many milliseconds, ticking each second. For example, 45,000 ms left makes the first
     * tick show 45. When the window has passed, the send button is released.
     */
    private fun restoreCountdown() {
        val codeSendTime = timeCountManager.load_phonePasswordCodeTime()
        val elapsed = System.currentTimeMillis() - codeSendTime
        val timeCount = timeCountManager.load_phonePasswordTimeCount()
        if (elapsed < timeCount) {
            // The null check keeps a second call during a running countdown from starting another
            // timer.
            if (countDownTimer == null) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(R.drawable.home_textview_bg)
                codeCounting = true
                countDownTimer = MyCountDownTimer(timeCount - elapsed, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        tv_code.text = getString(R.string.login_again_send_code, "" + millisUntilFinished / 1000)
                    }

                    // On finish, the button text and style are reset, and the field and flag are
                    // cleared so the next send can start a new timer.
                    override fun onFinish() {
                        tv_code.setTextColor(Color.parseColor("#f74d4d"))
                        tv_code.text = "重新获取"
                        tv_code.setBackgroundResource(R.drawable.send_code_bg_orange)
                        countDownTimer = null
                        codeCounting = false
                    }
                })
                countDownTimer?.start()
            }
        } else {
            countDownTimer?.cancel()
            codeCounting = false
        }
    }

    /**
     * Stops any running timer and drops the reference.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Switches the title and which of the two page containers is visible; modes other than 10001
     * and 10002 leave the views unchanged.
     */
    private fun updateLoginMode() {
        when (loginMode) {
            10002 -> {
                setTitleText("手机验证码登录")
                // Show phone login, hide one-key login
                ll_akey_to_login.visibility = View.GONE
                ll_phone_login.visibility = View.VISIBLE
            }
            10001 -> {
                setTitleText("登录")
                // Show one-key login, hide phone login
                ll_akey_to_login.visibility = View.VISIBLE
                ll_phone_login.visibility = View.GONE
            }
        }
    }

    /**
     * 加载登录配置
     */
    private fun loadLoginConfig() {
        // Shows the loading state while the config request runs; the reply replaces it with
        // content or with the retry view.
        wk_relative_layout.loadState()
        accountRepository.fetchLoginConfig(
                { response ->
                    wk_relative_layout.loadSuccess()
                    var oneKeyOpen = false
                    // A failed status or null data leaves oneKeyOpen false and keeps the
                    // previously saved flags in use.
                    if (response.status && response.data != null) {
                        oneKeyOpen = response.data.if_quick_loign == 1
                        splashManager.saveIsShowQQLogin(response.data.if_qq_login == 1)
                        splashManager.saveIsShowWechatLogin(response.data.if_wx_login == 1)
                        splashManager.saveIsShowWeiboLogin(response.data.if_sina_login == 1)
                        splashManager.saveIsShowLoginNeedGraphics(response.data.login_fail_need_graphics == 1)
                        splashManager.saveIsShowPhoneLoginNeedGraphics(response.data.vericode_need_graphics == 1)
                        splashManager.saveSendCodeTimeLimit(response.data.send_code_time_limit)
                    }

                    // An existing login, or one-key login being turned off, opens the phone page
                    // directly; otherwise the one-key page is shown and pre-login starts.
                    if (splashManager.loadIsLogined() || !oneKeyOpen) {
                        loginMode = 10002
                        akeyLoginShown = false
                        restoreCountdown()
                        refreshCodeLayout()
                    } else {
                        loginMode = 10001
                        akeyLoginShown = true
                        requestPreLogin()
                    }
                    updateLoginMode()
                    refreshMoreLogin()
                },
                { error ->
                    wk_relative_layout.loadFail()
                    showToast(error.errorMessage())
                })
    }

    /**
     * 请求运营商信息（预取号），授权后，动态配置和调用接口前，先进行预取号，只有授权后使用
     */
    fun requestPreLogin() {
        // Requests phone-state and storage permissions, and runs the carrier pre-login only when
        // all of them are granted; pre-login has to run before one-key authorization.
        val request = XXPermissions.with(this)
        request.permission(Manifest.permission.READ_PHONE_STATE)
        request.permission(Permission.Group.STORAGE)
        request.request(object : OnPermissionCallback {
                    override fun onDenied(denied: List<String>, neverAsk: Boolean) {
                        if (neverAsk) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限")
                            // Passes the permanently denied permissions to XXPermissions.startPermissionActivity once the user has
                            // chosen "never ask again".
                            XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                        } else {
                            showToast("获取设备信息权限失败")
                        }
                    }

                    override fun onGranted(granted: List<String>, allGranted: Boolean) {
                        if (allGranted) {
                            YJYZ.preLogin()
                                    .defaultImpl()
                                    .setDebug(true)
                                    .disableOperator(false, false, false)
                                    .getToken(object : ResultCallback<Void> {
                                        override fun register(callback: Callback<Void>?) {
                                            // The completion result is ignored; only errors are
                                            // shown, as a toast.
                                            callback?.onComplete(EmptyCompleteCallback)
                                            callback?.onError(object : ErrorCallback {
                                                override fun handle(errorEvent: YJYZException?) {
                                                    showToast(errorEvent?.message)
                                                }
                                            })
                                        }
                                    })
                        } else {
                            showToast("获取权限成功，部分权限未正常授予")
                        }
                    }
                })
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin() {
        // Asks for the same permissions as requestPreLogin, then opens the SDK's authorization
        // page styled by buildUiConfig.
        val request = XXPermissions.with(this)
        request.permission(Manifest.permission.READ_PHONE_STATE)
        request.permission(Permission.Group.STORAGE)
        request.request(object : OnPermissionCallback {
                    override fun onDenied(denied: List<String>, neverAsk: Boolean) {
                        if (neverAsk) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限")
                            XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                        } else {
                            showToast("获取设备信息权限失败")
                        }
                    }

                    override fun onGranted(granted: List<String>, allGranted: Boolean) {
                        if (allGranted) {
                            // The dialog opened here is closed by the error, cancel or other-login
                            // callbacks, or later by the login and user-info path.
                            showLoadingProgressDialog("登录中，请稍后...")
                            YJYZ.login().defaultImpl()
                                    .setUiConfig(buildUiConfig(), null)
                                    .openAuth(object : LoginResultCallback {
                                        override fun register(callback: LoginCallCallback?) {
                                            callback?.onComplete(object : CompleteCallback<YJYZResult> {
                                                override fun handle(result: YJYZResult?) {
                                                    handleOneKeyResult(result)
                                                }
                                            })
                                            callback?.onError(object : ErrorCallback {
                                                override fun handle(errorEvent: YJYZException?) {
                                                    showToast(errorEvent?.message)
                                                    dissprogressDialog()
                                                }
                                            })
                                            // Other events from the authorization page are
                                            // ignored.
                                            callback?.authActivityOtherCallback(EmptyAuthOtherCallback)
                                            callback?.onCancel(object : CancelCallback {
                                                override fun handle() {
                                                    dissprogressDialog()
                                                }
                                            })
                                            callback?.onOtherLogin(object : OtherLoginCallback {
                                                override fun handle() {
                                                    dissprogressDialog()
                                                }
                                            })
                                        }
                                    })
                        } else {
                            showToast("获取权限成功，部分权限未正常授予")
                        }
                    }
                })
    }

    /**
     * Builds the SDK page style: colors are ARGB ints, and drawables are loaded through the SDK's
     * context, so they must exist in that context's resources.
     */
    fun buildUiConfig(): UiConfig {
        return UiConfigBuilder()
                .setNavTransparent(false)
                .setNavColor(0xfff74d4d.toInt())
                .setNavReturnImgDrawable(YJYZ.getContext().resources.getDrawable(com.norreza.epwk_lib.R.drawable.nav_back_selector))
                .setNavText("本机号码一键登录")
                .setNavTextSize(18)
                .setNavTextColor(0xffffffff.toInt())
                .setPhoneColor(0xff000000.toInt())
                .setPhoneSize(24)
                .setPhoneBold(true)
                .setSwitchAccHidden(true)
                .setLoginBtnImgDrawable(YJYZ.getContext().resources.getDrawable(R.drawable.microtask_btn_bg_selector))
                .setLoginBtnTextSize(15)
                .setLoginBtnLeftMargin(35)
                .setLoginBtnRightMargin(35)
                .setLoginBtnHeight(45)
                .setStartActivityAnim(com.norreza.epwk_lib.R.anim.activity_none, com.norreza.epwk_lib.R.anim.activity_none)
                .setFinishActivityAnim(com.norreza.epwk_lib.R.anim.activity_none, com.norreza.epwk_lib.R.anim.activity_none)
                .build()
    }

    private fun handleOneKeyResult(result: YJYZResult?) {
        // A null result or null tag returns here without any request, and the progress dialog is
        // not dismissed.
        if (result == null) return
        val tag = result.tag
        if (tag != null) {
            // The token tag, seqId and operator from the SDK go to the server; success continues
            // the shared path of saving the login and requesting user info.
            accountRepository.loginWithPhoneToken(tag, result.seqId, result.operator,
                    { response ->
                        if (response.status) {
                            if (response.data != null) {
                                loginBean = response
                                UserProfileParser.saveLoginUser(this, response.data)
                                ApiRequests.getUserInfo(1001, hashCode())
                            } else {
                                dissprogressDialog()
                                showToast("登录信息获取失败")
                            }
                        } else {
                            dissprogressDialog()
                        }
                    },
                    { error ->
                        dissprogressDialog()
                        showToast(error.errorMessage())
                    })
        }
    }

    /**
     * First fetches a server timestamp, then builds JSON with the platform userId and token,
     * encodes it through UCenter with 60 and that timestamp, and sends it with the platform name
     * "qq", "wx" or "sina".
     */
    private fun loginByPlatform(platform: String) {
        showLoadingProgressDialog("登录中，请稍后...")
        commonRepository.loadTimeStamp(
                { response ->
                    if (response.status && response.data != null) {
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("usid", platformDb?.userId)
                            jsonObject.put("accessToken", platformDb?.token)
                            val jsonInfo = UCenter.getInstance(this@AppPhoneLoginActivity).encode(jsonObject.toString(), 60, response.data.timestemp)
                            accountRepository.loginWithOauth(platform, jsonInfo,
                                    { loginResp ->
                                        if (loginResp.status) {
                                            if (loginResp.data != null) {
                                                // Code 303 opens binding with an oauth_token; data
                                                // with an empty mobile opens binding with the login
                                                // data; otherwise the normal login path continues.
                                                // Both binding cases leave this screen open.
                                                if (loginResp.code == 303) {
                                                    dissprogressDialog()
                                                    AppPhoneBindActivity.startWithOauthToken(this@AppPhoneLoginActivity, loginResp.data.oauth_token)
                                                } else if (TextUtils.isEmpty(loginResp.data.mobile)) {
                                                    dissprogressDialog()
                                                    AppPhoneBindActivity.startWithLoginBean(this@AppPhoneLoginActivity, loginResp.data)
                                                } else {
                                                    loginBean = loginResp
                                                    UserProfileParser.saveLoginUser(this@AppPhoneLoginActivity, loginResp.data)
                                                    ApiRequests.getUserInfo(1001, hashCode())
                                                }
                                            } else {
                                                dissprogressDialog()
                                                showToast("登录信息获取失败")
                                            }
                                        } else {
                                            dissprogressDialog()
                                        }
                                    },
                                    { error ->
                                        dissprogressDialog()
                                        showToast(error.errorMessage())
                                    })
                        } catch (e: Exception) {
                            // An exception while building or encoding the payload closes the
                            // dialog with no message to the user.
                            dissprogressDialog()
                            e.printStackTrace()
                        }
                    } else {
                        dissprogressDialog()
                        showToast(response.msg)
                    }
                },
                { error ->
                    dissprogressDialog()
                    showToast(error.errorMessage())
                })
    }

    override fun setContentView(): Int {
        // Layout whose views are reached through the synthetic view imports.
        return R.layout.activity_app_phone_login
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppPhoneLoginActivity::class.java))
        }

        /**
         * Same as start.
         */
        fun newInstance(context: Context) = start(context)
    }
}
