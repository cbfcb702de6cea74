/*
 * Shows a payment-method picker for an order. The caller configures it through chained setters
 * (listener, balance, amount, allowed pay type, WeChat flag) before calling show(). show() uses
 * those values to decide which channel rows appear and whether the balance row can be used.
 * Tapping a row marks it as the only selected channel and records it in selectedPayChannel. The
 * pay button passes that channel to PayChoseListener.onPay and dismisses the dialog. Taps on the
 * root outside the content area close the dialog, while taps on the content itself are swallowed.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

public class EpPayChoseDialog extends Dialog implements View.OnClickListener{

    /**
     * Each value maps to a fixed set of visible rows in show(). If no value is set, show() refuses
     * to open the dialog.
     */
    public enum AllowPayType {
        pay_type_only_banance,
        pay_type_forbid_banance,
        pay_type_all;
    }
    /**
     * Passed to onPay. UnPayChuxu and UnPayXinyong are the two sub-options listed inside the
     * expandable un_pay row.
     */
    public enum PayChannel {
        Balance,
        AliPay,
        UnPayChuxu,
        UnPayXinyong,
        WXPay;
    }

    private Context context;
    PayChoseListener payChoseListener;
    AllowPayType payType;
    View btnBalance;
    View btnAlipay;
    View btnWxpay;
    View btnUnPay;
    TextView tvBalance;
    TextView tvNoBanlace;
    TextView tvCheckStateBalance;
    TextView tvCheckStateAliaPay;
    TextView tvCheckStateWxPay;
    TextView tvPayMoney;
    TextView tvPayBtn;

    String balanceStr;
    float balance;
    String payAmountStr;
    float payAmount;
    /**
     * Stays null until a channel row is tapped, and the pay button will not proceed while it is
     * null. It is not reset in show(), so a reused instance keeps its earlier choice.
     */
    PayChannel selectedPayChannel;
    private LinearLayout ll_chuxu_xinyong,ll_chuxu,ll_xinyong;
    private TextView tv_check_state_un_pay_chuxu,tv_check_state_un_pay_xinyong;
    private ImageView iv_up_down;
    /**
     * Only the value 1 makes the WeChat row visible; any other value hides it.
     */
    private int wechatCanPay;


    public EpPayChoseDialog(Context context) {
        this(context, 0);
    }

    public EpPayChoseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public EpPayChoseDialog setPayChoseListener(PayChoseListener payChoseListener) {
        this.payChoseListener = payChoseListener;
        return this;
    }

    private void initViews(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.layout_ep_pay_chose_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        btnBalance = findViewById(R.id.rly_btn_balance);
        btnAlipay = findViewById(R.id.rly_btn_alipay);
        btnWxpay = findViewById(R.id.rly_btn_wxpay);
        btnUnPay = findViewById(R.id.rly_btn_un_pay);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvNoBanlace = (TextView) findViewById(R.id.tv_no_balance);
        tvCheckStateAliaPay = (TextView) findViewById(R.id.tv_check_state_alipay);
        tvCheckStateWxPay = (TextView) findViewById(R.id.tv_check_state_wxpay);

        ll_chuxu_xinyong = (LinearLayout)findViewById(R.id.ll_chuxu_xinyong);
        iv_up_down = (ImageView)findViewById(R.id.iv_up_down);

        ll_chuxu = (LinearLayout)findViewById(R.id.ll_chuxu);
        // The two sub-option rows get their click listener here rather than in initClickListener,
        // but both paths route into the same onClick.
        ll_chuxu.setOnClickListener(this);
        tv_check_state_un_pay_chuxu = (TextView)findViewById(R.id.tv_check_state_un_pay_chuxu);

        ll_xinyong = (LinearLayout)findViewById(R.id.ll_xinyong);
        ll_xinyong.setOnClickListener(this);
        tv_check_state_un_pay_xinyong = (TextView)findViewById(R.id.tv_check_state_un_pay_xinyong);
        tvCheckStateBalance = (TextView) findViewById(R.id.tv_check_state_balance);

        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvPayBtn = (TextView) findViewById(R.id.tv_btn_pay);

        initClickListener();
    }

    private void initClickListener(){
        btnBalance.setOnClickListener(this);
        // The root and the content both listen so that onClick can tell them apart: the content
        // branch does nothing, while the root falls to the final else and dismisses.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        btnAlipay.setOnClickListener(this);
        btnWxpay.setOnClickListener(this);
        btnUnPay.setOnClickListener(this);
        tvPayBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rly_btn_balance) {
            // Every selection branch clears all five check marks before setting one, so at most
            // one channel shows as selected at a time.
            clearSelect();
            selectedPayChannel = PayChannel.Balance;
            tvCheckStateBalance.setSelected(true);

        } else if (id == R.id.rly_btn_alipay) {
            clearSelect();
            tvCheckStateAliaPay.setSelected(true);
            selectedPayChannel = PayChannel.AliPay;

        } else if (id == R.id.rly_btn_wxpay) {
            clearSelect();
            tvCheckStateWxPay.setSelected(true);
            selectedPayChannel = PayChannel.WXPay;

        } else if (id == R.id.rly_btn_un_pay) {
            // This row only expands or collapses the sub-option list and flips the arrow icon. It
            // selects nothing itself.
            if(ll_chuxu_xinyong.getVisibility() == View.VISIBLE){
                ll_chuxu_xinyong.setVisibility(View.GONE);
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_down);
            }else{
                ll_chuxu_xinyong.setVisibility(View.VISIBLE);
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_up);
            }

        } else if (id == R.id.tv_btn_pay) {
            // With no listener the pay button does nothing, and the dialog stays open even if a
            // channel is chosen.
            if (payChoseListener != null) {
                if (selectedPayChannel == null) {
                    WKToast.show(context, "请选择支付方式");
                } else {
                    payChoseListener.onPay(selectedPayChannel);
                    this.dismiss();
                }

            }
        } else if (id == R.id.ll_chuxu) {
            clearSelect();
            tv_check_state_un_pay_chuxu.setSelected(true);
            selectedPayChannel = PayChannel.UnPayChuxu;

        } else if (id == R.id.ll_xinyong) {
            clearSelect();
            tv_check_state_un_pay_xinyong.setSelected(true);
            selectedPayChannel = PayChannel.UnPayXinyong;

        } else if (id == R.id.ll_content) {
            // clicks inside the content keep the dialog open
        }else {
            // Reached by the root view, which means a tap outside the content area closes the
            // dialog without reporting anything.
            this.dismiss();
        }
    }

    /**
     * Only clears the visual state. selectedPayChannel is left for the caller to overwrite on the
     * next line.
     */
    private void clearSelect() {
        tvCheckStateAliaPay.setSelected(false);
        tvCheckStateWxPay.setSelected(false);
        tv_check_state_un_pay_chuxu.setSelected(false);
        tv_check_state_un_pay_xinyong.setSelected(false);
        tvCheckStateBalance.setSelected(false);
    }

    /**
     * Empty input shows a toast and leaves both balance fields unchanged. balanceStr is stored
     * before parsing, so if parsing fails the display text changes while the numeric balance keeps
     * its previous value (0 until set).
     */
    public EpPayChoseDialog setBalance(String balance){
        if(TextUtil.isEmpty(balance)){
            WKToast.show(context, "余额不能为空");
        }else {
            balanceStr = balance;
            try {
                this.balance = TypeConversionUtil.stringToFloat(balance);
            }catch (NumberFormatException e){
                WKToast.show(context, "余额参数异常");
            }
        }
        return this;
    }

    /**
     * Works the same way as setBalance: the text used for display is stored first, and the float
     * used for the balance comparison is stored only if parsing succeeds.
     */
    public EpPayChoseDialog setPayMoney(String money){
        if(TextUtil.isEmpty(money)){
            WKToast.show(context, "支付金额不能为空");
        }else {
            payAmountStr = money;
            try {
                this.payAmount = TypeConversionUtil.stringToFloat(money);
            }catch (NumberFormatException e){
                WKToast.show(context, "支付金额参数异常");
            }
        }
        return  this;
    }

    /**
     * Must be called before show(), which exits with a toast and never calls super.show() when
     * payType is null.
     */
    public EpPayChoseDialog setAllowPayType(AllowPayType payType) {
        this.payType = payType;
        return this;
    }

    //wxpay
    public EpPayChoseDialog setWechatCanPay(int wechatCanPay) {
        this.wechatCanPay = wechatCanPay;
        return this;
    }

    /**
     * The WeChat row is set from wechatCanPay first. Only pay_type_only_banance overrides that by
     * hiding it; the other two types leave the flag's result in place.
     */
    @Override
    public void show() {
        // 微信支付
        if(this.wechatCanPay == 1){
            btnWxpay.setVisibility(View.VISIBLE);
        }else{
            btnWxpay.setVisibility(View.GONE);
        }
        if(payType == AllowPayType.pay_type_only_banance){
            btnBalance.setVisibility(View.VISIBLE);
            btnAlipay.setVisibility(View.GONE);
            btnWxpay.setVisibility(View.GONE);
            btnUnPay.setVisibility(View.GONE);
        }else if(payType == AllowPayType.pay_type_all){
            btnBalance.setVisibility(View.VISIBLE);
            btnAlipay.setVisibility(View.VISIBLE);
            btnUnPay.setVisibility(View.VISIBLE);
        }else if(payType == AllowPayType.pay_type_forbid_banance){
            btnBalance.setVisibility(View.GONE);
            btnAlipay.setVisibility(View.VISIBLE);
            btnUnPay.setVisibility(View.VISIBLE);
        }else{
            WKToast.show(context, "请先设置允许支付方式");
            return;
        }
        tvBalance.setText(String.format("余额：¥%s", balanceStr));
        tvPayMoney.setText(String.format("¥%s", payAmountStr));
        // Example: balance 20 and payAmount 35.5 gives 20 < 35.5, so the insufficient-balance
        // label is shown and the balance row is disabled and cannot be tapped. An equal balance
        // counts as enough.
        if(balance < payAmount){
            tvNoBanlace.setVisibility(View.VISIBLE);
            btnBalance.setEnabled(false);
        }else{
            tvNoBanlace.setVisibility(View.GONE);
            btnBalance.setEnabled(true);
        }
        super.show();
    }

    public interface PayChoseListener{
        void onPay(PayChannel payChannel);
    }
}
