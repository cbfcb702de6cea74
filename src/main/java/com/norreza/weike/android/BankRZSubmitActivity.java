/*
 * Collects a bank card's holder name, card number, bank, region, branch name and reserved phone,
 * checks that each is non-empty, and sends them through MyRepository.addEditBankCard. The reply's
 * zone and scene decide whether to open BankRZActivity, open BankInfoActivity, request permissions
 * and open a returned URL, or just show a toast. A background thread loads province, city and
 * district lists from CityDB and hands off to mHandler, which hides the loading dialog and builds
 * the region picker. The bank list is fetched each time the bank field is tapped and shown in a
 * searchable bottom dialog; the chosen entry's id is stored in bank_name. When started with
 * isFail, the form is prefilled from a BankBean extra so a rejected card can be resubmitted under
 * its existing authBankId.
 */
package com.norreza.weike.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.adapter.Searche_Select_Dialog_Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.Bank;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.dialog.OpeningAccountHintDialog;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.util.PayUtil;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankNewBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * The activity is its own click listener for the bank, region and submit controls, and onClick
 * branches on the clicked view's id; the package-private String fields act as form state shared
 * between the pickers, onClick and submit.
 */
public class BankRZSubmitActivity extends BaseAsyncActivity implements View.OnClickListener {


    ConstraintLayout cl_status;
    TextView tv_status;
    TextView tv_content;
    Intent intent;
    EditText et_name;
    EditText et_bankNum;
    EditText et_khmc;
    EditText et_phone;
    EditText tv_bank_type;
    EditText tv_bank_address;
    CheckBox checkBox;
    SharedManager sharedManager;
    /**
     * These strings start empty and are overwritten from the text fields only when submit is
     * tapped, so they hold the values of the last submit attempt rather than live input.
     */
    String realname = "";
    String bank_account = "";
    /**
     * Holds the selected bank's id (its self_code), not its display name; it is set only by a pick
     * in the bank dialog or by the prefill from bankBean, and an empty value blocks submission.
     */
    String bank_name = "";
    String bank_custom_name = "";
    /**
     * Region ids kept as strings, empty until the region picker or the bankBean prefill sets them;
     * only prov is checked before submit, and dist stays empty when the chosen city has no
     * district.
     */
    String prov = "";
    String cityid = "";
    String dist = "";
    String bank_sub_name = "";
    String mobile = "";
    /**
     * Sent as "Yes" or "No" depending on the checkbox state at submit time.
     */
    String default_card = "";
    /**
     * Empty for a new card; the failure prefill sets it from the rejected card, and each
     * successful submit overwrites it with the id from the reply, so a later submit from this
     * screen reuses that id.
     */
    String authBankId = "";
    /**
     * Rebuilt from scratch on every successful bank-list fetch; it pairs each display name with
     * its id for the name-to-id lookup in the bank dialog.
     */
    private List<Bank> mBankList = new ArrayList<>();
    /**
     * bank_name_array is what the dialog currently shows and is swapped for filtered arrays while
     * searching; bank_name_array1 keeps the full list so clearing the search can restore it.
     */
    private String[] bank_name_array = null;
    private String[] bank_name_array1 = null;
    /**
     * Index into whichever array was shown at the moment of the tap, so after filtering it does
     * not point into the full list.
     */
    private int mBankSelectedPos = -1;
    boolean isHk = false;
    boolean isJsk = false;
    boolean isFail = false;
    /**
     * True while the "other bank" entry is chosen; submit then also requires the free text typed
     * into the bank field.
     */
    boolean isOtherBank = false;
    boolean isSyb = false;
    /**
     * Only set in failure mode, from the parcelable "data" extra.
     */
    BankBean bankBean = null;
    /**
     * Starts true and becomes false for a company identity in initView or for a non-first pick in
     * OnNameClick; it is forwarded as the "type" extra to BankRZActivity.
     */
    boolean isPerson = true;
    private View viewList;
    private Dialog dialog;
    private WkApplication application;
    private CityDB mCityDB;
    /**
     * Stays null until mHandler receives message 1, so region taps before then do nothing.
     */
    private OptionsPopupWindow pwOptions;
    /**
     * Parallel nested lists indexed by picker position: city_db.get(p) holds the cities of
     * province p, and area_db.get(p).get(c) holds the districts of that city.
     */
    private ArrayList<City> province_db;
    private ArrayList<ArrayList<City>> city_db;
    private ArrayList<ArrayList<ArrayList<City>>> area_db;
    private String province;
    private String city;
    private String area;
    private PublicPopWindows popWindows;
    private PopAdapter company_name_adapter;
    /**
     * Maps each company name index to whether it equals the current name text, used to pre-check
     * the matching entry in the name popup.
     */
    private HashMap<Integer, Boolean> company_name_map;
    private String[] company_name_arr = null;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository myRepository = new MyRepository();

