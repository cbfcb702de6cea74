/*
 * Runs the payment screen for one order, whose id arrives in the launching Intent. initView checks
 * the id and then starts two requests at once: the order amount, and payRender, which hides
 * unsupported channel rows by acc_type and fills in the balance rows. A row tap sets
 * selectedPayChannel, and the pay button sends it to onPay. onPay sets payTypeNum, pay_method and
 * card_type, and requestPayInfo or payWithBalance reads them to open the matching PayUtil or
 * WxPayUtil flow. On return, checkPayStatus polls the order status from onResume, onActivityResult
 * or event-bus codes 111/112. A separate branch moves unusable balance through card and real-name
 * checks.
 */
package com.norreza.weike.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.qrcode.TextUtil
import com.norreza.epwk_lib.util.AppUtil
import com.norreza.epwk_lib.util.TypeConversionUtil
import com.norreza.epwk_lib.util.eventbus.EventBusEvent
import com.norreza.epwk_lib.util.eventbus.EventBusUtils
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.norreza.weike.android.dialog.CardHintDialog
import com.norreza.weike.android.dialog.ShiftDialog
import com.norreza.weike.android.jsonencode.ParseAccount
import com.norreza.weike.android.model.PayParamsEntity
import com.norreza.weike.android.model.RealName
import com.norreza.weike.android.myapplication.WkApplication
import com.norreza.weike.android.repository.AccountRepository
import com.norreza.weike.android.repository.MyRepository
import com.norreza.weike.android.service.WkJPushInterface
import com.norreza.weike.android.util.PayUtil
import com.norreza.weike.android.util.WxPayUtil
import com.norreza.weike.android.widget.popupwindow.SetPayPwdTipPopupWindow
import com.hjq.toast.ToastUtils
import org.json.JSONObject

/**
 * Acts as the single click listener for every payment row and the pay button. It also receives
 * ShiftDialog's confirm callback, which starts the balance-transfer request in onConfirm.
 */
