/*
 * Shows a settings screen that lists the user's notification mobile numbers and email addresses,
 * with on/off switches for three channels. Every time the screen resumes, getData loads the
 * configuration through MyRepository, rebuilds the two backing lists and sets the quota text, add
 * rows and switch icons. The add, edit, delete and switch actions each send one repository request
 * behind a loading dialog. On success each one calls getData, so the screen is redrawn from the
 * server's answer. The lists data and data1, and the three flag fields, are shared between
 * getData, the adapters' callbacks and onClick.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.adapter.SpAdapter;
import com.norreza.weike.android.dialog.HintAlterDialog;
import com.norreza.weike.android.dialog.SpAddDialog;
import com.norreza.weike.android.dialog.SpDelHintDialog;
import com.norreza.weike.android.listener.Click;
import com.norreza.weike.android.repository.MyRepository;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SpszListBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 速配设置
 */

public class ShuPeiSettingActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * rv1 shows mobile numbers through spAdapter1 and data, and rv2 shows email addresses through
     * spAdapter2 and data1.
     */
    private RecyclerView rv1;
    private RecyclerView rv2;
    private SpAdapter spAdapter1;
    private SpAdapter spAdapter2;
    private TextView tv_hint;
    private TextView tv_name;
    private LinearLayout ll_add_phone, ll_add_email;
    /**
     * Backing list for spAdapter1, which receives this same list in its constructor and again in
     * setList; getData clears and refills it in place.
     */
    private ArrayList<SpszListBean.SZ> data = new ArrayList<>();
    private ArrayList<SpszListBean.SZ> data1 = new ArrayList<>();
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy, so it is tied to
     * this activity's lifecycle.
     */
    private MyRepository myRepository = new MyRepository();
    private ImageView iv_znx, iv_msg, iv_email;

    @Override
    protected int setContentView() {
        return R.layout.activity_sp_seting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        setTitleText("速配设置");
        rv1 = findViewById(R.id.rv1);
        rv2 = findViewById(R.id.rv2);
        tv_hint = findViewById(R.id.tv_hint);
        tv_name = findViewById(R.id.tv_name);
        iv_znx = findViewById(R.id.iv_znx);
        iv_msg = findViewById(R.id.iv_msg);
        iv_email = findViewById(R.id.iv_email);
        iv_znx.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_email.setOnClickListener(this);
        ll_add_phone = findViewById(R.id.ll_add_phone);
        ll_add_email = findViewById(R.id.ll_add_email);
        ll_add_email.setOnClickListener(this);
        ll_add_phone.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv1.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        rv2.setLayoutManager(layoutManager1);
        // Mobile list callbacks: tapping an entry either explains the default number or opens an
        // edit dialog, and the delete action asks for confirmation first.
        spAdapter1 = new SpAdapter(R.layout.recycler_item_sp_set, data, new SpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SpszListBean.SZ bankBean) {
                // 创建自定义的 Dialog 实例
                if (bankBean.getType().equals("default")) {
                    HintAlterDialog dialog;
                    dialog = new HintAlterDialog(ShuPeiSettingActivity.this, "");
                    dialog.setOnConfirmBtnClickListener(new HintAlterDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String input) {
                            Intent intent = new Intent(ShuPeiSettingActivity.this, PhoneAuthenticationActivity.class);//打开跳转认证手机页面
                            startActivity(intent);
                        }

                        @Override
                        public void close() {

                        }
                    });
                    // 显示 Dialog
                    dialog.show();
                    dialog.setText("此手机号码默认您的认证手机，\n如需修改，请前往认证手机页面修改。");
                } else {
                    // Mode 1 is the same mode the add-phone row in onClick uses, so editing and
                    // adding a number share one dialog layout.
                    final SpAddDialog dialog = new SpAddDialog(ShuPeiSettingActivity.this, 1);
                    dialog.setOnConfirmBtnClickListener(new SpAddDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String input) {
                            // The numeric extId becomes the record id by concatenation, e.g. extId
                            // 42 becomes "42"; the entry's type is not sent.
                            edit(bankBean.getExtId() + "", input);
                        }
                    });
                    // 显示 Dialog
                    dialog.show();
                    // Pre-fills the dialog with the entry's current value so the user edits it
                    // rather than retyping it.
                    dialog.setContent(bankBean.getValue());
                }


            }

            @Override
            public void delete(SpszListBean.SZ bankBean) {
                SpDelHintDialog dialog = new SpDelHintDialog(ShuPeiSettingActivity.this);
                dialog.setOnClick(new Click() {

                    @Override
                    public void OnClick(int position) {
                        // Only the confirm click reaches del; if the dialog is dismissed, no
                        // request is sent.
                        del(bankBean.getExtId() + "");
                    }
                });
                dialog.show();
                dialog.setText("确定删除该手机号码");
            }

            @Override
            public void onTip(SpszListBean.SZ item) {

            }
        });
        rv1.setAdapter(spAdapter1);

        // Email list callbacks mirror the mobile ones, except that they use dialog mode 2 and, for
        // the default address, open the email check page.
        spAdapter2 = new SpAdapter(R.layout.recycler_item_sp_set, data1, new SpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SpszListBean.SZ bankBean) {
                if (bankBean.getType().equals("default")) {
                    HintAlterDialog dialog;
                    dialog = new HintAlterDialog(ShuPeiSettingActivity.this, "");
                    dialog.setOnConfirmBtnClickListener(new HintAlterDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String input) {
                            Intent intent = new Intent(ShuPeiSettingActivity.this, CheckEmailActivity.class);//打开跳转认证邮箱页面
                            // Passes the current address with type 1 and the Sp flag to
                            // CheckEmailActivity; how these extras are read is up to that
                            // activity.
                            intent.putExtra("type", 1);
                            intent.putExtra("email", bankBean.getValue());
                            intent.putExtra("Sp", true);
                            startActivity(intent);
                        }

                        @Override
                        public void close() {

                        }
                    });
                    // 显示 Dialog
                    dialog.show();
                    dialog.setText("此邮箱默认为您的认证邮箱，\n如需修改，请前往认证邮箱页面修改。");
                } else {
                    final SpAddDialog dialog = new SpAddDialog(ShuPeiSettingActivity.this, 2);
                    dialog.setOnConfirmBtnClickListener(new SpAddDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String input) {
                            // Same id rule as the mobile edit: the entry's extId as a string plus
                            // the new text.
                            edit(bankBean.getExtId() + "", input);

                        }
                    });
                    // 显示 Dialog
                    dialog.show();
                    dialog.setContent(bankBean.getValue());
                }

            }

            @Override
            public void delete(SpszListBean.SZ bankBean) {
                SpDelHintDialog dialog = new SpDelHintDialog(ShuPeiSettingActivity.this);
                dialog.setOnClick(new Click() {

                    @Override
                    public void OnClick(int position) {
                        del(bankBean.getExtId() + "");
                    }
                });
                dialog.show();
                dialog.setText("确定删除该邮箱");
            }

            @Override
            public void onTip(SpszListBean.SZ item) {

            }
        });
        rv2.setAdapter(spAdapter2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that changes made on the phone authentication or email
        // check page show up when the user comes back here.
        getData();

    }

    /**
     * Loads the whole configuration and redraws the screen. If the status is false, only the
     * loading dialog is closed and the lists keep their previous contents. An ApiException also
     * closes the dialog and shows its display message as a toast.
     */
    private void getData() {
        showLoadingProgressDialog();
        myRepository.matchMoneyMsg(new Function1<BaseBean<SpszListBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SpszListBean> spszBeanBaseBean) {
                dissprogressDialog();
                if (spszBeanBaseBean.getStatus()) {

                    // Both lists are emptied before refilling, so repeated refreshes after each
                    // action do not duplicate entries.
                    data.clear();
                    data1.clear();

                    tv_name.setText(spszBeanBaseBean.getData().getUsername());
                    // The quota line joins the stored VIP name with the two remaining counts, each
                    // shown in orange. For example, leftemail 2 and leftemobile 0 produce
                    // "您还可以增设2个邮件、0个手机短信接收账号。". The "<br>" tag, not "\n", makes the line break,
                    // because Html.fromHtml collapses plain newlines.
                    tv_hint.setText(Html.fromHtml("您当前V客优享版本：<font color=\"#F4880A\">" + (SharedManager.getInstance(ShuPeiSettingActivity.this).getVipName()) + "</font>\n" +
                            "<br>您还可以增设<font color=\"#F4880A\">" + spszBeanBaseBean.getData().getLeftemail() + "</font>个邮件、" +
                            "<font color=\"#F4880A\">" + spszBeanBaseBean.getData().getLeftemobile() + "</font>个手机短信接收账号。"));
                    // The add rows are hidden once the remaining quota is zero or below, so the
                    // user cannot start an add that exceeds the allowance.
                    if (spszBeanBaseBean.getData().getLeftemobile() <= 0) {
                        ll_add_phone.setVisibility(View.GONE);
                    } else {
                        ll_add_phone.setVisibility(View.VISIBLE);
                    }
                    if (spszBeanBaseBean.getData().getLeftemail() <= 0) {
                        ll_add_email.setVisibility(View.GONE);

                    } else {
                        ll_add_email.setVisibility(View.VISIBLE);
                    }
                    // Any value other than "no" counts as on. Each flag is set to match its icon
                    // so that the next tap in onClick toggles from the server's state.
                    if (spszBeanBaseBean.getData().getMsgOpen().equals("no")) {
                        iv_znx.setImageResource(R.mipmap.ic_new_wxz);
                        flag_znx = false;
                    } else {
                        iv_znx.setImageResource(R.mipmap.ic_new_xz);
                        flag_znx = true;
                    }
                    if (spszBeanBaseBean.getData().getMobileOpen().equals("no")) {
                        iv_msg.setImageResource(R.mipmap.ic_new_wxz);
                        flag_msg = false;
                    } else {
                        iv_msg.setImageResource(R.mipmap.ic_new_xz);
                        flag_msg = true;
                    }
                    if (spszBeanBaseBean.getData().getEmailOpen().equals("no")) {
                        iv_email.setImageResource(R.mipmap.ic_new_wxz);
                        flag_email = false;
                    } else {
                        iv_email.setImageResource(R.mipmap.ic_new_xz);
                        flag_email = true;
                    }
                    // If a list is null, that section stays empty after the clear above instead of
                    // keeping old entries.
                    if (spszBeanBaseBean.getData().getMobiles() != null) {
                        for (int i = 0; i < spszBeanBaseBean.getData().getMobiles().size(); i++) {

                            data.add(spszBeanBaseBean.getData().getMobiles().get(i));
                        }
                    }
                    // Passes the same list instance the adapter was built with, after refilling
                    // it.
                    spAdapter1.setList(data);

                    if (spszBeanBaseBean.getData().getEmails() != null) {
                        for (int i = 0; i < spszBeanBaseBean.getData().getEmails().size(); i++) {

                            data1.add(spszBeanBaseBean.getData().getEmails().get(i));
                        }
                    }
                    spAdapter2.setList(data1);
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
    protected void singleLogin() {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState resultLoadState, String data) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String returnUrl, String returnValue, HttpResult.HttpResultLoadState resultLoadState, String tag) {

    }


    /**
     * Deletes one mobile or email record. Despite its name, the parameter carries the entry's
     * extId string. The list is refreshed only when the response status is true.
     */
    public void del(String type) {
        showLoadingProgressDialog();
        myRepository.delmatchconfig(type, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> bankBeanBaseBean) {
                dissprogressDialog();
                if (bankBeanBaseBean.getStatus()) {
                    getData();
                    ToastUtils.show(bankBeanBaseBean.getMsg());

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

    /**
     * Saves new text for the record whose extId string is given in type. It refreshes only on a
     * true status and toasts the server message.
     */
    public void edit(String type, String input) {
        showLoadingProgressDialog();
        myRepository.editmatchconfig(type, input, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> bankBeanBaseBean) {
                dissprogressDialog();
                if (bankBeanBaseBean.getStatus()) {
                    getData();
                    ToastUtils.show(bankBeanBaseBean.getMsg());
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

    /**
     * Adds a new receiving account. onClick passes "mobile" or "email" as type and the dialog's
     * input as value.
     */
    public void add(String type, String value) {
        showLoadingProgressDialog();
        myRepository.addmatchconfig(type, value, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> bankBeanBaseBean) {
                dissprogressDialog();
                if (bankBeanBaseBean.getStatus()) {
                    ToastUtils.show(bankBeanBaseBean.getMsg());
                    getData();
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

    /**
     * Sends the switch state "yes" or "no" for channel "mobile" or "email". The icons change only
     * when getData runs after a successful response.
     */
    public void openClose(String open, String type) {
        showLoadingProgressDialog();
        myRepository.editstatusconfig(open, type, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> bankBeanBaseBean) {
                dissprogressDialog();
                if (bankBeanBaseBean.getStatus()) {
                    ToastUtils.show(bankBeanBaseBean.getMsg());
                    getData();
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
        // Undoes the observer registration from initData.
        getLifecycle().removeObserver(myRepository);
    }

    /**
     * Switch states as last loaded by getData. onClick flips them before its request is sent, and
     * the next successful getData sets them again from the server values.
     */
    boolean flag_znx = false;
    boolean flag_msg = false;
    boolean flag_email = false;

    @Override
    public void onClick(View v) {
        // Routes taps on the two add rows and the three switch icons, all registered in initView.
        switch (v.getId()) {
            case R.id.ll_add_phone:
                // Mode 1 matches the mobile edit dialog; the typed value is sent with type
                // "mobile".
                SpAddDialog dialog = new SpAddDialog(ShuPeiSettingActivity.this, 1);
                dialog.setOnConfirmBtnClickListener(new SpAddDialog.IOnConfirmBtnClickListener() {

                    @Override
                    public void onConfirm(String input) {
                        add("mobile", input);
                    }
                });
                dialog.show();
                break;
            case R.id.ll_add_email:
                final SpAddDialog dialog1 = new SpAddDialog(ShuPeiSettingActivity.this, 2);
                dialog1.setOnConfirmBtnClickListener(new SpAddDialog.IOnConfirmBtnClickListener() {
                    @Override
                    public void onConfirm(String input) {
                        add("email", input);
                    }
                });
                dialog1.show();
                break;
            case R.id.iv_znx:
                // The in-app message switch only shows this toast; no request is sent and flag_znx
                // is not changed.
                ToastUtils.show("站内信暂不支持关闭");

                break;
            case R.id.iv_msg:
                // Example: when flag_msg is true, a tap sets it to false and sends "no" for
                // "mobile". When it is false, the tap sends "yes".
                if (flag_msg) {
                    flag_msg = false;

                    openClose("no", "mobile");
                } else {
                    flag_msg = true;
                    openClose("yes", "mobile");
                }

                break;
            case R.id.iv_email:
                // Same toggle as the mobile switch, applied to the email channel.
                if (flag_email) {
                    flag_email = false;
                    openClose("no", "email");
                } else {
                    flag_email = true;
                    openClose("yes", "email");
                }

                break;
        }
    }
}