    /**
     * Created with the activity but started in initView; a Java Thread can be started once only,
     * so a second start on the same instance would throw IllegalThreadStateException.
     */
    Thread thread = new Thread(new Runnable() {

        public void run() {
            mCityDB.getProvince(1);
            // The three lists are filled on this background thread and read only after message 1
            // reaches mHandler on the main thread.
            province_db = mCityDB.getAllprovince();
            city_db = mCityDB.getAllcity();
            area_db = mCityDB.getAllarea();
            // what = 1 is the only value handleMessage acts on.
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    });

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_rz_submit;
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here means the repository sees this activity's lifecycle from creation until
        // the matching removal in onDestroy.
        getLifecycle().addObserver(myRepository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        // These flags come from saved preferences and the launching intent; isFail switches the
        // screen into resubmission of a rejected card using the "data" extra.
        isHk = YSPUtils.getBoolean("isHk", false);
        isJsk = getIntent().getBooleanExtra("isJsk", false);
        isFail = getIntent().getBooleanExtra("isFail", false);
        isSyb = getIntent().getBooleanExtra("isSyb", false);

        et_name = (EditText) findViewById(R.id.et_name);

        et_bankNum = (EditText) findViewById(R.id.et_yhkh);
        et_khmc = (EditText) findViewById(R.id.et_khhmc);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_bank_type = (EditText) findViewById(R.id.tv_bank_type);
        tv_bank_address = (EditText) findViewById(R.id.tv_bank_address);
        checkBox = findViewById(R.id.cb);
        cl_status = findViewById(R.id.cl_status);
        tv_status = findViewById(R.id.tv_state);
        tv_content = findViewById(R.id.tv_content);
        // The bank field starts non-focusable so a tap fires the click listener and opens the bank
        // list instead of the keyboard; choosing "other bank" later makes it editable.
        tv_bank_type.setFocusable(false);
        tv_bank_type.setFocusableInTouchMode(false);
        findViewById(R.id.cl_ssyh).setOnClickListener(this);
        findViewById(R.id.tv_bank_type).setOnClickListener(this);
        findViewById(R.id.cl_address).setOnClickListener(this);
        findViewById(R.id.tv_bank_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        application = WkApplication.getInstance();
        mCityDB = application.getCityDB();
        // The loading dialog has to be visible before the thread starts so the handler's dismissal
        // always has something to close.
        showLoadingProgressDialog();
        // The loading dialog shown just above is only dismissed when mHandler receives message 1.
        // pwOptions stays null until then, so taps on the region field before the load finishes
        // are ignored.
        thread.start();
        // A company identity fills the company name and marks the holder as not a person; any
        // other identity, including a missing one (default empty string), uses the personal real
        // name.
        if (YSPUtils.getString("identity", "").equals("company")) {
            et_name.setText(sharedManager.getCompanyName());
            isPerson = false;
        } else {
            et_name.setText(sharedManager.getRealname());
        }
        // When SHFZT is false the box is ticked and hidden unless MRK is true; when SHFZT is true
        // the box is unticked and any tap is undone with a toast.
        if (!YSPUtils.getBoolean("SHFZT", false)) {
            if (!YSPUtils.getBoolean("MRK")) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.GONE);
            } else checkBox.setChecked(false);
        } else {
            checkBox.setChecked(false);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(false);
                    showToast("您目前有默认结算卡正在认证中");
                }
            });
        }
        // Prefills every field from the rejected card so the user only corrects what failed; the
        // reason text comes from the same bean.
        if (isFail) {
            bankBean = getIntent().getParcelableExtra("data");
            // The status panel carrying the failure reason is hidden when isSyb is set and shown
            // otherwise.
            if (isSyb)
                cl_status.setVisibility(View.GONE);
            else cl_status.setVisibility(View.VISIBLE);
            tv_content.setText(bankBean.getReason());
            if (!isJsk) {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
            et_name.setText(bankBean.getReal_name());
            et_bankNum.setText(bankBean.getBank_account());
            tv_bank_type.setText(bankBean.getBank_name_cn());
            tv_bank_address.setText(bankBean.getDeposit_area());
            // Region ids and bank_name come straight from the bean, so submit's bank and region
            // checks pass without reopening either picker.
            prov = bankBean.getProv_id();
            cityid = bankBean.getCity_id();
            dist = bankBean.getArea_id();
            et_khmc.setText(bankBean.getDeposit_name());
            bank_name = bankBean.getBank_name();
            et_phone.setText(bankBean.getMobile());
            mobile = bankBean.getMobile();
            // Carrying the rejected card's id lets addEditBankCard target that record instead of
            // creating a new one.
            authBankId = bankBean.getBank_a_id();
        }
        // Whatever the branches above did, the box ends ticked and hidden here, so at submit
        // default_card is "Yes" and the open-account hint request is made first.
        checkBox.setChecked(true);
        checkBox.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResult.HttpResultLoadState state, String result_id) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String result_sys_id) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the addObserver call in initData.
        getLifecycle().removeObserver(myRepository);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only these ids are registered for clicks in initView; the cl_khm and et_name case is
        // reached only if those views are given this listener elsewhere.
        switch (v.getId()) {
            case R.id.cl_ssyh:
            case R.id.tv_bank_type:
                showLoadingProgressDialog();
                // The list is fetched on every tap, so the dialog always reflects the latest
                // server list; the first callback handles a response and the second a failed call.
                myRepository.bankSelectList(bankNewBeanBaseBean -> {
                            dissprogressDialog();
                            // On a false status the progress dialog is closed but no list or
                            // message is shown.
                            if (bankNewBeanBaseBean.getStatus()) {
                                // Clearing both arrays and the bank list first ensures no entries
                                // from an earlier fetch remain once the new data is copied in.
                                bank_name_array = null;
                                bank_name_array1 = null;
                                mBankList.clear();
                                ArrayList<BankNewBean> list = bankNewBeanBaseBean.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    Bank bank = new Bank();
                                    // The id stored here is what later goes into bank_name and is
                                    // sent to the server, while the name is only for display and
                                    // search.
                                    bank.setId(list.get(i).getSelf_code());
                                    bank.setName(list.get(i).getSelf_name());
                                    mBankList.add(bank);
                                }
                                bank_name_array = new String[mBankList.size()];

                                for (int i = 0; i < mBankList.size(); i++) {
                                    bank_name_array[i] = mBankList.get(i).getName();
                                }

                                // Both fields now refer to the same array; filtering later
                                // replaces only bank_name_array, leaving this full list intact.
                                bank_name_array1 = bank_name_array;
                                Select_Bank_Dialog();
                            }
                            return null;
                        },
                        apiException -> {
                            dissprogressDialog();
                            // The repository's display message is shown to the user, and no dialog
                            // opens.
                            WKToast.show(BankRZSubmitActivity.this, apiException.getDisplayMessage());
                            return null;
                        });
                break;
            case R.id.cl_address:
            case R.id.tv_bank_address:
                // The keyboard is closed first so it does not cover the bottom-anchored picker.
                KeyBoardUtil.closeKeyBoard(this);
                // Does nothing until the city load has completed; see the note in initView.
                if (pwOptions != null) {
                    pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.cl_khm:
            case R.id.et_name:
                String type = SharedManager.getInstance(this).getRealname_Typ();
                // The popup is offered only for non-personal real-name types and only when
                // company_name_arr has been filled.
                if (!type.equals("personal") && company_name_arr != null) {
                    DeviceUtil.closeKeyBoard(this);
                    // The popup and its checked map are built once, on the first tap, from the
                    // name text at that moment; later taps reuse the same popup.
                    if (popWindows == null) {
                        company_name_map = new HashMap<>();
                        for (int i = 0; i < company_name_arr.length; i++) {
                            // A null array entry throws on equals and is recorded as unchecked
                            // rather than stopping the loop.
                            try {
                                if (company_name_arr[i].equals(et_name.getText().toString())) {
                                    company_name_map.put(i, true);
                                } else company_name_map.put(i, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                company_name_map.put(i, false);
                            }
                        }
                        company_name_adapter = new PopAdapter(this);
                        company_name_adapter.setTextRed();
                        popWindows = new PublicPopWindows();
                        popWindows.setbShow(false);
                        popWindows.initPopuWindow(v, this, company_name_arr,
                                company_name_map, new OnNameClick(), company_name_adapter, null);
                    }
                    popWindows.show();
                }
                break;
            case R.id.tv_submit:
                // Text is trimmed, so input of only spaces counts as empty in the checks below.
                realname = et_name.getText().toString().trim();
                bank_account = et_bankNum.getText().toString().trim();
                bank_sub_name = et_khmc.getText().toString().trim();
                mobile = et_phone.getText().toString().trim();
                // Read here, before validation, so default_card matches the box even when a check
                // fails.
                if (checkBox.isChecked()) {
                    default_card = "Yes";
                } else {
                    default_card = "No";
                }
                // Checks run in form order and stop at the first empty value with its own toast;
                // for example, with name and card number filled but no bank chosen, the user sees
                // only the select-bank prompt. Each check tests only for emptiness.
                if (TextUtils.isEmpty(realname)) {
                    WKToast.show(this, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(bank_account)) {
                    WKToast.show(this, "请输入12-25位银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(bank_name)) {
                    WKToast.show(this, "请选择所属银行");
                    return;
                }
                // For "other bank" the typed text goes as bank_custom_name while bank_name still
                // holds the "other bank" entry's id.
                if (isOtherBank) {
                    bank_custom_name = tv_bank_type.getText().toString().trim();
                    if (TextUtils.isEmpty(bank_custom_name)) {
                        WKToast.show(this, "请输入所属银行名称");
                        return;
                    }
                }
                if (TextUtils.isEmpty(prov)) {
                    WKToast.show(this, "请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(bank_sub_name)) {
                    WKToast.show(this, "请输入开户行名称");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    WKToast.show(this, "请输入预留的手机号码");
                    return;
                }
                // With the box ticked the server is asked first whether to show an account-opening
                // hint; unticked goes straight to submit.
                if (checkBox.isChecked()) {
                    showLoadingProgressDialog();
                    myRepository.openHint(
                            booleanBaseBean -> {
                                dissprogressDialog();
                                if (booleanBaseBean.getStatus()) {
                                    // Only close equal to "1" shows the hint dialog, and submit
                                    // then waits for its confirm button; any other close value or
                                    // a false status submits at once.
                                    if (booleanBaseBean.getData().getClose().equals("1")) {
                                        OpeningAccountHintDialog dialog = new OpeningAccountHintDialog(BankRZSubmitActivity.this, booleanBaseBean.getData().getTips(), 1);
                                        dialog.setOnConfirmBtnClickListener(new OpeningAccountHintDialog.IOnConfirmBtnClickListener() {
                                            @Override
                                            public void onConfirm(String time) {
                                                dialog.dismiss();
                                                submit();
                                            }
                                        });
                                        dialog.show();
                                    } else submit();
                                } else submit();
                                return null;
                            },
                            apiException -> {
                                // A failed hint request does not block the card: submit still
                                // runs, and the error message is shown as a toast.
                                dissprogressDialog();
                                submit();
                                ToastUtils.show(apiException.getDisplayMessage());
                                return null;
                            }
                    );

                } else submit();
                break;
        }
    }

    /**
     * Sends the current snapshot fields in one call; the progress dialog shown here is closed in
     * both callbacks before anything else runs.
     */
    public void submit() {
        showLoadingProgressDialog();
        myRepository.addEditBankCard(realname, bank_account, bank_name, bank_custom_name, prov, cityid, dist, bank_sub_name, mobile, default_card, authBankId, new Function1<BaseBean<BankAddBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankAddBean> bankAddBeanBaseBean) {
                        dissprogressDialog();
                        // On a false status nothing besides closing the progress dialog happens,
                        // so the user stays on the form.
                        if (bankAddBeanBaseBean.getStatus()) {
                            // Saved before branching so the BankBean built below and any later
                            // resubmit use the id from this reply.
                            authBankId = bankAddBeanBaseBean.getData().getAuthBankId();
                            int newZone = bankAddBeanBaseBean.getData().getSceneinfo().getNew_zone();
                            // Zones 2 and 3 branch on the scene string; any other zone takes the
                            // else path below, which always navigates.
                            if (newZone == 2 || newZone == 3) {
                                switch (bankAddBeanBaseBean.getData().getSceneinfo().getScene()) {
                                    // "reg" and "add" both navigate: a ticked box opens
                                    // BankRZActivity for the next verification step and keeps this
                                    // screen, an unticked box opens BankInfoActivity and finishes.
                                    case "reg":
                                    case "add":
                                        if (checkBox.isChecked()) {
                                            intent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                            intent.putExtra("name", realname);
                                            intent.putExtra("bank_num", bank_account);
                                            intent.putExtra("phone", mobile);
                                            intent.putExtra("type", isPerson);
                                            // Appending "" turns the id into a String extra
                                            // whatever type the getter returns.
                                            intent.putExtra("authBankId", bankAddBeanBaseBean.getData().getAuthBankId() + "");
                                            intent.putExtra("isScene", true);
                                            // onMessageEvent below finishes on code 202, so if
                                            // this activity receives the event it closes as well,
                                            // not only the other screens.
                                            EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                            // Builds a pending-review card from the entered data
                                            // so the next screen can show it before the server
                                            // record is reloaded; the bank field text is passed
                                            // both trimmed and untrimmed.
                                            BankBean bean = new BankBean(0, 2, 0, "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(), bank_account, bank_name, tv_bank_type.getText().toString().trim(), tv_bank_address.getText().toString(), tv_bank_type.getText().toString(), mobile, realname, 0, 0, 2, authBankId, 0, prov, cityid, dist, "", 0, null, "", "");
                                            intent.putExtra("data", bean);
                                            LogUtil.d("ysjjobs", "1:" + bean.getXmgh_added_status() + ":" + bean.getAuth_plat() + ":" + bean.getAuth_status());
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                            intent.putExtra("isJSK", false);
                                            EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                            // Same as the ticked case except the second and
                                            // sixteenth constructor values are 0 instead of 2.
                                            BankBean bean = new BankBean(0, 0, 0, "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(), bank_account, bank_name, tv_bank_type.getText().toString().trim(), tv_bank_address.getText().toString(), tv_bank_type.getText().toString(), mobile, realname, 0, 0, 0, authBankId, 0, prov, cityid, dist, "", 0, null, "", "");
                                            intent.putExtra("data", bean);
                                            LogUtil.d("ysjjobs", "4:" + bean.getXmgh_added_status() + ":" + bean.getAuth_plat() + ":" + bean.getAuth_status());
                                            startActivity(intent);
                                            finish();
                                        }
                                        break;

                                    // Shows the server's message and stays on the form.
                                    case "fail_or_exam":
                                        showToast(bankAddBeanBaseBean.getMsg());
                                        break;
                                    case "jump":
                                        // The usage hint toast appears only when camera is not yet
                                        // granted, so users who already allowed it skip straight
                                        // to the request.
                                        if (!XXPermissions.isGranted(BankRZSubmitActivity.this, Permission.CAMERA))
                                            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                                        // The web page is opened only when all four permissions
                                        // are granted; a partial grant shows a toast and opens
                                        // nothing.
                                        XXPermissions.with(BankRZSubmitActivity.this)
                                                .permission(Permission.CAMERA)
                                                .permission(Permission.READ_MEDIA_IMAGES)
                                                .permission(Permission.READ_MEDIA_VIDEO)
                                                .permission(Permission.READ_MEDIA_AUDIO)
                                                .interceptor(new PermissionInterceptor())
                                                .request(new OnPermissionCallback() {
                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean all) {
                                                        if (all) {
                                                            // Opens the URL returned in the scene info, with the
                                                            // given title and 0 as the last argument.
                                                            PayUtil.htmlLoadUr(BankRZSubmitActivity.this, bankAddBeanBaseBean.getData().getSceneinfo().getRetUrl(), "注册", 0);
                                                        } else {//获取权限成功，部分权限未正常授予
                                                            showToast("获取权限成功，部分权限未正常授予");
                                                        }
                                                    }

                                                    @Override
                                                    public void onDenied(List<String> permissions, boolean never) {
                                                        if (never) {
                                                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                            XXPermissions.startPermissionActivity(BankRZSubmitActivity.this, permissions);
                                                        } else {
                                                            // 获取拍照存储权限失败
                                                            showToast("获取拍照存储权限失败");
                                                        }
                                                    }
                                                });
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                // getScene is called without a null check, so a null scene in this
                                // branch throws on equals.
                                String scene = bankAddBeanBaseBean.getData().getSceneinfo().getScene();
                                // 只有 "reg" 场景不带场景标记
                                boolean isScene = scene.equals("add") || !scene.equals("reg");
                                // Same two destinations as the "reg"/"add" case, except isScene
                                // comes from the computed flag instead of always true.
                                if (checkBox.isChecked()) {
                                    intent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                    intent.putExtra("name", realname);
                                    intent.putExtra("bank_num", bank_account);
                                    intent.putExtra("phone", mobile);
                                    intent.putExtra("type", isPerson);
                                    intent.putExtra("authBankId", bankAddBeanBaseBean.getData().getAuthBankId() + "");
                                    intent.putExtra("isScene", isScene);
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    BankBean bean = new BankBean(0, 2, 0, "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(), bank_account, bank_name, tv_bank_type.getText().toString().trim(), tv_bank_address.getText().toString(), tv_bank_type.getText().toString(), mobile, realname, 0, 0, 2, authBankId, 0, prov, cityid, dist, "", 0, null, "", "");
                                    intent.putExtra("data", bean);
                                    LogUtil.d("ysjjobs", "2:" + bean.getXmgh_added_status() + ":" + bean.getAuth_plat() + ":" + bean.getAuth_status());
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", false);//不是结算卡
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    // Unlike the unticked branch for zones 2 and 3, this bean uses
                                    // 2 for both status values.
                                    BankBean bean = new BankBean(0, 2, 0, "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(), bank_account, bank_name, tv_bank_type.getText().toString().trim(), tv_bank_address.getText().toString(), tv_bank_type.getText().toString(), mobile, realname, 0, 0, 2, authBankId, 0, prov, cityid, dist, "", 0, null, "", "");
                                    intent.putExtra("data", bean);
                                    LogUtil.d("ysjjobs", "3:" + bean.getXmgh_added_status() + ":" + bean.getAuth_plat() + ":" + bean.getAuth_status());
                                    startActivity(intent);
                                    // The 202 event goes out a second time here before finish.
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    finish();
                                }
                            }
                        }
                        return null;
                    }
                },
                new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        // Failures are only logged, with no message to the user, who stays on the
                        // form with the input intact.
                        dissprogressDialog();
                        Log.i("mylog", "添加银行卡异常" + e);
                        return null;
                    }
                });
    }

    /**
     * Builds a new dialog on every call, so each fetch gets a fresh adapter over the current
     * bank_name_array.
     */
    private void Select_Bank_Dialog() {
        viewList = View.inflate(this, R.layout.layout_yhkmc, null);
        EditText search_et = viewList.findViewById(R.id.et_search);

        // 首先初始化dialog
        dialog = new Dialog(BankRZSubmitActivity.this, R.style.newDialog);
        dialog.setContentView(viewList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Bottom gravity plus the full screen width from the display metrics makes the dialog span
        // the bottom edge.
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        ListView listView = viewList.findViewById(R.id.dialog_list);
        // The adapter starts on the full list; the search listener below swaps its data as the
        // query changes.
        Searche_Select_Dialog_Adapter mAdapter1 = new Searche_Select_Dialog_Adapter(BankRZSubmitActivity.this, bank_name_array);
        listView.setAdapter(mAdapter1);
        // 给listView的item添加单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the array currently shown, which after a search is the filtered
                // array, not the full list.
                if (bank_name_array.length >= 1) {
                    if (!TextUtils.isEmpty(bank_name_array[position])) {
                        // The "other bank" entry turns the bank field into a text input: its click
                        // listener is removed so taps place the cursor instead of reopening the
                        // list, and the user types the name read at submit.
                        if (bank_name_array[position].equals("其他银行")) {
                            isOtherBank = true;
                            tv_bank_type.setText("");
                            tv_bank_type.setHint("请输入所属银行名称");
                            tv_bank_type.setEnabled(true);
                            tv_bank_type.setFocusable(true);
                            tv_bank_type.setFocusableInTouchMode(true);
                            tv_bank_type.requestFocus();
                            tv_bank_type.setOnClickListener(null);
                            mBankSelectedPos = position;
                            // Resolves the shown name back to its id by a full scan; if two
                            // entries share a name, the last match wins.
                            for (int i = 0; i < mBankList.size(); i++) {
                                if (mBankList.get(i).getName().equals(bank_name_array[mBankSelectedPos])) {
                                    bank_name = mBankList.get(i).getId();
                                }
                            }
                        } else {
                            // Any normal pick restores the non-editable field, whose tap reopens
                            // the list, and shows the chosen name.
                            isOtherBank = false;
                            tv_bank_type.setOnClickListener(BankRZSubmitActivity.this);
                            tv_bank_type.setFocusable(false);
                            tv_bank_type.setFocusableInTouchMode(false);
                            tv_bank_type.setHint("请选择所属银行");
                            mBankSelectedPos = position;
                            tv_bank_type.setText(bank_name_array[mBankSelectedPos]);
                            // Moves the cursor to the end of the shown name.
                            tv_bank_type.setSelection(tv_bank_type.getText().toString().trim().length());
                            for (int i = 0; i < mBankList.size(); i++) {
                                if (mBankList.get(i).getName().equals(bank_name_array[mBankSelectedPos])) {
                                    bank_name = mBankList.get(i).getId();
                                }
                            }
                        }
                        // The dialog closes only when the tapped entry is non-empty; tapping an
                        // empty entry leaves it open and changes nothing.
                        dialog.dismiss();
                    }
                }
            }
        });
        // 筛选
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Clearing the search restores the full list kept in bank_name_array1.
                if (TextUtils.isEmpty(arg0.toString())) {
                    bank_name_array = bank_name_array1;
                    mAdapter1.setData(bank_name_array);
                } else {
                    // Filtering is skipped when the full list is missing or its first entry is
                    // empty, leaving the previous results shown.
                    if (bank_name_array1 != null && bank_name_array1.length >= 1) {
                        if (!TextUtils.isEmpty(bank_name_array1[0])) {
                            String[] newArr = new String[500];
                            int j = 0;
                            for (int i = 0; i < bank_name_array1.length; i++) {
                                // Case-sensitive substring match; for a full list of three entries
                                // where only the second contains the query, newArr[0] gets that
                                // entry and j ends at 1.
                                if (bank_name_array1[i].contains(arg0.toString())) {
                                    newArr[j] = bank_name_array1[i];
                                    j++;
                                }
                            }
                            bank_name_array = null;
                            bank_name_array = newArr;
                            mAdapter1.setData(bank_name_array);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        dialog.show();
    }

    /**
     * Created during activity construction on the main thread, so it uses the main looper and
     * handleMessage runs where views can be touched.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Closes the loading dialog that initView opened before starting the thread.
                dissprogressDialog();
                pwOptions = new OptionsPopupWindow(BankRZSubmitActivity.this);
                //三级联动效果
                pwOptions.setPicker(province_db, city_db, area_db, true);
                //设置监听事件
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {

                        // The picker's three positions index the nested lists directly; ids are
                        // turned into strings because the form sends them as strings.
                        prov = province_db.get(options1).getId() + "";
                        cityid = city_db.get(options1).get(option2).getId() + "";
                        province = province_db.get(options1).getName();
                        city = city_db.get(options1).get(option2).getName();
                        // A city with no district at the chosen index throws here. The label then
                        // falls back to "province-city", and dist is left empty.
                        try {
                            dist = area_db.get(options1).get(option2).get(options3).getId() + "";
                            area = area_db.get(options1).get(option2).get(options3).getName();
                            tv_bank_address.setText(province + "-" + city + "-" + area);
                        } catch (Exception e) {
                            dist = "";
                            area = "";
                            tv_bank_address.setText(province + "-" + city);
                        }
                    }
                });
            }
            // Any other message value is ignored here and passed to the default handling.
            super.handleMessage(msg);
        }

    };


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Code 202 is sent from submit's success paths, so receiving it closes this form.
        switch (event.getCode()) {
            case 202://如果添加结算卡成功，就把不用的界面销毁
                finish();
                break;
        }
    }


    /**
     * Handles picks in the company-name popup: moves the check mark, copies the chosen name into
     * the name field and closes the popup.
     */
    class OnNameClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            company_name_adapter.cleanCheck();
            company_name_adapter.setChecke(position);
            et_name.setText(company_name_arr[position]);
            // The first entry counts as a personal holder and every other entry as a company.
            if (position == 0) isPerson = true;
            else isPerson = false;
            popWindows.dismiss();
        }
    }
}
