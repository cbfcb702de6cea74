/*
 * Shows one of two screens for an escrowed task, chosen by the "type" intent extra: a screen to
 * apply to unfreeze funds, or a screen to agree to unfreeze them. Either way it submits the
 * instalments the user ticks. initView reads the intent extras, wires up the list and buttons,
 * then loads the screen content through TaskRepository into the data list shared with SqdjAdapter.
 * The adapter's click callback keeps ids in step with the ticked rows, and both submit paths join
 * ids into part_end_ids. The agree path also needs an SMS code, sent to the phone number returned
 * by the agree render call, plus the agreement toggle isRule.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.SqdjAdapter;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Item1;
import com.milanix.networklib.bean.QrdjBean;
import com.milanix.networklib.bean.SqdjBean;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 申请解冻 / 同意解冻
 */
public class WeikeSqJdActivity extends BaseAsyncActivity implements View.OnClickListener {
    WkRelativeLayout layout;

    TextView tv_sq_zje;// 托管总金额
    TextView tv_yfq_je;// 已分期金额
    TextView tv_jd_zje;// 解冻总金额
    TextView tv_phone;// 手机号
    TextView tv_sendCode;// 发送验证码
    TextView tv_cancel;// 取消
    TextView tv_submit;// 提交
    EditText et_bqje;// 本期金额
    EditText et_code;//验证码

    ImageView iv_lc_3;//同意解冻流程图标
    ImageView iv_3;//同意解冻箭头图标
    TextView tv_3;// 同意解冻流程文字
    ImageView iv_rule;//协议是否同意

    LinearLayoutCompat ll_sqfq;// 显示已分期金额
    LinearLayoutCompat ll_sqjd;// 申请解冻总金额
    LinearLayoutCompat ll_zhyz;// 账号验证
    LinearLayoutCompat ll_rzsj;// 认证手机
    LinearLayoutCompat ll_yzm;// 验证码
    LinearLayoutCompat ll_xieyi;//协议是否显示


    RecyclerView rv;
    SqdjAdapter sqdjAdapter;
    ArrayList<Item1> data = new ArrayList<>();

    TaskRepository taskRepository = new TaskRepository();
    private CommonRepository commonRepository = new CommonRepository();

