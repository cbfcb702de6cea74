/*
 * Confirms a withdrawal with an SMS code. initData reads the mobile, bank id, amount, fee and
 * detail from the launching intent, initView shows the phone and wires the two buttons, and
 * onClick either requests a code or submits the withdrawal through the repositories. A successful
 * code request starts a 59-second countdown that disables the code button until it ends. A
 * successful withdrawal posts an event bus code, builds a WithdrawMoneyCheckData with formatted
 * amounts and a split description, opens the check screen and closes this one.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.model.WithdrawMoneyCheckData;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.widget.ClearEditText;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.TiXianBean;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.milanix.networklib.helper.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Withdrawal confirmation screen: sends an SMS code to the intent-supplied or typed mobile, then submits
 * the withdrawal and, on success, opens the check screen with the amounts and split details.
 */
public class TxBindPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    ClearEditText cet_phone;
    ClearEditText cet_code;
    TextView tv_code;
    TextView tv_hint;
    /**
     * Filled from intent extras in initData; a missing extra leaves the field null rather than
     * keeping the empty default.
     */
    String phone = "";
    String authBankId = "";
    String money = "";
    String fee = "";
    String detail = "";

    /**
     * True while the countdown runs; startDowntimer sets it and the timer's onFinish clears it, so
     * a second code request during the count does not restart the timer.
     */
    private boolean isCounting = false;
    private boolean isWait = false;
    /**
     * Created on the first successful code request and reused for later ones.
     */
    private MyCountDownTimer myCountDownTimer;
    private TimeCountManager timeCountManager;


    private MyRepository myRepository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();


    @Override
    protected int setContentView() {
        return R.layout.activity_tixian_bind;
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories are registered before any request is made and are removed again in
        // onDestroy.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(commonRepository);
        timeCountManager = TimeCountManager.getInstance(this);
        this.phone = getIntent().getStringExtra("mobile");
        this.authBankId = getIntent().getStringExtra("authBankId");
        this.money = getIntent().getStringExtra("money");
        this.fee = getIntent().getStringExtra("fee");
        this.detail = getIntent().getStringExtra("detail");

    }

    @Override
    protected void initView() {
        setTitleText("提现");
        cet_phone = (ClearEditText) findViewById(R.id.cet_phone);
        cet_code = (ClearEditText) findViewById(R.id.cet_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_hint = findViewById(R.id.tv_hint);
        tv_code.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // With an intent phone, the field shows the value from encryptPhoneNum and cannot be
        // focused by touch, while getPhone still sends the raw intent value; without one, the user
        // types the number and the hint asks for binding and SMS verification.
        if (!TextUtils.isEmpty(phone)) {
            cet_phone.setText(WKStringUtil.encryptPhoneNum(phone));
            cet_phone.setSelection(phone.length());
            cet_phone.setFocusableInTouchMode(false);
        } else {
            tv_hint.setText("请绑定手机并进行短信验证确认");
        }
        // Focus goes to the code field in both branches, since the phone field may be locked.
        cet_code.requestFocus();//获取焦点
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before super.onDestroy, matching their registration in initData.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // The code is requested for the intent phone, or the typed number when the intent
                // phone was empty; errors are ignored silently.
                commonRepository.getVerifyCode("withdraw_mobile", getPhone(), "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
                        if (verifyCodeBeanBaseBean.getStatus()) {
                            // 59 * 1000L = 59000 ms, counted down in 1000 ms steps; a false status
                            // leaves the button enabled and shows nothing.
                            startDowntimer(59 * 1000L);
                            WKToast.show(TxBindPhoneActivity.this, "验证码发送成功");
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        // Failures return without any feedback, so the button stays ready for
                        // another tap.
                        return null;
                    }
                });
                break;
            case R.id.tv_submit:
                // Only the code is checked here; an empty typed phone is passed on as it is.
                if (TextUtils.isEmpty(cet_code.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    return;
                }
                // The dialog is dismissed in both the result and the error callback.
                showLoadingProgressDialog();
                myRepository.withdraw(money, authBankId, cet_code.getText().toString().trim(), getPhone(), new Function1<BaseBean<TiXianBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<TiXianBean> baseBean) {
                        dissprogressDialog();
                        // On a false status the dialog closes and the screen stays open with no
                        // message.
                        if (baseBean.getStatus()) {
                            // Event code 109 is sent before the check screen opens and this
                            // activity finishes.
                            EventBusUtils.sendEvent(new EventBusEvent(109));
                            WithdrawMoneyCheckData withdrawMoneyCheckData = new WithdrawMoneyCheckData();
                            // money and fee are the intent strings, parsed with stringToDouble and
                            // formatted by formatDoubleTwo; from the response, only the moneys
                            // list is used.
                            withdrawMoneyCheckData.setMoney(com.norreza.epwk_lib.util.Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(money)));
                            withdrawMoneyCheckData.setFee(com.norreza.epwk_lib.util.Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                            withdrawMoneyCheckData.setDetail(detail);
                            // More than one entry in moneys marks the withdrawal as split (qf 1)
                            // and builds qf_content; otherwise qf is 0 and qf_content stays unset.
                            if (baseBean.getData().getMoneys().size() > 1) {
                                withdrawMoneyCheckData.setQf(1);
                                // Example: moneys of ["100", "50"] gives countString <font
                                // color='#008AEB'>2</font> and two amounts wrapped in the same
                                // tag, which fill withdraw_money_hint2.
                                String countString = "<font color='#008AEB'>" + baseBean.getData().getMoneys().size() + "" + "</font>";
                                List<String> strings = new ArrayList<>();
                                for (int i = 0; i < baseBean.getData().getMoneys().size(); i++) {
                                    strings.add("<font color='#008AEB'>" + baseBean.getData().getMoneys().get(i) + "" + "</font>");
                                }
                                // The string resource is picked by list size; a size above 4
                                // matches no case and leaves qf_content unset.
                                switch (baseBean.getData().getMoneys().size()) {
                                    case 1:
                                        withdrawMoneyCheckData.setQf_content(getString(R.string.withdraw_money_hint1, countString, strings.get(0)));
                                        break;
                                    case 2:
                                        withdrawMoneyCheckData.setQf_content(getString(R.string.withdraw_money_hint2, countString, strings.get(0), strings.get(1)));
                                        break;
                                    case 3:
                                        withdrawMoneyCheckData.setQf_content(getString(R.string.withdraw_money_hint3, countString, strings.get(0), strings.get(1), strings.get(2)));
                                        break;
                                    case 4:
                                        withdrawMoneyCheckData.setQf_content(getString(R.string.withdraw_money_hint4, countString, strings.get(0), strings.get(1), strings.get(2), strings.get(3)));
                                        break;
                                }
                            } else {
                                withdrawMoneyCheckData.setQf(0);
                            }
                            WithdrawMoneyCheckActivity.start(TxBindPhoneActivity.this, withdrawMoneyCheckData);
                            // finish runs after the check screen is started, so going back does
                            // not return to this form.
                            finish();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        // Errors show the exception's display message, and the entered code stays
                        // in place for a retry.
                        showToast(e.getDisplayMessage());
                        return null;
                    }
                });
                break;
        }
    }

    /**
     * Reads the intent extra on every call instead of the phone field, so the typed number is used
     * only when the launch supplied no mobile.
     */
    private String getPhone() {
        return TextUtils.isEmpty(getIntent().getStringExtra("mobile")) ? cet_phone.getText().toString().trim() : phone;
    }

    /**
     * 开始验证码倒计时
     *
     * @param ms 毫秒
     */
    private void startDowntimer(Long ms) {

        // The listener built here drives tv_code. Each tick disables the button and shows the
        // whole seconds left, and finishing re-enables it with the retry label and its original
        // colours.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(ms, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long ms) {
                    // ms / 1000 is integer division, so 58400 ms shows 58秒.
                    tv_code.setText(ms / 1000 + "秒");
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.tv_7f7f7f));
                    tv_code.setBackgroundResource(R.drawable.shape_dddddd_stroke_ffffff_solid_3radius_bg);
                }

                @Override
                public void onFinish() {
                    // Clearing isCounting lets the next successful code request start the same
                    // timer object again.
                    isCounting = false;
                    tv_code.setText("重新获取");
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.tv_F33232));
                    tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg);
                }
            });
        }
        // This guard keeps a countdown that is already running from being restarted.
        if (!isCounting) {
            isCounting = !isCounting;
            myCountDownTimer.start();
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState errorState, String method) {

    }

    @Override
    public void onTick(long ms) {
        // Fills phone_sec with the whole seconds plus an s suffix; for example, 30000 ms gives
        // 30s.
        tv_code.setText(getString(R.string.phone_sec, ms/1000+"s"));
    }

    @Override
    public void onFinish() {
        tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg);
        // Setting myCountDownTimer to null makes the next startDowntimer call construct a fresh
        // timer.
        myCountDownTimer = null;
        isWait = false;
    }

    @Override
    public void onRequestSuccess(int requestCode, String method, String json, HttpResult.HttpResultLoadState loadState, String succDesc) {

    }
}
