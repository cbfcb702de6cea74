/*
 * Runs the account-and-password login screen and the QQ, WeChat and Weibo logins, all ending in
 * the same step that saves the user. The password path checks its fields, the captcha and the
 * agreement box, then submitLogin calls accountRepository. A third-party tap starts the SDK's
 * authorize; the SDK result comes back through the PlatformActionListener methods, which post a
 * message to callbackHandler, and its handler runs loginWithThirdParty (timestamp, then encode,
 * then OAuth login). A login that returns a mobile number saves the user and asks for user info
 * under request code 1001. onRequestSuccess stores that info and sends event code 1, and
 * onMessageEvent answers it by closing the screen. State shared across these steps lives in
 * fields: loginInProgress, platformType, platformDb, captchaUuid and loginResult.
 */
package com.norreza.weike.android.account

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.weike.android.R
import com.norreza.weike.android.RuleActivity
import com.norreza.weike.android.api.ApiRequests
import com.norreza.weike.android.parser.UserProfileParser
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.service.LoginService
import com.norreza.weike.android.util.ActivityRouter
import com.norreza.weike.android.util.TextHelper
import com.norreza.weike.android.widget.ClearEditText
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Reacts to view taps and to ShareSDK authorization results on the one instance, so the SDK
 * listener and the click handler share the same login fields.
 */
class AppLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {

    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }
    /**
     * Both repositories are lifecycle observers: they are added in initData and removed in
     * onDestroy.
     */
    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    /**
     * Written by callbackHandler from the authorized platform's db, and read by
     * loginWithThirdParty for the user id and token it sends.
     */
    private var platformDb: PlatformDb? = null
    /**
     * Holds a successful login response until the user-info request finishes, so onRequestSuccess
     * can show its msg then.
     */
    private var loginResult: BaseBean<UserLoginBean>? = null
    /**
     * Toggled by the iv_check image, and checked by the password login and by all three
     * third-party logins before they go further.
     */
    private var agreementChecked = false
    /**
     * Stops a second authorize from starting while one is pending. callbackHandler clears it for
     * every message. The password login does not use it.
     */
    private var loginInProgress = false
    private var viewCache: HashMap<Int, View>? = null

    private var username = ""
    private var password = ""
    private var graphicsCode = ""
    /**
     * Set only when a captcha image loads, so the code the user types is sent with the uuid of the
     * image on screen. It is cleared when no captcha is needed.
     */
    private var captchaUuid = ""
    /**
     * Chosen just before authorize and used by onComplete as the message what, so its values 1, 2
     * and 3 must match the QQ, WeChat and Weibo branches of callbackHandler.
     */
    private var platformType = 1

    // what: 1 QQ, 2 WeChat, 3 Weibo (authorized), 101 error, 102 cancelled
    private val callbackHandler = Handler(Handler.Callback { msg ->
        loginInProgress = false
        // Each authorized branch stores the SDK db first, because loginWithThirdParty reads userId
        // and token from platformDb.
        when (msg.what) {
            1 -> {
                platformDb = msg.obj as PlatformDb?
                loginWithThirdParty("qq")
            }
            2 -> {
                platformDb = msg.obj as PlatformDb?
                loginWithThirdParty("wx")
            }
            3 -> {
                platformDb = msg.obj as PlatformDb?
                loginWithThirdParty("sina")
            }
            101 -> {
                dissprogressDialog()
                showToast(getString(R.string.share_fail))
            }
            102 -> {
                dissprogressDialog()
                showToast("授权取消")
            }
            else -> dissprogressDialog()
        }
        // Returning false tells Handler the message was not fully handled, so it also reaches
        // handleMessage, which this Handler does not override.
        false
    })

    override fun setContentView(): Int = R.layout.activity_app_login

    override fun initData(savedInstanceState: Bundle?) {
        // The repositories are tied to this activity's lifecycle, and EventBus registration lets
        // this screen receive the event code 1 it sends itself after a login.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        EventBusUtils.register(this)
    }

    override fun initView() {
        setTitleText("账号密码登录")

        // The captcha flag is read from SplashManager, so a flag saved by an earlier failed login
        // still shows the captcha row on a new visit.
        updateCaptchaVisibility()

        findViewCached<View>(R.id.iv_code).setOnClickListener(this)
        findViewCached<View>(R.id.tv_login).setOnClickListener(this)
        findViewCached<View>(R.id.tv_phone_login).setOnClickListener(this)
        findViewCached<View>(R.id.tv_forget_password).setOnClickListener(this)
        findViewCached<View>(R.id.iv_qq).setOnClickListener(this)
        findViewCached<View>(R.id.iv_wechat).setOnClickListener(this)
        findViewCached<View>(R.id.iv_weibo).setOnClickListener(this)
        findViewCached<View>(R.id.iv_check).setOnClickListener(this)

        val ruleLabel = getString(R.string.login_register_tip)
        val ruleText = getString(R.string.service_agreement)
        // The clickable span starts where the agreement text appears inside the tip text and runs
        // for the agreement text's length. A tap opens RuleActivity.
        TextHelper.setClickableText(
            findViewCached<TextView>(R.id.tv_ffxy),
            ruleLabel,
            ruleLabel.indexOf(ruleText),
            ruleText.length,
            R.color.color_main_color,
            object : TextHelper.OnSpanClickListener {
                override fun onClick(view: View) {
                    RuleActivity.start(this@AppLoginActivity, "一品威客服务协议", "service")
                }
            }
        )

        updateMoreLoginVisibility()
    }

    /**
     * Shows the captcha row and loads an image when the stored flag asks for it, and hides the row
     * otherwise.
     */
    private fun updateCaptchaVisibility() {
        if (splashManager.loadIsShowLoginNeedGraphics()) {
            findViewCached<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
            loadCaptcha()
        } else {
            findViewCached<LinearLayout>(R.id.ll_code).visibility = View.GONE
        }
    }

    /**
     * Hides the whole row of other logins when all three flags are off, and otherwise sets each
     * icon from its own flag. For example, with only QQ on, the row shows and only iv_qq is
     * visible.
     */
    private fun updateMoreLoginVisibility() {
        if (!splashManager.loadIsShowQQLogin()
            && !splashManager.loadIsShowWechatLogin()
            && !splashManager.loadIsShowWeiboLogin()
        ) {
            findViewCached<LinearLayout>(R.id.ll_more_login).visibility = View.GONE
            return
        }
        findViewCached<LinearLayout>(R.id.ll_more_login).visibility = View.VISIBLE
        if (splashManager.loadIsShowQQLogin()) {
            findViewCached<View>(R.id.iv_qq).visibility = View.VISIBLE
        } else {
            findViewCached<View>(R.id.iv_qq).visibility = View.GONE
        }
        if (splashManager.loadIsShowWechatLogin()) {
            findViewCached<View>(R.id.iv_wechat).visibility = View.VISIBLE
        } else {
            findViewCached<View>(R.id.iv_wechat).visibility = View.GONE
        }
        if (splashManager.loadIsShowWeiboLogin()) {
            findViewCached<View>(R.id.iv_weibo).visibility = View.VISIBLE
        } else {
            findViewCached<View>(R.id.iv_weibo).visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Swaps the checkbox image to match the new agreementChecked value.
            R.id.iv_check -> {
                if (agreementChecked) {
                    agreementChecked = false
                    findViewCached<ImageView>(R.id.iv_check).setImageResource(R.mipmap.shared_box)
                } else {
                    agreementChecked = true
                    findViewCached<ImageView>(R.id.iv_check).setImageResource(R.mipmap.shared_box_check)
                }
            }
            R.id.iv_code -> loadCaptcha()
            R.id.iv_weibo -> {
                if (!agreementChecked) {
                    showToast("请同意《一品威客服务协议》")
                    return
                }
                // A tap while an authorize is pending is ignored, with no toast.
                if (!loginInProgress) {
                    loginInProgress = true
                    showLoadingProgressDialog()
                    platformType = 3
                    val sina = SinaWeibo()
                    sina.SSOSetting(false)
                    // Only the Weibo path calls removeAccount before it authorizes.
                    sina.removeAccount(true)
                    sina.setPlatformActionListener(this)
                    sina.authorize()
                }
            }
            R.id.iv_wechat -> {
                if (!agreementChecked) {
                    showToast("请同意《一品威客服务协议》")
                    return
                }
                // The client check comes before loginInProgress is set, so a missing client leaves
                // the flag clear.
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                    showToast("请安装微信客户端")
                    return
                }
                if (!loginInProgress) {
                    loginInProgress = true
                    showLoadingProgressDialog()
                    platformType = 2
                    val wechat = Wechat()
                    wechat.SSOSetting(false)
                    wechat.setPlatformActionListener(this)
                    wechat.authorize()
                }
            }
            R.id.iv_qq -> {
                if (!agreementChecked) {
                    showToast("请同意《一品威客服务协议》")
                    return
                }
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid) {
                    showToast("请安装QQ客户端")
                    return
                }
                if (!loginInProgress) {
                    loginInProgress = true
                    showLoadingProgressDialog()
                    platformType = 1
                    val qq = QQ()
                    qq.SSOSetting(false)
                    qq.setPlatformActionListener(this)
                    qq.authorize()
                }
            }
            R.id.tv_forget_password -> AppForgetPasswordActivity.launch(this)
            // The checks run in a fixed order: username, password, then captcha when required,
            // then the agreement. The first empty field stops the login with a toast.
            R.id.tv_login -> {
                username = findViewCached<ClearEditText>(R.id.cet_username).text.toString().trim()
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入手机号/用户名/邮箱")
                    return
                }
                password = findViewCached<ClearEditText>(R.id.cet_password).text.toString().trim()
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码")
                    return
                }
                if (splashManager.loadIsShowLoginNeedGraphics()) {
                    graphicsCode = findViewCached<ClearEditText>(R.id.cet_graphics_code).text.toString().trim()
                    if (TextUtils.isEmpty(graphicsCode)) {
                        showToast("请输入图形验证码")
                        return
                    }
                } else {
                    // With no captcha required, both values are reset so an old code and uuid are
                    // not sent.
                    graphicsCode = ""
                    captchaUuid = ""
                }
                if (!agreementChecked) {
                    showToast("请同意《一品威客服务协议》")
                    return
                }
                submitLogin()
            }
            R.id.tv_phone_login -> ActivityRouter.jumpToLogin(this)
        }
    }

    /**
     * On success without a mobile number, the user goes to phone binding. With a mobile number,
     * the user is saved and user info is requested. A failed response whose data sets
     * login_fail_need_graphics to 1 saves the captcha flag, shows the row and loads an image, so
     * the next tap requires a code.
     */
    private fun submitLogin() {
        showLoadingProgressDialog("登录中，请稍后...")
        accountRepository.loginWithPassword(
            username,
            password,
            graphicsCode,
            captchaUuid,
            { response ->
                if (response.status) {
                    if (response.data != null) {
                        if (TextUtils.isEmpty(response.data.mobile)) {
                            dissprogressDialog()
                            AppPhoneBindActivity.launch(this, response.data)
                        } else {
                            loginResult = response
                            UserProfileParser.saveLoginUser(this, response.data)
                            // The result comes back in onRequestSuccess or onRequestFail under
                            // request code 1001. The activity's hashCode is passed with the
                            // request.
                            ApiRequests.getUserInfo(1001, hashCode())
                        }
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                    }
                } else {
                    dissprogressDialog()
                    if (response.data != null && response.data.login_fail_need_graphics == 1) {
                        splashManager.saveIsShowLoginNeedGraphics(true)
                        findViewCached<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                        loadCaptcha()
                    }
                }
            },
            { error ->
                dissprogressDialog()
                showToast(error.message)
            }
        )
    }

    /**
     * Forwards the cancel to callbackHandler as what 102, where the dialog is closed and a toast
     * is shown.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        val msg = Message.obtain()
        msg.what = 102
        callbackHandler.sendMessage(msg)
    }

    /**
     * If platform is null, platformDb becomes null, and the token JSON built later lacks usid and
     * accessToken, because JSONObject.put with a null value removes the key.
     */
    override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {
        val msg = Message.obtain()
        msg.what = platformType
        msg.obj = platform?.db
        callbackHandler.sendMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        // Drops any SDK results still queued, so none of them starts a login after the activity is
        // destroyed.
        callbackHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Forwards the failure as what 101. The throwable is not passed on.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        val msg = Message.obtain()
        msg.what = 101
        callbackHandler.sendMessage(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(objectAny: EventBusEvent<Any>) {
        // Code 1 is the event onRequestSuccess sends once user info is saved, so receiving it
        // closes this screen.
        if (objectAny.code == 1) {
            onBackPressed()
        }
    }

    override fun onRequestFail(
        requestCode: Int,
        status: HttpResult.HttpResultStatus?,
        loadState: HttpResult.HttpResultLoadState?,
        msg: String?
    ) {
        dissprogressDialog()
        // The login user was already saved by saveLoginUser before request 1001, so a failure here
        // clears that state again. Other request codes only show the message.
        if (requestCode == 1001) {
            showToast("获取用户信息失败，请重新登录")
            clearLoginState()
        } else {
            showToast(msg)
        }
    }

    /**
     * Only request 1001 is handled. When status is 1, the data object is stored, and any parse or
     * save exception, such as a missing data key, is treated like a failed request.
     */
    override fun onRequestSuccess(
        requestCode: Int,
        response: String?,
        data: String?,
        loadState: HttpResult.HttpResultLoadState?,
        msg: String?
    ) {
        val status = JsonUtil.getStatus(response)
        val message = JsonUtil.getMsg(response)
        if (requestCode == 1001) {
            if (status == 1) {
                try {
                    UserProfileParser.saveUserInfo(this, JSONObject(response).getJSONObject("data"))
                    dissprogressDialog()
                    showToast(loginResult?.msg)
                    // This event is received by onMessageEvent in this same activity, which then
                    // closes it.
                    EventBusUtils.sendEvent(EventBusEvent<Any>(1))
                } catch (e: Exception) {
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    clearLoginState()
                }
            } else {
                dissprogressDialog()
                showToast(message)
                clearLoginState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun singleLogin() {
        LoginService.forceLogout(this, "")
    }

    /**
     * Each load uses a new device UUID. captchaUuid takes it only when the image decodes and is
     * shown, so a failed load keeps the previous pair.
     */
    private fun loadCaptcha() {
        val uuidTemp = DeviceUtil.getUUID()
        commonRepository.loadCaptcha(
            "common_channel",
            uuidTemp,
            { response ->
                if (response.status && response.data != null) {
                    captchaUuid = uuidTemp
                    val imageBytes = Base64.decode(response.data.base64, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    findViewCached<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
                }
            },
            { error ->
                showToast(error.message)
            }
        )
    }

    /**
     * Fetches a server timestamp, encodes the SDK user id and token with it through UCenter, and
     * then calls loginWithOauth. Errors at each step close the dialog. An exception while building
     * or encoding closes it with no toast.
     */
    private fun loginWithThirdParty(platform: String) {
        showLoadingProgressDialog("登录中，请稍后...")
        commonRepository.loadTimeStamp(
            { stampResponse ->
                if (stampResponse.status && stampResponse.data != null) {
                    try {
                        val token = JSONObject()
                        token.put("usid", platformDb?.userId)
                        token.put("accessToken", platformDb?.token)
                        // The third-party credentials are encoded with the server timestamp
                        val jsonInfo = UCenter.getInstance(this).encode(token.toString(), 60, stampResponse.data.timestemp)
                        accountRepository.loginWithOauth(
                            platform,
                            jsonInfo,
                            { loginResponse ->
                                if (loginResponse.status) {
                                    if (loginResponse.data != null) {
                                        // Code 303 is checked before the mobile number and sends
                                        // the user to phone binding with oauth_token instead of
                                        // the login data.
                                        if (loginResponse.code == 303) {
                                            dissprogressDialog()
                                            AppPhoneBindActivity.launchWithToken(this, loginResponse.data.oauth_token)
                                        } else if (TextUtils.isEmpty(loginResponse.data.mobile)) {
                                            dissprogressDialog()
                                            AppPhoneBindActivity.launch(this, loginResponse.data)
                                        } else {
                                            // This branch matches the password login's success: it
                                            // keeps the response, saves the user and requests user
                                            // info as 1001.
                                            loginResult = loginResponse
                                            UserProfileParser.saveLoginUser(this, loginResponse.data)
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
                                showToast(error.message)
                            }
                        )
                    } catch (e: Exception) {
                        dissprogressDialog()
                        e.printStackTrace()
                    }
                } else {
                    dissprogressDialog()
                    showToast(stampResponse.msg)
                }
            },
            { error ->
                dissprogressDialog()
                showToast(error.message)
            }
        )
    }

    /**
     * Undoes a partial login: a forced logout through LoginService, then clearing SharedManager's
     * stored data.
     */
    private fun clearLoginState() {
        LoginService.forceLogout(this, "")
        sharedManager.clean()
    }

    // Looks up a view once and caches it by id
    fun <T : View> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The view is looked up once per id. The !! throws if the layout has no such id, and the
        // unchecked cast fails only where the caller uses a wrong type T.
        return viewCache!!.getOrPut(id) {
            findViewById<T>(id)!!
        } as T
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AppLoginActivity::class.java))
        }

        /**
         * start is another name for launch.
         */
        fun start(context: Context) = launch(context)
    }
}
