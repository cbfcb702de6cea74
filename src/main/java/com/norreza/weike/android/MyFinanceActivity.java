/*
 * Shows the user's account totals and puts the withdraw and recharge buttons behind a chain of
 * account checks. Each server call carries an integer tag (6 balance, 1 user info, 3 phone, 4
 * security code, 2 real name, 5 bank, 7 combined real name and bank), and onRequestSuccess and
 * onRequestFail switch on that tag to pick a handler. The check flags are read from SharedManager.
 * A withdraw first refreshes user info once. After that, withDraw tests the flags in a fixed order
 * and stops at the first unmet one. The phone and security-code handlers call withDraw again, so
 * the chain resumes after each refresh. An event bus event with code 109 reloads the balance.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyFinanceActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener {

    /**
     * Source of the cached account flags (new auth, real name, bank, mobile, security code) that
     * withDraw and the handlers read. handleRealNameResponse and handleRealNameAndBankResponse
     * also write to it.
     */
    private SharedManager sharedManager;
    //-1初始值  0点击withdraw 1点击deposit
    private int type = -1;
    //-1没有实名认证 0已经实名认证 绑定银行
    private int authType = -1;

    /**
     * Moves the page between the loading, success and network-error states, for the balance
     * request only. Its retry action calls onReTryClick.
     */
    private WkRelativeLayout loadView;
    /**
     * Filled from the total, balance, freeze and redCash fields of the balance reply's data
     * object.
     */
    private TextView tv_allIncome, tv_balance, tv_freeze, tv_rehongbao;
    @Override
    protected int setContentView() {
        return R.layout.activity_finance;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onHandleEventMsg gets events only
        // while the activity exists.
        EventBusUtils.register(this);
        setTitleText(getString(R.string.my_finance));
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        loadView.setOnReTryListener(this);
        // Stays in the loading state until handleBalanceResponse or onRequestFail settles it.
        loadView.loadState();
        tv_allIncome = (TextView) findViewById(R.id.tv_allincome);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_freeze = (TextView) findViewById(R.id.tv_freeze);
        tv_rehongbao = (TextView) findViewById(R.id.tv_redbag);
        findViewById(R.id.finance_vip).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        requestBalance();
    }

    public void requestBalance() {
        // Tag 6 routes the reply to handleBalanceResponse. No progress dialog is shown, because
        // loadView already shows the loading state.
        ApiRequests.getMyFinance(6, hashCode());
    }

    public void requestUserInfo() {
        // Tag 1 sends the reply to handleUserInfo, which saves it and then resumes the withdraw or
        // recharge path, chosen by type.
        showLoadingProgressDialog();
        ApiRequests.getUserInfo(1, hashCode());
    }

    /**
     * 判断是否手机认证
     */
    private void requestPhoneAuth() {
        showLoadingProgressDialog();
        // Same user-info call as requestUserInfo, but under tag 3, so handlePhoneAuthResponse
        // re-checks the mobile flag after saving the reply.
        ApiRequests.getUserInfo(3, hashCode());
    }

    /**
     * 判断是否设置安全码
     */
    private void requestSecurityCode() {
        showLoadingProgressDialog();
        // Same user-info call under tag 4, so handleSecurityCodeResponse re-checks the
        // security-code flag after saving.
        ApiRequests.getUserInfo(4,
                hashCode());
    }

    /**
     * 判断是否实名认证
     */
    private void requestRealName() {
        showLoadingProgressDialog();
        // Tag 2 goes to handleRealNameResponse, which dismisses this dialog itself or passes on to
        // the combined request.
        ApiRequests.getAuthInfo(2, hashCode());
    }

    /**
     * 判断是否银行认证
     */
    private void requestBank() {
        showLoadingProgressDialog();
        // Tag 5 goes to handleBankResponse.
        ApiRequests.getAuthBankInfo(5,
                hashCode());
    }

    /**
     * 点击提现
     */
    private void withDraw() {
        // authType stays -1 until the first user-info refresh succeeds. handleUserInfo then sets
        // it to 0, so later clicks skip the refresh and go straight to the flag checks.
        if (authType == -1) {//未实名认证
            type = 0;
            requestUserInfo();
            return;
        }

        // When the new combined auth flow is enabled and real name or bank is still missing, the
        // combined request replaces the separate real-name and bank checks below.
        if (sharedManager.get_Is_new_auth() == 1 && (sharedManager.get_Auth_realname() != 1 || sharedManager.get_Auth_bank() != 1)) {
            requestRealNameAndBank();
            return;
        }

        // Reached when the new auth flow is off, or when both flags are already 1. Example:
        // is_new_auth 0 and realname 0 leads to requestRealName below. is_new_auth 1 and realname
        // 0 has already returned through the combined request above.
        if (sharedManager.get_Auth_realname() != 1) {// 实名是否认证，否则
            // 没认证就跳转到实名认证页面
            requestRealName();
            return;
        }

        if (sharedManager.get_Auth_bank() != 1) {// 银行是否认证，否则
            // 没认证就跳转到银行认证页面
            requestBank();
            return;
        }

        // Reached only when real name and bank are both 1. Each check returns after it starts its
        // request, and the reply's handler decides whether to open a page or call withDraw again.
        if (sharedManager.get_Auth_mobile() == 0) {// 手机是否认证，未认证跳转
            // PhoneAuthenticationActivity
            requestPhoneAuth();
            return;
        }

        // Compared as a string, where "0" means no security code is set. When phone and code are
        // both set, the chain ends here by opening the withdraw page.
        if (sharedManager.getIs_security_code().equals("0")) {// 未设置交易密码，跳转PayMentPassWordActivity
            requestSecurityCode();
            return;
        } else {// 否则跳转WithdrawMoneySafeActivity
            WithdrawMoneySafeActivity.newInstance(MyFinanceActivity.this);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Recharge needs only the mobile flag. When that flag is not 1, type 1 makes the
                // user-info reply re-check the refreshed flag before it chooses between the
                // deposit page and phone authentication.
                if (sharedManager.get_Auth_mobile() == 1) {// 手机认证已经认证，跳转到充值界面
                    Intent intent_load = new Intent();
                    intent_load.setClass(MyFinanceActivity.this, DepositAcitvity.class);
                    startActivity(intent_load);
                } else {// 未认证就跳转手机认证页面
                    type = 1;
                    requestUserInfo();
                }
                break;
            case R.id.btn_withdraw:
                withDraw();
                break;
            case R.id.finance_vip:
                intent = new Intent();
                // RestrictionActivity receives a title, the VIP link, and isHtml as the string
                // "1".
                intent.putExtra("title", getString(R.string.finance_vip));
                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                intent.putExtra("isHtml", String.valueOf(1));
                intent.setClass(this, RestrictionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent busEvent) {
        // Code 109 reloads the balance. Every other code is ignored.
        switch (busEvent.getCode()) {
            case 109:
                requestBalance();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // The right title button opens the statement page. Its image is set only after a balance
        // load succeeds.
        Intent intent = new Intent();
        intent.setClass(MyFinanceActivity.this, FinanceActivity.class);
        startActivity(intent);
    }

    @Override
    public void onReTryClick() {
        // Retry from the error state repeats only the balance request.
        requestBalance();
    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String failMsg) {
        // Every failed request dismisses the dialog and shows the message. Only the balance
        // request (tag 6) also puts the page into the network-error state, so a failed check
        // leaves the loaded figures on screen.
        dissprogressDialog();
        WKToast.show(this, failMsg);
        switch (tag) {
            case 6://资金账户
                loadView.loadNetError();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int tag, String result, String results, HttpResult.HttpResultLoadState loadState, String resultStatus) {
        switch (tag) {
            case 6://资金账户
                dissprogressDialog();
                handleBalanceResponse(result);
                break;
            case 1://用户信息
                dissprogressDialog();
                handleUserInfo(result);
                break;
            case 3://判断手机认证接口
                dissprogressDialog();
                handlePhoneAuthResponse(result);
                break;
            case 4://判断是否设置安全密码
                dissprogressDialog();
                handleSecurityCodeResponse(result);
                break;
            case 2://判断是否实名认证
                // No dismissal here. handleRealNameResponse dismisses the dialog on its own paths,
                // except when it hands over to requestRealNameAndBank, which shows a dialog for
                // the next request.
                handleRealNameResponse(result);
                break;
            case 5://判断是否绑定银行卡
                dissprogressDialog();
                handleBankResponse(result);
                break;
            case 7://提现实名认证和银行
                dissprogressDialog();
                handleRealNameAndBankResponse(result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.forceLogout(this, "");
    }

    //余额
    private void handleBalanceResponse(String result) {
        // A non-success status or any parse error switches the load view to the error state so
        // the user can retry.
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                loadView.loadSuccess();
                // The right button image is set only on a successful load.
                setR2BtnImage(R.drawable.selector_btn_r_statement);

                // The total is shown as received, with no currency signs removed.
                tv_allIncome.setText(object.getJSONObject("data").getString("total"));

                String balance = object.getJSONObject("data").getString("balance");
                // Both the half-width ¥ and the full-width ￥ are removed, so "¥1,200.00" is shown
                // as "1,200.00".
                if (balance.contains("¥") || balance.contains("￥")) {
                    balance = balance.replace("¥", "").replace("￥", "");
                }
                tv_balance.setText(balance);

                String freeze = object.getJSONObject("data").getString("freeze");
                // The same sign removal as for balance.
                if (freeze.contains("¥") || freeze.contains("￥")) {
                    freeze = freeze.replace("¥", "").replace("￥", "");
                }
                tv_freeze.setText(freeze);

                String redCash = object.getJSONObject("data").getString("redCash");
                // The same sign removal as for balance.
                if (redCash.contains("¥") || redCash.contains("￥")) {
                    redCash = redCash.replace("¥", "").replace("￥", "");
                }
                tv_rehongbao.setText(redCash);

                String s = object.getJSONObject("data").getString("balance");
                if (s.contains("¥") || s.contains("￥")) {
                    s = s.replace("¥", "").replace("￥", "");
                }
            } else {
                loadView.loadNetError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadView.loadNetError();
        }
    }

    private void handleSecurityCodeResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                // The returned profile is saved first, and the flag below is then read from
                // SharedManager. A status other than 1 does nothing here.
                userInfo(object.getJSONObject("data"));
                if (sharedManager.getIs_security_code().equals("0")) {//未设置
                    Intent intent_safe = new Intent();
                    intent_safe.setClass(MyFinanceActivity.this,
                            PayMentPassWordActivity.class);
                    startActivity(intent_safe);
                } else {//设置之后
                    // With the code set, withDraw runs its checks again from the top.
                    withDraw();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePhoneAuthResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                userInfo(object.getJSONObject("data"));
                // Mobile 0 shows a toast and opens phone authentication. Any other value runs
                // withDraw again.
                if (sharedManager.get_Auth_mobile() == 0) {
                    WKToast.show(this, getString(R.string.phone_not_auth));

                    Intent intent_load = new Intent();
                    intent_load.setClass(MyFinanceActivity.this,
                            PhoneAuthenticationActivity.class);
                    startActivity(intent_load);
                } else {
                    withDraw();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBankResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                // Reached only from withDraw when the bank flag is not 1. A successful reply
                // therefore always opens bank authentication, passing the parsed BankInfo as
                // "bankinfo".
                BankInfo authBankInfo = BankInfoParser
                        .parseBankInfo(object
                                .getJSONObject("data"));

                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", authBankInfo);
                WKToast.show(this, getString(R.string.bank_not_auth));
                startActivity(intent);
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRealNameResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                RealName ralName = null;
                // A parse failure is caught here. ralName stays null, the stored new-auth flag
                // keeps its earlier value, and the branch below still runs.
                try {
                    ralName = UserProfileParser
                            .parseRealName(object.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(ralName.getAuth_new());//跳转新版银行认证
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                // A stored new-auth value of 0 opens the old real-name page. Any other value moves
                // on to the combined request (tag 7).
                if (sharedManager.get_Is_new_auth() == 0) {//老版实名
                    dissprogressDialog();
                    intent.setClass(MyFinanceActivity.this,
                            RealNameActivity.class);
                    // When no real name is returned, the cached real name and its flag are cleared
                    // and the page opens without the "real" extra.
                    if (ralName == null || ralName.getRealname() == null || ralName.getRealname().isEmpty()) {
                        SharedManager.getInstance(MyFinanceActivity.this).set_Realname("");
                        SharedManager.getInstance(MyFinanceActivity.this).set_Auth_realname(0);
                    } else {
                        intent.putExtra("real", ralName);
                    }
                    startActivity(intent);
                } else {//跳转新版实名银行
                    requestRealNameAndBank();
                }

                // Shown in both branches.
                WKToast.show(this, getString(R.string.real_not_auth));
            } else {
                dissprogressDialog();
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Wraps UserProfileParser.saveUserInfo. The user-info replies for tags 1, 3 and 4 pass through
     * here before any flag is read.
     */
    private void userInfo(JSONObject json) {
        UserProfileParser.saveUserInfo(MyFinanceActivity.this,
                json);
    }

    private void handleUserInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                userInfo(object.getJSONObject("data"));
                // Setting authType to 0 makes the withDraw call below skip this refresh instead of
                // looping back here.
                if (type == 0) {//点击提现 实名认证
                    authType = 0;
                    withDraw();
                } else if (type == 1) {//点击充值 手机认证跳转
                    Intent intent_load = new Intent();
                    if (sharedManager.get_Auth_mobile() == 1) {
                        intent_load.setClass(MyFinanceActivity.this, DepositAcitvity.class);
                        startActivity(intent_load);
                    } else {
                        showToast(getString(R.string.chongzhi_phone));
                        intent_load.setClass(MyFinanceActivity.this, PhoneAuthenticationActivity.class);
                        startActivity(intent_load);
                    }
                }
            } else {
                // On failure, type and authType are left unchanged, so the next withdraw click
                // refreshes again.
                showToast(object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名银行新版接口
     */
    public void requestRealNameAndBank() {
        showLoadingProgressDialog();
        // Tag 7 goes to handleRealNameAndBankResponse.
        ApiRequests.getRealBankInfo(7, hashCode());
    }

    /**
     * 新版实名 银行接口
     */
    private void handleRealNameAndBankResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    // A parse failure leaves realnameAndBank null and is handled like an empty
                    // real name below.
                    realnameAndBank = UserProfileParser.parseRealnameAndBank(object.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);
                // With no real name, or an unparsed reply, the cached real name, bank and both of
                // their flags are cleared, and the combined page opens with no extra. Otherwise
                // the parsed object is passed as "realandbank".
                if (realnameAndBank == null || realnameAndBank.getRealname() == null || realnameAndBank.getRealname().isEmpty()) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                } else {
                    intent.putExtra("realandbank", realnameAndBank);
                }
                startActivity(intent);
            } else {
                // A status other than 1 shows the server's msg and opens nothing.
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
