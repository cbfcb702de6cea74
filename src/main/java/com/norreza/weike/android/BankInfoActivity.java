/*
 * Shows the details of one bank card passed in through the intent and lets the user act on it.
 * initData reads the card and two flags from extras and registers the repository with the
 * lifecycle. initView fills the form with masked values and decides whether the status panel,
 * submit button, tv_bg and tv_update are visible. Click handlers call the repository with
 * callbacks that first dismiss the loading dialog, then hand a returned URL to PayUtil, start
 * another activity, or finish this one. An event with code 202 also closes the screen.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.dialog.OpeningAccountHintDialog;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.util.PayUtil;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.milanix.networklib.bean.PayPhoneBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BankInfoActivity extends BaseAsyncActivity implements View.OnClickListener {
    EditText et_name, et_bankNum, et_khmc, et_phone;
    EditText tv_bank_type, tv_bank_address;
    /**
     * Of these, bank_name, prov, cityid, dist and authBankId are filled from data in initView.
     * authBankId stays empty when no data was passed, and it is the card id sent to getChangeUrl,
     * getRetUrl, getSetDefaultUrl and to BankUpdateActivity.
     */
    String realname = "", bank_account = "", bank_name = "", custombank = "", prov = "", cityid = "", dist = "",
            bank_sub_name = "", mobile = "", default_card = "", authBankId = "";
    CheckBox checkBox;
    ConstraintLayout cl_status;
    TextView tv_status, tv_content, tv_update, tv_submit, tv_bg, tv_hint;
    View view;
    boolean isJSK = false;
    /**
     * Card shown on this screen, read from the "data" extra. initView skips all filling when it is
     * null, but the tv_submit handler reads it unconditionally, so it must be present before that
     * button is clicked.
     */
    BankBean data = null;
    boolean isWait = false;
    Intent intent;
    String status = "";
    private MyRepository myRepository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy before super.onDestroy, so the repository
        // follows this activity's lifecycle for its requests.
        getLifecycle().addObserver(myRepository);
        isJSK = getIntent().getBooleanExtra("isJSK", false);
        data = getIntent().getParcelableExtra("data");
        // The extra key is the lowercase "iswait"; callers must use that spelling or the flag
        // stays false.
        isWait = getIntent().getBooleanExtra("iswait", false);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡详情");
        et_name = findViewById(R.id.et_name);
        et_bankNum = findViewById(R.id.et_yhkh);
        et_khmc = findViewById(R.id.et_khhmc);
        et_phone = findViewById(R.id.et_phone);
        tv_bank_type = findViewById(R.id.tv_bank_type);
        tv_bank_address = findViewById(R.id.tv_bank_address);
        checkBox = findViewById(R.id.cb);
        cl_status = findViewById(R.id.cl_status);
        tv_status = findViewById(R.id.tv_state);
        tv_content = findViewById(R.id.tv_content);
        tv_update = findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_bg = findViewById(R.id.tv_bg);
        view = findViewById(R.id.v);
        tv_hint = findViewById(R.id.tv_hint);
        if (data != null) {
            et_name.setText(data.getReal_name());
            // Bank number and phone are displayed masked; the raw values remain in data and are
            // what setMrkZy forwards.
            et_bankNum.setText(WKStringUtil.encryptBankNum(data.getBank_account()));
            et_khmc.setText(data.getDeposit_name());
            // With no phone on file the hint is cleared so the field is left blank.
            if (TextUtils.isEmpty(data.getMobile())) {
                et_phone.setHint("");
            } else {
                et_phone.setText(WKStringUtil.encryptPhoneNum(data.getMobile()));
            }
            tv_bank_type.setText(data.getBank_name_cn());
            tv_bank_address.setText(data.getDeposit_area());
            bank_name = data.getBank_name();
            prov = data.getProv_id();
            cityid = data.getCity_id();
            dist = data.getArea_id();
            authBankId = data.getBank_a_id();

            Log.i("mylog", "SHFZT " + YSPUtils.getBoolean("SHFZT", false) + isJSK + " " + (data.getAuth_plat() + "") + data.getXmgh_added_status());
            // Decides visibility of the status panel and submit button. When the SHFZT preference
            // is false and isJSK is set, the panel shows and submit hides only if isWait. Without
            // isJSK, this happens for auth_plat 2 when the Xmgh status is 2, and for other
            // platforms when auth_status is 0. When SHFZT is true, the two statements after the
            // inner checks show the panel and hide submit in every case, so the outcome there does
            // not depend on isJSK or the auth fields.
            if (!YSPUtils.getBoolean("SHFZT", false)) {
                if (isJSK) {
                    if (isWait) {
                        cl_status.setVisibility(View.VISIBLE);
                        tv_submit.setVisibility(View.GONE);
                    }
                } else {
                    if (data.getAuth_plat() == 2) {
                        if (data.getXmgh_added_status() == 2) {
                            cl_status.setVisibility(View.VISIBLE);
                            tv_submit.setVisibility(View.GONE);
                        }
                    } else {
                        if (data.getAuth_status() == 0) {
                            cl_status.setVisibility(View.VISIBLE);
                            tv_submit.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                if (!isJSK) {
                    if (data.getAuth_plat() == 2) {
                        if (data.getXmgh_added_status() == 2) {
                            cl_status.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (data.getAuth_status() == 0) {
                            cl_status.setVisibility(View.VISIBLE);
                        }
                    }
                }
                cl_status.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.GONE);
            }
            // Only an Xmgh status of 1 reveals tv_bg and gives it a click listener.
            if (data.getXmgh_added_status() == 1) {
                tv_bg.setVisibility(View.VISIBLE);
                tv_bg.setOnClickListener(this);
            }

            // A BtRetUrl of "1" turns the submit button into the set-password action; onClick
            // checks the same value to route the click to getRetUrl.
            if (data.getBtRetUrl().equals("1")) {
                tv_submit.setText("设置交易密码");
                tv_hint.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
            // Scene checks run last, so an "exam" scene hides the status panel even after the
            // branches above showed it, and a "default_card" scene reveals tv_update.
            if (data.getSceneinfo() != null) {
                if (data.getSceneinfo().getScene().equals("default_card")) {
                    tv_update.setVisibility(View.VISIBLE);
                }
                if (data.getSceneinfo().getScene().equals("exam")) {
                    cl_status.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_bg) {
            showLoadingProgressDialog();
            // On success with a true status, passes the returned URL and a title to
            // PayUtil.htmlLoadUrlPay and finishes this screen. A false status only dismisses the
            // dialog, and an exception also shows its display message.
            myRepository.getChangeUrl(data.getTrans_id(), authBankId, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<PayPhoneBean> stringBaseBean) {
                    dissprogressDialog();
                    if (stringBaseBean.getStatus()) {
                        PayUtil.htmlLoadUrlPay(BankInfoActivity.this, stringBaseBean.getData().getRetUrl(), "变更手机号", 0);
                        finish();
                    }
                    return null;
                }
            }, new Function1<ApiException, Unit>() {
                @Override
                public Unit invoke(ApiException e) {
                    dissprogressDialog();
                    ToastUtils.show(e.getDisplayMessage());
                    return null;
                }
            });

        } else if (i == R.id.tv_submit) {
            // tv_submit has three routes: a BtRetUrl of "1" requests the set-password URL;
            // auth_plat 2 or Xmgh status 1 go through openHint and then setMrkFzt; every other
            // card goes to setMrkZy.
            if (data.getBtRetUrl().equals("1")) {
                showLoadingProgressDialog();
                myRepository.getRetUrl(authBankId, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<PayPhoneBean> stringBaseBean) {
                        dissprogressDialog();
                        if (stringBaseBean.getStatus()) {
                            PayUtil.htmlLoadUrlPay(BankInfoActivity.this, stringBaseBean.getData().getRetUrl(), "设置交易密码", 0);
                            finish();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        ToastUtils.show(e.getDisplayMessage());
                        return null;
                    }
                });
            } else {
                if (data.getAuth_plat() == 2 || data.getXmgh_added_status() == 1) {
                    showLoadingProgressDialog();
                    // Every outcome of this request ends in setMrkFzt. A close value of "1" shows
                    // the tips dialog first and continues on confirm; any other close value or a
                    // false status continues at once; an exception continues and also shows a
                    // toast.
                    myRepository.openHint(new Function1<BaseBean<OpenHintBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<OpenHintBean> openHintBeanBaseBean) {
                            dissprogressDialog();
                            if (openHintBeanBaseBean.getStatus()) {
                                if (openHintBeanBaseBean.getData().getClose().equals("1")) {
                                    OpeningAccountHintDialog dialog = new OpeningAccountHintDialog(BankInfoActivity.this, openHintBeanBaseBean.getData().getTips(), 1);
                                    dialog.setOnConfirmBtnClickListener(new OpeningAccountHintDialog.IOnConfirmBtnClickListener() {
                                        @Override
                                        public void onConfirm(String s) {
                                            // The hint dialog is dismissed before setMrkFzt, which
                                            // shows its own loading dialog.
                                            dialog.dismiss();
                                            setMrkFzt();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    setMrkFzt();
                                }
                            } else {
                                setMrkFzt();
                            }

                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException e) {
                            dissprogressDialog();
                            setMrkFzt();
                            ToastUtils.show(e.getDisplayMessage());
                            return null;

                        }
                    });

                } else {
                    setMrkZy();
                }


            }
        } else if (i == R.id.tv_update) {
            // Opens the update screen for the same card under the extra key "id"; this screen
            // stays open.
            Intent intent = new Intent(BankInfoActivity.this, BankUpdateActivity.class);
            intent.putExtra("id", authBankId);
            startActivity(intent);
        }

    }

    /**
     * Requests the default-card change for authBankId. Scene "jump" hands the returned URL to
     * PayUtil and keeps this screen open; scene "succ" shows the server message and finishes. Any
     * other scene, a false status or an exception only dismisses the loading dialog.
     */
    public void setMrkFzt() {
        showLoadingProgressDialog();
        myRepository.getSetDefaultUrl(authBankId, new Function1<BaseBean<BankAddBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<BankAddBean> bankAddBeanBaseBean) {
                dissprogressDialog();
                if (bankAddBeanBaseBean.getStatus()) {
                    if (bankAddBeanBaseBean.getData().getScene().equals("jump")) {
                        PayUtil.htmlLoadUrlPay(BankInfoActivity.this, bankAddBeanBaseBean.getData().getRetUrl(), "结算银行卡变更", 0);
                    } else if (bankAddBeanBaseBean.getData().getScene().equals("succ")) {
                        WKToast.show(BankInfoActivity.this, bankAddBeanBaseBean.getMsg());
                        finish();
                    }

                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                return null;
            }
        });

    }

    /**
     * Opens BankRZActivity with the raw, unmasked card values and the whole card. isScene is false
     * only when sceneinfo exists with scene "reg", so a missing scene gives true; type is false
     * only when account_type is 3.
     */
    public void setMrkZy() {
        boolean isScene;
        boolean type;
        isScene = data.getSceneinfo() == null || !data.getSceneinfo().getScene().equals("reg");
        type = data.getAccount_type() != 3;
        intent = new Intent(BankInfoActivity.this, BankRZActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", data.getReal_name());
        intent.putExtra("bank_num", data.getBank_account());
        intent.putExtra("authBankId", data.getBank_a_id());
        intent.putExtra("phone", data.getMobile());
        intent.putExtra("isScene", isScene);
        intent.putExtra("data", data);
        startActivity(intent);

    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        int code = event.getCode();
        // Code 202 closes this screen; every other code is left to the base class handling above.
        switch (code) {
            case 202:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both base-class request callbacks are left empty; this screen's requests report through the
     * repository callbacks instead.
     */
    @Override
    public void onRequestSuccess(int rs_code, String message, String resultCode, HttpResult.HttpResultLoadState status, String urlKey) {

    }

    @Override
    public void onRequestFail(int rs_code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }
}
