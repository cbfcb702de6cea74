/*
 * Collects a payment amount for a task, either part of the remaining reward or all of it, and
 * submits it. Intent extras supply the task id, pay type, display type and two money strings.
 * initView wires the views, shows or hides sections by type, then calls getData, which loads the
 * reward totals through TaskRepository. The submit button runs qrtqf. It acts only when paytype is
 * 2, checks the amount against the loaded part cash and the min and max percentages, and requires
 * the rule toggle. It then posts the payment and finishes with result code 100 for a full payment
 * or 101 for a partial one.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FqxrBaan;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RenWuPayActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Shared by getData and qrtqf; initData registers it as a lifecycle observer.
     */
    TaskRepository taskRepository = new TaskRepository();

    WkRelativeLayout layout;
    TextView tv_sq_zje,tv_yfq_je,tv_jd_zje,tv_phone,tv_cancel,tv_submit;
    EditText et_bqje;

    LinearLayoutCompat ll_sqfq,ll_sqjd,ll_zhyz,ll_rzsj;

    RecyclerView rv;
    /**
     * Percentages that qrtqf divides by 100. min is the smallest payment as a share of total cash;
     * max is the share of total cash that must stay unpaid.
     */
    double min,max;
    String task_id = "";

    @Override
    protected int setContentView() {
        return R.layout.layout_fq_pay;
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(RenWuPayActivity.this,"");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
    }

    /**
     * part_cash is filled from the server response in getData; the other two come from intent
     * extras.
     */
    private String task_money,task_cash,part_cash;

    private double doubleTaskMoney;
    /**
     * doubleTaskCash is parsed from the task_cash extra. doublePartCash keeps its field default of
     * 0 until getData succeeds, so qrtqf compares against 0 before then.
     */
    double doubleTaskCash,doublePartCash;

    @Override
    protected void initView() {
        layout = findViewById(R.id.layout);
        layout.loadSuccess();

        tv_sq_zje = findViewById(R.id.tv_sq_zje);
        tv_yfq_je = findViewById(R.id.tv_yfq_je);
        tv_jd_zje = findViewById(R.id.tv_jd_zje);
        tv_phone = findViewById(R.id.tv_phone);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        et_bqje = findViewById(R.id.et_bqje);
        ll_sqfq = findViewById(R.id.ll_sqfq);
        ll_sqjd = findViewById(R.id.ll_sqjd);
        ll_zhyz = findViewById(R.id.ll_zhyz);
        ll_rzsj = findViewById(R.id.ll_rzsj);
        rv = findViewById(R.id.rv);

        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        // paytype defaults to 0 and type to 1; with paytype other than 2, submitting does nothing.
        task_id = getIntent().getStringExtra("taskId");
        paytype = getIntent().getIntExtra("paytype",0);
        task_cash = getIntent().getStringExtra("task_cash");//总赏金
        task_money = getIntent().getStringExtra("task_money");
        doubleTaskCash = TypeConversionUtil.stringToDouble(task_cash);
        doubleTaskMoney = TypeConversionUtil.stringToDouble(task_money);
        type = getIntent().getIntExtra("type",1);
        // Type 2 shows only the ll_sqjd section. Type 3 swaps ll_sqfq for ll_sqjd but leaves
        // ll_zhyz and ll_rzsj as the layout set them. Any other type keeps the layout's defaults.
        switch (type){
            case 2:
                ll_sqfq.setVisibility(View.GONE);
                ll_sqjd.setVisibility(View.VISIBLE);
                ll_zhyz.setVisibility(View.GONE);
                ll_rzsj.setVisibility(View.GONE);
                break;
            case 3:
                ll_sqfq.setVisibility(View.GONE);
                ll_sqjd.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        iv_rule = findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles isRule, which qrtqf requires to be true before it submits; the icon
                // mirrors the current state.
                if (isRule) {
                    isRule = false;
                    iv_rule.setImageResource(R.mipmap.ic_wxz_jg);

                } else {
                    isRule = true;
                    iv_rule.setImageResource(R.mipmap.ic_xz_jg);
                }
            }
        });

        findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenWuPayActivity.this,RuleActivity.class);
                intent.putExtra("title","示例众包网赏金支付规则");
                intent.putExtra("type","sj");
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * Shows a progress dialog and requests the reward totals. Both callbacks dismiss the dialog;
     * the error path only shows the exception's message.
     */
    public void getData() {
        showLoadingProgressDialog();
        taskRepository.partPayRender(task_id, new Function1<BaseBean<FqxrBaan>, Unit>() {
            @Override
            public Unit invoke(BaseBean<FqxrBaan> authLimitBeanBaseBean) {
                dissprogressDialog();
                // When status is false nothing on screen changes, and doublePartCash keeps its
                // previous value.
                if (authLimitBeanBaseBean.getStatus()) {
                    FqxrBaan limitBean = authLimitBeanBaseBean.getData();
                    if (!authLimitBeanBaseBean.getData().getSatisfaction().equals("on")) {
                        isShow = false;
                    }
                    tv_sq_zje.setText("$" + limitBean.getTaskCash());
                    tv_yfq_je.setText("$" + limitBean.getPartCash());
                    // The part cash is kept as a string and then reparsed, so qrtqf compares
                    // against the server's value rather than an intent extra.
                    part_cash = String.valueOf(limitBean.getPartCash());
                    doublePartCash = TypeConversionUtil.stringToDouble(part_cash);
                    // The hint only shows the server's limits; qrtqf checks amounts against min
                    // and max instead.
                    String tip = "部分分期最高" + limitBean.getMaxPartCash() + "元，或全额" + limitBean.getMaxPayCash() + "元";
                    et_bqje.setHint(tip);
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                ToastUtils.show(apiException.getDisplayMessage());
                return null;
            }
        });

    }

    @Override
    public void onRequestSuccess(int tag, String msg, String show, HttpResult.HttpResultLoadState httpResultLoadState, String result) {
        // Both results are discarded, so this callback has no effect on the screen.
        JsonUtil.getStatus(msg);
        JsonUtil.getMsg(msg);
    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState httpResultLoadState, String errmsg) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit://确认提交分期
                qrtqf();
                break;
            default:
                break;
        }
    }

    private boolean bAll = false;
    private int paytype;

    public void qrtqf() {

        // Any other paytype makes the submit button a no-op.
        if (paytype == 2) {
            String txt = et_bqje.getText().toString();


            if (TextUtil.isEmpty(txt)) {
                WKToast.show(this, "请输入支付金额");
                return;
            } else {
                double pay = TypeConversionUtil.stringToDouble(txt);
                // An amount exactly equal to the remainder counts as full payment and skips both
                // range checks. For example, total 1000 and part 300 make 700 a full payment. The
                // comparison uses exact double equality.
                if (pay == Util.doubleSubtract(doubleTaskCash, doublePartCash)) {
                    bAll = true;
                } else if (pay < Util.doubleMultiply(doubleTaskCash, Util.doubleDivide(min, 100))) {
                    WKToast.show(this, "支付金额不能少于" + Util.formatDoubleTwo(Util.doubleMultiply(doubleTaskCash, Util.doubleDivide(min, 100))) + "元，请重新输入");
                    return;
                } else if (Util.doubleAdd(pay, doublePartCash) > Util.doubleMultiply(doubleTaskCash, Util.doubleDivide(100-max, 100))) {
                    WKToast.show(this, "赏金剩余不足总赏金" + max + "%，请重新输入");
                    return;
                } else {
                    bAll = false;
                }

                // The rule toggle is checked only after the amount passes, so an invalid amount is
                // reported first.
                String partPayType = bAll ? "all" : "part";
                if (!isRule) {
                    ToastUtils.show("请先同意协议");
                    return;
                }
                showLoadingProgressDialog();
                // Sends the raw entered text, not the parsed double, along with the fixed
                // arguments "5" and "".
                taskRepository.tendEnding(task_id, txt, partPayType, "5", "", new Function1<BaseBean<Void>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<Void> voidBaseBean) {
                        dissprogressDialog();
                        WKToast.show(RenWuPayActivity.this,voidBaseBean.getMsg());
                        if(voidBaseBean.getStatus()){
                            // The result code tells the caller whether the task is now fully paid
                            // (100) or partly paid (101). On a false status the screen stays open
                            // and shows only the message.
                            if(bAll){
                                setResult(100);
                            }else{
                                setResult(101);
                            }
                            finish();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException apiException) {
                        dissprogressDialog();
                        showToast(apiException.getDisplayMessage());
                        return null;
                    }
                });
            }

        }

    }

    ImageView iv_rule;
    /**
     * Starts false, so the user must tap the rule icon before any payment is sent.
     */
    boolean isRule = false;
    boolean isShow = true;
    int type = 1;




}
