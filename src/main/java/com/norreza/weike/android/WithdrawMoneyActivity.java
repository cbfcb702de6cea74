/*
 * Runs the cash-withdrawal form: the user enters an amount, picks a bank card and, if the server
 * asks for it, an SMS code. Then the form submits the request and hands a summary to
 * WithdrawMoneyCheckActivity. Every server call carries an integer flag: 1 submit, 2 send code, 3
 * load withdrawal settings, 4 fee preview. onRequestSuccess and onRequestFail route results by
 * that flag. The two text watchers share the flags codeEmpty, moneyInvalid and needVerifyCode to
 * decide when the submit button is enabled. The code-button countdown start time and length are
 * saved in TimeCountManager, so a reopened screen resumes the remaining wait.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.dialog.CommonTypeDialog;
import com.norreza.weike.android.model.BankListData;
import com.norreza.weike.android.model.CommonTypeEntity;
import com.norreza.weike.android.model.WithdrawData;
import com.norreza.weike.android.model.WithdrawMoneyCheckData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Requests are tagged with this activity's hashCode(), so BaseApplication.stopInHashcodeClient can
 * cancel this screen's requests that are still in flight.
 */
public class WithdrawMoneyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener{

    public static void newInstance(Context context) {
        Intent i_register = new Intent(context, WithdrawMoneyActivity.class);
        context.startActivity(i_register);
    }

    /** Opens the withdraw screen from the guarantee screens, with their if_equal flag and notice text. */
    public static void newInstance(Context context, int ifEqual, String msg) {
        Intent i_register = new Intent(context, WithdrawMoneyActivity.class);
        i_register.putExtra("if_equal", ifEqual);
        i_register.putExtra("msg", msg);
        context.startActivity(i_register);
    }

    private Button submitButton;//提交
    private Button codeButton;//获取验证码
    private EditText moneyEdit;//提现金额
    private EditText codeEdit;//验证码
    private TextView moneyText;//可提现资金
    private LinearLayout bankLayout;//选择银行卡
    private TextView bankText;//银行卡
    private ImageView arrowImage;//>
    private TextView nameText;//姓名
    private TextView phoneText;
    private String money;//输入的金额
    private String code = "";//验证码
    /**
     * Cleared by CodeWatcher once the trimmed code is non-empty; submit needs this false unless
     * needVerifyCode is false.
     */
    private boolean codeEmpty = true;//判断验证码
    /**
     * Set false only when the amount is within the balance and at least minMoney; set true when
     * the field is empty or the amount exceeds the balance.
     */
    private boolean moneyInvalid = true;//判断金额
    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; onClick ignores taps on the code button during that
     * time.
     */
    private boolean counting = false;

    private List<BankListData> bankList;

    private CommonTypeDialog bankDialog;

    /**
     * Account id of the chosen card, sent with the fee preview and the submit requests.
     */
    private String bankAccountId;

    private String bankId;

    /**
     * Starts at 200 but is replaced by the fee field of the flag 3 settings response, and that
     * field is also shown in the amount hint.
     */
    private double minMoney = 200.00;

    private String fee;//手续费

    private String withdrawAmount;//提现金额

    private String balanceHtml;//可提现金额

    private String bankName;//银行名

    private String bankAccount;//卡号

    private WkRelativeLayout loadLayout;

    private LinearLayout codeLayout;//验证码