    String task_id = "";//任务id
    /**
     * A value of 2 selects the apply screen and 3 the agree screen. Any other value loads no
     * content, yet tv_submit then goes to unfreeze, because onClick tests only for 2.
     */
    int type = 2;
    /**
     * Ids of the ticked rows, in the order they were ticked. Only the adapter callback changes
     * this list; nothing in this class clears it.
     */
    ArrayList<String> ids = new ArrayList<>();//批量id
    boolean isShow = true;// 是否显示
    double min;// 本期金额的最小值
    double max;// 本期金额的最大值
    /**
     * Stays empty unless getData1 succeeds; it is the number the send-code request uses.
     */
    String phone = "";// 用户手机号码
    /**
     * Set when the countdown starts and reset in onFinish, so a second tap during a countdown does
     * not restart it.
     */
    private boolean isCounting = false; // 短信验证码是否正在倒计时
    private MyCountDownTimer myCountDownTimer;
    private String task_money;// 托管金额
    private int paytype;// 支付方式
    private String task_cash;// 托管总金额
    double doublePartCash; // 已分期金额
    double doubleTaskCash; // 托管总额
    private double doubleTaskMoney; // 托管金额
    private boolean bAll = false; // 单期全部托管
    private String part_cash;// 分期金额
    String part_end_ids = "";// 选中的期数id，逗号分隔
    boolean isRule = false;// 是否同意协议

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Added here and removed in onDestroy, so both repositories observe this activity's
        // lifecycle for its whole life.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
    }

    @Override
    protected void initView() {
        layout = (WkRelativeLayout) findViewById(R.id.layout);
        layout.loadSuccess();

        tv_sq_zje = (TextView) findViewById(R.id.tv_sq_zje);
        tv_yfq_je = (TextView) findViewById(R.id.tv_yfq_je);
        tv_jd_zje = (TextView) findViewById(R.id.tv_jd_zje);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sendCode = (TextView) findViewById(R.id.tv_sendCode);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);


        et_bqje = (EditText) findViewById(R.id.et_bqje);
        et_code = (EditText) findViewById(R.id.et_code);

        iv_lc_3 = (ImageView) findViewById(R.id.iv_lc_3);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        ll_sqfq = (LinearLayoutCompat) findViewById(R.id.ll_sqfq);
        ll_sqjd = (LinearLayoutCompat) findViewById(R.id.ll_sqjd);
        ll_zhyz = (LinearLayoutCompat) findViewById(R.id.ll_zhyz);
        ll_rzsj = (LinearLayoutCompat) findViewById(R.id.ll_rzsj);
        ll_yzm = (LinearLayoutCompat) findViewById(R.id.ll_yzm);
        ll_xieyi=(LinearLayoutCompat) findViewById(R.id.ll_xieyi);

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        sqdjAdapter = new SqdjAdapter(R.layout.rv_sqdj_item, data, new SqdjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, boolean isCheked) {
                if (isCheked) {// 选中
                    ids.add(id);
                } else { // 取消选中
                    for (int i = ids.size() - 1; i >= 0; i--) {
                        if (id.equals(ids.get(i))) {
                            ids.remove(i);
                        }
                    }
                }
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(sqdjAdapter);

        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_sendCode.setOnClickListener(this);
        iv_rule=(ImageView) findViewById(R.id.iv_rule);
        // Each tap flips isRule and swaps the icon to match; unfreeze refuses to submit while
        // isRule is false.
        iv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRule){
                    isRule=false;
                    iv_rule.setImageResource(R.mipmap.ic_wxz_jg);
                }else {
                    isRule=true;
                    iv_rule.setImageResource(R.mipmap.ic_xz_jg);
                }
            }
        });


        // getStringExtra returns null for a missing extra, in which case task_id is null for every
        // repository call below.
        task_id = getIntent().getStringExtra("taskId");
        paytype = getIntent().getIntExtra("paytype", 0);
        task_cash = getIntent().getStringExtra("task_cash");
        task_money = getIntent().getStringExtra("task_money");
        doubleTaskCash = TypeConversionUtil.stringToDouble(task_cash);// 总托管金额
        doubleTaskMoney = TypeConversionUtil.stringToDouble(task_money);// 托管金额

        type = getIntent().getIntExtra("type", 2);
        // The apply screen hides the account, phone, code and agreement rows. The agree screen
        // leaves the first three as laid out and explicitly shows the agreement row.
        switch (type) {
            case 2: // 申请解冻
                setTitleText("申请解冻");
                ll_zhyz.setVisibility(View.GONE);
                ll_rzsj.setVisibility(View.GONE);
                ll_yzm.setVisibility(View.GONE);
                ll_xieyi.setVisibility(View.GONE);
                getData();
                break;
            case 3: // 同意解冻
                setTitleText("同意解冻");
                // Highlights the third step of the flow bar. Bounds come from the drawable's
                // minimum size before it becomes tv_3's background, and the step icon and arrow
                // switch to their highlighted images.
                Drawable drawable = getResources().getDrawable(R.drawable.shape_ff4c4c_6dp_bk);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_3.setBackground(drawable);
                tv_3.setTextColor(getResources().getColor(R.color.tv_6));
                iv_lc_3.setImageResource(R.mipmap.ic_fq_3_h);
                iv_3.setImageResource(R.mipmap.ic_fq_jt_h);

                tv_cancel.setText("取消解冻");
                tv_submit.setText("确认解冻");
                ll_xieyi.setVisibility(View.VISIBLE);

                getData1();
                break;
        }

        findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {// 协议
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Fetches the apply-screen content. On success it shows the total unfreeze amount prefixed
     * with ￥, then replaces the contents of data and hands that same list to the adapter. Both
     * callbacks first dismiss the loading dialog shown here.
     */
    public void getData() {// 申请解冻页面内容
        showLoadingProgressDialog();
        taskRepository.applyUnfreezeRender(task_id, new Function1<BaseBean<SqdjBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SqdjBean> sqdjBeanBaseBean) {
                dissprogressDialog();
                tv_jd_zje.setText("￥" + sqdjBeanBaseBean.getData().getTaskCash());
                data.clear();
                data.addAll(sqdjBeanBaseBean.getData().getList());
                sqdjAdapter.setList(data);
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

    /**
     * Follows the same flow as getData for the agree screen. It also shows the masked phone number
     * while keeping the full number in phone for the send-code request.
     */
    public void getData1() {// 同意解冻页面内容
        showLoadingProgressDialog();
        taskRepository.agreeUnfreezeRender(task_id, new Function1<BaseBean<QrdjBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<QrdjBean> qrdjBeanBaseBean) {
                dissprogressDialog();
                tv_jd_zje.setText("￥" + qrdjBeanBaseBean.getData().getTaskCash());
                tv_phone.setText(qrdjBeanBaseBean.getData().getPrivacyMobile());
                phone = qrdjBeanBaseBean.getData().getMobile();
                data.clear();
                data.addAll(qrdjBeanBaseBean.getData().getList());
                sqdjAdapter.setList(data);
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
    public void onRequestSuccess(int taskId, String result, String tag, HttpResult.HttpResultLoadState httpResultLoadState, String url) {
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus errCode, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_weike_jd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the screen, submit picks the request by type, and sendCode asks for
        // an SMS code.
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_submit) {
            if (type == 2) {
                applyUnfreeze();
            } else {
                unfreeze();
            }
        } else if (id == R.id.tv_sendCode) {
            // The code goes to phone, the full number loaded by getData1. Only a true status
            // starts the countdown and shows the success toast; the failure callback returns
            // without showing anything.
            commonRepository.getVerifyCode("verify_mobile_send ", phone, "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
                    if (verifyCodeBeanBaseBean.getStatus()) {
                        // The countdown runs for 59000 ms with one tick every 1000 ms.
                        startDowntimer(59000L);
                        WKToast.show(WeikeSqJdActivity.this, "验证码发送成功");
                    }
                    return null;
                }
            }, new Function1<ApiException, Unit>() {
                @Override
                public Unit invoke(ApiException e) {
                    return null;
                }
            });
        }
    }

    /**
     * 短信验证码倒计时文本显示
     *
     * @param millisInFuture
     */
    private void startDowntimer(Long millisInFuture) {
        // The timer is built once, using the first millisInFuture; later calls reuse it, so their
        // argument has no effect.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(millisInFuture, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 58400 ms left shows as 58秒.
                    tv_sendCode.setText(millisUntilFinished / 1000 + "秒");
                    // Each tick keeps the button disabled so it cannot be tapped mid-countdown.
                    tv_sendCode.setEnabled(false);
                    tv_sendCode.setTextColor(getResources().getColor(R.color.tv_7f7f7f));
                }

                @Override
                public void onFinish() {
                    isCounting = false;
                    tv_sendCode.setText("重新获取");
                    tv_sendCode.setEnabled(true);
                    tv_sendCode.setTextColor(getResources().getColor(R.color.tv_F33232));
                }
            });
        }
        // Starts only when not already counting. isCounting turns true here and false again in
        // onFinish, which also re-enables the button and shows the retry text.
        if (!isCounting) {
            isCounting = !isCounting;
            myCountDownTimer.start();
        }
    }

    /**
     * Joins the ticked ids and submits them. The loading dialog is shown before validation, so the
     * empty-selection branch must dismiss it itself. On success it toasts the server message and
     * finishes without checking the returned status.
     */
    public void applyUnfreeze() {// 申请解冻
        showLoadingProgressDialog();
        part_end_ids = "";
        for (int i = 0; i < ids.size(); i++) {
            // Every id gets a trailing comma, so ["5","8"] gives "5,8,". With no ids the string
            // stays empty and is caught below.
            part_end_ids = part_end_ids + ids.get(i) + ",";
        }
        if (TextUtil.isEmpty(part_end_ids)) {
            dissprogressDialog();
            ToastUtils.show("请选择申请冻款期数");
            return;
        }
        // Reached only with at least one id, so the string ends in a comma; dropping the last
        // character turns "5,8," into "5,8".
        part_end_ids = part_end_ids.substring(0, part_end_ids.length() - 1);
        taskRepository.applyUnfreeze(task_id, part_end_ids, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> voidBaseBean) {
                dissprogressDialog();
                ToastUtils.show(voidBaseBean.getMsg());
                finish();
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

    /**
     * Checks, in order, that rows are ticked, that a code is entered and that the agreement is
     * accepted, and toasts the first check that fails. The loading dialog appears only after all
     * three pass, so the early returns need not dismiss it.
     */
    public void unfreeze() {// 确认解冻
        part_end_ids = "";
        for (int i = 0; i < ids.size(); i++) {
            part_end_ids = part_end_ids + ids.get(i) + ",";
        }
        if (TextUtil.isEmpty(part_end_ids)) {
            ToastUtils.show("请选择申请冻款期数");
            return;
        }
        // As in applyUnfreeze, at least one id is present here, so the last character is always
        // the trailing comma.
        part_end_ids = part_end_ids.substring(0, part_end_ids.length() - 1);

        String stCode = et_code.getText().toString();
        if (TextUtil.isEmpty(stCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if(isRule==false){
            ToastUtils.show("请先同意解冻资金并支付给服务商");
            return;
        }

        showLoadingProgressDialog();
        taskRepository.unfreeze(task_id, stCode, part_end_ids, "1", new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> voidBaseBean) {
                dissprogressDialog();
                ToastUtils.show(voidBaseBean.getMsg());
                // The server message is toasted either way, but the screen closes only on a true
                // status; otherwise it stays open with the entered code.
                if (voidBaseBean.getStatus()) {
                    finish();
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver calls in initData so the repositories stop observing this
        // activity.
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
    }
}
