/*
 * Shows the user's integrity deposit status as three parallel cards, for the carry_out, original
 * and aftermarket sections, and starts the actions each card allows. getData sets the wrapper
 * layout to its loading state and asks TaskRepository for the data. Its success callback sets each
 * card's badge, amount text, hint and up to two buttons from the matching section, then reports
 * success; a false status or an ApiException reports failure instead. The buttons lead either to
 * sqtk, which confirms and requests a refund and then reloads, or to update, which opens
 * CxwsUpdateActivity with a section key and an action code. The repository is a lifecycle observer
 * from initData to onDestroy, and EventBus code 203 triggers a reload.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.dialog.SqtkDialog;
import com.norreza.weike.android.repository.TaskRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CxwsInfo;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CxwsInfoActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Holds the total integrity cash from the response; tv_type_jiner1..3 hold each card's level
     * and available amount, or 未开通 when the card is not opened.
     */
    private TextView tv_jiner;
    private TextView tv_type_jiner1;
    private TextView tv_type_jiner2;
    private TextView tv_type_jiner3;

    /**
     * The card widgets come in threes, and getData uses suffix 1 for carry_out, 2 for original and
     * 3 for aftermarket. Each cl container becomes visible only when its section is present. Each
     * view1..3 is shown together with that card's buttons and hidden when both buttons are hidden.
     */
    private ConstraintLayout cl1;
    private ConstraintLayout cl2;
    private ConstraintLayout cl3;
    private TextView tv_hint1;
    private TextView tv_hint2;
    private TextView tv_hint3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private View view1;
    private View view2;
    private View view3;
    private TextView tv_btn_left1;
    private TextView tv_btn_left2;
    private TextView tv_btn_left3;
    private TextView tv_btn1;
    private TextView tv_btn2;
    private TextView tv_btn3;


    private TextView tv_type;
    private TextView tv_type2;
    private TextView tv_type3;
    /**
     * Every network call on this screen goes through this repository. It is added as a lifecycle
     * observer in initData and removed in onDestroy, so the two calls must stay paired.
     */
    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Wraps the page content and switches between loading, success and fail states; its retry
     * action reruns getData.
     */
    private com.norreza.epwk_lib.widget.WkRelativeLayout wkRelativeLayout;

    /**
     * On a message with what == 1 it dismisses the progress dialog and toasts the clean_success
     * string. Returning false lets the Handler's own handleMessage run as well, which Handler
     * leaves empty by default.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                WKToast.show(CxwsInfoActivity.this, getString(R.string.clean_success));
            }
            return false;
        }
    });

    @Override
    protected int setContentView() {
        return R.layout.activity_open_cxws;
    }

    /**
     * Set by getData to the integrity cash turned into a string, for example 500 becomes "500".
     */
    String jienr;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here lets onMessageEvent receive events. onDestroy unregisters, so the
        // activity is not kept past its life.
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);


    }

    @Override
    protected void initView() {
        setTitleText("诚信卫士");
        wkRelativeLayout = findViewById(R.id.wkRelativeLayout);
        // A retry reruns the full load, which resets the loading state and fetches all three
        // sections again.
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        tv_jiner = findViewById(R.id.tv_jiner);
        tv_type_jiner1 = findViewById(R.id.tv_type_jiner1);
        tv_type_jiner2 = findViewById(R.id.tv_type_jiner2);
        tv_type_jiner3 = findViewById(R.id.tv_type_jiner3);


        cl1 = findViewById(R.id.cl_1);
        cl2 = findViewById(R.id.cl_2);
        cl3 = findViewById(R.id.cl_3);

        tv_hint1 = findViewById(R.id.tv_hint1);
        tv_hint2 = findViewById(R.id.tv_hint2);
        tv_hint3 = findViewById(R.id.tv_hint3);

        iv1 = findViewById(R.id.iv_type);
        iv2 = findViewById(R.id.iv_type2);
        iv3 = findViewById(R.id.iv_type3);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        tv_btn_left1 = findViewById(R.id.tv_btn_left1);
        tv_btn_left2 = findViewById(R.id.tv_btn_left2);
        tv_btn_left3 = findViewById(R.id.tv_btn_left3);

        tv_btn1 = findViewById(R.id.tv_btn1);
        tv_btn2 = findViewById(R.id.tv_btn2);
        tv_btn3 = findViewById(R.id.tv_btn3);

        // These shared listeners stay in place only on buttons whose card branch in getData does
        // not set its own listener.
        tv_btn_left1.setOnClickListener(this);
        tv_btn_left2.setOnClickListener(this);
        tv_btn_left3.setOnClickListener(this);

        tv_btn1.setOnClickListener(this);
        tv_btn2.setOnClickListener(this);
        tv_btn3.setOnClickListener(this);
        // The first load runs here, after all findViewById calls, rather than in initData.
        getData();

    }


    /**
     * Loads and renders all three cards. With status true and a non-null IntegrityUser, each
     * section is rendered the same way: badge image, amount text, buttons, then hint. If
     * IntegrityUser is null, no card is touched and the layout still reports success. A false
     * status or an ApiException reports failure, and only the exception also shows a toast. Each
     * reload only sets the widgets its branch reaches, so widgets from an earlier render stay as
     * they were unless a branch changes them.
     */
    public void getData() {
        wkRelativeLayout.loadState();
        taskRepository.userIntegrityRender(new Function1<BaseBean<CxwsInfo>, Unit>() {
            @Override
            public Unit invoke(BaseBean<CxwsInfo> stringBaseBean) {

                // A false status skips every view update and goes straight to loadFail.
                if (stringBaseBean.getStatus()) {
                    //诚信判断
                    if (stringBaseBean.getData().getIntegrityUser() != null) {
                        // Concatenating with "" turns the cash value into text both for jienr and
                        // for the total shown in tv_jiner.
                        jienr = "" + stringBaseBean.getData().getIntegrityCash();
                        tv_jiner.setText("" + stringBaseBean.getData().getIntegrityCash());
                        if (stringBaseBean.getData().getIntegrityUser().getCarryOut() != null) {
                            //判断标志
                            if (stringBaseBean.getData().getIntegrityUser().getCarryOut().getIntegStatusName().equals("关闭")) {
                                iv1.setImageResource(R.mipmap.ic_cxws_w_logo);
                            } else {
                                // Picks one of three badge images by level name, and any other
                                // name falls back to the plain badge. A String switch throws
                                // NullPointerException on null, so getLevelName must be non-null
                                // when the status is not closed.
                                switch (stringBaseBean.getData().getIntegrityUser().getCarryOut().getLevelName()) {
                                    case "铜版":
                                        iv1.setImageResource(R.mipmap.wan1);
                                        break;
                                    case "银版":
                                        iv1.setImageResource(R.mipmap.wan2);
                                        break;
                                    case "金版":
                                        iv1.setImageResource(R.mipmap.wan3);
                                        break;
                                    default:
                                        iv1.setImageResource(R.mipmap.ic_cxws_w_logo);
                                        break;
                                }
                            }
                            // The card is shown only when the carry_out section exists; otherwise
                            // cl1 keeps its layout visibility.
                            cl1.setVisibility(View.VISIBLE);
                            // isSelected splits an opened card, which shows its level, amount and
                            // management buttons, from an unopened one, which offers only the open
                            // action.
                            if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isSelected()) {
                                // Builds the level and amount line. For example, level 金版 with
                                // avail cash 1000 gives "金版  ￥1000", with two spaces before the
                                // currency sign.
                                tv_type_jiner1.setText(stringBaseBean.getData().getIntegrityUser().getCarryOut().getLevelName() + "  ￥" + stringBaseBean.getData().getIntegrityUser().getCarryOut().getAvailCash());//版本金额
                                // Keeps the available amount as text so the upgrade and repay
                                // clicks can pass it to update as the jiner extra.
                                String sybzJin = "" + stringBaseBean.getData().getIntegrityUser().getCarryOut().getAvailCash();
                                //判断保证金是否在【申请退款】【保证金冻结】状态
                                if (!stringBaseBean.getData().getIntegrityUser().getCarryOut().isRefunding() && !stringBaseBean.getData().getIntegrityUser().getCarryOut().isFrozen()) {

                                    // When refunds are allowed, the left button opens the refund
                                    // confirmation for this section's id, turned into a string.
                                    if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isRefund()) {
                                        view1.setVisibility(View.VISIBLE);
                                        tv_btn_left1.setVisibility(View.VISIBLE);
                                        tv_btn_left1.setText("申请退回");
                                        tv_btn_left1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                sqtk("" + stringBaseBean.getData().getIntegrityUser().getCarryOut().getId(), "关闭【保证完成】将降低雇主信任度，您确定要退款吗？");
                                            }
                                        });
                                    } else {
                                        tv_btn_left1.setVisibility(View.GONE);
                                    }
                                    // Upgrade is offered only when canUpgrade is true and the card
                                    // is neither in repair nor admin-opened. The repay block below
                                    // requires repair, so at most one of the two sets tv_btn1.
                                    if (stringBaseBean.getData().getIntegrityUser().getCarryOut().getCanUpgrade()) {
                                        if (!stringBaseBean.getData().getIntegrityUser().getCarryOut().isRepair() && !stringBaseBean.getData().getIntegrityUser().getCarryOut().isAdmin()) {
                                            view1.setVisibility(View.VISIBLE);
                                            tv_btn1.setText("升级版本");
                                            tv_btn1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // Action code 1 means upgrade, 2 means repay the
                                                    // deposit, and 3 means open. The code is passed with
                                                    // the section key, level name and amount.
                                                    update("carry_out", 1, stringBaseBean.getData().getIntegrityUser().getCarryOut().getLevelName(), sybzJin);

                                                }
                                            });
                                            tv_btn1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Repay the deposit is offered only for a repair card that was
                                    // not opened by an admin.
                                    if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isRepair() && !stringBaseBean.getData().getIntegrityUser().getCarryOut().isAdmin()) {
                                        view1.setVisibility(View.VISIBLE);
                                        tv_btn1.setText("补缴保证金");
                                        tv_btn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                update("carry_out", 2, stringBaseBean.getData().getIntegrityUser().getCarryOut().getLevelName(), sybzJin);
                                            }
                                        });
                                        tv_btn1.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // 申请退款 和 保证金冻结 的时候，左右按钮都隐藏
                                    tv_btn_left1.setVisibility(View.GONE);
                                    tv_btn1.setVisibility(View.GONE);
                                    view1.setVisibility(View.GONE);
                                }
                            } else {
                                // For an unopened card, the right button opens the section. Code 3
                                // comes with an empty level name and "0" as amount, and the amount
                                // line shows only 未开通.
                                view1.setVisibility(View.VISIBLE);
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn1.setText("立即开通");
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        update("carry_out", 3, "", "0");
                                    }
                                });
                                tv_type_jiner1.setText("未开通"); // 不显示版本，只显示：未开通
                            }

                            // 冲突（保证金冻结，申请退款 这2个字段为1的时候），隐藏一些字段
                            if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isRefunding() || stringBaseBean.getData().getIntegrityUser().getCarryOut().isFrozen()) {

                                tv_hint1.setVisibility(View.VISIBLE);
                                tv_hint1.setText(stringBaseBean.getData().getIntegrityUser().getCarryOut().getIntegStatusName());

                            } else {

                                tv_hint1.setVisibility(View.VISIBLE);

                                if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isAdmin()) {
                                    // 管理员 开通 隐藏 【加入诚信卫士    天后才可申请退回】
                                    tv_hint1.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                                } else {
                                    if (stringBaseBean.getData().getIntegrityUser().getCarryOut().isRepair()) {
                                        //因保证金不足额，前端未点亮此图标
                                        tv_hint1.setText("因保证金不足额，前端未点亮此图标");
                                    } else {
                                        //当【保证金冻结】不存在时候，会员本身状态未关闭 ，显示 申请退款的文字提示
                                        if (!stringBaseBean.getData().getIntegrityUser().getCarryOut().isRefund() && !stringBaseBean.getData().getIntegrityUser().getCarryOut().getIntegStatusName().equals("关闭")) {
                                            // The waiting time comes from the top-level
                                            // getCloseDays, shared by all three cards; for example
                                            // 30 gives "加入诚信卫士30天后才可申请退回".
                                            tv_hint1.setText("加入诚信卫士" + stringBaseBean.getData().getCloseDays() + "天后才可申请退回");
                                        } else {
                                            tv_hint1.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }
                        } else {
                            // With no carry_out section, only the open button is set up. cl1,
                            // view1, the amount line and the hint keep their current state here,
                            // unlike the other two cards, which also show the divider and 未开通.
                            tv_btn1.setVisibility(View.VISIBLE);
                            tv_btn1.setText("立即开通");
                            tv_btn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    update("carry_out", 3, "", "0");
                                }
                            });
                        }


                    }
                    // The original section repeats the carry_out rules with the suffix-2 widgets
                    // and section key "original". Here the upgrade branch sets tv_btn2 visible
                    // before it sets the text.
                    if (stringBaseBean.getData().getIntegrityUser() != null) {
                        if (stringBaseBean.getData().getIntegrityUser().getOriginal() != null) {
                            cl2.setVisibility(View.VISIBLE);
                            // Closed status shows the plain original badge; otherwise the level
                            // picks one of three images. Both getIntegStatusName and getLevelName
                            // must be non-null, as in the first card.
                            if (stringBaseBean.getData().getIntegrityUser().getOriginal().getIntegStatusName().equals("关闭")) {
                                iv2.setImageResource(R.mipmap.ic_cxws_y_logo);
                            } else {
                                switch (stringBaseBean.getData().getIntegrityUser().getOriginal().getLevelName()) {
                                    case "铜版":
                                        iv2.setImageResource(R.mipmap.yuan1);
                                        break;
                                    case "银版":
                                        iv2.setImageResource(R.mipmap.yuan2);
                                        break;
                                    case "金版":
                                        iv2.setImageResource(R.mipmap.yuan3);
                                        break;
                                    default:
                                        iv2.setImageResource(R.mipmap.ic_cxws_y_logo);
                                        break;
                                }
                            }
                            if (stringBaseBean.getData().getIntegrityUser().getOriginal().isSelected()) {
                                tv_type_jiner2.setText(stringBaseBean.getData().getIntegrityUser().getOriginal().getLevelName() + "  ￥" + stringBaseBean.getData().getIntegrityUser().getOriginal().getAvailCash());//版本金额
                                String sybzJin = "" + stringBaseBean.getData().getIntegrityUser().getOriginal().getAvailCash();
                                //判断保证金是否在【申请退款】【保证金冻结】状态
                                if (!stringBaseBean.getData().getIntegrityUser().getOriginal().isRefunding() && !stringBaseBean.getData().getIntegrityUser().getOriginal().isFrozen()) {
                                    // The left button asks for a refund of the original section by
                                    // its id, with its own warning text.
                                    if (stringBaseBean.getData().getIntegrityUser().getOriginal().isRefund()) {
                                        view2.setVisibility(View.VISIBLE);
                                        tv_btn_left2.setVisibility(View.VISIBLE);
                                        tv_btn_left2.setText("申请退回");
                                        tv_btn_left2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                sqtk("" + stringBaseBean.getData().getIntegrityUser().getOriginal().getId(), "关闭【保证原创】将降低雇主信任度，您确定要退款吗？");
                                            }
                                        });
                                    } else {
                                        tv_btn_left2.setVisibility(View.GONE);
                                    }
                                    // Upgrade needs canUpgrade, no repair and no admin opening, so
                                    // it and the repay branch below never both apply.
                                    if (stringBaseBean.getData().getIntegrityUser().getOriginal().getCanUpgrade()) {
                                        if (!stringBaseBean.getData().getIntegrityUser().getOriginal().isRepair() && !stringBaseBean.getData().getIntegrityUser().getOriginal().isAdmin()) {
                                            view2.setVisibility(View.VISIBLE);
                                            tv_btn2.setVisibility(View.VISIBLE);
                                            tv_btn2.setText("升级版本");
                                            tv_btn2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    update("original", 1, stringBaseBean.getData().getIntegrityUser().getOriginal().getLevelName(), sybzJin);
                                                }
                                            });
                                        }
                                    }
                                    if (stringBaseBean.getData().getIntegrityUser().getOriginal().isRepair() && !stringBaseBean.getData().getIntegrityUser().getOriginal().isAdmin()) {
                                        view2.setVisibility(View.VISIBLE);
                                        tv_btn2.setVisibility(View.VISIBLE);
                                        tv_btn2.setText("补缴保证金");
                                        tv_btn2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                update("original", 2, stringBaseBean.getData().getIntegrityUser().getOriginal().getLevelName(), sybzJin);
                                            }
                                        });
                                    }

                                } else {
                                    // 申请退款 和 保证金冻结 的时候，左右按钮都隐藏
                                    tv_btn_left2.setVisibility(View.GONE);
                                    tv_btn2.setVisibility(View.GONE);
                                    view2.setVisibility(View.GONE);
                                }
                            } else {
                                view2.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.VISIBLE);
                                tv_btn2.setText("立即开通");
                                tv_btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        update("original", 3, "", "0");
                                    }
                                });
                                tv_type_jiner2.setText("未开通");
                            }

                            // 冲突（保证金冻结，申请退款 这2个字段为1的时候），隐藏一些字段
                            if (stringBaseBean.getData().getIntegrityUser().getOriginal().isRefunding() || stringBaseBean.getData().getIntegrityUser().getOriginal().isFrozen()) {
                                tv_hint2.setVisibility(View.VISIBLE);
                                tv_hint2.setText(stringBaseBean.getData().getIntegrityUser().getOriginal().getIntegStatusName());
                            } else {
                                tv_hint2.setVisibility(View.VISIBLE);
                                if (stringBaseBean.getData().getIntegrityUser().getOriginal().isAdmin()) {
                                    // 管理员 开通 隐藏 【加入诚信卫士    天后才可申请退回】
                                    tv_hint2.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                                } else {
                                    if (stringBaseBean.getData().getIntegrityUser().getOriginal().isRepair()) {
                                        //因保证金不足额，前端未点亮此图标
                                        tv_hint2.setText("因保证金不足额，前端未点亮此图标");
                                    } else {
                                        //当【保证金冻结】不存在时候，会员本身状态未关闭 ，显示 申请退款的文字提示
                                        if (!stringBaseBean.getData().getIntegrityUser().getOriginal().isRefund() & !stringBaseBean.getData().getIntegrityUser().getOriginal().getIntegStatusName().equals("关闭")) {
                                            // Shows the same shared close-days count as the other
                                            // cards.
                                            tv_hint2.setText("加入诚信卫士" + stringBaseBean.getData().getCloseDays() + "天后才可申请退回");
                                        } else {
                                            tv_hint2.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no original section, the card still gets its divider, an open
                            // button with code 3, and the 未开通 amount text.
                            view2.setVisibility(View.VISIBLE);
                            tv_btn2.setVisibility(View.VISIBLE);
                            tv_btn2.setText("立即开通");
                            tv_btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    update("original", 3, "", "0");
                                }
                            });
                            tv_type_jiner2.setText("未开通");
                        }

                    }
                    // The aftermarket section follows the same rules again with the suffix-3
                    // widgets and section key "aftermarket".
                    if (stringBaseBean.getData().getIntegrityUser() != null) {
                        if (stringBaseBean.getData().getIntegrityUser().getAftermarket() != null) {
                            cl3.setVisibility(View.VISIBLE);
                            // Closed status shows the plain aftermarket badge; any level name
                            // other than the three known ones also falls back to it.
                            if (stringBaseBean.getData().getIntegrityUser().getAftermarket().getIntegStatusName().equals("关闭")) {
                                iv3.setImageResource(R.mipmap.ic_cxws_s_logo);
                            } else {
                                switch (stringBaseBean.getData().getIntegrityUser().getAftermarket().getLevelName()) {
                                    case "铜版":
                                        iv3.setImageResource(R.mipmap.shou1);
                                        break;
                                    case "银版":
                                        iv3.setImageResource(R.mipmap.shou2);
                                        break;
                                    case "金版":
                                        iv3.setImageResource(R.mipmap.shou3);
                                        break;
                                    default:
                                        iv3.setImageResource(R.mipmap.ic_cxws_s_logo);
                                        break;
                                }
                            }
                            if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isSelected()) {
                                tv_type_jiner3.setText(stringBaseBean.getData().getIntegrityUser().getAftermarket().getLevelName() + "  ￥" + stringBaseBean.getData().getIntegrityUser().getAftermarket().getAvailCash());//版本金额
                                String sybzJin = "" + stringBaseBean.getData().getIntegrityUser().getAftermarket().getAvailCash();
                                //判断保证金是否在【申请退款】【保证金冻结】状态
                                if (!stringBaseBean.getData().getIntegrityUser().getAftermarket().isRefunding() && !stringBaseBean.getData().getIntegrityUser().getAftermarket().isFrozen()) {

                                    // The left button asks for a refund of the aftermarket section
                                    // by its id.
                                    if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isRefund()) {
                                        view3.setVisibility(View.VISIBLE);
                                        tv_btn_left3.setVisibility(View.VISIBLE);
                                        tv_btn_left3.setText("申请退回");
                                        tv_btn_left3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                sqtk("" + stringBaseBean.getData().getIntegrityUser().getAftermarket().getId(), "关闭【保证售后】将降低雇主信任度，您确定要退款吗？");
                                            }
                                        });
                                    } else {
                                        tv_btn_left3.setVisibility(View.GONE);
                                    }
                                    // Upgrade and repay exclude each other through isRepair, so
                                    // tv_btn3 gets one label at most.
                                    if (stringBaseBean.getData().getIntegrityUser().getAftermarket().getCanUpgrade()) {
                                        if (!stringBaseBean.getData().getIntegrityUser().getAftermarket().isRepair() && !stringBaseBean.getData().getIntegrityUser().getAftermarket().isAdmin()) {
                                            view3.setVisibility(View.VISIBLE);
                                            tv_btn3.setVisibility(View.VISIBLE);
                                            tv_btn3.setText("升级版本");
                                            tv_btn3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    update("aftermarket", 1, stringBaseBean.getData().getIntegrityUser().getAftermarket().getLevelName(), sybzJin);
                                                }
                                            });
                                        }
                                    }
                                    if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isRepair() && !stringBaseBean.getData().getIntegrityUser().getAftermarket().isAdmin()) {
                                        view3.setVisibility(View.VISIBLE);
                                        tv_btn3.setVisibility(View.VISIBLE);
                                        tv_btn3.setText("补缴保证金");
                                        tv_btn3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                update("aftermarket", 2, stringBaseBean.getData().getIntegrityUser().getAftermarket().getLevelName(), sybzJin);
                                            }
                                        });
                                    }

                                } else {
                                    // 申请退款 和 保证金冻结 的时候，左右按钮都隐藏
                                    tv_btn_left3.setVisibility(View.GONE);
                                    tv_btn3.setVisibility(View.GONE);
                                    view3.setVisibility(View.GONE);
                                }
                            } else {
                                view3.setVisibility(View.VISIBLE);
                                tv_btn3.setVisibility(View.VISIBLE);
                                tv_btn3.setText("立即开通");
                                tv_btn3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        update("aftermarket", 3, "", "0");
                                    }
                                });
                                tv_type_jiner3.setText("未开通");
                            }

                            // 冲突（保证金冻结，申请退款 这2个字段为1的时候），隐藏一些字段
                            if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isRefunding() || stringBaseBean.getData().getIntegrityUser().getAftermarket().isFrozen()) {
                                tv_hint3.setVisibility(View.VISIBLE);
                                tv_hint3.setText(stringBaseBean.getData().getIntegrityUser().getAftermarket().getIntegStatusName());
                            } else {
                                tv_hint3.setVisibility(View.VISIBLE);
                                if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isAdmin()) {
                                    // 管理员 开通 隐藏 【加入诚信卫士    天后才可申请退回】
                                    tv_hint3.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                                } else {
                                    if (stringBaseBean.getData().getIntegrityUser().getAftermarket().isRepair()) {
                                        //因保证金不足额，前端未点亮此图标
                                        tv_hint3.setText("因保证金不足额，前端未点亮此图标");
                                    } else {
                                        //当【保证金冻结】不存在时候，会员本身状态未关闭 ，显示 申请退款的文字提示
                                        if (!stringBaseBean.getData().getIntegrityUser().getAftermarket().isRefund() && !stringBaseBean.getData().getIntegrityUser().getAftermarket().getIntegStatusName().equals("关闭")) {
                                            tv_hint3.setText("加入诚信卫士" + stringBaseBean.getData().getCloseDays() + "天后才可申请退回");
                                        } else {
                                            tv_hint3.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }
                        } else {
                            // With no aftermarket section, the card shows its divider, an open
                            // button with code 3, and 未开通.
                            view3.setVisibility(View.VISIBLE);
                            tv_btn3.setVisibility(View.VISIBLE);
                            tv_btn3.setText("立即开通");
                            tv_btn3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    update("aftermarket", 3, "", "0");
                                }
                            });
                            tv_type_jiner3.setText("未开通");
                        }

                    }
                    // Success is reported only after all three cards are configured, so the
                    // content appears already filled in.
                    wkRelativeLayout.loadSuccess();
                } else {
                    wkRelativeLayout.loadFail();
                }


                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                // Network or API failure switches the wrapper to its fail state, with its retry
                // action, and toasts the exception's display message.
                wkRelativeLayout.loadFail();
                ToastUtils.show(apiException.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * 申请退款
     *
     * @param id   传值的id
     * @param text 弹窗提示文字
     */
    public void sqtk(String id, String text) {
        // Asks for confirmation with the given text before any request is sent. Cancel only closes
        // the dialog. Confirm calls applyRefund with the section id: on status true it reloads the
        // cards, toasts the server message and closes the dialog. On status false nothing is shown
        // and the dialog stays open. On an exception the message is toasted and the dialog also
        // stays open for another try.
        SqtkDialog dialog = new SqtkDialog(CxwsInfoActivity.this, text);
        dialog.setOnConfirmBtnClickListener(new SqtkDialog.IOnConfirmBtnClickListener() {
            @Override
            public void onConfirm(String s) {
                // The string passed to onConfirm is not sent; the request carries only the id
                // captured from the card's click handler.
                taskRepository.applyRefund(id, new Function1<BaseBean<Void>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<Void> stringBaseBean) {
                        dissprogressDialog();
                        if (stringBaseBean.getStatus()) {
                            // Reloading makes the card show its new refunding state, which hides
                            // its action buttons and shows the status name as hint.
                            getData();
                            ToastUtils.show(stringBaseBean.getMsg());
                            dialog.dismiss();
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
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 修改
     *
     * @param type     位置
     * @param typesign 类型
     * @param name     版本名字
     * @param jiner    金额
     */
    private void update(String type, int typesign, String name,String jiner) {
        // Opens the update screen with four extras: the section key as "type", the action code as
        // "gntype", the level name as "name" and the amount text as "jiner". For example, repaying
        // the original card sends "original", 2, its level name and its avail cash.
        Intent intent = new Intent(this, CxwsUpdateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gntype", typesign);
        intent.putExtra("name", name);
        intent.putExtra("jiner", jiner);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Undoes both registrations from initData before the base class tears down, so no event or
        // lifecycle callback reaches this activity after it is destroyed.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(taskRepository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "设置 bus");
        switch (event.getCode()) {
            case 203:
                getData();
                break;
            case 117:
                showToast("下载失败");
                break;
        }

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {

    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }
}
