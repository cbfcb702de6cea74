/*
 * Shows a submission form where the user enters a list of entries (an original text plus an
 * annotation each), picks optional paid items, agrees to two rule documents and submits. initView
 * wires two RecyclerViews and the rule links, then getData loads the form through
 * taskRepository.handleRender and fills jgData, data, jiaogao and the captcha flag yzmFlag.
 * Selections reported by the ZzfwAdapter callback collect in payitems, and the sum of their prices
 * is shown as a total. The submit click checks jgData, required items and bAgreeRule, may ask for
 * a captcha, and then tijiao sends payitems and jgData as JSON. A reply with an order id leads to
 * the pay order screen; otherwise the screen closes with DELIVERY.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.JgFnAdapter;
import com.norreza.weike.android.adapter.ZzfwAdapter;
import com.norreza.weike.android.dialog.TXYZMDialog;
import com.norreza.weike.android.dialog.ZzfwMxDialog;
import com.norreza.weike.android.listener.OnCaseChangeListener;
import com.norreza.weike.android.model.AdModel;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ManuscriptData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.widget.LinearAdCaseView;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.QiMing;
import com.milanix.networklib.bean.work_desc_bename;
import com.milanix.networklib.bean.jiaogao;
import com.milanix.networklib.helper.exception.ApiException;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * Handles clicks for its own views through onClick and reacts to entry-count changes through
 * onCaseChange; the two repositories are tied to its lifecycle.
 */
public class AdCaseNewActivity extends BaseAsyncActivity implements View.OnClickListener, OnCaseChangeListener {
    private LinearAdCaseView linearAdCaseView;
    private LinearLayout task_free_rake;
    private ImageView iv_rule;
    private TextView tv_rule;
    private LinearLayout ll_jiner;
    private TextView tv_mx;
    private TextView tv_jiner;
    private LinearLayout cl_jg;
    private RecyclerView rv_content;
    private TextView tv_jgnum_hint;
    private TextView step_two;
    private TextView num;
    private ListView v_ad_case_listl;
    private LinearLayout v_add_ad_case;
    private RecyclerView recyclerview;
    private Button task_delivery_upload;
    EditText edit_annotate;
    EditText edit_original;
    private ManuscriptData headData;
    private double money;

    private boolean b_cunnar_status;
    private boolean b_allow_work_cunnar;
    private int model_id;
    private Cunnar mCunnar;
    private FreeRake mFreerake;
    private String temp_free_rake_price;

    private boolean b_hide;
    private String indus_id, indus_pid;
    private static final int TASKUPLOAD = 10;
    private static final int TASKDELIVERY = 15;
    private static final int WORK_DETAIL = 110;
    private static final String DEFAULT_SHOW = "ddddddddddddddddddddd";
    private String[] sfyc_mark, task_addfile;
    /**
     * Result code set before finishing after a successful submission, after the payment callback,
     * or on event 203.
     */
    public static final int DELIVERY = 141;
    /**
     * Read from the "task_id" extra and passed to both the render and the submit request.
     */
    private String taskId = "";
    private String md5 = "";

    ArrayList<AdModel> list = new ArrayList<AdModel>();
    private boolean canpay = false;
    private boolean isFisrtInQzShow = true;
    /**
     * Read from the "work_id" extra; getData turns null or empty into "" before any request uses
     * it.
     */
    private String work_id = "";
    /**
     * Toggled by iv_rule; submission stops with a toast while this is false.
     */
    private boolean bAgreeRule = false;
    private WkRelativeLayout mLoadView;
    /**
     * Pay items from the render response; the same list instance is handed to zzfwAdapter.
     */
    private ArrayList<Payitem1> data = new ArrayList<>();
    /**
     * Entries shown by jgFnAdapter; they are edited through the adapter and serialised as jgjson
     * on submit.
     */
    private ArrayList<QiMing> jgData = new ArrayList<>();
    private ZzfwAdapter zzfwAdapter;
    private JgFnAdapter jgFnAdapter;
    private CommonRepository commonRepository = new CommonRepository();
    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Counts the selected type 3 items; a positive value shows the total and changes the button
     * text.
     */
    int bugNum = 0;
    /**
     * Selected items, each tagged with an item code; sent as payjson and checked against items
     * whose is_force_buy is 1.
     */
    private ArrayList<Payjg> payitems = new ArrayList<>();

