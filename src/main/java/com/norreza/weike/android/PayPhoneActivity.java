/*
 * Drives an SMS-confirmed balance payment. The phone number comes from the intent when
 * is_auth_mobile is 1; otherwise it is re-read from the input field on every click. The code
 * button asks CommonRepository for a verification code and, on success, starts a 59-second
 * countdown that locks the button. The submit button needs a non-empty code and sends the code,
 * order_id and phone to MyRepository.createBalancePay behind a progress dialog. Both repositories
 * are lifecycle observers between initData and onDestroy.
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
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.widget.ClearEditText;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PayPhoneBean;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.milanix.networklib.helper.exception.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Confirms a balance payment with an SMS code sent to the verified or typed phone number, then sends
 * event 203 and closes.
 */
public class PayPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    ClearEditText cet_phone, cet_code;
    TextView tv_hint, tv_code;

    private TimeCountManager timeCountManager;
    private MyCountDownTimer myCountDownTimer;
    String phone = "";
    String order_id = "";
    /**
     * 1 means the intent's number is already verified. Any other value, including a missing extra
     * (0), makes the user type the number.
     */
    int is_auth_mobile = 0;
    /**
     * True while the countdown runs, so a second successful code request does not restart the
     * timer. The countdown's own onFinish clears it.
     */
    private boolean isCounting = false;
    private boolean isWait = false;
    private MyRepository myRepository = new MyRepository();
    //获取验证码Repository
    private CommonRepository commonRepository = new CommonRepository();


    @Override
    protected int setContentView() {
        return R.layout.activity_tixian_bind;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(commonRepository);
        timeCountManager = TimeCountManager.getInstance(this);
        phone = getIntent().getStringExtra("mobile");
        order_id = getIntent().getStringExtra("order_id");
        is_auth_mobile = getIntent().getIntExtra("is_auth_mobile", 0);
    }

    @Override
    protected void initView() {
        setTitleText("验证码");
        cet_phone = findViewById(R.id.cet_phone);
        cet_code = findViewById(R.id.cet_code);
        tv_code = findViewById(R.id.tv_code);
        tv_hint = findViewById(R.id.tv_hint);
        tv_code.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // A verified number is shown masked and made non-editable. Otherwise only a hint asking to
        // bind the phone is shown, and the request then uses the number typed into the field.
        if (is_auth_mobile == 1) {
            cet_phone.setText(WKStringUtil.encryptPhoneNum(phone));
            cet_phone.setSelection(phone.length());
            //使EditText失去焦点
            cet_phone.setFocusableInTouchMode(false);
        } else {
            tv_hint.setText("请绑定手机并进行短信验证支付确认");
        }
        cet_code.requestFocus();

    }

    @Override
    protected void singleLogin() {

    }

    @Override
    public void onRequestSuccess(int requestCode, String s, String hintMessage, HttpResult.HttpResultLoadState loadState, String s1) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String s) {

    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so both the code request and the payment use whatever is typed
        // at the moment of the click.
        if (is_auth_mobile != 1) {
            phone = cet_phone.getText().toString().trim();
        }
        switch (v.getId()) {
            case R.id.tv_code:
                commonRepository.getVerifyCode(
                        "verify_mobile_send", phone, "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
                                if (verifyCodeBeanBaseBean.getStatus()) {
                                    // With a 1000 ms interval, each tick shows the remaining
                                    // milliseconds divided by 1000 using integer division. For
                                    // example, 45500 ms shows "45秒".
                                    startDowntimer(59000L);
                                    WKToast.show(PayPhoneActivity.this, "验证码发送成功");
                                }
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            // A failed code request shows nothing and leaves the button enabled,
                            // so it can be tapped again.
                            @Override
                            public Unit invoke(ApiException e) {
                                return null;
                            }
                        });
                break;
            case R.id.tv_submit:
                // The code is trimmed before the check, so input made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(cet_code.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    return;
                }
                // The dialog is dismissed in both the success and the error callback.
                showLoadingProgressDialog();
                myRepository.createBalancePay(cet_code.getText().toString().trim(), order_id, phone, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<PayPhoneBean> payPhoneBeanBaseBean) {
                        dissprogressDialog();
                        // When the status is false, the dialog closes but the screen stays open
                        // with no message.
                        if (payPhoneBeanBaseBean.getStatus()) {
                            showToast("支付成功");
                            EventBusUtils.sendEvent(new EventBusEvent<>(203));
                            finish();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        showToast(e.getDisplayMessage());
                        return null;
                    }
                });
                break;
        }


    }


    /**
     * The timer is built only once, on first use, and reused after that. The listener inside it
     * disables the code button and greys it during the countdown, then re-enables it with the
     * "重新获取" text when it finishes.
     */
    private void startDowntimer(final Long time) {
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(time, 1000L, new MyCountDownTimer.onCountDownTimerListener() {

                @Override
                public void onTick(long millisUntilFinishd) {
                    tv_code.setText("" + millisUntilFinishd / 1000 + "秒");
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.tv_7f7f7f));
                    tv_code.setBackgroundResource(R.drawable.shape_dddddd_stroke_ffffff_solid_3radius_bg);

                }

                @Override
                public void onFinish() {
                    isCounting = false;
                    tv_code.setText("重新获取");
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.tv_F33232));
                    tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg);
                }
            });

        }
        // Toggling false to true here marks the countdown as running before it starts.
        if (!isCounting) {
            isCounting = !isCounting;
            myCountDownTimer.start();
        }

    }


    /**
     * Interface callback that formats the seconds through the phone_sec string resource.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        tv_code.setText(getString(R.string.phone_sec, millisUntilFinished / 1000 + "s"));
    }

    @Override
    public void onFinish() {
        tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg);
        // Dropping the timer makes the next startDowntimer build a new one.
        myCountDownTimer = null;
        isWait = false;
    }

}
