/*
 * Shows a bank card's saved details, taken from the Parcelable "data" extra, and lets the user
 * submit an authentication amount for that card. initData registers the MyRepository as a
 * lifecycle observer and reads the extras. initView binds the views, fills them from that BankBean
 * and keeps its bank_a_id in authBankId. Tapping submit sends the entered amount and authBankId
 * through MyRepository.authcash. The callback either closes the screen or, when getLeft() reports
 * "0", forwards the card to BankRZSubmitActivity, posting EventBusEvent 202 first in both cases.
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
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.repository.MyRepository;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.helper.exception.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BankInfoPtActivity extends BaseAsyncActivity implements View.OnClickListener {

    EditText et_name, et_phone, et_bankNum, et_khmc,et_jiner,tv_bank_type,tv_bank_address;
    CheckBox checkBox;
    TextView tv_content,tv_status,tv_submit;
    ConstraintLayout cl_status;
    String realname = "";
    String bank_account = "";
    String bank_name = "";
    String custombank = "";
    String prov = "";
    String cityid = "";
    String dist = "";
    String bank_sub_name = "";
    String mobile = "";
    String default_card = "";
    /**
     * Stays "" when no card extra arrived, and that empty id is then what authcash receives on
     * submit.
     */
    String authBankId="";//认证的银行卡id
    boolean isJSK=false;//判断是否从结算卡认证进来的
    BankBean data=null;//结算卡详情
    String status="";//判断认证界面状态是否通过的状态
    /**
     * The same instance is added as a lifecycle observer in initData and removed in onDestroy, so
     * it must not be replaced in between.
     */
    private MyRepository myRepository = new MyRepository();

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        isJSK=getIntent().getBooleanExtra("isJSK",false);
        // initView reads this field, so it depends on initData having stored the extra already;
        // without the extra it stays null and the form stays blank.
        data=getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initView() {
        this.setTitleText("银行卡详情");
        et_jiner = (EditText) findViewById(R.id.et_jiner);
        et_name = (EditText) findViewById(R.id.et_zsxm);
        et_bankNum = (EditText) findViewById(R.id.et_yhkh);
        et_khmc = (EditText) findViewById(R.id.et_khhmc);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_bank_type = findViewById(R.id.tv_bank_type);
        tv_bank_address = findViewById(R.id.tv_bank_address);
        checkBox=findViewById(R.id.cb);
        cl_status=findViewById(R.id.cl_status);
        tv_status=findViewById(R.id.tv_state);
        tv_content=findViewById(R.id.tv_content);
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Fields are filled only when a card was passed; name and account go through the
        // WKStringUtil helpers, while the other fields show the bean's values as they are.
        if(data!=null){
            authBankId=data.getBank_a_id();
            et_name.setText(WKStringUtil.encryptReanName(data.getReal_name()));
            et_bankNum.setText(WKStringUtil.encryptBankNum(data.getBank_account()));
            et_khmc.setText(data.getDeposit_name());
            et_phone.setText(data.getMobile());
            tv_bank_type.setText(data.getBank_name_cn());
            tv_bank_address.setText(data.getDeposit_area());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info_pt;
    }

    @Override
    public void onRequestSuccess(int requestCode, String flag, String result, HttpResult.HttpResultLoadState isLoad, String allMsg) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState isLoad, String failMsg) {

    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);

        super.onDestroy();
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                    // Trimming makes an amount of only spaces count as empty, so nothing is sent
                    // and no dialog appears.
                    if(TextUtils.isEmpty(et_jiner.getText().toString().trim())){
                        WKToast.show(BankInfoPtActivity.this, "请输入认证金额");
                        return;
                    }
                    // The dialog opens before the request, and both callbacks below dismiss it.
                    showLoadingProgressDialog();
                    // The trimmed amount is sent as text; no numeric parsing or range check
                    // happens here.
                    myRepository.authcash(et_jiner.getText().toString().trim(), authBankId, new Function1<BaseBean<BankSendBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<BankSendBean> bankBeanBaseBean) {
                                    dissprogressDialog();
                                    // On success the server message is toasted, the 202 event asks
                                    // listeners to refresh the list, and the screen closes.
                                    if (bankBeanBaseBean.getStatus()) {
                                        WKToast.show(BankInfoPtActivity.this, bankBeanBaseBean.getMsg());
                                        //刷新列表
                                        EventBusUtils.sendEvent(new EventBusEvent(202));
                                        finish();
                                    }else{
                                        // A rejected amount closes the screen only when getLeft()
                                        // is exactly "0"; for example "2" leaves the user here to
                                        // try again with only the dialog dismissed.
                                        if(bankBeanBaseBean.getData().getLeft().equals("0")){
                                            EventBusUtils.sendEvent(new EventBusEvent(202));
                                            //跳转到修改界面
                                            data.setReason("您已输入3次错误金额,请重新认证银行卡");
                                            Intent intent = new Intent(BankInfoPtActivity.this, BankRZSubmitActivity.class);
                                            // The next screen gets isFail true together with the
                                            // card whose reason was just set.
                                            intent.putExtra("isJsk",false);
                                            intent.putExtra("isFail",true);
                                            intent.putExtra("data",data);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                    // These Kotlin Function1 callbacks expect Unit, so the Java
                                    // code returns null.
                                    return null;
                                }
                            }
                            , new Function1<ApiException, Unit>() {
                                @Override
                                public Unit invoke(ApiException e) {
                                    dissprogressDialog();
                                    // Request errors are only logged; no toast is shown and the
                                    // screen stays open.
                                    Log.i("mylog", "添加银行卡异常" + e);
                                    return null;
                                }
                            });

                break;

        }
    }
}
