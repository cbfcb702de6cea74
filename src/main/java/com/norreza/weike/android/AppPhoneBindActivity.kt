/*
 * Runs a phone-binding screen that requests an SMS code and binds the entered phone, either to a
 * third-party login token or to an already logged-in UserLoginBean, depending on which newInstance
 * started it. onClick validates input and calls getCode or bind; both call AccountRepository or
 * CommonRepository with success and error lambdas. A successful bind then sends GET_USERINFO
 * through SendRequest, whose reply comes back in onRequestSuccess or onRequestFail. The
 * code-button countdown uses times saved in TimeCountManager, so it can resume when the screen is
 * reopened.
 */
package com.norreza.weike.android

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.jsonencode.JsonUtil
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.MyCountDownTimer
import com.norreza.epwk_lib.util.TimeCountManager
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.weike.android.jsonencode.ParseAccount
import com.norreza.weike.android.netrequest.SendRequest
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.service.WkJPushInterface
import com.norreza.weike.android.widget.ClearEditText
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import org.json.JSONObject

class AppPhoneBindActivity : BaseAsyncActivity(), View.OnClickListener {


    /**
     * Holds the reply whose msg is toasted once GET_USERINFO succeeds; bind stores the server
     * reply here, while bindAccount builds one itself.
     */
    private var baseBean: BaseBean<UserLoginBean>? = null
    private lateinit var cet_code: ClearEditText
    private lateinit var cet_phone: ClearEditText
    private var downTimer: MyCountDownTimer? = null
    /**
     * True while a countdown runs; onClick ignores tv_code taps while it is set.
     */
    private var isWait = false
    private lateinit var tv_bind: TextView
    private lateinit var tv_code: TextView
    private var userLoginBean: UserLoginBean? = null
    /**
     * getStringExtra returns null when started with a UserLoginBean, which replaces this ""
     * default.
     */
    private var oauth_token:String? = ""
    private val timeCountManager:TimeCountManager by lazy { TimeCountManager.getInstance(this) }

    private var phone = ""
    private var code = ""