class PaymentActivity : BaseAsyncActivity(), View.OnClickListener,
    ShiftDialog.IOnConfirmBtnClickListener {

    /**
     * Parsed from the order's order_amount in setPayMoney. It keeps its previous value when
     * parsing throws.
     */
    var payAmount: Double = 0.0
    /**
     * The raw amount string exactly as the server sent it. getOrderInfo shows this string in
     * tvPayMoney, not the parsed double.
     */
    var payAmountStr: String? = null

    /**
     * Stays null until a channel row is tapped. The pay button refuses to call onPay while it is
     * null and shows a toast instead.
     */
    var selectedPayChannel: PayChannel? = null

    /**
     * Written only by setBalance, parsed from the raw parameter even when the displayed text falls
     * back to a default.
     */
    var mBalance: Double = 0.0

    /**
     * Set to "DEBIT" or "CREDIT" only by the two card branches of onPay and sent with every
     * openRecharge call. Other channels leave the last value in place.
     */
    private var card_type =""
    private var is_unionpay_official =1
    private var is_supervise_charge =1
    /**
     * Replaced by payRender with the server's account type. requestPayInfo uses it to choose
     * between the plain openRecharge path (1) and the deposit / createSpOrder path (any other
     * value).
     */
    private var acc_type =1
    /**
     * Backend channel code chosen in onPay and sent with openRecharge or createSpOrder. It is
     * empty for balance payment, and requestPayInfo compares it against "WECHAT_PAY" and "ALIPAY".
     */
    private var pay_method = ""
    /**
     * Filled from balance_pay_info only when invalid_amount_status is "1". hint_content becomes
     * the ShiftDialog text. jiner is both shown in that dialog and sent as the amount in
     * onConfirm's apply request.
     */
    private var hint_content = ""
    private var jiner = ""
    /**
     * Recorded from the recharge response for card, WeChat and YSF payments.
     */
    private var chargeId = ""

    /**
     * Tapping it toggles ll_hint and flips iv_yuer_no_use between the down and up arrows.
     */
    private lateinit var rly_btn_yuer_no_use: RelativeLayout
    private lateinit var rly_btn_wypay: View
    private lateinit var tv_check_state_wypay: TextView
    private lateinit var tv_check_state_fztQuick: TextView
    private lateinit var btnBalance: View
    private lateinit var btnAlipay: View
    private lateinit var btnWechat: View
    private lateinit var btnYsfpay: View
    private lateinit var tvBalance: TextView
    private lateinit var tvNoBalance: TextView
    private lateinit var tvCheckStateBalance: TextView
    private lateinit var tvCheckStateAliaPay: TextView
    private lateinit var btnFZTQuick: View
    private lateinit var tvCheckStateWxPay: TextView
    /**
     * Holds the ll_chuxu and ll_xinyong rows. btnUnPay only expands or collapses this container,
     * and the actual channel choice comes from the two inner rows.
     */
    private lateinit var ll_chuxu_xinyong: LinearLayout
    private lateinit var iv_up_down: ImageView
    private lateinit var ll_chuxu: LinearLayout
    private lateinit var tv_check_state_un_pay_chuxu: TextView
    private lateinit var ll_xinyong: LinearLayout
    private lateinit var tv_check_state_un_pay_xinyong: TextView

    /**
     * The first hint pair lives in the ll_no_yuer block shown when the balance is unusable. The
     * "2" pair lives in ll_hint2, shown when the balance is usable but some amount is invalid or
     * being transferred.
     */
    private lateinit var tv_no_hint: TextView
    private lateinit var tv_balance_no_hint: TextView

    private lateinit var tv_no_hint2: TextView
    private lateinit var tv_balance_no_hint2: TextView
    private lateinit var btnUnPay: View
    private lateinit var tvCheckStateYsfPay: TextView
    private lateinit var tvPayBtn: TextView
    private lateinit var llPaymentResult: LinearLayout
    private lateinit var llPaymentLayout: LinearLayout

    /**
     * Both status labels get this activity as click listener only when invalid_amount_status is
     * "1". Otherwise they just read as under review and do nothing on tap.
     */
    private lateinit var tv_stauts: TextView
    private lateinit var tv_stauts2: TextView
    /**
     * mobile and is_auth_mobile are forwarded to PayPhoneActivity when balance payment needs phone
     * verification.
     */
    var mobile = ""
    var is_auth_mobile =1
    /**
     * Lets onResume skip the status query on the first resume, which happens right after creation,
     * before any payment has started.
     */
    var isOne: Boolean = false
    /**
     * Set to true by payRender when balance info exists and acc_type is not 2. payWithBalance then
     * opens PayPhoneActivity instead of calling createBalancePay directly.
     */
    var isAuthCode: Boolean = false

    val REQUEST_PAY_INFO = 996
    val CHECK_ALI_PAY = 997
    val CHECK_UN_PAY = 998
    val CHECK_YSF_PAY = 999
    /**
     * Passed in place of payTypeNum to PayUtil for the card branch of the createSpOrder path.
     */
    val CHECK_QUICK_PAY = 1000

    /**
     * Stays 0 until the first pay attempt. onResume, onActivityResult and requestPayInfo all read
     * the value left by the latest onPay call.
     */
    private var payTypeNum: Int = 0// 1 余额 2 支付宝 3 银联 4 微信 5 云闪付 6 网银

    private lateinit var tvCheck: TextView
    private lateinit var tvHome: TextView

    /**
     * Required. initView finishes the screen when it is null or empty, and every request below
     * runs only inside cusOrderNo?.let.
     */
    private var cusOrderNo: String? = null
    private var taskId: String? = null
    /**
     * Redirect page address built in initView from the access token, app version and order id. It
     * is loaded as the WeChat fallback when the response carries no native pay parameters.
     */
    var urlInfo: String = ""
    var url = ""

    /**
     * Created lazily on first use and registered as lifecycle observers in initData, then
     * unregistered in onDestroy.
     */
    private val myRepository: MyRepository by lazy { MyRepository() }
    private val accountRepository: AccountRepository by lazy { AccountRepository() }
    private val setPayPwdTipPopupWindow: SetPayPwdTipPopupWindow by lazy {
        val window = SetPayPwdTipPopupWindow(this)
        window.setIOnClickListener(PayPwdTipClickListener(window, this))
        window
    }
    /**
     * Launch source from the FROM extra (default 0). A value of 1 makes back navigation open
     * HomeActivity and lets the result layout replace the payment layout after success.
     */
    private var from: Int = 0
    private lateinit var share: SharedManager
    private lateinit var ll_no_hint_root: LinearLayout
    private lateinit var iv_hint: ImageView

    private var context: Context? = null

    private lateinit var tv_balance_no: TextView
    private lateinit var ll_hint: ConstraintLayout
    private lateinit var tvCheckStateFZTQuick: TextView

    private lateinit var ll_no_yuer: LinearLayout
    private lateinit var ll_hint2: LinearLayout
    private lateinit var iv_yuer_no_use: ImageView
    /**
     * Loading-state container. Its retry callback reruns getOrderInfo after a payRender failure
     * has put it in the failed state.
     */
    private lateinit var loadingView: WkRelativeLayout

    private lateinit var tvPayMoney: TextView

    /**
     * Assigned only just before being shown in the default-card branch of the transfer flow.
     * onConfirm, which this dialog triggers, dismisses it.
     */
    private lateinit var dialog: ShiftDialog
    /**
     * Read from the Deposit extra. For accounts other than acc_type 1, it decides in
     * requestPayInfo whether openRecharge or createSpOrder is used.
     */
    private var isDeposit = false

    override fun initData(savedInstanceState: Bundle?) {
        // Registers both repositories on this activity's lifecycle so they follow it. onDestroy
        // removes them again.
        lifecycle.addObserver(myRepository)
        lifecycle.addObserver(accountRepository)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(myRepository)
        lifecycle.removeObserver(accountRepository)
    }

    override fun initView() {
        // Views are not available yet, so only intent data and preferences are read before
        // findViews.
        share = SharedManager.getInstance(this)
        cusOrderNo = intent.getStringExtra(ORDER_ID)
        var hasScheme = true
        // hasScheme is true only when the activity was opened through a data Uri with the app's
        // custom scheme. It only decides whether a missing order id is reported with a toast.
        if (intent.data == null || !intent.data!!.scheme.equals("epweikejd")) {
            hasScheme = false
        }
        // Without an order id nothing below can work, so the screen closes. Scheme launches close
        // without the error toast.
        if (TextUtil.isEmpty(cusOrderNo)) {
            if (!hasScheme) {
                showToast("订单信息异常")
            }
            finish()
            return
        }
        // Built once per creation, so a token change later is not reflected until the activity is
        // recreated.
        urlInfo =
            "https://m.orderpay.example/payment/appRedirect?os=android&app_type=w&access_token=" + SharedManager.getInstance(
                this
            ).user_Access_Token + "&app_ver=" + AppUtil.getVersionName(this) + "&order_id=" + cusOrderNo
        taskId = intent.getStringExtra(TASK_ID)
        from = intent.getIntExtra(FROM, 0)
        isDeposit = intent.getBooleanExtra(Deposit, false)
        setTitleText("订单支付")
        setBackBtnVisibility(View.VISIBLE)
        // findViews must run before initClickListener and getOrderInfo, because both touch
        // lateinit views. Calling them earlier would throw UninitializedPropertyAccessException.
        findViews()
        initClickListener()
        getOrderInfo()
        userLoginConfig()
    }

    /**
     * Caches the personal and company real-name modes in SharedManager only when the response
     * status is true and data is present. A failure just shows the error message.
     */
    private fun userLoginConfig() {
        accountRepository.fetchLoginConfig({
            if (it.status && it.data != null) {
                SharedManager.getInstance(this)
                    .setRealname_person_mode(it.data!!.realname_person_mode)
                SharedManager.getInstance(this)
                    .setRealname_company_mode(it.data!!.realname_company_mode)
            }
        }, {
            showToast(it.displayMessage)
        })
    }

    /**
     * Routes every channel row, both card sub-rows and the pay button to onClick. The two transfer
     * status labels are added later by payRender, and only under their condition.
     */
    private fun initClickListener() {
        loadingView.setOnReTryListener { getOrderInfo() }
        btnBalance.setOnClickListener(this)
        btnAlipay.setOnClickListener(this)
        btnWechat.setOnClickListener(this)
        btnYsfpay.setOnClickListener(this)
        btnUnPay.setOnClickListener(this)
        btnFZTQuick.setOnClickListener(this)
        tvPayBtn.setOnClickListener(this)
        ll_chuxu.setOnClickListener(this)
        ll_xinyong.setOnClickListener(this)
        rly_btn_yuer_no_use.setOnClickListener(this)
        rly_btn_wypay.setOnClickListener(this)
        tvHome.setOnClickListener {
            val i = Intent(
                this,
                HomeActivity::class.java
            )
            startActivity(i)
        }
    }

    /**
     * Shows "0.000" when the input is null or empty. mBalance is still parsed by
     * TypeConversionUtil from the original parameter, not from the fallback text.
     */
    private fun setBalance(balanceParam: String?) {
        val balanceStr = if (TextUtil.isEmpty(balanceParam)) {
            "0.000"
        } else {
            balanceParam
        }
        mBalance = TypeConversionUtil.stringToDouble(balanceParam)
        tvBalance.text = String.format("余额：¥%s", balanceStr)
    }

    /**
     * Rejects an empty amount with a toast and keeps the old values. Otherwise it stores the
     * string first, then parses: "12.50" gives payAmountStr "12.50" and payAmount 12.5. A parse
     * failure leaves payAmount at its previous value.
     */
    private fun setPayMoney(payMoney: String?) {
        if (TextUtil.isEmpty(payMoney)) {
            WKToast.show(context, "支付金额不能为空")
            return
        }
        payAmountStr = payMoney
        try {
            payAmount = TypeConversionUtil.stringToDouble(payMoney)
        } catch (e: NumberFormatException) {
            WKToast.show(context, "支付金额参数异常")
        }

    }



    /**
     * Every lookup is forced with !!, so a layout without one of these ids fails at once with a
     * NullPointerException instead of later on first use.
     */
    private fun findViews() {
        loadingView = findViewById<WkRelativeLayout>(R.id.load_layout)!!
        btnBalance = findViewById<View>(R.id.rly_btn_balance)!!
        btnAlipay = findViewById<View>(R.id.rly_btn_alipay)!!
        btnWechat = findViewById<View>(R.id.rly_btn_wxpay)!!
        btnYsfpay = findViewById<View>(R.id.rly_btn_ysfpay)!!
        btnUnPay = findViewById<View>(R.id.rly_btn_un_pay)!!
        tv_check_state_wypay = findViewById<TextView>(R.id.tv_check_state_wypay)!!
        btnFZTQuick = findViewById<View>(R.id.rly_btn_fzt_quick)!!
        rly_btn_wypay = findViewById<View>(R.id.rly_btn_wypay)!!

        tvBalance = findViewById<TextView>(R.id.tv_balance)!!
        tvNoBalance = findViewById<TextView>(R.id.tv_no_balance)!!
        tvCheckStateAliaPay = findViewById<TextView>(R.id.tv_check_state_alipay)!!
        tvCheckStateWxPay = findViewById<TextView>(R.id.tv_check_state_wxpay)!!
        tvCheckStateYsfPay = findViewById<TextView>(R.id.tv_check_state_ysfpay)!!
        tvCheckStateFZTQuick = findViewById<TextView>(R.id.tv_check_state_fztQuick)!!

        ll_chuxu_xinyong = findViewById<LinearLayout>(R.id.ll_chuxu_xinyong)!!
        iv_up_down = findViewById<ImageView>(R.id.iv_up_down)!!
        ll_chuxu = findViewById<LinearLayout>(R.id.ll_chuxu)!!
        tv_check_state_un_pay_chuxu = findViewById<TextView>(R.id.tv_check_state_un_pay_chuxu)!!
        ll_xinyong = findViewById<LinearLayout>(R.id.ll_xinyong)!!
        tv_check_state_un_pay_xinyong = findViewById<TextView>(R.id.tv_check_state_un_pay_xinyong)!!
        tvCheckStateBalance = findViewById<TextView>(R.id.tv_check_state_balance)!!
        tvPayMoney = findViewById<TextView>(R.id.tv_pay_money)!!
        tvPayBtn = findViewById<TextView>(R.id.tv_btn_pay)!!
        llPaymentResult = findViewById<LinearLayout>(R.id.llPayResultLayout)!!
        llPaymentLayout = findViewById<LinearLayout>(R.id.llPayLayout)!!

        tvCheck = findViewById<TextView>(R.id.tvCheckTask)!!
        tvHome = findViewById<TextView>(R.id.tvHome)!!
        tvHome.setOnClickListener {
            val i = Intent(this, HomeActivity::class.java)
            startActivity(i)
        }
        // Takes the view with id ll_no_yuer. The ll_no_yuer field below is made to point at this
        // same object, and payRender toggles it through that name.
        ll_no_hint_root = findViewById<LinearLayout>(R.id.ll_no_yuer)!!
        rly_btn_yuer_no_use = findViewById<RelativeLayout>(R.id.rly_btn_yuer_no_use)!!

        tv_balance_no = findViewById<TextView>(R.id.tv_balance_no)!!
        ll_hint = findViewById<ConstraintLayout>(R.id.ll_hint)!!

        iv_hint = findViewById<ImageView>(R.id.iv_yuer_no_use)!!
        // the views read under their own ids' names
        tv_check_state_fztQuick = tvCheckStateFZTQuick
        // These pairs are two fields holding one view object, so changing the view through either
        // name changes what the user sees. clearSelect, for example, clears the FZT indicator
        // through tvCheckStateFZTQuick.
        ll_no_yuer = ll_no_hint_root
        iv_yuer_no_use = iv_hint
        tv_no_hint = findViewById<TextView>(R.id.tv_no_hint)!!
        tv_balance_no_hint = findViewById<TextView>(R.id.tv_balance_no_hint)!!
        tv_stauts = findViewById<TextView>(R.id.tv_stauts)!!
        ll_hint2 = findViewById<LinearLayout>(R.id.ll_hint2)!!
        tv_no_hint2 = findViewById<TextView>(R.id.tv_no_hint2)!!
        tv_balance_no_hint2 = findViewById<TextView>(R.id.tv_balance_no_hint2)!!
        tv_stauts2 = findViewById<TextView>(R.id.tv_stauts2)!!
    }

    override fun setContentView(): Int {
        return R.layout.activity_pay
    }

    override fun onClick(v: View?) {
        // Listeners registered here are always called with the clicked view, so the forced unwrap
        // relies on the framework never passing null.
        when (v!!.id) {
            R.id.rly_btn_balance -> {
                // Each selection branch clears all indicators first, so only the tapped row's
                // check view stays selected. For example, tapping Alipay after WeChat deselects
                // WeChat and sets selectedPayChannel to AliPay.
                clearSelect()
                selectedPayChannel = PayChannel.Balance
                tvCheckStateBalance.isSelected = true
            }
            R.id.rly_btn_wxpay -> {
                clearSelect()
                tvCheckStateWxPay.isSelected = true
                selectedPayChannel = PayChannel.WXPay
            }
            R.id.rly_btn_alipay -> {
                clearSelect()
                tvCheckStateAliaPay.isSelected = true
                selectedPayChannel = PayChannel.AliPay
            }
            // Does not select a channel. It only shows or hides the debit/credit sub-rows and
            // swaps the arrow icon to match.
            R.id.rly_btn_un_pay -> if (ll_chuxu_xinyong.visibility == View.VISIBLE) {
                ll_chuxu_xinyong.visibility = View.GONE
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_down)
            } else {
                ll_chuxu_xinyong.visibility = View.VISIBLE
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_up)
            }
            R.id.rly_btn_ysfpay -> {
                clearSelect()
                selectedPayChannel = PayChannel.YSFPay
                tvCheckStateYsfPay.isSelected = true
            }
            R.id.rly_btn_fzt_quick -> {
                clearSelect()
                selectedPayChannel = PayChannel.QUICK
                tv_check_state_fztQuick.isSelected = true
            }
            R.id.rly_btn_wypay -> {
                clearSelect()
                selectedPayChannel = PayChannel.WYZF
                tv_check_state_wypay.isSelected = true
            }
            R.id.tv_btn_pay -> if (selectedPayChannel == null) {
                WKToast.show(context, "请选择支付方式")
            } else {
                onPay()
            }
            R.id.ll_chuxu -> {
                clearSelect()
                selectedPayChannel = PayChannel.UnPayChuxu
                tv_check_state_un_pay_chuxu.isSelected = true
            }
            R.id.ll_xinyong -> {
                clearSelect()
                selectedPayChannel = PayChannel.UnPayXinyong
                tv_check_state_un_pay_xinyong.isSelected = true
            }
            // Shows or hides the ll_hint explanation under the unusable-balance row and keeps the
            // arrow icon in step.
            R.id.rly_btn_yuer_no_use ->
                if (ll_hint.visibility == View.VISIBLE) {
                    ll_hint.visibility = View.GONE
                    iv_yuer_no_use.setImageResource(R.mipmap.pay_chose_icon_down)
                } else {
                    ll_hint.visibility = View.VISIBLE
                    iv_yuer_no_use.setImageResource(R.mipmap.pay_chose_icon_up)
                }
            // Transfer of unusable balance. It makes two chained requests, isCard then authInfo,
            // and the progress dialog is closed only in the inner callbacks or on either failure.
            // With a default card (default_card == 1) the ShiftDialog asks for confirmation.
            // Otherwise auth_status picks the next step: -1 prompts for real-name and card setup,
            // 0 or 2 open real-name, 1 caches identity and goes to handleCard.
            R.id.tv_stauts, R.id.tv_stauts2-> {
                showLoadingProgressDialog()
                myRepository.isCard({
                    val isCard = it.status
                    val cardMsg = it.msg
                    val cardData = it.data
                    myRepository.authInfo("", {
                        val isAuth = it.status
                        // Stays -1 when authInfo returns no data. That case falls into the first
                        // branch below, which asks the user to complete both real-name and card
                        // verification.
                        var auth_status = -1
                        dissprogressDialog()
                        // When authInfo's status or isCard's status is false, the chain ends here
                        // with the progress dialog dismissed and nothing else shown.
                        if (isAuth) {
                            if (it.data != null) {
                                auth_status = it.data!!.auth_status
                            }
                            if (isCard) {
                                if (cardData.default_card == 1) {
                                    dialog = ShiftDialog(this, hint_content, jiner)
                                    dialog.setOnConfirmBtnClickListener(this)
                                    dialog.show()
                                } else {
                                    when (auth_status) {
                                        -1 -> {
                                            val cardHintDialog =
                                                CardHintDialog(
                                                    this,
                                                    "尊敬的用户：\n应主管部门要求，平台资金体系已升级。请完成{实名认证、银行卡认证}再提交资金转入申请，感谢您的支持与配合。\n",
                                                    1
                                                )
                                            cardHintDialog.setOnConfirmBtnClickListener(
                                                CardRealNameConfirmListener(
                                                    this,
                                                    cardHintDialog
                                                )
                                            )
                                            cardHintDialog.show()
                                        }
                                        0 -> getReadName()
                                        1 -> {
                                            // Any identity other than "personal" is stored as a
                                            // company, with the leader and the realname saved as
                                            // the company name.
                                            if (it.data?.identity == "personal") {
                                                share.set_Realname_Type("personal")
                                                share.set_Realname(it.data!!.realname)
                                            } else {
                                                share.set_Realname_Type("company")
                                                share.setLeader(it.data!!.leader)
                                                share.setCompanyName(it.data!!.realname)
                                            }
                                            // A realname_new_review value of 2 blocks the card
                                            // step and sends the user to re-review through
                                            // getReadName instead.
                                            if (it.data!!.realname_new_review != 2) {
                                                handleCard(cardData.bank_card, cardMsg)
                                            } else {
                                                showToast("实名认证复核中,请先进行复核操作")
                                                getReadName()
                                            }
                                        }
                                        2 -> getReadName()
                                    }
                                }
                            }

                        }
                    }, {
                        dissprogressDialog()
                        showToast(it.displayMessage)
                    })



                }, {
                    dissprogressDialog()
                    showToast(it.displayMessage)
                })
            }
            else -> finish()
        }
    }

    /**
     * Must list every channel's check view. A channel added without its indicator here would stay
     * visibly selected after another row is chosen.
     */
    private fun clearSelect() {
        tvCheckStateAliaPay.isSelected = false
        tvCheckStateYsfPay.isSelected = false
        tvCheckStateWxPay.isSelected = false
        tv_check_state_un_pay_chuxu.isSelected = false
        tv_check_state_un_pay_xinyong.isSelected = false
        tvCheckStateBalance.isSelected = false
        tvCheckStateFZTQuick.isSelected = false
        tv_check_state_wypay.isSelected = false
    }

    /**
     * Translates the chosen channel into the shared request state before dispatching. Both card
     * rows and QUICK share payTypeNum 3, so requestPayInfo handles their responses the same way;
     * only pay_method and card_type tell them apart.
     */
    private fun onPay() {
        when (selectedPayChannel) {
            null -> TODO()
            PayChannel.Balance -> {
                payTypeNum = 1
                pay_method = ""
                payWithBalance()
            }
            PayChannel.UnPayChuxu -> {
                payTypeNum = 3
                pay_method = "QUICK_DEBIT"
                card_type = "DEBIT"
                payWithUnPay()
            }
            PayChannel.UnPayXinyong -> {
                payTypeNum = 3
                pay_method = "QUICK_CREDIT"
                card_type = "CREDIT"
                payWithUnPay()
            }
            PayChannel.WXPay -> {
                payTypeNum = 4
                pay_method = "WECHAT_PAY"
                payWithWxpay()
            }
            PayChannel.QUICK -> {
                payTypeNum = 3
                pay_method = "QUICK"
                payWithQuick()
            }
            PayChannel.AliPay -> {
                payTypeNum = 2
                pay_method = "ALIPAY"
                payWithAliPay()
            }
            PayChannel.YSFPay -> {
                payTypeNum = 5
                pay_method = "YUNSHANGFU_OFFICIAL"
                payWithYsf()
            }
            PayChannel.WYZF -> {
                payTypeNum = 6
                pay_method = "B2C"
                payWithWy()
            }
        }
    }

    /**
     * Shows progress, then picks the request by acc_type and isDeposit and dispatches the response
     * on payTypeNum. A status-false response only shows its message, and a request failure shows
     * displayMessage.
     */
    private fun requestPayInfo(secCode: String) {
        showLoadingProgressDialog()
        if (acc_type == 1) {
            cusOrderNo?.let {
                myRepository.openRecharge(it, "", pay_method, card_type, {
                    dissprogressDialog()
                    if (it.status) {
                        // Alipay loads retUrl in the web payment page. An empty URL ends silently
                        // with the progress dialog already closed.
                        when (payTypeNum) {
                            2 -> {
                                val alipayUrl = it.data.retUrl
                                if (!TextUtils.isEmpty(alipayUrl)) {
                                    PayUtil.htmlLoadUrlPay(this, alipayUrl, "订单支付", payTypeNum)
                                }
                            }
                            3 -> {
                                chargeId = it.data.charge_id
                                // type 1 means retUrl is a page address and type 2 means it is
                                // HTML content to render. Any other type records chargeId but
                                // opens nothing.
                                if (it.data.type == 1) {
                                    PayUtil.htmlLoadUrlPay(
                                        this,
                                        it.data.retUrl,
                                        "订单支付",
                                        payTypeNum
                                    )
                                } else if (it.data.type == 2) {
                                    PayUtil.htmlLoadDataPay(
                                        this,
                                        it.data.retUrl,
                                        "订单支付",
                                        payTypeNum
                                    )
                                }
                            }
                            4 -> {
                                // With native WeChat parameters present, they are copied into
                                // PayParamsEntity and handed to WxPayUtil. With no pay object, the
                                // redirect page urlInfo is loaded instead. A pay object without
                                // wechat data opens nothing.
                                if (it.data.pay != null) {
                                    if (it.data.pay.wechat != null) {
                                        val entity =
                                            PayParamsEntity()
                                        entity.setAppId(it.data.pay.wechat.appId)
                                        entity.setNonceStr(it.data.pay.wechat.nonceStr)
                                        entity.setPackageX(it.data.pay.wechat.packageValue)
                                        entity.setPartnerId(it.data.pay.wechat.partnerId)
                                        entity.setPrepayId(it.data.pay.wechat.prepayId)
                                        entity.setSign(it.data.pay.wechat.sign)
                                        entity.setTimeStamp(it.data.pay.wechat.timeStamp)
                                        Log.i("mylog", "log" + entity.appId)
                                        chargeId = it.data.charge_id
                                        WxPayUtil.getInstance().requestWxPay(
                                            this,
                                            entity
                                        )
                                    }
                                } else {
                                    PayUtil.htmlLoadUrlWxPay(this, urlInfo, "订单支付", payTypeNum)
                                }
                            }
                            5 -> {
                                // The union transaction number goes to openYsfpay only when it is
                                // non-empty.
                                val yunSFTN =
                                    it.data.pay.union.tn
                                Log.i("mylog", "TN$yunSFTN")
                                chargeId = it.data.charge_id
                                if (!TextUtils.isEmpty(yunSFTN)) {
                                    PayUtil.openYsfpay(this, yunSFTN, "订单支付", payTypeNum)
                                }
                            }
                            6 -> {
                                val webUrl = it.data.retUrl
                                if (!TextUtils.isEmpty(webUrl)) {
                                    PayUtil.htmlLoadUrlPay(this, webUrl, "订单支付", payTypeNum)
                                }
                            }
                        }
                    } else {
                        showToast(it.msg)
                    }
                }, {
                    dissprogressDialog()
                    showToast(it.displayMessage)
                })
            }
        } else {
            cusOrderNo?.let {
                // WeChat and Alipay always take the openRecharge branch. isDeposit is forced true
                // to enter it and reset to false inside, so after such a request isDeposit is
                // false. For example, a later card payment on this screen then goes to
                // createSpOrder even if the extra was true.
                if (pay_method == "WECHAT_PAY" || pay_method == "ALIPAY") {
                    isDeposit = true
                }
                if (isDeposit) {
                    if (pay_method == "WECHAT_PAY" || pay_method == "ALIPAY") {
                        isDeposit = false
                    }
                    myRepository.openRecharge(it, "", pay_method, card_type, {
                        dissprogressDialog()
                        if (it.status) {
                            when (payTypeNum) {
                                2 -> {
                                    val alipayUrl = it.data.retUrl
                                    if (!TextUtils.isEmpty(alipayUrl)) {
                                        // In this branch Alipay is opened through
                                        // PayUtil.openAlipay, not through the web page loader used
                                        // when acc_type is 1.
                                        PayUtil.openAlipay(this, alipayUrl, "订单支付", payTypeNum)
                                    }
                                }
                                3 -> {
                                    chargeId = it.data.charge_id
                                    if (it.data.type == 1) {
                                        PayUtil.htmlLoadUrlPay(
                                            this,
                                            it.data.retUrl,
                                            "订单支付",
                                            payTypeNum
                                        )
                                    } else if (it.data.type == 2) {
                                        PayUtil.htmlLoadDataPay(
                                            this,
                                            it.data.retUrl,
                                            "订单支付",
                                            payTypeNum
                                        )
                                    }
                                }
                                4 -> {
                                    if (it.data.pay != null) {
                                        if (it.data.pay.wechat != null) {
                                            val entity =
                                                PayParamsEntity()
                                            entity.setAppId(it.data.pay.wechat.appId)
                                            entity.setNonceStr(it.data.pay.wechat.nonceStr)
                                            entity.setPackageX(it.data.pay.wechat.packageValue)
                                            entity.setPartnerId(it.data.pay.wechat.partnerId)
                                            entity.setPrepayId(it.data.pay.wechat.prepayId)
                                            entity.setSign(it.data.pay.wechat.sign)
                                            entity.setTimeStamp(it.data.pay.wechat.timeStamp)
                                            Log.i("mylog", "log" + entity.appId)
                                            chargeId = it.data.charge_id
                                            WxPayUtil.getInstance().requestWxPay(
                                                this,
                                                entity
                                            )
                                        }
                                    } else {
                                        PayUtil.htmlLoadUrlWxPay(
                                            this,
                                            urlInfo,
                                            "订单支付",
                                            payTypeNum
                                        )
                                    }
                                }
                                5 -> {
                                    val yunSFTN =
                                        it.data.pay.union.tn
                                    Log.i("mylog", "TN$yunSFTN")
                                    chargeId = it.data.charge_id
                                    if (!TextUtils.isEmpty(yunSFTN)) {
                                        PayUtil.openYsfpay(this, yunSFTN, "订单支付", payTypeNum)
                                    }
                                }
                                6 -> {
                                    val webUrl = it.data.retUrl
                                    if (!TextUtils.isEmpty(webUrl)) {
                                        PayUtil.htmlLoadUrlPay(this, webUrl, "订单支付", payTypeNum)
                                    }
                                }


                            }
                        } else {
                            showToast(it.msg)
                        }
                    }, {
                        dissprogressDialog()
                        showToast(it.displayMessage)
                    })
                } else {
                    // createSpOrder responses use a smaller mapping. Alipay and card open retUrl,
                    // with the card page titled for quick pay and given CHECK_QUICK_PAY. WeChat
                    // always loads urlInfo. payTypeNum 5 has no branch here.
                    myRepository.createSpOrder(it, pay_method, {
                        dissprogressDialog()
                        if (it.status) {
                            when (payTypeNum) {
                                2 -> PayUtil.openAlipay(
                                    this, it.data.retUrl, "快捷支付",
                                    payTypeNum
                                )
                                3 -> PayUtil.htmlLoadUrlPay(
                                    this, it.data.retUrl, "快捷支付",
                                    CHECK_QUICK_PAY
                                )
                                4 -> PayUtil.htmlLoadUrlWxPay(this, urlInfo, "订单支付", payTypeNum)
                                6 -> {
                                    val webUrl = it.data.retUrl
                                    if (!TextUtils.isEmpty(webUrl)) {
                                        PayUtil.htmlLoadUrlPay(this, webUrl, "订单支付", payTypeNum)
                                    }
                                }

                            }
                        } else {
                            showToast(it.msg)
                        }
                    }, {
                        dissprogressDialog()
                        showToast(it.displayMessage)})

                }

            }
        }
    }

    /**
     * Only the GETBALANCE request code is handled, and its raw response is parsed as real-name
     * data.
     */
    override fun onRequestSuccess(
        requestCode: Int,
        unCoderData: String?,
        enCoderData: String?,
        load_status: HttpResult.HttpResultLoadState,
        tag: String?
    ) {
        if (requestCode == GETBALANCE) {
            parseRealName(unCoderData!!)
        }
    }

    /**
     * Balance payment. When payRender set isAuthCode, phone verification in PayPhoneActivity takes
     * over, using the cached phone and is_auth_mobile. Otherwise createBalancePay runs and its
     * retUrl opens in the web page only when type is 1.
     */
    private fun payWithBalance() {
        if (isAuthCode) {
            if (is_auth_mobile == 0) {
                mobile = ""
            }
            mobile = share.get_phone()
            val intent = Intent(this, PayPhoneActivity::class.java)
            intent.putExtra(ORDER_ID, cusOrderNo)
            intent.putExtra("mobile", mobile)
            intent.putExtra("is_auth_mobile", is_auth_mobile)
            startActivity(intent)
        } else {
            showLoadingProgressDialog()
            cusOrderNo?.let {
                myRepository.createBalancePay("", it,"",  {
                    dissprogressDialog()
                    if (it.status) {
                        if (it.data.type == 1) {
                            PayUtil.htmlLoadUrlPay(this, it.data.retUrl, "余额支付", 1)
                        }
                    }
                }, {
                    dissprogressDialog()
                    showToast(it.displayMessage)
                })
            }
        }
    }

    /**
     * These wrappers rely on onPay having set payTypeNum, pay_method and card_type just before;
     * requestPayInfo reads only that shared state.
     */
    private fun payWithAliPay() {
        requestPayInfo("")
    }

    private fun payWithUnPay() {
        requestPayInfo("")
    }

    private fun payWithYsf() {
        requestPayInfo("")
    }

    private fun payWithWy() {
        requestPayInfo("")
    }

    /**
     * Asks ShareSDK asynchronously whether the WeChat client can be used. The request is sent only
     * on a positive answer; otherwise the user is told to install it.
     */
    private fun payWithWxpay() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.isClientValid { b ->
            if (b) {
                requestPayInfo("")
            } else {
                WKToast.show(this, "请安装微信客户端")
            }
        }
    }

    private fun payWithQuick() {
        requestPayInfo("")
    }

    /**
     * Hides the debit or credit sub-row when the "selfsupport" query reports that card type
     * unsupported. payRender calls it only for acc_type 1 with SELF_SUPPORT_QUICK.
     */
    fun quickPayCardType() {
        myRepository.quickPayCardType("selfsupport", {
            if (!it.data.SELF_SUPPORT_QUICK_DEBIT) {
                ll_chuxu.visibility = View.GONE
            }
            if (!it.data.SELF_SUPPORT_QUICK_CREDIT) {
                ll_xinyong.visibility = View.GONE
            }
        }, { ToastUtils.show(it.displayMessage) })
    }

    /**
     * Starts two independent requests with no ordering between their callbacks. Order info sets
     * the amount and closes the screen on status false. payRender configures channels and balance
     * and drives the loading view to success, no-data or fail.
     */
    private fun getOrderInfo() {
        loadingView.loadState()
        cusOrderNo?.let {
            myRepository.getOrderInfo(cusOrderNo!!, {
                if (it.status) {
                    if (it.data != null) {
                        // If setPayMoney rejects an empty amount, tvPayMoney keeps showing the
                        // earlier payAmountStr, which is null and shows as empty text on the first
                        // load.
                        setPayMoney(it.data!!.order_amount)
                        tvPayMoney.text = payAmountStr
                    } else {
                        showToast(it.msg)
                    }
                } else {
                    showToast(it.msg)
                    finish()
                }
            }, { WKToast.show(this, it.displayMessage) })
            myRepository.payRender(it, {
                if (it.status) {
                    // Stored before any view changes, because requestPayInfo later reads it to
                    // choose the request path.
                    acc_type = it.data.acc_type
                    //帐户 1 监管 2
                    when (it.data.acc_type) {
                        // Self-support account. The FZT quick row is always hidden, and other rows
                        // follow the SELF_SUPPORT_* flags. When quick pay is supported, the card
                        // sub-list opens expanded and quickPayCardType prunes its rows.
                        1 -> {
                            if (!it.data.pay_channel.SELF_SUPPORT_B2C) {
                                rly_btn_wypay.visibility = View.GONE
                            }
                            btnFZTQuick.visibility = View.GONE

                            if (!it.data.pay_channel.SELF_SUPPORT_ALIPAY) {
                                btnAlipay.visibility = View.GONE
                            }
                            if (!it.data.pay_channel.SELF_SUPPORT_WECHAT_PAY) {
                                btnWechat.visibility = View.GONE
                            }

                            if (!it.data.pay_channel.SELF_SUPPORT_YUNSHANGFU_OFFICIAL) {
                                btnYsfpay.visibility = View.GONE
                            }
                            if (!it.data.pay_channel.SELF_SUPPORT_QUICK) {
                                btnUnPay.visibility = View.GONE
                            }
                            if (it.data.pay_channel.SELF_SUPPORT_QUICK) {
                                ll_chuxu_xinyong.visibility = View.VISIBLE
                                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_up)
                                quickPayCardType()

                            }

                        }
                        // Supervised account. The card and YSF rows are always hidden, and the
                        // rest follow the SUPERVISE_* and payment flags. The sub-list is expanded
                        // only when both credit and debit are supported.
                        2 -> {
                            btnUnPay.visibility = View.GONE

                            if (!it.data.pay_channel.SELF_SUPPORT_ALIPAY) {
                                btnAlipay.visibility = View.GONE
                            }
                            if (!it.data.pay_channel.SELF_SUPPORT_WECHAT_PAY) {
                                btnWechat.visibility = View.GONE
                            }

                            btnYsfpay.visibility = View.GONE
                            if (!it.data.pay_channel.SUPERVISE_QUICK) {
                                btnFZTQuick.visibility = View.GONE
                            }

                            if (!it.data.pay_channel.SUPERVISE_QUICK_CREDIT) {
                                ll_xinyong.visibility = View.GONE
                            }
                            if (!it.data.pay_channel.SUPERVISE_QUICK_DEBIT) {
                                ll_chuxu.visibility = View.GONE
                            }
                            if (it.data.pay_channel.SUPERVISE_QUICK_CREDIT && it.data.pay_channel.SUPERVISE_QUICK_DEBIT) {
                                ll_chuxu_xinyong.visibility = View.VISIBLE
                                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_up)
                            }
                            if (!it.data.pay_channel.SUPERVISE_BANKS_B2C) {
                                rly_btn_wypay.visibility = View.GONE
                            }

                        }
                    }


                    // Without balance info the balance row and the unusable-balance block are both
                    // hidden. With it, acc_type 2 distinguishes a usable from an unusable balance,
                    // and any other type just shows the effective amount and enables phone
                    // verification.
                    if (it.data.balance_pay_info != null) {
                        if (it.data.acc_type == 2) {//监管账户
                            if (it.data.balance_pay_info.usable) {
                                tvBalance.text = "可用余额：¥" + it.data.balance_pay_info.effective_amount
                                ll_no_yuer.visibility = View.GONE

                                // ll_hint2 appears only if either amount is non-zero. For example,
                                // invalid "0.00" and transfer "0" hide it, while invalid "30.00"
                                // shows it with that amount.
                                if (it.data.balance_pay_info.invalid_amount.toFloat() == 0f && it.data.balance_pay_info.transfer_amount.toFloat() == 0f) {
                                    ll_hint2.visibility = View.GONE
                                } else {
                                    ll_hint2.visibility = View.VISIBLE
                                    tv_balance_no_hint2.text =
                                        "不可用余额：¥" + it.data.balance_pay_info.invalid_amount
                                    tv_no_hint2.text = it.data.balance_pay_info.msg

                                    // Status "1" makes the label a transfer action and stores the
                                    // popup text and the invalid amount for ShiftDialog and
                                    // onConfirm. Any other status shows "under review" and
                                    // replaces the shown amount with transfer_amount.
                                    if (it.data.balance_pay_info.invalid_amount_status == "1") {//=1转入
                                        tv_stauts2.text = "转入可用余额"
                                        tv_stauts2.setOnClickListener(this)
                                        hint_content = it.data.balance_pay_info.msgPop
                                        jiner = it.data.balance_pay_info.invalid_amount
                                    } else {
                                        tv_stauts2.text = "正在审核中"
                                        tv_balance_no_hint2.text =
                                            "不可用余额：¥" + it.data.balance_pay_info.transfer_amount
                                    }
                                }
                            } else {
                                // An unusable balance cannot be chosen for payment, so its row is
                                // hidden. The no-balance block shows the effective and invalid
                                // amounts with the same status handling as above.
                                btnBalance.visibility = View.GONE
                                ll_no_yuer.visibility = View.VISIBLE
                                tv_balance_no.text =
                                    "可用余额：¥" + it.data.balance_pay_info.effective_amount
                                tv_balance_no_hint.text =
                                    "不可用余额：¥" + it.data.balance_pay_info.invalid_amount
                                tv_no_hint.text = it.data.balance_pay_info.msg
                                if (it.data.balance_pay_info.invalid_amount_status == "1") {
                                    tv_stauts.text = "转入可用余额"
                                    tv_stauts.setOnClickListener(this)
                                    hint_content = it.data.balance_pay_info.msgPop
                                    jiner = it.data.balance_pay_info.invalid_amount
                                } else {
                                    tv_stauts.text = "正在审核中"
                                    tv_balance_no_hint.text =
                                        "不可用余额：¥" + it.data.balance_pay_info.transfer_amount
                                }
                            }
                        } else {
                            isAuthCode = true
                            tvBalance.text = "可用余额：¥" + it.data.balance_pay_info.effective_amount
                            ll_no_yuer.visibility = View.GONE
                            ll_hint.visibility = View.GONE
                        }

                    } else {
                        btnBalance.visibility = View.GONE
                        ll_no_yuer.visibility = View.GONE
                    }
                    loadingView.loadSuccess()


                } else {
                    loadingView.loadNoData()
                    showToast(it.msg)
                    finish()
                }
            }, {
                WKToast.show(this, it.displayMessage)
                loadingView.loadFail()
            })
        }

    }

    /**
     * Only request code 10 with result data is handled. An empty, "success" or "fail" result all
     * trigger a server status query, "cancel" only shows a toast, and any other value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("mylog", "req:$requestCode:result:$resultCode")
        if (requestCode == 10 && data != null) {
            val pay_result = data.extras!!.getString("Pay_result")
            if (TextUtil.isEmpty(pay_result)) {
                checkPayStatus(payTypeNum)
            } else if (pay_result.equals("success", ignoreCase = true)) {
                checkPayStatus(payTypeNum)
            } else if (pay_result.equals("fail", ignoreCase = true)) {
                checkPayStatus(payTypeNum)
            } else if (pay_result.equals("cancel", ignoreCase = true)) {
                WKToast.show(this, "取消支付")
            }
        }
    }

    /**
     * Polls the server for the order status. On status true it announces event 203, then shows the
     * result layout when from is 1 or a task id exists, and otherwise finishes. Status false just
     * closes the progress dialog.
     */
    fun checkPayStatus(payTypeNum: Int) {
        showLoadingProgressDialog()
        cusOrderNo?.let {
            myRepository.queryStatus(it, {
                dissprogressDialog()
                if (it.status) {
                    showToast("支付成功")
                    EventBusUtils.sendEvent(EventBusEvent<Any>(203))
                    if (from == 1 || !TextUtils.isEmpty(taskId)) {
                        llPaymentResult.visibility = View.VISIBLE
                        llPaymentLayout.visibility = View.GONE
                    } else {
                        finish()
                    }
                }
            }, {
                // A failed query is retried every 5000 ms through tvCheck's message queue, so it
                // runs on the main thread. It repeats until a request succeeds.
                tvCheck.postDelayed({ checkPayStatus(payTypeNum) }, 5000)
                showToast(it.displayMessage)
                dissprogressDialog()
            })
        }

    }


    /**
     * After WeChat or Alipay the order info is reloaded. The first resume only sets isOne; every
     * later resume, such as returning from a payment page, triggers a status query, even when
     * payTypeNum is still 0.
     */
    override fun onResume() {
        super.onResume()
        if (payTypeNum == 4 || payTypeNum == 2) {
            getOrderInfo()
        }
        if (!isOne) {
            isOne = true
            return
        }
        checkPayStatus(payTypeNum)
    }

    override fun onRequestFail(
        requestCode: Int,
        status: HttpResult.HttpResultStatus,
        load_status: HttpResult.HttpResultLoadState,
        erroLog: String?
    ) {
        dissprogressDialog()
        showToast(erroLog)
    }

    override fun singleLogin() {
        WkJPushInterface.setAlias(this, "")
    }


    /**
     * When opened with from 1, HomeActivity is started with targetTab 3 before the normal back
     * handling closes this screen.
     */
    override fun onBackPressed() {
        if (from == 1) {
            WkApplication.targetTab = 3
            val i = Intent(
                this,
                HomeActivity::class.java
            )
            startActivity(i)
        }
        super.onBackPressed()
    }


    /**
     * Code 203 shows the result layout only when from is 1 and a task id is present, and otherwise
     * finishes. Codes 111 and 112 start a status query; && binds tighter than ||, so each side of
     * the condition checks for null itself.
     */
    override fun onMessageEvent(event: EventBusEvent<*>?) {
        super.onMessageEvent(event)
        if (event != null && event.code == 203) {
            Log.i("mylog", from.toString())
            if (from == 1 && !TextUtils.isEmpty(taskId)) {
                llPaymentResult.visibility = View.VISIBLE
                llPaymentLayout.visibility = View.GONE
            } else {
                finish()
            }
        } else if (event != null && event.code == 112 || event != null && event.code == 111) {

            checkPayStatus(4)
        }
    }

    /**
     * Called from ShiftDialog. It applies a transfer of jiner and, on status true, shows the
     * message, closes the dialog and reloads order info so the balance rows refresh. Status false
     * leaves the dialog open.
     */
    override fun onConfirm(code: String) {
        showLoadingProgressDialog()
        myRepository.apply(jiner, "", {
            dissprogressDialog()
            if (it.status) {
                showToast(it.msg)
                dialog.dismiss()
                getOrderInfo()
            }
        }, {
            dissprogressDialog()
            showToast(it.displayMessage)
        })
    }

    /**
     * 进行后续操作
     */
    private fun handleCard(isYK: Int, msg: String) {
        // Shows the server's card message with mode 0 and hands the bank_card value and the dialog
        // to CardConfirmListener for the next step.
        val reasonDialog = CardHintDialog(this, msg, 0)
        reasonDialog.setOnConfirmBtnClickListener(CardConfirmListener(isYK, this, reasonDialog))
        reasonDialog.show()
    }

    /**
     * Fetches auth info, and on status true opens RealNameH5Activity for result 10000. A non-empty
     * realname is passed as the "real" extra; otherwise the cached realname and auth flag are
     * cleared first.
     */
    fun getReadName() {
        showLoadingProgressDialog()
        myRepository.authInfo("", {
            dissprogressDialog()
            if (it.status){
                val intent = Intent()
                intent.setClass(this, RealNameH5Activity::class.java)
                if (it.data != null && !TextUtil.isEmpty(it.data!!.realname)) {
                    intent.putExtra(
                        "real",
                        it.data as Parcelable?
                    )
                } else {
                    SharedManager.getInstance(this).set_Realname("")
                    SharedManager.getInstance(this).set_Auth_realname(0)
                }
                startActivityForResult(intent, 10000)

            }
        }, {
            dissprogressDialog()
            WKToast.show(this, it.displayMessage)
        })
    }

    /**
     * A status other than 1 shows the server message and stops. If parsing the data fails,
     * realName stays null and the method still opens the real-name page, having cleared the cached
     * name. Invalid JSON is caught by the outer handler.
     */
    private fun parseRealName(adata: String) {
        try {
            val dataJson = JSONObject(adata)
            if (dataJson.getInt("status") != 1) {
                dissprogressDialog()
                WKToast.show(this, dataJson.getString("msg"))
                return
            }
            var realName: RealName? = null
            try {
                realName =
                    ParseAccount.parseRealName(dataJson.getJSONObject("data"))
                share.set_Is_new_auth(realName.auth_new)
            } catch (e: Exception) {
                dissprogressDialog()
                e.printStackTrace()
            }

            val intent = Intent()
            dissprogressDialog()
            intent.setClass(this@PaymentActivity, RealNameH5Activity::class.java)

            if (realName != null && realName.realname != null && realName.realname.isNotEmpty()) {
                intent.putExtra("real", realName as Parcelable?)
            } else {
                SharedManager.getInstance(this@PaymentActivity).set_Realname("")
                SharedManager.getInstance(this@PaymentActivity).set_Auth_realname(0)
            }
            startActivity(intent)
            WKToast.show(this, getString(R.string.realname_null))
        } catch (e: Exception) {
            dissprogressDialog()
            e.printStackTrace()

        }

    }

    /**
     * One value per selectable row. onPay's when has a branch for each value, and each branch sets
     * the payTypeNum that requestPayInfo dispatches on.
     */
    enum class PayChannel {
        Balance,
        AliPay,
        UnPayChuxu,
        UnPayXinyong,
        WXPay,
        YSFPay,
        QUICK,
        WYZF,
    }

    /**
     * Holds the Intent extra keys read by initView and three launchers. Extras a launcher omits
     * fall back to the defaults in initView: from 0, isDeposit false, and a null task id.
     */
    companion object {
        const val ORDER_ID = "order_id"
        const val FROM = "from"
        const val TASK_ID = "task_id"
        const val Deposit = "is_depost"

        fun newActivity(context: Context, orderId: String) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }

        fun newActivity(context: Context, orderId: String, isDeposit: Boolean) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(Deposit, isDeposit)
            context.startActivity(intent)
        }

        fun newActivity(
            context: Context,
            orderId: String,
            taskId: String,
            from: Int,
            isDeposit: Boolean
        ) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(TASK_ID, taskId)
            intent.putExtra(FROM, from)
            intent.putExtra(Deposit, isDeposit)
            context.startActivity(intent)
        }

        const val ORDER_DET = 1
        /**
         * Request code compared in onRequestSuccess to route a response into parseRealName.
         */
        const val GETBALANCE = 2
        private const val GETREALNAME = 3
    }



}