    /**
     * Overwritten from withdraw_mobile_verify in the flag 3 response; when false the code row is
     * hidden and submit needs only a valid amount.
     */
    private boolean needVerifyCode = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_withdrawmoney;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);

        bankList = GsonHelper.fromJsonObjectList(sharedManager.getBankListJson(), BankListData.class);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_activity_cash_withdrawals));

        // A retry on the failed-load view calls loadData again for the flag 3 settings request.
        loadLayout = (WkRelativeLayout) findViewById(R.id.load_layout);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });

        codeLayout = (LinearLayout) findViewById(R.id.ll_phone_code);

        submitButton = (Button) findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);

        phoneText = (TextView) findViewById(R.id.tv_phone_withdraw);
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));

        moneyEdit = (EditText) findViewById(R.id.etxt_money);
        moneyEdit.addTextChangedListener(new AmountWatcher());

        moneyText = (TextView) findViewById(R.id.money);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);

        bankText = (TextView) findViewById(R.id.bankno);
        arrowImage = (ImageView) findViewById(R.id.iv_right);
        nameText = (TextView) findViewById(R.id.tv_name);

        // Kept in a field so AmountWatcher can put back the plain balance line when the amount
        // drops below the minimum.
        balanceHtml = "<font color='#f84e4e'>" +sharedManager.getBalance()+"</font>";
        moneyText.setText(Html.fromHtml(getString(R.string.money, balanceHtml)));

        // With no cached card list, one entry is built from the single card stored in
        // SharedManager. The bank id fills both id fields. Index 0 then always exists for the
        // reads below.
        if (bankList == null || bankList.size() <= 0) {
            bankList = new ArrayList<>();
            BankListData bankListData = new BankListData();
            bankListData.setBank_a_id(sharedManager.getBankId());
            bankListData.setBank_id(sharedManager.getBankId());
            bankListData.setBank_account(sharedManager.getBank());
            bankListData.setReal_name(sharedManager.getRealname());
            bankList.add(bankListData);

        }

        // With one card the arrow is hidden and no click listener is set, so the card picker can
        // only open when two or more cards exist.
        if (bankList.size() == 1) {
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            bankLayout.setOnClickListener(this);
            arrowImage.setVisibility(View.VISIBLE);
        }

        // The first card is the default selection, matching the entry the picker marks selected.
        bankAccountId = bankList.get(0).getBank_a_id();
        bankList.get(0).getBank_id();
        bankName = bankList.get(0).getBank_name();
        bankAccount = bankList.get(0).getBank_account();
        if (!TextUtils.isEmpty(bankList.get(0).getBank_name())) {
            bankText.setText(bankList.get(0).getBank_name()+ " " + bankList.get(0).getBank_account());
        } else {
            bankText.setText(bankList.get(0).getBank_account());
        }
        nameText.setText(bankList.get(0).getReal_name());

        codeButton = (Button) findViewById(R.id.getcode);
        codeButton.setOnClickListener(this);

        codeEdit = (EditText) findViewById(R.id.cash_et_code);
        codeEdit.addTextChangedListener(new CodeWatcher());

        // Resumes a countdown left from an earlier code request before the settings load starts.
        refreshCountDown();

        loadData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode://发送验证码
                // A tap during the countdown is ignored, so a second code request cannot be sent
                // before the saved interval ends.
                if (counting) {
                    return;
                }
                requestWithdrawCode();
                break;
            case R.id.btn_next://提交
                money = moneyEdit.getText().toString();
                // Checks the minimum again at submit time because the text watcher may have let a
                // lower amount stand. Example: with minMoney 200, entering 150 shows the toast and
                // sends nothing.
                if (TypeConversionUtil.stringToDouble(money) < minMoney) {
                    WKToast.show(this, "提现最小额度"+minMoney+"元");
                    return;
                }
                submitWithdraw();

                break;
            case R.id.ll_bank:
                // The picker is built once and reused, so its entries reflect bankList as it was
                // on first open.
                if (bankDialog == null) {
                    List<CommonTypeEntity> typeEntityList = new ArrayList<>();
                    for (int i = 0; i < bankList.size(); i++) {
                        BankListData listData = bankList.get(i);
                        CommonTypeEntity entity = new CommonTypeEntity();
                        // Only the first entry is pre-marked, the card initView selected by
                        // default.
                        if (i == 0) {
                            entity.setIsSelect(1);
                        }
                        if (!TextUtils.isEmpty(listData.getBank_name())) {
                            entity.setName(listData.getBank_name() + " " + listData.getBank_account());
                        } else {
                            entity.setName(listData.getBank_account());
                        }

                        typeEntityList.add(entity);
                    }
                    bankDialog = new CommonTypeDialog(this, typeEntityList);
                    bankDialog.setShowSelected(true);
                    bankDialog.setOnItemSelectListener(new CommonTypeDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            bankAccountId = bankList.get(position).getBank_a_id();//银行卡id 这个是要给后台传的
                            bankId = bankList.get(position).getBank_id();
                            bankName = bankList.get(position).getBank_name();
                            bankAccount = bankList.get(position).getBank_account();
                            if (!TextUtils.isEmpty(bankList.get(position).getBank_name())) {
                                bankText.setText(bankList.get(position).getBank_name() + " " + bankList.get(position).getBank_account());
                            } else {
                                bankText.setText(bankList.get(position).getBank_account());
                            }
                            nameText.setText(bankList.get(position).getReal_name());
                            // After a card change, the fee preview (flag 4) is requested again for
                            // the new card if the current amount meets the minimum.
                            if (TypeConversionUtil.stringToDouble(money) >= minMoney) {
                                ApiRequests.withdrawCash(bankAccountId, money, 4,WithdrawMoneyActivity.this.hashCode());
                            }
                        }
                    });
                }
                bankDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish no longer touch the destroyed view.
        cancelCountDown();
    }

    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Re-validates the amount on every edit. The button is greyed and disabled first, then
         * re-enabled only when the amount and code checks pass.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            money = moneyEdit.getText().toString();

            if (money == null || money.isEmpty()) {
                moneyInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                submitButton.setEnabled(false);
            } else {
                submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                submitButton.setEnabled(false);
                // A leading dot clears the field; setText fires this watcher again with an empty
                // string, which takes the empty branch.
                if (money.startsWith(".")) {
                    moneyEdit.setText("");
                    return;
                }
                // Limits input to two decimals. Example: typing "12.345" gives afterString ".345",
                // length 4 > 3, so the last character is dropped to "12.34" and the cursor moves
                // to the end.
                if (money.contains(".")) {
                    int index = money.indexOf(".");
                    String afterString = money.substring(index, money.length());
                    if (afterString.length() > 3) {
                        showToast("提现金额仅支持小数点后两位");
                        moneyEdit.setText(money.substring(0, money.length() - 1));
                        moneyEdit.setSelection(moneyEdit.getText().length());
                        return;
                    }
                }
                // Amounts above the cached balance are flagged invalid and leave the button
                // disabled.
                if (TypeConversionUtil.stringToDouble(money) > TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {//判断金额是否大于可提现金额
                    moneyInvalid = true;//金额错误
                    WKToast.show(WithdrawMoneyActivity.this, getString(R.string.withdraw_balance_not_enough));
                } else if (TypeConversionUtil.stringToDouble(money) >= minMoney) {
                    moneyInvalid = false;
                    // The button turns red at once only if a code is already typed or no code is
                    // needed; otherwise CodeWatcher enables it later.
                    if (!codeEmpty || !needVerifyCode) {
                        submitButton.setBackgroundResource(R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                    // Pending requests tagged with this screen are cancelled first, so only the
                    // preview for the latest amount arrives. withdrawAmount is stored for the flag
                    // 4 handler's amount-after-fee figure.
                    BaseApplication.stopInHashcodeClient(WithdrawMoneyActivity.this.hashCode());
                    withdrawAmount = money;
                    ApiRequests.withdrawCash(bankAccountId, money, 4,WithdrawMoneyActivity.this.hashCode());

                } else {
                    BaseApplication.stopInHashcodeClient(WithdrawMoneyActivity.this.hashCode());
                    // Below the minimum, no preview is sent and the fee line from an earlier
                    // preview is replaced by the plain balance.
                    moneyText.setText(Html.fromHtml(getString(R.string.money, balanceHtml)));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class CodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only emptiness is checked here, not length or format; the server validates the code
            // on submit.
            code= codeEdit.getText().toString().trim();
            if (code == null || code.isEmpty()) {
                codeEmpty = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                submitButton.setEnabled(false);
                return;
            } else {
                if (code.length() > 0) {
                    codeEmpty = false;
                } else {
                    codeEmpty = true;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    submitButton.setEnabled(false);
                }
                // Needs a valid amount too, so typing a code alone never enables submit.
                if (!codeEmpty && !moneyInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Shows the remaining whole seconds; for example, 45900 ms displays 45.
        codeButton.setText(getString(R.string.reacquire_countdown, millisUntilFinished / 1000 + ""));

    }

    @Override
    public void onFinish() {
        codeButton.setText(getString(R.string.obtain_verification_code));
        codeButton.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        counting = false;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this,msg);
        // Only a failed settings load (flag 3) switches the layout to its failure state with the
        // retry action; other failures just show the message.
        if (flag == 3) {
            loadLayout.loadFail();
        }

    }

    @Override
    public void onRequestSuccess(int flag, String jsonData,String userdata,HttpResult.HttpResultLoadState loadState,String extraData) {
        // Status is read once for the flag 3 and flag 4 branches; flags 1 and 2 parse the JSON
        // again in their own handlers.
        int status = JsonUtil.getStatus(jsonData);
        JsonUtil.getMsg(jsonData);

        dissprogressDialog();

        switch (flag) {
            case 1:
                handleSubmitResult(jsonData);
                break;
            case 2:
                handleCodeResult(jsonData);
                break;
            case 3:
                loadLayout.loadSuccess();
                if (status == 1) {
                    // Without a parsable data object, minMoney and needVerifyCode keep their
                    // current values, but the code row is still shown or hidden below.
                    WithdrawData withdrawData = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(jsonData), WithdrawData.class);
                    if (withdrawData != null) {
                        minMoney = TypeConversionUtil.stringToDouble(withdrawData.getFee());
                        // Any value other than 1 turns off the code requirement.
                        if (TypeConversionUtil.stringToInteger(withdrawData.getWithdraw_mobile_verify()) == 1) {
                            needVerifyCode = true;
                        } else {
                            needVerifyCode = false;
                        }
                        moneyEdit.setHint("请输入提现金额，至少"+ withdrawData.getFee() + "元");
                    }
                }
                if (needVerifyCode) {
                    codeLayout.setVisibility(View.VISIBLE);
                } else {
                    codeLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Shows the fee and the amount minus the fee, formatted by Util.formatDoubleTwo.
                // Example: withdrawAmount "500" and fee "2" show the fee and 498 as the amount
                // received.
                if (status == 1) {
                    WithdrawData withdrawData = GsonHelper.fromJson2(JsonUtil.getDataObjectJson(jsonData), WithdrawData.class);
                    if (withdrawData != null) {
                        fee = withdrawData.getFee();

                        String notes = "<font color='#f84e4e'>" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)) +"</font>";

                        String balance = "<font color='#f84e4e'>" + Util.formatDoubleTwo(Util.doubleSubtract(TypeConversionUtil.stringToDouble(withdrawAmount), TypeConversionUtil.stringToDouble(fee))) + "</font>";

                        moneyText.setText(Html.fromHtml(getString(R.string.cashrules, notes, balance)));
                    }
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestWithdrawCode() {
        // The progress dialog is dismissed in onRequestSuccess, in onRequestFail or again in
        // handleCodeResult.
        showLoadingProgressDialog();

        ApiRequests.sendWithdrawCode(sharedManager.get_phone(), 2,hashCode());
    }

    /**
     * 倒计时
     */
    private void refreshCountDown() {
        // The saved send time and interval give the remaining wait. Example: saved at t with
        // interval 60000, reopened at t+20000, a 40000 ms timer ticking each second starts.
        long startTime = timeCountManager.load_withdrawCodeTime();
        long curTime = System.currentTimeMillis();
        long timeCount = timeCountManager.load_withdrawTimeCount();
        if (curTime - startTime < timeCount) {
            // An existing timer is kept, so repeated calls do not start a second one.
            if (countDownTimer == null) {
                codeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                counting = true;
                countDownTimer = new MyCountDownTimer(timeCount - (curTime - startTime), 1000, this);
                countDownTimer.start();
            }
        } else {
            // When the interval has passed, any running timer is cancelled; the button text and
            // background are not reset here.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            counting = false;
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Nulling the field keeps refreshCountDown's null check accurate.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 提交提现申请
     */
    private void submitWithdraw() {
        showLoadingProgressDialog();

        // Sends the typed amount and code with the selected card. The code may be empty when
        // needVerifyCode is false.
        ApiRequests.submitWithdraw(sharedManager.get_phone(), code, money, bankAccountId, 1,hashCode());
    }

    private void handleCodeResult(String str) {
        dissprogressDialog();
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            WKToast.show(this, msg);
            if (status == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The send time and the server's spacetime interval are saved before
                // refreshCountDown, which reads both to start the countdown.
                int spaceTime = data.getInt("spacetime");
                timeCountManager.save_withdrawCodeTime(System.currentTimeMillis());
                timeCountManager.save_withdrawTimeCount(spaceTime);
                refreshCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.onrequestfail));
        }
    }

    /**
     * Puts the layout in its loading state; onRequestSuccess or onRequestFail for flag 3 ends it.
     */
    private void loadData() {
        loadLayout.loadState();
        ApiRequests.getWithdrawRender(3,hashCode());
    }

    private void handleSubmitResult(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // Event 109 is sent to EventBus subscribers as soon as the server accepts the
                // request.
                EventBusUtils.sendEvent(new EventBusEvent<String>(109));
                // bank_sub_time is passed on as seconds; the check screen multiplies it by 1000
                // before formatting.
                int bankSubTime = JsonFormat.getJSONInt(jsonObject.getJSONObject("data"), "bank_sub_time");

                WithdrawMoneyCheckData checkData = new WithdrawMoneyCheckData();

                checkData.setMoney(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(money)));
                checkData.setFee(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                // Joined with <br> because the check screen renders the detail through
                // Html.fromHtml.
                String detail = nameText.getText().toString() + "<br>" + bankName + "<br>" + WKStringUtil.encryptBankNum(bankAccount);
                checkData.setDetail(detail);
                checkData.setTime(TypeConversionUtil.stringToLong(bankSubTime));

                WithdrawMoneyCheckActivity.start(WithdrawMoneyActivity.this, checkData);
                // The form closes after it opens the summary screen.
                finish();
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
