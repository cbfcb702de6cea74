/*
 * Lets the user choose which of five business card fields (user name, phone, weixin, email,
 * credit) are stored as 2, saving the choice to the server first and then to SharedManager.
 * initView sets each checkbox from the cached value. Taps on the surrounding rows flip the boxes,
 * and the title bar's right button posts all five values in one request. The cache is written only
 * after the server answers with status 1, so a failed save keeps the earlier settings.
 * BusinessCardActivity reads these same cached values when it redraws.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

public class BusCardSettingActivity extends BaseAsyncActivity implements View.OnClickListener{

    private SharedManager sharedManager;

    private CheckBox checkBoxUserName, checkBoxPhone, checkBoxWeixin,
                     checkBoxEmail, checkBoxCredit;


    @Override
    protected int setContentView() {
        return R.layout.activity_bus_card_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);

    }

    @Override
    protected void initView() {
        setTitleText("设置专属名片");
        setR3BtnText("保存");

        checkBoxUserName = (CheckBox) findViewById(R.id.cb_card_name);
        checkBoxPhone = (CheckBox) findViewById(R.id.cb_card_phone);
        checkBoxWeixin = (CheckBox) findViewById(R.id.card_weixin);
        checkBoxEmail = (CheckBox) findViewById(R.id.cb_card_email);
        checkBoxCredit = (CheckBox) findViewById(R.id.card_credit);

        // A cached value of 2 checks the box; 1 or any other stored value leaves it unchecked.
        checkBoxUserName.setChecked(sharedManager.getCardHideUserName() == 2);
        checkBoxPhone.setChecked(sharedManager.getCardHidePhone() == 2);
        checkBoxWeixin.setChecked(sharedManager.getCardHideWeixin() == 2);
        checkBoxEmail.setChecked(sharedManager.getCardHideEmail() == 2);
        checkBoxCredit.setChecked(sharedManager.getCardHideCredit() == 2);

        // The listeners sit on the row layouts rather than on the checkboxes, so onClick has to
        // flip each box itself.
        findViewById(R.id.name_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.email_layout).setOnClickListener(this);
        findViewById(R.id.card_credit_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_layout:
                checkBoxUserName.setChecked(!checkBoxUserName.isChecked());
                break;

            case R.id.phone_layout:
                checkBoxPhone.setChecked(!checkBoxPhone.isChecked());
                break;

            case R.id.weixin_layout:
                checkBoxWeixin.setChecked(!checkBoxWeixin.isChecked());
                break;

            case R.id.email_layout:
                checkBoxEmail.setChecked(!checkBoxEmail.isChecked());
                break;

            case R.id.card_credit_layout:
                // The credit row toggles only when real-name auth is 1, the shop flag is not "0"
                // and the shop status parses to 1. For example, shop flag "1" with shop status "2"
                // shows the toast and leaves the box unchanged.
                if (sharedManager.get_Auth_realname() != 1
                        || sharedManager.getIs_Shop().equals("0")
                        || TypeConversionUtil.stringToInteger(sharedManager.getShop_status()) != 1) {
                    showToast("请先开通商铺");
                } else {
                    checkBoxCredit.setChecked(!checkBoxCredit.isChecked());
                }

                break;

        }
    }

    @Override
    protected void onR3BtnClick() {
        showLoadingProgressDialog();
        // A checked box maps to 2 and an unchecked one to 1, the same encoding initView reads
        // back, so saving an untouched screen posts the values that were loaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_name_value", String.valueOf(checkBoxUserName.isChecked()? 2: 1));
        params.put("phone_value", String.valueOf(checkBoxPhone.isChecked()? 2: 1));
        params.put("weixin_value", String.valueOf(checkBoxWeixin.isChecked()? 2: 1));
        params.put("email_value", String.valueOf(checkBoxEmail.isChecked()? 2: 1));
        params.put("credit_value", String.valueOf(checkBoxCredit.isChecked()? 2: 1));
        ApiRequests.postCard(params, 10011, hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String Error) {
        // Nothing is written to SharedManager here, so the boxes keep the unsaved choices and the
        // user can press save again.
        dissprogressDialog();
        showToast(Error);
    }

    @Override
    public void onRequestSuccess(int what, String response, String Msg, HttpResult.HttpResultLoadState loadState, String Error) {
        dissprogressDialog();
        // Only status 1 copies the five box states into the cache and returns RESULT_OK, which the
        // card screen answers by redrawing. With any other status the screen stays open. The
        // server message is shown in both cases.
        if (JsonUtil.getStatus(response) == 1) {
            sharedManager.setCardHideCredit(checkBoxCredit.isChecked()? 2: 1);
            sharedManager.setCardHideUserName(checkBoxUserName.isChecked()? 2: 1);
            sharedManager.setCardHidePhone(checkBoxPhone.isChecked()? 2: 1);
            sharedManager.setCardHideWeixin(checkBoxWeixin.isChecked()? 2: 1);
            sharedManager.setCardHideEmail(checkBoxEmail.isChecked()? 2: 1);
            setResult(RESULT_OK);
            finish();
        }
        showToast(JsonUtil.getMsg(response));
    }

}
