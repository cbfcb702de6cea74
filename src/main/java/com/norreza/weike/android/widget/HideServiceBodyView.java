/*
 * A purchase form with three plans, each with a radio button, a quantity field and minus/plus
 * buttons, that shows the total cost and the chosen payment method. setData loads prices, balance
 * and security-code state; after that, button presses, radio changes and selectMode calls funnel
 * into refreshPrice, which recomputes the total from the selected plan's field, and
 * refreshPayMode, which chooses the pay method by comparing the balance string with that total.
 * Callers read mode, times and payChange through getters, and a lazily built PayChangePopupWindow
 * reports the user's payment choice back through onPayChange.
 */
package com.norreza.weike.android.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norreza.epwk_lib.popup.PayChangePopupWindow;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.HideServiceBodyData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HideServiceBodyView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PayChangePopupWindow.OnPayChangeListener {
    private Context context;
    private View rootView;

    private RadioButton channel1Radio, channel2Radio, channel3Radio;
    private Button subtractButton1, subtractButton2, subtractButton3;
    private Button addButton1, addButton2, addButton3;
    private LinearLayout payChangeLayout;
    private EditText numberEdit1, numberEdit2, numberEdit3;
    private TextView explainText1, explainText2, explainText3;
    private TextView moneyText, payModeText, leaveOverText;
    /**
     * Unit price for the first phoneHideNum units of plan 0; a value of -1 or lower switches that
     * plan to plain numPrice pricing.
     */
    private double phonePrice;
    /**
     * Unit prices for plan 0 beyond the tiered units, and for plans 1 and 2.
     */
    private double numPrice, monthPrice, yearPrice;

    private PayChangePopupWindow payChangePopup;//支付方式选择PopupWindow

    private String accountMoney;//剩余余额
    private int phoneHideNum;// 按号码单价计费的次数
    private int mode = 0;//0, 1, 2对应三种方式
    private int payChange = 2;//0银联;1支付宝; 2余额
    private int securityCodeFlag = 0;//判断有无设置安全码, 0:无; 1:有;
    private int times = 1;//套餐次数

    public HideServiceBodyView(Context context) {
        this(context, null);
    }

    public HideServiceBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in initView, so the layout is inflated and listeners bound before any
     * data arrives; prices stay 0 until setData.
     */
    public HideServiceBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HideServiceBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // The layout is inflated without attaching and then added as this LinearLayout's only
        // child, so all lookups go through rootView.
        rootView = LayoutInflater.from(context).inflate( R.layout.layout_hideservice_body, null, false);
        setOrientation(VERTICAL);
        addView(rootView);

        bindViews();//绑定控件
    }

    private void bindViews() {
        //绑定控件
        channel1Radio = rootView.findViewById (R.id.hideservice_ch1);
        channel2Radio = rootView.findViewById (R.id.hideservice_ch2);
        channel3Radio = rootView.findViewById (R.id.hideservice_ch3);
        subtractButton1 = rootView.findViewById (R.id.hideservice_subtractBtn1);
        subtractButton2 = rootView.findViewById (R.id.hideservice_subtractBtn2);
        subtractButton3 = rootView.findViewById (R.id.hideservice_subtractBtn3);
        addButton1 = rootView.findViewById (R.id.hideservice_addBtn1);
        addButton2 = rootView.findViewById (R.id.hideservice_addBtn2);
        addButton3 = rootView.findViewById (R.id.hideservice_addBtn3);
        payChangeLayout = rootView.findViewById (R.id.hideservice_payChangeBtn);
        numberEdit1 = rootView.findViewById (R.id.hideservice_edit1);
        numberEdit2 = rootView.findViewById (R.id.hideservice_edit2);
        numberEdit3 = rootView.findViewById (R.id.hideservice_edit3);
        explainText1 = rootView.findViewById (R.id.hideservice_explain1);
        explainText2 = rootView.findViewById (R.id.hideservice_explain2);
        explainText3 = rootView.findViewById (R.id.hideservice_explain3);
        moneyText = rootView.findViewById (R.id.hideservice_money);
        payModeText = rootView.findViewById (R.id.hideservice_payModeTV);
        leaveOverText = rootView.findViewById (R.id.hideservice_leaveoverTV);
        //绑定listener
        channel1Radio.setOnCheckedChangeListener (this);
        channel2Radio.setOnCheckedChangeListener (this);
        channel3Radio.setOnCheckedChangeListener (this);
        subtractButton1.setOnClickListener (this);
        subtractButton2.setOnClickListener (this);
        subtractButton3.setOnClickListener (this);
        addButton1.setOnClickListener (this);
        addButton2.setOnClickListener (this);
        addButton3.setOnClickListener (this);
        payChangeLayout.setOnClickListener (this);
    }

    /**
     * Fills prices and balance, builds the popup, and only then refreshes price and pay mode,
     * which both read those fields. The context has to be an Activity, since it is cast for the
     * popup.
     */
    public void setData(HideServiceBodyData data) {
        phonePrice = data.getPhonePrice();
        numPrice = data.getNumPrice();
        monthPrice = data.getMonthPrice();
        yearPrice = data.getYearPrice();
        securityCodeFlag = data.getIs_security_code();
        accountMoney = data.getAccountMoney();
        phoneHideNum = data.getPhone_hide_num();
        explainText1.setText(Html.fromHtml(context.getString (R.string.hideservice_body_explain1, trimDecimal(numPrice))));
        explainText2.setText(Html.fromHtml(context.getString (R.string.hideservice_body_explain2, trimDecimal(monthPrice))));
        explainText3.setText(Html.fromHtml(context.getString (R.string.hideservice_body_explain3, trimDecimal(yearPrice))));
        // The balance is shown cut to two decimals, for example "12.3" becomes "12.30".
        leaveOverText.setText(Html.fromHtml(context.getString (R.string.hideservice_leaveover, formatTwoDecimals(data.getAccountMoney()))));

        if (payChangePopup == null) {
            payChangePopup = new PayChangePopupWindow((Activity) context, this);
        }
        refreshPrice();
        refreshPayMode();
    }

    public void setDefaultCheck(int modeValue) {
        selectMode(modeValue, 1);
    }

    /**
     * Writes number into the plan's field and checks its radio; checking fires onCheckedChanged,
     * which unchecks the other plans and re-reads times from the field. A modeValue outside 0 to 2
     * still sets mode but touches no field or radio, and calculatePrice then gives 0.
     */
    public void selectMode(int modeValue, int number) {
        mode = modeValue;
        switch (modeValue) {
            case 0:
                numberEdit1.setText(String.valueOf(number));
                times = number;
                channel1Radio.setChecked(true);
                break;
            case 1:
                numberEdit2.setText(String.valueOf(number));
                times = number;
                channel2Radio.setChecked(true);
                break;
            case 2:
                numberEdit3.setText(String.valueOf(number));
                times = number;
                channel3Radio.setChecked(true);
                break;
        }
        refreshPayMode();
        refreshPrice();
    }

    public int getTimes() {
        return times;
    }

    public int getModeValue() {
        return mode;
    }

    /**
     * The same two-decimal string as the displayed total, for example 12.5 becomes "12.50".
     */
    public String getPayMoney() {
        return formatPrice(calculatePrice());
    }

    public int getPayChange() {
        return payChange;
    }

    /**
     * Each minus/plus button changes its own plan's field and then checks that plan's radio, so
     * pressing a button on an unselected plan also switches to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideservice_subtractBtn1:
                decrementCount(numberEdit1);
                channel1Radio.setChecked(true);
                break;
            case R.id.hideservice_addBtn1:
                incrementCount(numberEdit1);
                channel1Radio.setChecked(true);
                break;
            case R.id.hideservice_subtractBtn2:
                decrementCount(numberEdit2);
                channel2Radio.setChecked(true);
                break;
            case R.id.hideservice_addBtn2:
                incrementCount(numberEdit2);
                channel2Radio.setChecked(true);
                break;
            case R.id.hideservice_subtractBtn3:
                decrementCount(numberEdit3);
                channel3Radio.setChecked(true);
                break;
            case R.id.hideservice_addBtn3:
                incrementCount(numberEdit3);
                channel3Radio.setChecked(true);
                break;
            case R.id.hideservice_payChangeBtn:
                // The popup opens with 0 when a security code exists and the balance covers the
                // total, 2 when there is no security code, and 1 when there is one but the balance
                // falls short.
                if (securityCodeFlag == 1 && isBalanceEnough()) {
                    //有安全码，余额足够
                    payChangePopup.showPopupWindow(0);
                } else if (securityCodeFlag != 1) {
                    //没有安全码
                    payChangePopup.showPopupWindow(2);
                } else {
                    //有安全码，余额不足
                    payChangePopup.showPopupWindow(1);
                }
                break;
        }
        refreshPrice();
    }

    //去掉小数点后多余的0
    private String trimDecimal(double value) {
        // Drops a zero-only fraction from the double's string form: 5.0 gives "5", while 5.5 stays
        // "5.5".
        String str = String.valueOf(value);
        String[] strs = str.split ("\\.");
        if (strs.length > 0) {
            if (strs[1].matches ("0+")) {
                str = strs[0];
            }
        }
        return str;
    }

    //计算花费金额保留两位
    private String formatPrice(double money) {
        // Formats through the double's string form, so extra digits are cut rather than rounded.
        String str = String.valueOf(money);
        return formatTwoDecimals (str);
    }

    //保留两位小数
    private String formatTwoDecimals(String str) {
        // Pads or cuts the fraction to two digits by string handling: "12" gives "12.00", "12.5"
        // gives "12.50", "12.345" gives "12.34" with no rounding.
        String[] strs = str.split ("\\.");
        if (strs.length <= 1) {
            str = str + ".00";
        } else {
            String tempStr = String.valueOf (strs[1]);
            int tempInt = tempStr.length ();
            if (tempInt > 1) {
                str = strs[0] + "." + tempStr.substring (0, 2);//取到小数点两位
            } else {
                str = str + "0";
            }
        }
        return str;
    }

    //减少次数
    private void decrementCount(EditText editText) {
        // An empty field (the user cleared it) reads as 0. The count never goes below 1.
        int number = TypeConversionUtil.stringToInteger(editText.getText().toString());

        // At 1 or below nothing changes and times keeps its previous value; refreshPayMode runs
        // either way to re-check whether the balance covers the total.
        if (number > 1) {
            number--;
            editText.setText(String.valueOf(number));
            times = number;
        }
        refreshPayMode();
    }

    //增加次数
    private void incrementCount(EditText editText) {
        // Has no upper limit; an empty field reads as 0 and becomes 1. Pay mode is re-checked
        // since a larger total may exceed the balance.
        int number = TypeConversionUtil.stringToInteger(editText.getText().toString());
        number++;
        editText.setText(String.valueOf(number));
        times = number;
        refreshPayMode();
    }

    //检测余额是否够支付
    private boolean isBalanceEnough() {
        // Compares balance and total without floating-point arithmetic: integer parts first, then
        // fractional digits. A null balance counts as not enough. Both strings must look like
        // plain decimals, since Integer.parseInt throws on anything else.
        boolean result = false;
        if (accountMoney != null) {
            //分割余额的小数点
            String[] moneyTemps = accountMoney.split ("\\.");
            //分割支付的小数点
            String[] payTemps = String.valueOf(calculatePrice()).split("\\.");
            int moneyInt = Integer.parseInt (moneyTemps[0]);
            //小数部分前加1，保留前导0
            int moneylen = Integer.parseInt ("1" + (moneyTemps.length > 1 ? moneyTemps[1] : "0"));
            int payInt = Integer.parseInt (payTemps[0]);
            int paylen = Integer.parseInt ("1" + payTemps[1]);
            if (moneyInt > payInt) {
                //整数部分大于支付金额，可以支付
                result = true;
            } else if (moneyInt == payInt) {
                // With equal integer parts, the digit counts of the prefixed fractions pick the
                // comparison; equal counts are compared as numbers, for example balance 10.5 (15)
                // against total 10.3 (13) is enough.
                int moneyIntlen = String.valueOf(moneylen).length();
                int payIntlen = String.valueOf(paylen).length();
                if (moneyIntlen == payIntlen) {//小数位数相等，比较大小
                    if (moneylen >= paylen) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (moneyIntlen > payIntlen) {//余额小数位数多于支付金额
                    //后面的拆分位数不相等，拆成数字
                    int money = Integer.parseInt (String.valueOf (moneylen).substring (0, payIntlen));
                    int money1 = Integer.parseInt (String.valueOf (moneylen).substring (payIntlen, moneyIntlen));
                    int pay = Integer.parseInt (String.valueOf (paylen));
                    //取余额前几位与支付金额比较
                    if (money >= pay) {
                        result = true;
                    } else {
                        result = false;
                    }

                } else {//支付金额小数位数多于余额
                    // Longer total fraction: the total's leading digits are cut to the balance's
                    // length, and a tie passes only if the rest is 0; for example balance 10.5
                    // (15) against total 10.25 (12, rest 5) is enough.
                    int money = Integer.parseInt (String.valueOf (moneylen));
                    int pay = Integer.parseInt (String.valueOf (paylen).substring (0, moneyIntlen));
                    int pay1 = Integer.parseInt (String.valueOf (paylen).substring (moneyIntlen, payIntlen));
                    if (money > pay || (money == pay && pay1 <= 0)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Balance (2) is picked only when the balance covers the total and a security code is set;
     * otherwise 1. The result is pushed to the popup as its default, creating the popup here first
     * if setData has not run yet.
     */
    private void refreshPayMode() {
        if (isBalanceEnough() && securityCodeFlag != 0) {
            payChange = 2;
            payModeText.setText(R.string.pay_ye);

        } else {
            payChange = 1;
            payModeText.setText(R.string.pay_zfb);
        }
        if (payChangePopup == null) {
            payChangePopup = new PayChangePopupWindow((Activity) context, this);
        }
        payChangePopup.setDefauleType(payChange);
    }

    /**
     * Reacts only to a radio becoming checked. It unchecks the other two so one plan stays
     * selected; those uncheck calls re-enter this method with isChecked false and are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()){
                case R.id.hideservice_ch1:
                    mode = 0;
                    channel2Radio.setChecked(false);
                    channel3Radio.setChecked(false);
                    // times is taken from the selected plan's field; an empty field reads as 0.
                    times = TypeConversionUtil.stringToInteger(numberEdit1.getText().toString());
                    break;
                case R.id.hideservice_ch2:
                    mode = 1;
                    channel1Radio.setChecked(false);
                    channel3Radio.setChecked(false);
                    times = TypeConversionUtil.stringToInteger(numberEdit2.getText().toString());
                    break;
                case R.id.hideservice_ch3:
                    mode = 2;
                    channel1Radio.setChecked(false);
                    channel2Radio.setChecked(false);
                    times = TypeConversionUtil.stringToInteger(numberEdit3.getText().toString());
                    break;
            }

            refreshPrice();
            refreshPayMode();
        }
    }

    //计算金额
    private double calculatePrice() {
        // Plan 0 is tiered when phonePrice is above -1: the first phoneHideNum units cost
        // phonePrice and the rest numPrice, so phoneHideNum 2, phonePrice 1, numPrice 3 and 5
        // units give 2×1 + 3×3 = 11, while 1 unit gives 1. Plans 1 and 2 multiply their field by
        // monthPrice or yearPrice.
        double money = 0;
        switch (mode) {
            case 0:
                int number = TypeConversionUtil.stringToInteger(numberEdit1.getText().toString());
                if (phonePrice > -1) {
                    if (number >= phoneHideNum) {
                        money = phoneHideNum * phonePrice + (number - phoneHideNum) * numPrice;
                    }else {
                        money = number * phonePrice;
                    }
                }else {
                    money = number * numPrice;
                }

                break;
            case 1:
                int month = TypeConversionUtil.stringToInteger(numberEdit2.getText().toString());
                money = month * monthPrice;
                break;
            case 2:
                int year = TypeConversionUtil.stringToInteger(numberEdit3.getText().toString());
                money = year * yearPrice;
                break;
        }
        // Rounds to two decimals with a US-locale format so the separator is a dot that
        // Double.valueOf can parse; DecimalFormat's default half-even rounding applies.
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(money));
    }

    private void refreshPrice() {
        // With tiered plan-0 pricing the total is rendered as HTML with the untiered price
        // appended in grey.
        if (phonePrice > -1 && mode == 0) {
            moneyText.setText(Html.fromHtml("¥" + formatPrice(calculatePrice()) + buildOriginalPriceText()));
        } else {
            moneyText.setText("¥" + formatPrice(calculatePrice()));
        }
    }

    private String buildOriginalPriceText() {
        // The untiered price is plan 0's field times numPrice, for example 5 units at 3 gives
        // "(原价¥15)".
        int number = TypeConversionUtil.stringToInteger(numberEdit1.getText().toString());
        double money = number * numPrice;
        return "<font color='#cacaca'>(原价¥" + trimDecimal(money) + ")</font>";

    }

    /** The pay-mode popup's "set a pay password" link: opens the pay password screen. */
    @Override
    public void onGotoPayMentPassWord() {
        getContext().startActivity(new android.content.Intent(getContext(), com.norreza.weike.android.PayMentPassWordActivity.class));
    }

    /**
     * Called by the popup with the chosen method; the value is stored even when it is outside 0 to
     * 2, in which case the label keeps its old text.
     */
    @Override
    public void onPayChange(int which) {
        payChange = which;
        switch (which) {
            case 0:
                payModeText.setText(R.string.pay_uppay);
                break;
            case 1:
                payModeText.setText(R.string.pay_zfb);
                break;
            case 2:
                payModeText.setText(R.string.pay_ye);
                break;
        }
    }
}
