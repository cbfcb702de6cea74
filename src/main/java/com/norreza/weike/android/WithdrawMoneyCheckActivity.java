/*
 * Shows a submitted withdrawal's summary read from the WithdrawMoneyCheckData parcel that start()
 * puts in the intent. initData reads the parcel before initView fills the amount, fee, HTML detail
 * and submit-time fields. The screen sends no requests, and its result callbacks only read or
 * toast what arrives.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.model.WithdrawMoneyCheckData;
import com.norreza.weike.android.service.LoginService;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WithdrawMoneyCheckActivity extends BaseAsyncActivity {

    private WithdrawMoneyCheckData checkData;

    /**
     * Sets the extra key that initData reads back; both must stay the same.
     */
    public static void start(Context context, WithdrawMoneyCheckData checkData) {
        Intent intent = new Intent(context, WithdrawMoneyCheckActivity.class);
        intent.putExtra("withdrawMoneyCheckData", checkData);
        context.startActivity(intent);
    }

    private TextView moneyText, feeText, detailText, timeText;

    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_money_check;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkData = getIntent().getParcelableExtra("withdrawMoneyCheckData");

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_activity_cash_withdrawals));

        moneyText = (TextView) findViewById(R.id.all);
        feeText = (TextView) findViewById(R.id.fee);
        detailText = (TextView) findViewById(R.id.code);
        timeText = (TextView) findViewById(R.id.time);

        moneyText.setText(checkData.getMoney());
        feeText.setText(checkData.getFee());
        // The detail holds <br> tags, so it is rendered as HTML to keep the name, bank and card
        // number on separate lines.
        detailText.setText(Html.fromHtml(checkData.getDetail()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The time is in seconds, so it is scaled to milliseconds; for example, 1000000000 becomes
        // 1000000000000 ms before formatting in the device's time zone.
        String dateStr = sdf.format(checkData.getTime() * 1000);
        timeText.setText(dateStr);
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        WKToast.show(this,msg);

    }

    /**
     * Status and message are read but not acted on.
     */
    @Override
    public void onRequestSuccess(int flag, String jsonData,String userdata,HttpResult.HttpResultLoadState loadState,String extraData) {
        JsonUtil.getStatus(jsonData);
        JsonUtil.getMsg(jsonData);
    }
}