    @Override
    protected void singleLogin() {
        //清除极光推送别名
        WkJPushInterface.setAlias(AdCaseNewActivity.this, "");
    }

    public void setJianPan() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens; initView sets
        // the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_adcase_new_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setJianPan();
        taskId = getIntent().getStringExtra("task_id");
        // Registering the repositories as observers ties them to this lifecycle; onDestroy removes
        // them.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
        indus_id = getIntent().getStringExtra("indus_id");
        indus_pid = getIntent().getStringExtra("indus_pid");
        TaskDeliveryData delivery_datas = getIntent().getParcelableExtra("task_datas");
        sfyc_mark = getResources().getStringArray(R.array.task_sfyc);
        task_addfile = getResources().getStringArray(R.array.task_add_file);
        // May be null at this point; getData normalises it.
        work_id = getIntent().getStringExtra("work_id");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
    }

    private void setCunnarView() {
        // The "freerake" extra must be present, because getAllow_freerake is called on it without
        // a null check.
        mCunnar = getIntent().getParcelableExtra("cunnar");
        mFreerake = getIntent().getParcelableExtra("freerake");
        model_id = getIntent().getIntExtra("model_id", 0);
        task_free_rake = (LinearLayout) findViewById(R.id.task_free_rake);

        if (mFreerake.getAllow_freerake() != 1) {
            task_free_rake.setVisibility(View.VISIBLE);
        } else {
            task_free_rake.setVisibility(View.GONE);
        }

        task_free_rake.setVisibility(View.GONE);
    }


    @Override
    protected void initView() {
        // 键盘弹起时界面上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("任务交稿");
        mLoadView = (WkRelativeLayout) findViewById(R.id.loadview);
        // The loading state stays until the render callback calls loadSuccess or loadFail.
        mLoadView.loadState();
        v_add_ad_case = (LinearLayout) findViewById(R.id.add_ad_case);
        v_add_ad_case.setOnClickListener(this);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_rule.setOnClickListener(this);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        task_delivery_upload = (Button) findViewById(R.id.task_delivery_upload);
        task_delivery_upload.setOnClickListener(this);
        cl_jg = findViewById(R.id.cl_jg);

        tv_jgnum_hint = findViewById(R.id.tv_jgnum_hint);
        tv_jiner = findViewById(R.id.tv_jiner);
        ll_jiner = findViewById(R.id.ll_jiner);

        tv_mx = findViewById(R.id.tv_mx);
        tv_mx.setOnClickListener(this);

        // The hrefs 'tougao' and 'dianzi' become the click keys that TextViewURLSpan.onClick
        // matches to open each rule page.
        tv_rule.setText(Html.fromHtml("<a style=\"text-decoration:none;\" href='tougao'>《一品威客网投标/投稿规则》 </a>" +
                "<a style=\"color:blue;text-decoration:none;\" href='dianzi'>  《一品威客附加增值服务电子协议》</a>"));


        // Without a movement method, taps would not reach the clickable spans.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉下滑线
        CharSequence text = tv_rule.getText();
        int ssEnd = text.length();
        int ssStart = 0;
        Spannable sp = (Spannable) tv_rule.getText();
        // The URL spans are read before clearSpans so that their start and end offsets can be
        // copied onto the replacement spans.
        URLSpan[] urls = sp.getSpans(ssStart, ssEnd, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Drops the default URL spans and their underline, so only the TextViewURLSpan objects
        // added below style and handle the links.
        style.clearSpans();
        // Each link keeps its range; for example, the first link's href 'tougao' becomes a
        // TextViewURLSpan over the same characters.
        for (URLSpan url : urls) {
            TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL());
            style.setSpan(myURLSpan, sp.getSpanStart(url),
                    sp.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_rule.setText(style);
        rv_content = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdCaseNewActivity.this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_content.setLayoutManager(linearLayoutManager);
        // delete removes the entry at the adapter position from the shared jgData and rebinds;
        // onTip scrolls the list to that entry.
        jgFnAdapter = new JgFnAdapter(R.layout.layout_case_head, jgData
                , new JgFnAdapter.OnItemClickListener() {
            @Override
            public void delete(int position) {
                jgData.remove(position);
                jgFnAdapter.setList(jgData);
            }

            @Override
            public void onTip(int position) {
                rv_content.smoothScrollToPosition(position);
            }

            @Override
            public void onItemClick(String original_text, String annotate_text) {

            }
        });
        rv_content.setAdapter(jgFnAdapter);
        // The form starts with one blank entry; getData replaces it only when the server sends a
        // non-empty bename_work_desc list.
        QiMing qiMing = new QiMing("", "");
        jgData.add(qiMing);
        jgFnAdapter.setList(jgData);


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(AdCaseNewActivity.this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager2);
        // Turns each selection change into a Payjg keyed by the item name, keeps payitems up to
        // date, and then recomputes the total and the button text.
        zzfwAdapter = new ZzfwAdapter(R.layout.recycler_item_tb, data, new ZzfwAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Payitem1 payitem, int type, boolean IsIsClick, String subStringslash, int position, int position2) {
                // Mode is set only for the item titled "稿件隐藏"; for it, position 1 gives mode "2"
                // and any other position gives "1".
                boolean IsyincangTj = true;
                String string = payitem.getValue().getTitle();
                if (string.equals("稿件隐藏")) {
                    IsyincangTj = true;
                } else {
                    IsyincangTj = false;
                }
                // true means the item was selected and a Payjg is built; false means it was
                // deselected and every entry with its code is removed.
                if (IsIsClick) {
                    Payjg payjg = new Payjg();
                    payjg.setItem_code(payitem.getName());
                    // type picks use_type: 1 is end_time, 2 is times, 3 is buy and 4 is vip; only
                    // buy entries carry a price, standard, name and sku type.
                    switch (type) {
                        case 1:
                            payjg.setUse_type("end_time");
                            if (IsyincangTj) {
                                if (position == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 2:
                            payjg.setUse_type("times");
                            if (IsyincangTj) {
                                if (position == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 3:
                            // Earlier entries with the same code are removed and each removal
                            // lowers bugNum, then it is raised once; for example, switching sku on
                            // an item already bought takes bugNum from 1 to 0 and back to 1.
                            for (int a = payitems.size() - 1; a >= 0; a--) {
                                if (payitem.getName().equals(payitems.get(a).getItem_code())) {
                                    payitems.remove(a);
                                    bugNum--;
                                }
                            }
                            bugNum++;
                            payjg.setUse_type("buy");
                            payjg.setStandard(subStringslash);
                            // The price of sku position2 is parsed from a string; a non-numeric
                            // price throws NumberFormatException.
                            payjg.setJiage(Float.valueOf(payitem.getValue().getSku().get(position2).getCurrentPrice()));
                            payjg.setName(payitem.getValue().getTitle());
                            payjg.setType(payitem.getValue().getSku().get(position2).getTypeName());
                            if (IsyincangTj) {
                                if (position == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 4:
                            payjg.setUse_type("vip");
                            if (IsyincangTj) {
                                if (position == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                    }

                    //添加到数据中，如果重复替换
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getItem_code().equals(payitem.getName())) {
                            payitems.remove(i);
                        }
                    }
                    payitems.add(payjg);

                } else {
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (payitem.getName().equals(payitems.get(i).getItem_code())) {
                            payitems.remove(i);
                        }
                    }
                    // Only type 3 was counted in bugNum, so only its deselection lowers the count.
                    if (type == 3) {
                        bugNum--;
                    }
                }
                // The total adds getJiage over the buy entries; for example, buys of 5.0 and 12.5
                // show "17.5", and the button then reads the pay-and-submit text.
                if (bugNum > 0) {
                    float bugNumzong = 0f;
                    for (int i = 0; i < payitems.size(); i++) {
                        if (payitems.get(i).getUse_type().equals("buy")) {
                            bugNumzong += payitems.get(i).getJiage();
                        }
                    }
                    tv_jiner.setText("" + bugNumzong);
                    ll_jiner.setVisibility(View.VISIBLE);
                    tv_mx.setVisibility(View.VISIBLE);
                    task_delivery_upload.setText("支付并提交稿件");
                } else {
                    ll_jiner.setVisibility(View.GONE);
                    tv_mx.setVisibility(View.GONE);
                    task_delivery_upload.setText("交稿");
                }

            }

            @Override
            public void delete(Payitem1 payitem) {

            }

            @Override
            public void onTip(Payitem1 payitem) {

            }

        });
        recyclerview.setAdapter(zzfwAdapter);
        getData();
        // 页面区域监听
        setListenerToRootView();
    }
    /**
     * Runs asynchronously; the success callback fills the adapters, jiaogao and yzmFlag, and the
     * error callback marks the load as failed.
     */
    public void getData() {
        if (TextUtils.isEmpty(work_id)) {
            work_id = "";
        }
        taskRepository.handleRender(taskId, work_id, new Function1<BaseBean<jiaogao>, Unit>() {
            @Override
            public Unit invoke(BaseBean<jiaogao> jiaogaoBaseBean) {
                if (jiaogaoBaseBean.getStatus()) {
                    mLoadView.loadSuccess();
                    // Kept so that the submit click can check the required items against it.
                    jiaogao = jiaogaoBaseBean.getData();
                    if (jiaogaoBaseBean.getData().getBename_tpl() != null) {
                        QiMing qiMing = new QiMing(jiaogaoBaseBean.getData().getBename_tpl().getOriginal_text(),
                                jiaogaoBaseBean.getData().getBename_tpl().getAnnotate_text());
                        // The template texts are given to jgFnAdapter as hints for the entries.
                        jgFnAdapter.setHint(qiMing);
                    }

                    // Decides whether the captcha dialog must come before tijiao on submit.
                    if (jiaogaoBaseBean.getData().getNeed_captcha()) {
                        yzmFlag = true;
                    } else {
                        yzmFlag = false;
                    }
                    // A null payitem list leaves the previous list and adapter contents unchanged.
                    if (jiaogaoBaseBean.getData().getPayitem() != null) {
                        data.clear();
                        data.addAll(jiaogaoBaseBean.getData().getPayitem());
                        zzfwAdapter.setList(data);
                    }
                    // Only a non-empty list replaces jgData; otherwise the initial blank entry
                    // stays.
                    if (jiaogaoBaseBean.getData().getBename_work_desc() != null) {
                        if (jiaogaoBaseBean.getData().getBename_work_desc().size() > 0) {
                            jgData.clear();
                            for (int i = 0; i < jiaogaoBaseBean.getData().getBename_work_desc().size(); i++) {
                                QiMing qiMing = new QiMing(jiaogaoBaseBean.getData().getBename_work_desc().get(i).getOriginal_text(),
                                        jiaogaoBaseBean.getData().getBename_work_desc().get(i).getAnnotate_text());
                                jgData.add(qiMing);
                            }
                            jgFnAdapter.setList(jgData);
                        }
                    }
                    if (TextUtil.isEmpty(jiaogaoBaseBean.getData().getNotice())) {
                        tv_jgnum_hint.setVisibility(View.GONE);
                    } else {
                        tv_jgnum_hint.setVisibility(View.VISIBLE);
                        tv_jgnum_hint.setText(jiaogaoBaseBean.getData().getNotice());
                    }
                } else {
                    // A false status marks the load as failed without a toast; an exception below
                    // also shows its display message.
                    mLoadView.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                mLoadView.loadFail();
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * Null until the first successful render; the submit click checks for null before reading its
     * pay items.
     */
    private jiaogao jiaogao;

    private String order_num;//订单号


    /**
     * Serialises the current selections and entries, then sends them with the captcha values;
     * graphics_code and uuid stay "" unless the captcha dialog has filled them.
     */
    private void tijiao() {
        String payjson = new Gson().toJson(payitems);
        String jgjson = new Gson().toJson(jgData);
        // Disabled to block repeat taps while the request runs; it is enabled again only on a
        // false status or an exception.
        task_delivery_upload.setEnabled(false);
        showLoadingProgressDialog();
        taskRepository.handle(taskId, work_id, "",
                "", "", "", "", "", "",
                payjson, "", jgjson, graphics_code, uuid, new Function1<BaseBean<JiaoGao1>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<JiaoGao1> jiaoGaoBaseBean) {
                        dissprogressDialog();
                        if (jiaoGaoBaseBean.getStatus()) {
                            //如果order_id有值，说明需要支付
                            if (!TextUtil.isEmpty(jiaoGaoBaseBean.getData().getOrder_id())) {
                                final String order_num = jiaoGaoBaseBean.getData().getOrder_id();
                                new EpTimeDissmissDialog(AdCaseNewActivity.this).setTitleText("交稿成功，您还有一笔增值服务")
                                        .setContent(String.format("订单号：【%s】待支付，请前往支付！", order_num))
                                        .setTimeDownSeconds(2).setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                    @Override
                                    public void onStop() {
                                        PayOrderDetailActivity.newActivity(AdCaseNewActivity.this, order_num);
                                        finish();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                }).show();
                            } else {
                                ToastUtils.show(jiaoGaoBaseBean.getMsg());
                                // Tells the caller the submission succeeded before the screen
                                // closes.
                                setResult(DELIVERY);
                                finish();
                            }
                        } else {
                            // The progress dialog was already dismissed above; a false status only
                            // re-enables the button and shows no message.
                            task_delivery_upload.setEnabled(true);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        task_delivery_upload.setEnabled(true);
                        dissprogressDialog();
                        ToastUtils.show(e.getDisplayMessage());
                        return null;
                    }
                });
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState loadState, String requestParam) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus mHttpResultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Base-class request failures dismiss the progress dialog and show the error text.
        dissprogressDialog();
        WKToast.show(AdCaseNewActivity.this, errorMsg);
    }

    /**
     * These stay set between attempts; each confirmed captcha overwrites graphics_code and uuid
     * before tijiao runs.
     */
    boolean yzmFlag = false;
    String graphics_code = "";
    String uuid = "";

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.add_ad_case:
                // The limit of five applies only to adding here; a render response can load more
                // entries.
                if (jgData.size() < 5) {
                    QiMing qiMing = new QiMing("", "");
                    jgData.add(qiMing);
                    jgFnAdapter.setList(jgData);
                }else{
                    ToastUtils.show("最多可以添加5个方案");
                }
                break;
            case R.id.iv_rule:
                if (bAgreeRule) {
                    bAgreeRule = false;
                    iv_rule.setImageResource(R.mipmap.ic_wxz_jg);
                } else {
                    bAgreeRule = true;
                    iv_rule.setImageResource(R.mipmap.ic_xz_jg);
                }
                break;
            case R.id.task_delivery_upload://任务交稿（多个/单个）
                // Each entry is checked in order, its original text first and its annotation
                // second; the first empty field stops the submission with a message that depends
                // on the category.
                for (int i = 0; i < jgData.size(); i++) {
                    if (jgData.get(i).getOriginal_text().isEmpty()) {
                        //61起名分类，1124广告语分类
                        if (indus_pid.equals("61")) {
                            WKToast.show(AdCaseNewActivity.this, "请输入名字");
                            return;
                        } else if (indus_id.equals("1124")) {
                            WKToast.show(AdCaseNewActivity.this, "请输入广告语");
                            return;
                        } else {
                            WKToast.show(AdCaseNewActivity.this, "请输入稿件内容");
                            return;
                        }
                    }
                    if (jgData.get(i).getAnnotate_text().isEmpty()) {
                        //61起名分类，1124广告语分类
                        if (indus_pid.equals("61")) {
                            WKToast.show(AdCaseNewActivity.this, "请输入释义");
                            return;
                        } else if (indus_id.equals("1124")) {
                            WKToast.show(AdCaseNewActivity.this, "请输入补充说明");
                            return;
                        } else {
                            WKToast.show(AdCaseNewActivity.this, "请输入稿件说明");
                            return;
                        }
                    }
                }
                // Each pay item whose is_force_buy is 1 needs a payitems entry with the same code;
                // if one is missing, the toast names the first such item and nothing is sent.
                if (null != jiaogao && null != jiaogao.getPayitem() && jiaogao.getPayitem().size() > 0) {
                    for (int i = 0; i < jiaogao.getPayitem().size(); i++) {
                        if (jiaogao.getPayitem().get(i).getValue().is_force_buy() == 1) {
                            boolean flag = true;
                            for (int j = 0; j < payitems.size(); j++) {
                                if (jiaogao.getPayitem().get(i).getName().equals(payitems.get(j).getItem_code())) {
                                    flag = false;
                                }
                            }
                            if (flag == true) {
                                ToastUtils.show("交稿必买" + jiaogao.getPayitem().get(i).getValue().getTitle() + "服务");
                                return;
                            }
                        }
                    }
                }
                // The agreement is checked only after the entries and the required items pass.
                if (!bAgreeRule) {
                    ToastUtils.show("请先同意《一品威客网投标/投稿规则》《一品威客附加增值服务电子协议》");
                    return;
                }
                // With the captcha on, tijiao runs only from the dialog's confirm callback, and
                // the code and uuid it returns are stored for the request.
                if (yzmFlag) {
                    TXYZMDialog txyzmDialog = new TXYZMDialog(this,commonRepository);
                    txyzmDialog.setOnConfirmBtnClickListener(new TXYZMDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String code, String uuids) {
                            graphics_code = code;
                            uuid = uuids;
                            tijiao();
                        }
                    });
                    txyzmDialog.show();
                } else {
                    tijiao();
                }
                break;
            case R.id.tv_rule:
                RuleActivity.start(AdCaseNewActivity.this, "一品威客网投标/投稿规则", "work_rules");
                break;

            case R.id.tv_btn_dialog_show://免费工具按钮
                EpDialog epDialog = new EpDialog(this);
                epDialog.setRootView(R.layout.custom_msg_dialog_layout)
                        .setOntsideCanclable(true)
                        .setText(R.id.custom1_dialog_message, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.custom1_dialog_positiveButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.tv_mx:
                // Collects only the buy entries, walking payitems backwards, so the breakdown
                // lists them in reverse order of selection.
                ArrayList<Payjg> buymx = new ArrayList<>();
                if (payitems != null) {
                    for (int i = payitems.size() - 1; i >= 0; i--) {
                        if (payitems.get(i).getUse_type().equals("buy"))
                            buymx.add(payitems.get(i));
                    }
                }
                ZzfwMxDialog zzfwMxDialog = new ZzfwMxDialog(AdCaseNewActivity.this, buymx);
                zzfwMxDialog.show();
                break;
        }
    }


    /**
     * Hides the add button once the count reaches 4 and shows it below that.
     */
    @Override
    public void onCaseChange(int size) {
        if (size < 4) {
            v_add_ad_case.setVisibility(View.VISIBLE);
        } else {
            v_add_ad_case.setVisibility(View.GONE);
        }

    }

    /**
     * 获取activity的最外层view并监听布局变化
     */
    private void setListenerToRootView() {
        // The listener fires on every layout pass of the content view and hides cl_jg while the
        // keyboard is judged open, so that area does not cover the inputs.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                boolean isKeyboardShown = isKeyboardShown(rootView);
                if (isKeyboardShown) {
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
     * 根据可见高度判断是否弹出键盘
     */
    private boolean isKeyboardShown(View rootView) {
        // The threshold is 100 dp converted to pixels through the screen density.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // For example, at density 3 the limit is 300 px; a root bottom of 2000 with a visible
        // bottom of 1200 gives 800, so the keyboard counts as shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 11, a result of 111 adds a success toast; either way the screen
            // closes with DELIVERY.
            case 11://支付后，回调
                if (resultCode == 111) {
                    showToast("支付成功");
                }
                setResult(DELIVERY);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        //关闭当前界面
        if (event.getCode() == 203) {
            setResult(DELIVERY);
            finish();
        }
    }

    /**
     * Replaces the default URL spans: it draws the link in the tv_099fde colour with no underline
     * and routes taps by the href stored in clickString.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String clickString;

        public TextViewURLSpan(String content) {
            this.clickString = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.tv_099fde));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Only 'tougao' and 'dianzi' open a page; any other href does nothing.
            if (clickString.equals("tougao")) {
                RuleActivity.start(AdCaseNewActivity.this, "一品威客网投标/投稿规则", "work_rules");
            } else if (clickString.equals("dianzi")) {
                RuleActivity.start(AdCaseNewActivity.this, "一品威客附加增值服务电子协议", "fujiazzfw");
            }
        }
    }
}