    private val splashManager:SplashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(this) }

    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    private val accountRepository: AccountRepository by lazy { AccountRepository() }

    companion object{

        /**
         * Request code that sends the auth-data reply to the GET_USERINFO branches of
         * onRequestSuccess and onRequestFail.
         */
        private const val GET_USERINFO = 1001
        /**
         * Minimum length only: longer input passes the check in onClick.
         */
        private const val PHONE_LENGTH = 11
        /**
         * Multiplies the send-code limit from SplashManager before it is saved as the countdown
         * length.
         */
        private const val SECONDS_LENGTH = 60

        fun newInstance(context: Context,oauth_token:String){
            val intent = Intent(context,AppPhoneBindActivity::class.java)
            intent.putExtra("oauth_token",oauth_token)
            context.startActivity(intent)

        }

        fun newInstance(context: Context,userLoginBean: UserLoginBean){
            val intent = Intent(context,AppPhoneBindActivity::class.java)
            intent.putExtra("userLoginBean",userLoginBean)
            context.startActivity(intent)
        }
    }


    override fun singleLogin() {
        WkJPushInterface.setAlias(this, "")
    }
    override fun initData(savedInstanceState: Bundle?) {
        // Observers are added here and removed in onDestroy.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        oauth_token = intent.getStringExtra("oauth_token")
        userLoginBean = intent.getParcelableExtra("userLoginBean")
    }

    override fun initView() {
        setTitleText("手机绑定")
        tv_code = findViewById(R.id.tv_code)
        tv_bind = findViewById(R.id.tv_bind)

        cet_phone = findViewById(R.id.cet_phone)
        cet_code = findViewById(R.id.cet_code)

        tv_code.setOnClickListener(this)
        tv_bind.setOnClickListener(this)

        startDowntimer()

    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)

        stopDownTimer()
    }


    // Resumes the countdown if the last code was sent within the saved time window
    private fun startDowntimer() {

        val currentTime = timeCountManager.load_setBindPhoneCodeTime()
        val diffSeconds = System.currentTimeMillis() - currentTime
        val countTime = timeCountManager.load_setBindPhoneTimeCount()
        // Example: if the saved count is 60000 and 15000 has passed, the timer gets 45000, and
        // onTick shows millisUntilFinished / 1000, i.e. 45 and downward.
        if (diffSeconds < countTime) {
            // Skips a second timer when startDowntimer runs again after getCode while a countdown
            // is active.
            if (downTimer == null) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(R.drawable.shape_cacaca_stroke_ffffff_solid_bg)
                isWait = true
                downTimer = MyCountDownTimer(countTime - diffSeconds, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        tv_code.text = getString(R.string.phone_sec, (millisUntilFinished / 1000).toString() + "")
                    }

                    override fun onFinish() {
                        tv_code.setTextColor(Color.parseColor("#f74d4d"))
                        tv_code.text = "重新获取"
                        tv_code.setBackgroundResource(R.drawable.selector_f74d4d_stroke_ffffff_solid_3dp_radius_bg)
                        isWait = false
                        downTimer = null
                    }
                })
                downTimer!!.start()
            }
        } else {
            if (downTimer != null) {
                downTimer!!.cancel()
            }
            // No time is left, so tv_code may request a new code.
            isWait = false
        }
    }

    private fun stopDownTimer() {
        if (null != downTimer) {
            downTimer!!.cancel()
            downTimer = null
        }
    }

    override fun onRequestSuccess(requestCode: Int, unCoderData: String?, enCoderData: String?, load_status: HttpResult.HttpResultLoadState?, tag: String?) {
        val message = JsonUtil.getMsg(unCoderData)
        val status = JsonUtil.getStatus(unCoderData)
        if (requestCode == GET_USERINFO) {
            if (status == 1) {
                try {
                    val jsonObject = JSONObject(unCoderData!!)
                    val data = jsonObject.getJSONObject("data")
                    // ParseAccount.parseAuthData runs before onBackPressed, so the get_Auth_mobile
                    // check there reads what it stored.
                    ParseAccount.parseAuthData(this, data)

                    dissprogressDialog()
                    showToast(baseBean?.msg)
                    // Tells other subscribers that the binding finished before this screen closes.
                    EventBusUtils.sendEvent(EventBusEvent(1))
                    onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                    dissprogressDialog()
                    showToast("获取用户信息失败，请重新登录")
                    // A parse error clears the login, just like a non-1 status or a failed
                    // request.
                    logoutClean()
                }

            } else {

                dissprogressDialog()
                showToast(message)
                logoutClean()
            }
        }
    }

    override fun onRequestFail(requestCode: Int, status: HttpResult.HttpResultStatus?, load_status: HttpResult.HttpResultLoadState?, erroLog: String?) {
        dissprogressDialog()

        if (requestCode == GET_USERINFO) {
            showToast("获取用户信息失败，请重新登录")
            logoutClean()
        } else {
            // Other request codes only show the error text and leave the login state alone.
            showToast(erroLog)
        }
    }

    private fun logoutClean(){
        WkJPushInterface.setAlias(this, "")
        sharedManager.clean()
    }



    override fun onClick(view: View) {
        when(view.id){
            R.id.tv_code -> {
                // Blocks a resend while the countdown runs.
                if (isWait) return
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Example: a five-character entry is rejected here, but twelve characters pass.
                if (phone.length < PHONE_LENGTH) {
                    showToast("请输入正确的手机号")
                    return
                }
                getCode()
            }

            R.id.tv_bind -> {

                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (phone.length < PHONE_LENGTH) {
                    showToast("请输入正确的手机号")
                    return
                }

                code = cet_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }

                // Both inputs are checked here, but whether the code is correct is left to the
                // server.
                bind()
            }

            else -> {

            }
        }
    }

    private fun getCode() {

        showLoadingProgressDialog()

        commonRepository.getVerifyCode(type = "auth_mobile_sendcode", phone = phone, tokenId = "",
                code = "", success = {
            dissprogressDialog()
            if(it.status){
                showToast(it.msg)
                // Saves the send time and the length before startDowntimer reads them back, so the
                // countdown also resumes if the screen is reopened.
                timeCountManager.save_setBindPhoneCodeTime(System.currentTimeMillis())
                timeCountManager.save_setBindPhoneTimeCount(splashManager.loadSendCodeTimeLimit() * SECONDS_LENGTH)
                startDowntimer()
            }
        },error = {
            dissprogressDialog()
            showToast(it.displayMessage)
        })

    }

    private fun bind() {
        // Screens started with a UserLoginBean use the logged-in binding route and skip the token
        // request below.
        userLoginBean?.let {
            bindAccount(it)
            return
        }
        showLoadingProgressDialog("绑定登录中，请稍后...")

        // oauth_token!! throws if neither extra was passed, because this route runs only when
        // userLoginBean is null.
        accountRepository.oauthBindUser(mobile = phone,code = code,token = oauth_token!!,
                success = {
                    if(it.status){
                        val data = it.data
                        if(data != null){
                            baseBean = it
                            ParseAccount.parseAccount(this@AppPhoneBindActivity,data)
                            // The progress dialog stays open; onRequestSuccess or onRequestFail
                            // closes it when the auth-data reply arrives.
                            SendRequest.getAuthData(GET_USERINFO, this.hashCode())
                        }else{
                            dissprogressDialog()
                            showToast("登录信息获取失败")
                        }

                    }else{
                        // A false status closes the dialog without any message.
                        dissprogressDialog()
                    }
                },error = {
            dissprogressDialog()
            showToast(it.displayMessage)
        })
    }

    private fun bindAccount(userLoginBean: UserLoginBean) {
        showLoadingProgressDialog("绑定中，请稍后...")
        // Account data is parsed before the request, so it is already stored even if the bind
        // fails.
        ParseAccount.parseAccount(this, userLoginBean)
        accountRepository.userAuthmobile(mobile = phone,
                code = code,
                success = {
                    if(it.status){
                        baseBean = BaseBean(true, 200, "登录成功", userLoginBean)
                        SendRequest.getAuthData(GET_USERINFO, this.hashCode())
                    }else {
                        dissprogressDialog()
                    }
                },
                error = {
                    dissprogressDialog()
                    showToast(it.displayMessage)
                }

        )

    }

    override fun onBackPressed() {
        // Leaving a screen started with a UserLoginBean while get_Auth_mobile is not 1 clears the
        // login, so an unbound session does not stay.
        if (userLoginBean != null && sharedManager.get_Auth_mobile() != 1) {
            logoutClean()
        }

        super.onBackPressed()

    }

    override fun setContentView(): Int {
        return R.layout.activity_app_phone_bind
    }
}
