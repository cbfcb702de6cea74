/*
 * Collects a quote for one task and submits it together with any paid add-on items the user picks.
 * getData loads the server's data for task_id and work_id, fills the add-on list, and pre-fills
 * the form. A background thread loads the province, city and area tables from the local city
 * database for the region picker. The adapter callback keeps the chosen add-ons in payitems and
 * keeps the payable total up to date. The submit button checks the price, cycle days, description,
 * required add-ons and agreement checkbox, may show a captcha dialog, and then calls tijiao, which
 * sends everything with payitems serialised to JSON by Gson.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.weike.android.adapter.ZzfwAdapter;
import com.norreza.weike.android.dialog.TXYZMDialog;
import com.norreza.weike.android.dialog.ZzfwMxDialog;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.jiaogao;
import com.milanix.networklib.helper.exception.ApiException;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * Acts as the click listener for the region row, edit row, detail link, agreement icon, rule text
 * and submit button, and onClick tells them apart by view id.
 */
public class TaskBidNewActivity extends BaseAsyncActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * task_sm_num shows how many description characters are left, tv_jiner shows the add-on total,
     * and tv_mx opens the add-on detail dialog.
     */
    private TextView task_dq_show, task_sm_num, tv_jgnum_hint, tv_rule, tv_mx, tv_jiner;
    /**
     * task_rwbj holds the fixed price, or the upper bound when range quoting is on; task_gzzq
     * holds the cycle in days; task_gjsm holds the description.
     */
    private EditText task_rwbj, task_gzzq, task_gjsm;
    /**
     * Lower bound of a range quote; it is read only while isQj is true.
     */
    private EditText et_start;

    private RelativeLayout il_task_quate;
    private ImageView iv_rule, iv_hint;
    private WkApplication application;
    private CityDB mCityDB;
    /**
     * Filled by the background thread: city_db is indexed by province index, and area_db by
     * province index and then city index.
     */
    private ArrayList<City> province_db;
    private ArrayList<ArrayList<City>> city_db;
    private ArrayList<ArrayList<ArrayList<City>>> area_db;
    /**
     * Names last chosen in the picker. They stay null until the first pick, so setIndex skips its
     * lookups until then.
     */
    private String province, city, area;
    private String task_id = "";
    private String hide_use_type = "", hide_mode = "";
    private String cunnar_use_type = "";
    /**
     * province_id and city_id are sent by tijiao. They come either from the server's data in
     * getData or from setIndex after a pick in the picker.
     */
    private int area_id, city_id, province_id;
    private int area_index, city_index, province_index;
    private Button task_tb;
    private RecyclerView recyclerView;
    /**
     * Item list shown by zzfwAdapter; getData replaces its contents when the server returns items.
     */
    private ArrayList<Payitem1> data = new ArrayList<>();
    private ZzfwAdapter zzfwAdapter;
    private LinearLayout ll_jiner, cl_jg;

    /**
     * Result code set before the activity finishes after a successful submit.
     */
    public static final int QUOTE = 131;
    private OptionsPopupWindow pwOptions;
    private SharedManager sharedManager;
    /**
     * Chosen add-ons keyed by item code: choosing an item drops earlier entries with the same code
     * and adds the new one, and clearing the choice removes them.
     */
    private ArrayList<Payjg> payitems = new ArrayList<>();

    private TaskRepository taskRepository = new TaskRepository();
    private CommonRepository commonRepository = new CommonRepository();

    /**
     * Counts "buy" choices; while it is above zero, the total, the detail link and the
     * pay-and-submit label are shown.
     */
    int bugNum = 0;

    private String work_id = "";
    /**
     * Read from the intent; when true, the quote row and the range toggle are hidden.
     */
    private boolean isGy = false;
    /**
     * Switched by tv_bj_qh; when true, the submit button builds quote_two from the two bounds
     * instead of task_money.
     */
    private boolean isQj = false;
    private LinearLayoutCompat ll_bj;
    private TextView tv_bj_qh;
    private TextView tv_gz_bj, tv_ybj;
    /**
     * Copied from the server's need_captcha flag; it decides whether submitting goes through
     * TXYZMDialog.
     */
    boolean yzmFlag = false;
    /**
     * Last successful render response. It stays null until getData succeeds, and while it is null
     * the required add-on check at submit is skipped.
     */
    jiaogao jiaogao = null;
    private Context mContext = this;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With adjust-pan the content view keeps its height while the visible frame shrinks when
        // the keyboard opens, and that gap is what isKeyboardShown measures.
        setJianPan();
        // Both repositories are tied to this activity's lifecycle here and removed again in
        // onDestroy.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
        // When work_id is non-empty, the screen pre-fills from the server, hides the range toggle
        // and labels the button for changing a quote.
        task_id = getIntent().getStringExtra("task_id");
        work_id = getIntent().getStringExtra("work_id");
        isGy = getIntent().getBooleanExtra("isGy", false);
    }


    public void setJianPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText(mContext.getString(R.string.manuscript_task_top));
        findViewById(R.id.rl_task_szdq).setOnClickListener(this);
        findViewById(R.id.il_task_tb_edit).setOnClickListener(this);
        cl_jg = (LinearLayout) findViewById(R.id.cl_jg);

        il_task_quate = (RelativeLayout) findViewById(R.id.il_task_quate);
        tv_jgnum_hint = (TextView) findViewById(R.id.tv_jgnum_hint);
        tv_gz_bj = (TextView) findViewById(R.id.tv_gz_bj);
        task_rwbj = (EditText) findViewById(R.id.task_rwbj);
        task_gzzq = (EditText) findViewById(R.id.task_gzzq);
        task_gjsm = (EditText) findViewById(R.id.task_gjsm);
        task_sm_num = (TextView) findViewById(R.id.task_sm_num);
        task_dq_show = (TextView) findViewById(R.id.task_szdq);

        ll_jiner = (LinearLayout) findViewById(R.id.ll_jiner);
        tv_jiner = (TextView) findViewById(R.id.tv_jiner);
        tv_mx = (TextView) findViewById(R.id.tv_mx);
        tv_mx.setOnClickListener(this);

        task_tb = (Button) findViewById(R.id.task_tb);
        task_tb.setOnClickListener(this);

        // Shows how many characters are left out of 500, e.g. 120 typed characters display 380.
        task_gjsm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String context = task_gjsm.getText().toString();
                int number = 500;
                if (number >= context.length()) {
                    number = 500 - context.length();
                }
                task_sm_num.setText(number + "");
            }
        });
        // While a finger is down on the description field, the parent is asked not to intercept
        // touches, so the multi-line field can scroll inside a scrolling parent; the request is
        // lifted on ACTION_UP. Returning false lets the EditText still handle the event itself.
        task_gjsm.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.task_gjsm) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(this);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        // The hrefs "tougao" and "dianzi" are not real URLs; they are the keys that
        // TextViewURLSpan.onClick matches to open the matching rule screen.
        tv_rule.setText(Html.fromHtml("<a style=\"text-decoration:none;\" href='tougao'>《星辰众包网投标/投稿规则》 "
                + "</a>" + "<a style=\"color:blue;text-decoration:none;\" href='dianzi'>" +
                "  《星辰众包附加增值服务电子协议》" + "</a>"));
        // A link movement method is needed for the spans to receive clicks at all.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_rule.getText();
        int ends = text.length();
        // Each URLSpan is replaced by a TextViewURLSpan over the same range. Clearing the old
        // spans first stops the original URL action from firing as well, and updateDrawState then
        // sets the link colour with no underline.
        Spannable sp = (Spannable) tv_rule.getText();
        URLSpan[] urls = sp.getSpans(0, ends, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.clearSpans();// should clear old spans
        for (URLSpan url : urls) {
            TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL());
            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_rule.setText(style);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // pos picks the use type: 1 is end_time, 2 is times, 3 is buy and 4 is vip. Only buy
        // records the standard, the price of the chosen sku, the name and the type. For an item
        // titled "稿件隐藏", pos_ms 1 gives mode "2" and any other pos_ms gives mode "1".
        zzfwAdapter = new ZzfwAdapter(R.layout.recycler_item_tb, data, new ZzfwAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Payitem1 payitem1, int pos, boolean isclick, String standard, int pos_ms, int pos_sku) {
                Payjg payjg = new Payjg();
                String name = payitem1.getValue().getTitle();
                //是否被选中
                if (isclick) {
                    // The item's name is the key used to find and replace its entry in payitems.
                    payjg.setItem_code(payitem1.getName());
                    switch (pos) {
                        case 1://按时间
                            payjg.setUse_type("end_time");
                            if (name.equals("稿件隐藏")) {
                                if (pos_ms == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 2://多次使用
                            payjg.setUse_type("times");
                            if (name.equals("稿件隐藏")) {
                                if (pos_ms == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 3://按标准收费
                            // Before counting a new buy choice, entries with the same code are
                            // dropped and the counter is lowered for each one. For example, buying
                            // with sku 0 moves the counter from 0 to 1; switching to sku 1 removes
                            // that entry (1 to 0) and then counts again (0 to 1).
                            for (int i = 0; i < payitems.size(); i++) {
                                if (payitems.get(i).getItem_code().equals(payitem1.getName())) {
                                    payitems.remove(i);
                                    bugNum--;
                                }
                            }
                            bugNum++;
                            payjg.setUse_type("buy");
                            payjg.setStandard(standard);
                            // The price and type come from the sku at pos_sku, so pos_sku must be
                            // a valid index into this item's sku list.
                            payjg.setJiage(Float.valueOf(payitem1.getValue().getSku().get(pos_sku).getCurrentPrice()));
                            payjg.setName(payitem1.getValue().getTitle());
                            payjg.setType(payitem1.getValue().getSku().get(pos_sku).getTypeName());
                            if (name.equals("稿件隐藏")) {
                                if (pos_ms == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }

                            break;
                        case 4://包月包年
                            payjg.setUse_type("vip");
                            if (name.equals("稿件隐藏")) {
                                if (pos_ms == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                    }


                    // Dropping any earlier entry with this code before adding means the list keeps
                    // the latest choice for the item.
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getItem_code().equals(payitem1.getName())) {
                            payitems.remove(i);
                        }
                    }
                    payitems.add(payjg);
                } else {
                    // The loop walks backwards so that removing an entry does not shift indices
                    // that have not been visited yet.
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (payitem1.getName().equals(payitems.get(i).getItem_code())) {
                            payitems.remove(i);
                        }
                    }

                    // Clearing a buy-mode item lowers the counter that the buy branch raised.
                    if (pos == 3) {
                        bugNum--;
                    }
                }
                // Only buy entries add to the total, e.g. entries priced 5.0 and 12.5 show "17.5".
                // When the counter is not positive, the button label goes back to one that depends
                // on whether work_id is set.
                if (bugNum > 0) {
                    float jiage = 0.0f;
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getUse_type().equals("buy")) {
                            jiage += payitems.get(i).getJiage();
                        }
                    }
                    tv_jiner.setText(jiage + "");
                    ll_jiner.setVisibility(View.VISIBLE);
                    tv_mx.setVisibility(View.VISIBLE);
                    task_tb.setText("支付并提交报价");
                } else {
                    ll_jiner.setVisibility(View.GONE);
                    tv_mx.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(work_id))
                        task_tb.setText("修改报价");
                    else
                        task_tb.setText("报价");
                }
            }

            @Override
            public void onTip(Payitem1 payitem1) {

            }

            @Override
            public void delete(Payitem1 payitem1) {

            }
        });
        recyclerView.setAdapter(zzfwAdapter);
        // The picker is created empty here; mHandler gives it the province and city tables once
        // the thread has finished.
        pwOptions = new OptionsPopupWindow(this);
        application = WkApplication.getInstance();
        mCityDB = application.getCityDB();
        // The city tables load off the main thread; the picker only gets data when the thread's
        // message reaches mHandler.
        thread.start();
        getData();

        // Hides the price area while the soft keyboard is open.
        setListenerToRootView();

        if (isGy) {
            il_task_quate.setVisibility(View.GONE);
        }

        tv_bj_qh = (TextView) findViewById(R.id.tv_bj_qh);
        if (isGy) {
            tv_bj_qh.setVisibility(View.GONE);
        }
        ll_bj = (LinearLayoutCompat) findViewById(R.id.ll_bj_qj);
        et_start = (EditText) findViewById(R.id.et_start);
        tv_ybj = (TextView) findViewById(R.id.tv_ybj);

        iv_hint = (ImageView) findViewById(R.id.iv_hint);
        // Switches between fixed and range quoting; the label shows the mode the next tap will
        // switch to, and the range row is visible only in range mode.
        tv_bj_qh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isQj) {
                    tv_bj_qh.setText("固定报价");
                    isQj = true;
                    ll_bj.setVisibility(View.VISIBLE);
                } else {
                    tv_bj_qh.setText("区间报价");
                    isQj = false;
                    ll_bj.setVisibility(View.GONE);
                }
            }
        });
        // A non-empty work_id forces fixed-price mode by hiding the toggle and clearing isQj, and
        // shows the existing-quote text and its hint icon.
        if (!TextUtils.isEmpty(work_id)) {
            tv_bj_qh.setVisibility(View.GONE);
            isQj = false;
            tv_ybj.setVisibility(View.VISIBLE);
            iv_hint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the form data for task_id and work_id and applies it to the screen: the item list, the
     * notice line, the captcha flag, whether a range quote is allowed, the price tips and the
     * pre-filled fields. The loading dialog is dismissed inside the success branch and inside the
     * error callback.
     */
    public void getData() {
        // A missing extra gives null, which is turned into "" here so the request gets an empty
        // string.
        if (TextUtils.isEmpty(work_id)) {
            work_id = "";
        }
        showLoadingProgressDialog();
        taskRepository.handleRender(task_id, work_id, new Function1<BaseBean<jiaogao>, Unit>() {
            @Override
            public Unit invoke(BaseBean<jiaogao> baseBean) {
                if (baseBean.getStatus()) {
                    jiaogao = baseBean.getData();
                    // The item list is replaced only when the response has items; a null list
                    // keeps the current contents.
                    if (baseBean.getData().getPayitem() != null) {
                        data.clear();
                        data.addAll(baseBean.getData().getPayitem());
                        zzfwAdapter.setList(data);
                    }
                    if (TextUtil.isEmpty(baseBean.getData().getNotice())) {
                        tv_jgnum_hint.setVisibility(View.GONE);
                    } else {
                        tv_jgnum_hint.setVisibility(View.VISIBLE);
                        tv_jgnum_hint.setText(baseBean.getData().getNotice());
                    }
                    //是否要验证码
                    if (baseBean.getData().getNeed_captcha()) {
                        yzmFlag = true;
                    } else {
                        yzmFlag = false;
                    }
                    // An interval_quota of 0 means no range quoting, so the toggle is hidden.
                    if (baseBean.getData().getInterval_quota() == 0) {
                        tv_bj_qh.setVisibility(View.GONE);
                    }
                    // The quote row stays only for model 4 with a positive cash coverage.
                    // Otherwise the row and the toggle are hidden, and because the empty-price
                    // check at submit needs the row to be visible, it is then skipped.
                    if (baseBean.getData().getModelId() == 4 && baseBean.getData().getTaskCashCoverage() > 0) {
                        if (!TextUtil.isEmpty(baseBean.getData().getTask_cash_coverage_format())) {
                            // When editing, the formatted coverage appears beside the existing
                            // quote; otherwise it is shown as a tip line.
                            if (!TextUtils.isEmpty(work_id)) {
                                tv_ybj.setVisibility(View.VISIBLE);
                                iv_hint.setVisibility(View.VISIBLE);
                                tv_ybj.setText(baseBean.getData().getTask_cash_coverage_format());
                            } else {
                                tv_gz_bj.setVisibility(View.VISIBLE);
                                tv_gz_bj.setText("Tips：" + baseBean.getData().getTask_cash_coverage_format());
                            }

                        }
                    } else {
                        il_task_quate.setVisibility(View.GONE);
                        tv_bj_qh.setVisibility(View.GONE);
                    }

                    // When editing, all fields, the region ids and the button label are
                    // pre-filled; otherwise the fields are pre-filled only when the server returns
                    // a province. These ids are what tijiao sends unless the user picks a region
                    // afterwards.
                    if (!TextUtil.isEmpty(work_id)) {
                        task_dq_show.setText(baseBean.getData().getProvince() + "-" + baseBean.getData().getCity());
                        province_id = baseBean.getData().getProvince_id();
                        city_id = baseBean.getData().getCity_id();
                        task_rwbj.setText(baseBean.getData().getWork_price());
                        task_gzzq.setText(baseBean.getData().getCycle_day());
                        task_gjsm.setText(baseBean.getData().getWork_desc());
                        task_tb.setText("修改报价");
                    } else if (!TextUtils.isEmpty(baseBean.getData().getProvince())) {
                        task_dq_show.setText(baseBean.getData().getProvince() + "-" + baseBean.getData().getCity());
                        province_id = baseBean.getData().getProvince_id();
                        city_id = baseBean.getData().getCity_id();
                        task_rwbj.setText(baseBean.getData().getWork_price());
                        task_gzzq.setText(baseBean.getData().getCycle_day());
                        task_gjsm.setText(baseBean.getData().getWork_desc());
                    }
                    dissprogressDialog();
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

    /**
     * State of the agreement checkbox; submitting is refused while it is false.
     */
    boolean is_agreen = false;

    /**
     * Callback from the base async activity; it dismisses the loading dialog and shows the error
     * text.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus errorStatus, HttpResult.HttpResultLoadState loadState, String error) {
        dissprogressDialog();
        WKToast.show(this, error);
    }

    @Override
    public void onRequestSuccess(int requestCode, String returnStr, String msg, HttpResult.HttpResultLoadState loadState, String totalCount) {

    }

    /**
     * Captcha answer and id filled in by TXYZMDialog and sent by tijiao; both stay "" when no
     * captcha is required.
     */
    String graphics_code = "";
    String uuid = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rule:
                // Flips the agreement state and swaps the icon to match.
                if (is_agreen) {
                    is_agreen = false;
                    iv_rule.setImageResource(R.mipmap.ic_wxz_jg);
                } else {
                    is_agreen = true;
                    iv_rule.setImageResource(R.mipmap.ic_xz_jg);
                }
                break;
            case R.id.rl_task_szdq:
                // The keyboard is closed first so it does not cover the picker shown at the
                // bottom.
                DeviceUtil.closeKeyBoard(this);
                pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_mx:
                // Only buy entries go to the detail dialog, collected from the end, so the most
                // recent choice is listed first.
                ArrayList<Payjg> payitems1 = new ArrayList<>();
                if (payitems != null) {
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (payitems.get(i).getUse_type().equals("buy")) {
                            payitems1.add(payitems.get(i));
                        }
                    }
                }
                ZzfwMxDialog zzfwMxDialog = new ZzfwMxDialog(this, payitems1);
                zzfwMxDialog.show();
                break;
            case R.id.tv_rule:

                RuleActivity.start(this, "星辰众包网投标/投稿规则", "work_rules");
                break;
            // Checks run in this order: price, cycle days, description, required add-ons,
            // agreement. Each failure shows a toast and returns without submitting.
            case R.id.task_tb:
                // A range quote needs both bounds, and the upper bound may not be below the lower
                // one; e.g. 100 and 300 give quote_two "100,300" and an empty task_money.
                if (isQj) {
                    task_money = "";
                    if (!TextUtils.isEmpty(et_start.getText().toString()) && !TextUtils.isEmpty(task_rwbj.getText().toString())) {
                        double start = Double.valueOf(et_start.getText().toString());
                        if (Double.valueOf(task_rwbj.getText().toString()) < start) {
                            ToastUtils.show("区间报价最大值应大于最小值");
                            return;
                        }
                        quote_two = et_start.getText().toString() + "," + task_rwbj.getText().toString();
                    } else {
                        ToastUtils.show("请输入区间价格");
                        return;
                    }

                } else {
                    // A fixed quote sends task_money and an empty quote_two. An empty price is
                    // rejected only while the quote row is visible.
                    quote_two = "";
                    task_money = task_rwbj.getText().toString();
                    if ((task_money == null || task_money.isEmpty()) && il_task_quate.getVisibility() == View.VISIBLE) {
                        WKToast.show(this, mContext.getString(R.string.manuscript_bj_null));
                        return;
                    }
                }
                final String task_data = task_gzzq.getText().toString();
                final String task_desc = task_gjsm.getText().toString();
                if (TextUtil.isEmpty(task_data)) {
                    WKToast.show(this, mContext.getString(R.string.manuscript_zq_null));
                    return;
                }
                // The cycle in days must be from 1 to 1000; for example, 30 passes and 1001 is
                // rejected.
                if (TypeConversionUtil.stringToInteger(task_data) == 0 || TypeConversionUtil.stringToInteger(task_data) > 1000) {
                    WKToast.show(this, mContext.getString(R.string.manuscript_zq_error));
                    return;
                }
                if (TextUtil.isEmpty(task_desc)) {
                    WKToast.show(this, mContext.getString(R.string.manuscript_sm_null));
                    return;
                }
                // The description must be 5 to 500 characters long.
                if (task_desc.length() < 5 || task_desc.length() > 500) {
                    WKToast.show(this, mContext.getString(R.string.manuscript_sm_error));
                    return;
                }
                TextUtil.isEmpty(task_gjsm.getText().toString());
                //判断稿件是否需要强制购买
                if (jiaogao != null && jiaogao.getPayitem() != null && jiaogao.getPayitem().size() > 0) {
                    for (int i = 0; i < jiaogao.getPayitem().size(); i++) {
                        if (jiaogao.getPayitem().get(i).getValue().is_force_buy() == 1) {
                            boolean is_mz = true;
                            for (int j = 0; j < payitems.size(); j++) {
                                if (jiaogao.getPayitem().get(i).getName().equals(payitems.get(j).getItem_code())) {
                                    is_mz = false;
                                    continue;
                                }
                            }
                            if (is_mz && !jiaogao.getPayitem().get(i).getValue().getBuy().getEmp_buy()) {
                                ToastUtils.show("为保障您作品的合法权益，需购买稿件存证");
                                return;
                            }
                        }
                    }
                }

                if (!is_agreen) {
                    ToastUtils.show("请先同意《星辰众包网投标/投稿规则》《星辰众包附加增值服务电子协议》");
                    return;
                }

                // payitems is serialised at this moment, so changes made while the captcha dialog
                // is open are not sent.
                String dataJson = new Gson().toJson(payitems);
                // With a captcha, the request is sent from the dialog's confirm callback after the
                // code and uuid are stored, so tijiao sees them.
                if (yzmFlag) {
                    TXYZMDialog txyzmDialog = new TXYZMDialog(this, commonRepository);
                    txyzmDialog.setOnConfirmBtnClickListener(new TXYZMDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String c_code, String u_id) {
                            graphics_code = c_code;
                            uuid = u_id;
                            tijiao(task_desc, task_money, quote_two, task_data, dataJson);
                        }
                    });
                    txyzmDialog.show();
                } else {
                    tijiao(task_desc, task_money, quote_two, task_data, dataJson);

                }

                break;
        }
    }

    /**
     * Exactly one of task_money and quote_two carries the price; the other is set to "" in
     * onClick.
     */
    String task_money = "";
    String quote_two = "";

    /**
     * Sends the quote with the region ids as strings, the add-on JSON and the captcha values. If
     * the response has an order id, a dialog counts down for 2 seconds, then opens the payment
     * screen for that order, sets QUOTE and finishes. Without an order id, it shows the server
     * message, sets QUOTE and finishes. A response with a false status only dismisses the loading
     * dialog.
     */
    public void tijiao(String task_desc, String task_money, String quote_two, String task_data, String dataJson) {
        showLoadingProgressDialog();
        taskRepository.handle(task_id, work_id
                , task_desc, task_money, quote_two, task_data, province_id + "", city_id + "", ""
                , dataJson, "", "",
                graphics_code, uuid, new Function1<BaseBean<JiaoGao1>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<JiaoGao1> baseBean) {
                        dissprogressDialog();
                        if (baseBean.getStatus()) {
                            if (!TextUtil.isEmpty(baseBean.getData().getOrder_id())) {
                                final String order_num = baseBean.getData().getOrder_id();
                                new EpTimeDissmissDialog(TaskBidNewActivity.this).setTitleText("交稿成功，您还有一笔增值服务")
                                        .setContent(String.format("订单号：【%s】待支付，请前往支付！", order_num)).setTimeDownSeconds(2).setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                    @Override
                                    public void onStop() {
                                        PayOrderDetailActivity.newActivity(TaskBidNewActivity.this, order_num);
                                        setResult(QUOTE);
                                        finish();
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                }).show();
                            } else {
                                ToastUtils.show(baseBean.getMsg());
                                setResult(QUOTE);
                                finish();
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
    }

    /**
     * Shows "province-city", or an empty text when province, city and area are all empty; the area
     * is never shown.
     */
    private void setDqText() {
        if (TextUtil.isEmpty(province) && TextUtil.isEmpty(city) && TextUtil.isEmpty(area)) {
            task_dq_show.setText("");
        } else {
            if (TextUtil.isEmpty(area)) {
                task_dq_show.setText(province + "-" + city);
            } else {
                task_dq_show.setText(province + "-" + city);
            }
        }
    }

    /**
     * 对省/市/区获取index和id
     */
    private void setIndex() {
        // Searches by name, province first, because the city search uses province_index. Only the
        // province and city ids are updated, and an index with no match keeps its earlier value,
        // which starts at 0. The picker is then moved to the found province and city, and any
        // exception from it is ignored.
        if (province != null) {
            int len_province = province_db.size();
            for (int i = 0; i < len_province; i++) {
                if (province.equals(province_db.get(i).getName())) {
                    province_index = i;
                    province_id = province_db.get(i).getId();
                    break;
                }
            }
        }

        // The city is looked up only within the list for the chosen province.
        if (city != null) {
            int len_city = city_db.get(province_index).size();
            for (int i = 0; i < len_city; i++) {
                if (city.equals(city_db.get(province_index).get(i).getName())) {
                    city_index = i;
                    city_id = city_db.get(province_index).get(i).getId();
                    break;
                }
            }
        }

        if (area != null) {
            int len_area = area_db.get(province_index).get(city_index).size();
            for (int i = 0; i < len_area; i++) {
                if (area.equals(area_db.get(province_index).get(city_index).get(i).getName())) {
                    area_index = i;
                }
            }
        }
        try {
            pwOptions.setSelectOptions(province_index, city_index);
        } catch (Exception e) {
        }
    }

    // 创建一个线程,通知数据库对象(mCityDB)加载数据库
    Thread thread = new Thread(new Runnable() {

        // The thread object is a field, so it can be started only once per activity instance; run
        // loads all three tables and then posts message 1.
        @Override
        public void run() {
            mCityDB.getProvince(1);
            province_db = mCityDB.getAllprovince();
            city_db = mCityDB.getAllcity();
            area_db = mCityDB.getAllarea();
            // what = 1 is the value that mHandler.handleMessage acts on.
            Message message = new Message();
            // 定义一个Message对象，用来标识此线程
            message.what = 1;
            // 发送消息
            mHandler.sendMessage(message);
        }
    });
    /**
     * Created on the main thread when the activity is built, so handleMessage runs there and can
     * touch views and the picker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dissprogressDialog();
                    // Only the province and city levels are passed (area is null), so a pick gives
                    // two useful indices.
                    pwOptions.setPicker(province_db, city_db, null, true);
                    // On first load province and city are still null, so this only moves the
                    // picker to its current indices.
                    setIndex();
                    pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3) {
                            // Names are read from the tables at the chosen indices and the area is
                            // cleared; setDqText then updates the label, and setIndex works the
                            // ids back out from the names.
                            province = province_db.get(options1).getName();
                            city = city_db.get(options1).get(option2).getName();
                            try {
                                area = "";
                            } catch (Exception e) {
                                area = "";
                            }
                            setDqText();
                            setIndex();
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Checks on every global layout pass whether the keyboard is open and hides cl_jg while it is.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(rootView)) {
                    LogUtil.d("ysjjobs", "弹出");
                    cl_jg.setVisibility(View.GONE);
                } else {
                    cl_jg.setVisibility(View.VISIBLE);
                    LogUtil.d("ysjjobs", "收起");

                }
            }
        });
    }

    /**
     * Compares the content view's bottom with the visible frame's bottom. For example, at density
     * 3.0 the limit is 300 px, and a bottom of 2000 with a visible bottom of 1200 gives 800, which
     * means the keyboard is shown.
     */
    private boolean isKeyboardShown(View rootView) {
        /* 高度差超过 100dp 视为软键盘弹出 */
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        /* 阈值标准是 dp to pixel */
        return heightDiff > softKeyboardHeight * dm.density;
    }


    @Override
    protected int setContentView() {
        return R.layout.layout_task_bid_new;
    }

    /**
     * Replaces the HTML link spans in the rule text: it draws them in a fixed colour with no
     * underline and opens a rule screen chosen by the href key instead of following a URL.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String clickString;

        public TextViewURLSpan(String clickStr) {
            this.clickString = clickStr;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.tv_099fde));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // "tougao" and "dianzi" are the hrefs written into the rule HTML in initView; any
            // other key does nothing.
            if (clickString.equals("tougao")) {
                RuleActivity.start(TaskBidNewActivity.this, "星辰众包网投标/投稿规则", "work_rules");
            } else if (clickString.equals("dianzi")) {
                RuleActivity.start(TaskBidNewActivity.this, "星辰众包附加增值服务电子协议", "fujiazzfw");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the lifecycle registration made in initData.
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        // Event code 203 closes this screen; other codes are handled only by the base class.
        switch (eventBusEvent.getCode()) {
            case 203:
                finish();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so long clicks are not consumed.
        return false;
    }
}
