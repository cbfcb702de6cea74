/*
 * Runs a bank-card verification screen. initData reads the card, holder and account details from
 * the launching intent, and initView lays out the form. For a company account, initView asks the
 * repository (checktranfer) whether the user must first confirm the account (checkpaid) or can go
 * straight to the SMS-code and transfer-amount form. getInfo stores the real-name status, which
 * decides whether the licence-upload row appears. onClick drives the flow: it sends the SMS code
 * and starts the countdown, then submits the code, the amount and the uploaded licence id to
 * verifyaccount. A successful verify opens a web page or BankInfoActivity, posts event 202 and
 * finishes.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.util.FileUpload;
import com.norreza.weike.android.util.PayUtil;
import com.norreza.weike.android.widget.ClearEditText;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * description: 银行卡认证
 **/
public class BankRZActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Holds the SMS code; submit trims it and refuses to continue while it is empty.
     */
    ClearEditText cet_code;

    /**
     * The text of tv_submit also acts as state: "验证账户" or "重新验证账号" makes the next non-person click
     * run checkpaid, and any other text runs verifyaccount.
     */
    TextView tv_name, tv_bank_num, tv_code, tv_submit, tv_xiugai;
    /**
     * cet_num holds the amount the card received and is required only when isPerson is false.
     * tv_phone only shows the phone extra or a hint; checkpaid sends the phone field instead.
     */
    EditText cet_num, tv_phone;
    /**
     * cl_dk and cl_dkje are both looked up from R.id.cl_dkje, so they refer to the same view.
     */
    ConstraintLayout cl_gs, cl_dk, cl_bdsj, cl_sms, cl_dkje, cl_khxkz;
    /**
     * Reused only by the tv_xiugai click to launch the resubmission screen.
     */
    Intent intent;
    ImageView sdv;

    /**
     * file_khzl stays "" until a licence upload succeeds, and is then the first attachment id
     * returned; verifyaccount always receives its current value.
     */
    String phone = "", name = "", bank_num = "", authBankId = "", oriTransId = "", phoneDynCode = "", transAmt = "", file_khzl = "";
    boolean isPerson = true, isScene = false;
    /**
     * The BankBean passed by the caller; it may be null, so each read of it is guarded.
     */
    BankBean data = null;

    private MyRepository myRepository = new MyRepository();
    /**
     * Default of 119 s in milliseconds, replaced in initData from the stored send time.
     */
    long time = 119 * 1000;
    /**
     * Stays -1 until getInfo succeeds; a value of 1 is one of the conditions for showing the
     * licence row.
     */
    int auth_status = -1;


    @Override
    protected int setContentView() {
        return R.layout.activity_bank_rz;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the repository follow this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(myRepository);
        // A missing "type" extra gives false, so the screen falls into the company flow with its
        // server check.
        isPerson = getIntent().getBooleanExtra("type", false);
        name = getIntent().getStringExtra("name");
        bank_num = getIntent().getStringExtra("bank_num");
        authBankId = getIntent().getStringExtra("authBankId");
        phone = getIntent().getStringExtra("phone");
        isScene = getIntent().getBooleanExtra("isScene", false);
        data = getIntent().getParcelableExtra("data");
        // The stored send time is multiplied by 60 and then by 1000, so a stored 2 gives
        // (2*60-1)*1000 = 119000 ms. The minus one makes the countdown one second shorter than the
        // full period.
        time = (SharedManager.getInstance(BankRZActivity.this).getSendTime() * 60 - 1) * 1000;
        Log.i("mylog", "rz: authBankId" + authBankId + ":phone" + phone);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");

        cl_gs = findViewById(R.id.cl_gsmc);
        cl_dk = findViewById(R.id.cl_dkje);
        tv_name = findViewById(R.id.tv_name);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        tv_phone = findViewById(R.id.tv_phone);
        tv_code = findViewById(R.id.tv_code);
        cet_code = findViewById(R.id.cet_code);
        cet_num = findViewById(R.id.edit_cards);
        // Shows a masked form of the card number rather than the raw extra.
        tv_bank_num.setText(WKStringUtil.encryptBankNum(bank_num));

        cl_bdsj = findViewById(R.id.cl_bdsj);
        cl_sms = findViewById(R.id.cl_sms);
        cl_dkje = findViewById(R.id.cl_dkje);
        cl_khxkz = findViewById(R.id.cl_khxkz);
        sdv = findViewById(R.id.sdv);
        tv_xiugai = findViewById(R.id.tv_xiugai);

        sdv.setOnClickListener(this);
        tv_xiugai.setOnClickListener(this);
        // A null or empty phone extra leaves the field blank with a hint instead.
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        } else {
            tv_phone.setHint("请输入预留的手机号码");
        }
        tv_code.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // Person accounts skip the server check and getInfo, so auth_status stays -1 and the
        // company, amount and licence rows stay hidden.
        if (isPerson) {
            cl_gs.setVisibility(View.GONE);
            cl_dk.setVisibility(View.GONE);
            cl_khxkz.setVisibility(View.GONE);
        } else {
            // This dialog is dismissed by the getInfo callbacks on success, or by the error
            // callback below.
            showLoadingProgressDialog();
            myRepository.checktranfer(authBankId, new Function1<BaseBean<Void>, Unit>() {
                @Override
                public Unit invoke(BaseBean<Void> it) {
                    // A true status hides the whole form and shows only the verify-account button.
                    // getInfo(false) then keeps the licence row hidden. Otherwise the form is
                    // shown at once and getInfo(true) may reveal the licence row.
                    if (it.getStatus()) {
                        cl_bdsj.setVisibility(View.GONE);
                        cl_sms.setVisibility(View.GONE);
                        cl_dkje.setVisibility(View.GONE);
                        cl_khxkz.setVisibility(View.GONE);
                        tv_submit.setText("验证账户");
                        tv_name.setText(WKStringUtil.encryptReanName(name));
                        getInfo(false);
                    } else {
                        cl_bdsj.setVisibility(View.VISIBLE);
                        cl_sms.setVisibility(View.VISIBLE);
                        cl_dkje.setVisibility(View.VISIBLE);
                        tv_submit.setText("提交");
                        tv_xiugai.setVisibility(View.GONE);
                        tv_name.setText(WKStringUtil.encryptReanName(name));
                        getInfo(true);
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
        }
        headPopWindow = new HeadPopWindow();
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(myRepository);
        super.onDestroy();
    }

    /**
     * Stores the real-name status in auth_status whatever flag is. flag only gates whether the
     * licence row may be shown now; checkpaid rereads auth_status later.
     */
    public void getInfo(boolean flag) {
        //获取用户信息
        myRepository.authInfo("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus() && baseBean.getData() != null) {
                    auth_status = baseBean.getData().getXmgh_status();
                    if (data != null) {
                        // The licence row needs all three conditions: account type 3, status 1 and
                        // a call made with flag true.
                        if (data.getAccount_type() == 3 && auth_status == 1 && flag) {
                            cl_khxkz.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv:
                showPop(tv_name);
                break;
            case R.id.tv_code:
                //获取验证码
                myRepository.sendSmsCode(authBankId, new Function1<BaseBean<BankSendBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankSendBean> baseBean) {
                        if (baseBean.getStatus()) {
                            WKToast.show(BankRZActivity.this, "验证码发送成功");
                            startCountdown(time);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        WKToast.show(BankRZActivity.this, e.getDisplayMessage());
                        return null;
                    }
                });
                break;
            case R.id.tv_submit:
                // Person accounts never take this branch, so they always go straight to validation
                // and verifyaccount.
                if (!isPerson && (tv_submit.getText().toString().equals("验证账户") || tv_submit.getText().toString().equals("重新验证账号"))) {
                    //验证账户
                    showLoadingProgressDialog();
                    myRepository.checkpaid(authBankId, phone, new Function1<BaseBean<BankSendBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<BankSendBean> baseBean) {
                            dissprogressDialog();
                            if (baseBean.getStatus()) {
                                WKToast.show(BankRZActivity.this, baseBean.getMsg());
                                cl_bdsj.setVisibility(View.VISIBLE);
                                cl_sms.setVisibility(View.VISIBLE);
                                cl_dkje.setVisibility(View.VISIBLE);
                                tv_submit.setText("提交");
                                tv_xiugai.setVisibility(View.GONE);
                                // Unlike getInfo, this check does not look at the account type;
                                // any non-null data with auth_status 1 shows the licence row.
                                if (data != null && auth_status == 1) {
                                    cl_khxkz.setVisibility(View.VISIBLE);
                                }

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
                    break;
                }
                // Validation order is code first, then amount, and the amount is checked only for
                // company accounts. Each failure shows a toast and leaves the switch.
                if (TextUtils.isEmpty(cet_code.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    break;
                }
                if (!isPerson && TextUtils.isEmpty(cet_num.getText().toString().trim())) {
                    WKToast.show(this, "请输入银行卡收到的金额");
                    break;
                }
                phoneDynCode = cet_code.getText().toString().trim();
                // Read for person accounts too, where it may be empty.
                transAmt = cet_num.getText().toString().trim();

                DeviceUtil.closeKeyBoard(this);
                showLoadingProgressDialog();
                // Sends the card id, transaction id, SMS code, amount and licence attachment id,
                // in that order.
                myRepository.verifyaccount(authBankId, oriTransId, phoneDynCode, transAmt, file_khzl, new Function1<BaseBean<BankAddBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankAddBean> baseBean) {
                        dissprogressDialog();
                        if (baseBean.getStatus()) {
                            WKToast.show(BankRZActivity.this, baseBean.getMsg());
                            // Recheck 1 resets the layout to its starting state, but the scene
                            // handling, event and finish below still run afterwards.
                            if (baseBean.getData().getRecheck() == 1) {
                                //重新认证
                                if (isPerson) {
                                    cl_gs.setVisibility(View.GONE);
                                    cl_dk.setVisibility(View.GONE);
                                    cl_khxkz.setVisibility(View.GONE);
                                } else {
                                    cl_bdsj.setVisibility(View.GONE);
                                    cl_sms.setVisibility(View.GONE);
                                    cl_dkje.setVisibility(View.GONE);
                                    cl_khxkz.setVisibility(View.GONE);
                                    tv_submit.setText("验证账户");
                                    tv_name.setText(WKStringUtil.encryptReanName(name));
                                }
                            }
                            // Switching on a null String throws NullPointerException. Any scene
                            // other than "jump" or "waiting" opens nothing, yet still posts the
                            // event and finishes.
                            String scene = baseBean.getData().getScene();
                            switch (scene) {
                                case "jump":
                                    PayUtil.htmlLoadUrlPay(BankRZActivity.this, baseBean.getData().getRetUrl(), "结算银行卡变更", 0);
                                    break;
                                case "waiting":
                                    Intent intent = new Intent(BankRZActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", true);
                                    intent.putExtra("data", data);
                                    intent.putExtra("iswait", true);
                                    // Logs only; the flag read here does not affect the
                                    // navigation.
                                    Log.i("ysjjobs", "SHFZT " + YSPUtils.getBoolean("SHFZT", false));
                                    // data is logged here only when present, as elsewhere.
                                    if (data != null) {
                                        LogUtil.d("ysjjobs", "5:" + data.getXmgh_added_status() + ":" + data.getAuth_plat() + ":" + data.getAuth_status());
                                    }
                                    startActivity(intent);
                                    break;
                            }
                            // Code 202 is also handled by onMessageEvent below, so every screen
                            // listening for 202 closes along with this one.
                            EventBusUtils.sendEvent(new EventBusEvent(202));
                            finish();
                        } else {
                            // A failure without data leaves the form exactly as it was, and no
                            // message is shown.
                            if (baseBean.getData() == null) {
                                return null;
                            }
                            // A failure asking for recheck clears both inputs and returns to the
                            // verify-account step, so the next submit runs checkpaid again.
                            if (baseBean.getData().getRecheck() == 1) {
                                cl_bdsj.setVisibility(View.GONE);
                                cl_sms.setVisibility(View.GONE);
                                cl_dkje.setVisibility(View.GONE);
                                cl_khxkz.setVisibility(View.GONE);
                                tv_xiugai.setVisibility(View.GONE);
                                cet_num.setText("");
                                cet_code.setText("");
                                tv_submit.setText("验证账户");
                                tv_name.setText(WKStringUtil.encryptReanName(name));
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        WKToast.show(BankRZActivity.this, e.getDisplayMessage());
                        return null;
                    }
                });
                break;
            case R.id.tv_xiugai:
                // Opens the resubmission screen with the current data and fixed flags, and does
                // not finish this one.
                intent = new Intent(this, BankRZSubmitActivity.class);
                intent.putExtra("isJsk", false);
                intent.putExtra("isFail", true);
                intent.putExtra("isSyb", true);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
        }
    }


    /**
     * Created in initView; showPop assumes it already exists.
     */
    private HeadPopWindow headPopWindow;

    private void showPop(View view) {
        // The explanation toast appears only while camera permission is missing, just before the
        // system request.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        // Requests camera and media permissions first. Only when all of them are granted does it
        // go on to request all-files storage access and then open the album/camera popup.
        XXPermissions.with(this)
                //权限
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                //拦截器
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            XXPermissions.with(BankRZActivity.this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> storagePermissions, boolean allStorage) {
                                            if (all) {
                                                headPopWindow.initPopuWindow(view, BankRZActivity.this, new HeadPopWindow.HeadPopCallBack() {
                                                    @Override
                                                    public void album() {
                                                        Intent intent = new Intent();
                                                        intent.setClass(BankRZActivity.this, AlbumGridActivity.class);
                                                        intent.putExtra("size", 1);
                                                        // Request code 1000 is the only one onActivityResult
                                                        // handles.
                                                        startActivityForResult(intent, 1000);
                                                    }

                                                    @Override
                                                    public void camera() {
                                                        OpenCamera.getInstance().openCamera(BankRZActivity.this);
                                                    }
                                                });
                                            } else {
                                                showToast("获取权限成功，部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // After a permanent denial the system dialog no longer
                                            // appears, so the app settings page is opened instead.
                                            if (never) {
                                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                XXPermissions.startPermissionActivity(BankRZActivity.this, permissions);
                                            } else {
                                                showToast("获取所有文件存储权限失败");
                                            }
                                        }
                                    });
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(BankRZActivity.this, permissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the album request, and only with result code 1, a custom value that is not
        // Activity.RESULT_OK (-1); anything else is ignored.
        if (requestCode != 1000 || resultCode != 1) {
            return;
        }
        List<String> filePaths = (List<String>) data.getSerializableExtra("photo");
        // Only the first selected path is uploaded.
        uploadFiles(filePaths.get(0));
    }

    private void uploadFiles(String filePaths) {
        showLoadingProgressDialog();
        // Uploads the local file under the fixed kinds "att" and "bank_license"; the dialog is
        // dismissed on both outcomes.
        FileUpload.INSTANCE.uploadFile(filePaths, "att", "bank_license", new FileUpload.UploadListener() {
            @Override
            public void onSuccess(@Nullable String filePath, @NotNull List<String> aids) {
                dissprogressDialog();
                file_khzl = aids.get(0);
                GlideImageLoad.loadCenterCropImage(BankRZActivity.this, "file://" + filePaths, sdv);
            }

            @Override
            public void onFail(@NotNull String errorMsg) {
                dissprogressDialog();
                showToast(errorMsg);
            }

        });
    }

    @Override
    public void onRequestFail(int requestCode, @NonNull HttpResult.HttpResultStatus httpResultStatus, @NonNull HttpResult.HttpResultLoadState httpResultLoadState, @Nullable String errorMsg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, @NonNull String url, @NonNull String data, @NonNull HttpResult.HttpResultLoadState httpResultLoadState, @Nullable String withValue) {

    }

    /**
     * True while the countdown runs, which stops repeated taps from restarting the timer.
     */
    private boolean isCounting = false;
    private MyCountDownTimer myCountDownTimer = null;

    /**
     * The timer is built only once, with the first duration passed in; later calls reuse it and
     * ignore their argument.
     */
    private void startCountdown(Long timeLong) {
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(timeLong, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole seconds, e.g. 118500 ms shows "118秒".
                    tv_code.setText(millisUntilFinished / 1000 + "秒");
                    tv_code.setEnabled(false);
                    tv_code.setBackgroundResource(R.drawable.shape_dddddd_stroke_ffffff_solid_3radius_bg);
                }

                @Override
                public void onFinish() {
                    // Resets the guard so the next successful send can start the timer again.
                    isCounting = false;
                    tv_code.setText("获取验证码");
                    tv_code.setEnabled(true);
                    tv_code.setBackgroundResource(R.drawable.shape_f84e4e_stroke_ffffff_solid_3radius_bg);
                }
            });
        }
        if (!isCounting) {
            // Always sets the flag to true here, since this line is reached only when it was
            // false.
            isCounting = !isCounting;
            myCountDownTimer.start();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Closes this screen when any sender posts code 202, including this activity after a
            // successful verify.
            case 202:
                finish();
                break;
        }
    }

    @Override
    protected void singleLogin() {

    }
}
