/*
 * Runs the screen where a worker submits slogan or naming entries for a task: one main
 * original/annotation pair in the two edit fields, plus extra pairs held by LinearAdCaseView, with
 * optional paid add-ons for hiding the work, the cunnar option and freerake. initData reads the
 * task extras, and initView wires the views and calls bindViews, which runs updateOrderState and
 * then refreshPriceViews. refreshPriceViews installs checkbox listeners that keep totalPrice as a
 * running sum of the selected add-on prices, and updatePriceText relabels the submit button from
 * that sum. Submitting builds a JSON work_desc string and posts it under request code 10. The
 * response either closes the screen with result 141 or, when needPay is set, shows an order dialog
 * that leads to PayOrderDetailActivity. When a work_id is passed, the existing work is fetched
 * under code 110 and fillAdData restores its entries and the options already bought.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.listener.IntListener;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AdModel;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.ManuscriptData;
import com.norreza.weike.android.model.TaskDeliveryData;
import com.norreza.weike.android.parser.HideServiceParser;
import com.norreza.weike.android.parser.ManuscriptParser;
import com.norreza.weike.android.payrelated.PayOrderDetailActivity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.HideServiceGroupCheckView;
import com.norreza.weike.android.widget.LinearAdCaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCaseActivity extends BaseAsyncActivity implements View.OnClickListener, IntListener {
	private EditText focusEdit;
    private LinearAdCaseView adCaseView;
    private Button submitButton;
    private HideServiceGroupCheckView hideServiceGroup;

    private CheckBox cunnarCheck, freerakeCheck, hideServiceCheck, cunnarExtraBox;
    /**
     * 工作内容
     */
    EditText originalEdit, annotateEdit;
    private TextView wordCountView, tipText;
    private ImageView agreeIcon;
    private TextView rulesLink, cunnarDescText, cunnarTip, hideServiceTip, freerakeTip;
    private LinearLayout freerakeLayout, hideServiceLayout, addAdLayout;
    private RelativeLayout payLayout;
    private LinearLayout modelLayout;
    /**
     * Extra original/annotation pairs beyond the main pair; submitWork replaces this list with the
     * rows currently shown in adCaseView.
     */
    ArrayList<AdModel> adModels = new ArrayList<>();

    private Cunnar cunnar;
    private FreeRake freeRake;
    private WkRelativeLayout loadView;
    private TextView hideServiceText;
    /**
     * An empty showDesc means the hide service must be paid for; after a payment it is set to a
     * fixed marker string that refreshPriceViews treats as "free, keep the current text".
     */
    private String taskId, workDesc, showDesc, allowWorkHide;
    private boolean hideWorkFlag, cunnarStatus, cunnarAllowed, needPay;
    /**
     * totalPrice is the running total of the checked paid options; the checkbox listeners add or
     * subtract itemCash, cunnarCash or monthPrice as boxes change.
     */
    private double itemCash, cunnarCash, monthPrice, totalPrice;
    private String hideFlag;
    /**
     * These string flags are sent to the server as hide_work and cunnar; "0" means off.
     */
    private String hideWork = "0", cunnarFlag = "0";
    private String orderIdStr, buttonName, indusId, indusPid, hideServiceJson;
    private int modelId;
    /**
     * Submission is blocked until this is true; it starts true when an existing work is being
     * edited.
     */
    private boolean rulesAgreed = false;
    /**
     * Lets applyCunnarOnce run its body only once, so later calls to updateOrderState do not add
     * the cunnar price a second time.
     */
    private boolean firstLoad = true;
    private String workId;
    private ManuscriptData manuscriptData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 carries a payment result in the pay_result extra; code 11 closes the
        // screen once the outcome has been shown.
        switch (requestCode) {
            case 10:
                dissprogressDialog();
                if (data == null) {
                    return;
                }
                // This reads pay_result from the returned extras and compares it without regard to
                // case against success, fail and onForget.
                String pay_result = data.getExtras().getString("pay_result");
                if (pay_result.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        totalPrice = 0;
                        data.getExtras().getString("result_data");
                        // After a successful payment, a checked but unpaid cunnar is marked as
                        // allowed so it is not charged again; otherwise showDesc gets the marker
                        // so the hide service switches to its free branch.
                        if (cunnarCheck.isChecked() && cunnar.getAllow_work_cunnar() < 1) {
                            cunnar.setAllow_work_cunnar(1);
                        } else {
                            showDesc = "ddddddddddddddddddddd";
                        }
                        // Freerake is marked as paid only if its box was checked when paying.
                        if (freeRake.getAllow_freerake() < 1) {
                            if (freerakeCheck.isChecked())
                                freeRake.setAllow_freerake(1);
                        }
                        // totalPrice is reset before the views are rebuilt, so the button goes
                        // back to the plain buttonName and the new listeners start from zero.
                        updateOrderState();
                        refreshPriceViews();
                    } else {
                        // This is the same handling as the branch above, for a success result that
                        // has no result_data extra; the freerake state is left unchanged here.
                        if (cunnarCheck.isChecked() && cunnar.getAllow_work_cunnar() < 1) {
                            cunnar.setAllow_work_cunnar(1);
                        } else {
                            showDesc = "ddddddddddddddddddddd";
                        }
                        totalPrice = 0;
                        updateOrderState();
                        refreshPriceViews();
                    }

                } else if (pay_result.equalsIgnoreCase("fail")) {
                    WKToast.show(this, getString(R.string.pay_fail));
                } else if (pay_result.equalsIgnoreCase("onForget")) {
                    WKToast.show(this, "用户取消了支付");
                }
                break;
            case 11:
                // A resultCode of 111 counts as a successful payment; either way the screen
                // returns 141 to its caller and closes.
                if (resultCode == 111) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
                setResult(141);
                finish();
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The task_datas parcel is required, because its hide flags, show_desc and hide-service
        // JSON are read at once; indus_id and indus_pid are later compared with equals, so they
        // must be present too.
        taskId = getIntent().getStringExtra("task_id");
        TaskDeliveryData task_datas = getIntent().getParcelableExtra("task_datas");
        buttonName = getIntent().getStringExtra("buttonname");
        hideFlag = task_datas.getG_hide();
        allowWorkHide = task_datas.getAllow_work_hide();

        getResources().getStringArray(R.array.task_sfyc);
        getResources().getStringArray(R.array.task_add_file);
        showDesc = task_datas.getShow_desc();
        indusId = getIntent().getStringExtra("indus_id");
        indusPid = getIntent().getStringExtra("indus_pid");
        hideServiceJson = task_datas.getHideserviceJson();
        workId = getIntent().getStringExtra("work_id");

    }

    @Override
    protected void initView() {
        // loadIntentData must run first: it loads cunnar and freeRake and finds cunnarExtraBox and
        // hideServiceTip, which bindViews and refreshPriceViews use.
        loadIntentData();
        tipText = (TextView) findViewById(R.id.tv_tip_text);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        ((TextView) findViewById(R.id.main_title)).setText(R.string.ad_case_rules);
        annotateEdit = (EditText) findViewById(R.id.et_task_desc_req);
        originalEdit = (EditText) findViewById(R.id.et_gwname);
        wordCountView = (TextView) findViewById(R.id.tv_wordcount);
        findViewById(R.id.btn_rules).setOnClickListener(this);

        // Industry-specific hints; the two checks do not exclude each other, and when both match,
        // the 61 hints win because they are set last.
        if (indusId.equals("1124")) {
            originalEdit.setHint(getString(R.string.at));
            annotateEdit.setHint(getString(R.string.fill_in_prompt_lable));
        }

        if (indusPid.equals("61")) {
            originalEdit.setHint(getString(R.string.enter_name));
            annotateEdit.setHint(getString(R.string.enter_explain));
        }

        annotateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows how many of 100 characters remain; past 100 the last shown
                // value is kept.
                if (s.length() <= 100)
                    wordCountView.setText(String.valueOf(100 - s.length()));
            }
        });

        addAdLayout = (LinearLayout) findViewById(R.id.ll_add_more);
        addAdLayout.setOnClickListener(this);

        adCaseView = (LinearAdCaseView) findViewById(R.id.adcaseview);
        // Passing this as the callback routes row-count changes to onIndexSelected.
        adCaseView.setCallback(this, indusId, indusPid);

        submitButton = (Button) findViewById(R.id.btn_ad_submit);
        submitButton.setOnClickListener(this);

        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWork = "0";
        }

        submitButton.setText(buttonName);

        agreeIcon = (ImageView) findViewById(R.id.rules_read);
        agreeIcon.setOnClickListener(this);
        rulesLink = (TextView) findViewById(R.id.rules_yphzw);
        rulesLink.setOnClickListener(this);

        // bindViews relies on submitButton, tipText and the intent data already set above, so it
        // cannot move earlier.
        bindViews();
        adCaseView.setAdModels(this, adModels);

        // Without a workId this is a new submission and the page shows at once; with one, the
        // existing work is loaded under request code 110 and handled in onRequestSuccess.
        if (TextUtil.isEmpty(workId)) {
            loadView.loadSuccess();
        } else {
            loadView.loadState();
            ApiRequests.getWorkDetail(taskId, workId, 110, hashCode());
        }

        if (!TextUtil.isEmpty(workId)) {
            rulesAgreed = true;
            agreeIcon.setImageResource(R.mipmap.checkbox_agreement_s);
        } else {
            rulesAgreed = false;
            agreeIcon.setImageResource(R.mipmap.checkbox_agreement_n);
        }
    }

    @Override
    public void onClick(View v) {
        new Intent();
        switch (v.getId()) {

            case R.id.il_task_edit:
                focusEdit.requestFocus();
                focusEdit.setSelection(focusEdit.getText().length());
                ((InputMethodManager) focusEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                        (focusEdit, 0);
                break;
            case R.id.ll_add_more:
                // The rows are capped at four children; onIndexSelected also hides the add row at
                // that limit.
                if (adCaseView.getChildCount() < 4) {
                    AdModel adModel = new AdModel();
                    adModel.setAnnotate_text("");
                    adModel.setOriginal_text("");
                    adCaseView.addAdModel(this, adModel);
                }
                break;
            case R.id.rules_read:
                if (rulesAgreed) {
                    rulesAgreed = false;
                    agreeIcon.setImageResource(R.mipmap.checkbox_agreement_n);
                } else {
                    rulesAgreed = true;
                    agreeIcon.setImageResource(R.mipmap.checkbox_agreement_s);
                }
                break;
            case R.id.btn_ad_submit:
                // needPay decides what happens after a successful submit. The paid hide service
                // counts first (empty showDesc and the box checked); otherwise a checked, not yet
                // allowed cunnar counts, and otherwise a checked freerake that is not yet bought.
                if (showDesc.equals("") && hideServiceCheck.isChecked()) {
                    needPay = true;
                } else {
                    needPay = false;
                    if (cunnarCheck.isChecked() && null != cunnar && cunnar.getAllow_work_cunnar() == 0) {
                        needPay = true;
                    } else if (freeRake.getAllow_freerake() == 0) {
                        if (freerakeCheck.isChecked()) {
                            needPay = true;
                        }
                    }
                }
                // submitWork may still stop on validation, in which case needPay is recalculated
                // on the next tap.
                submitWork();
                break;
            case R.id.rules_yphzw:
                RuleActivity.start(this, "示例平台投标/投稿规则", "work_rules");
                break;
            case R.id.btn_rules:
                new EpDialog(this).setRootView(R.layout.dialog_layout_01).setOntsideCanclable(true)
                        .setText(R.id.tv_content, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }


    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultLoadState, String errMsg) {
        dissprogressDialog();
        WKToast.show(this, errMsg);
    }

    @Override
    public void onRequestSuccess(int reqCode, final String response, String msg, HttpResult.HttpResultLoadState resultLoadState, String result) {
        final int status = JsonUtil.getStatus(response);
        switch (reqCode) {
            // Code 10 is the submit response. On status 1 it deletes the recorded description
            // audio, then either shows the pending order or returns 141 and closes.
            case 10:
                dissprogressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 1) {
                        WKToast.show(this, object.getString("msg"));
                        SDCardUtil.deleteFile(new File(TaskBidActivity.DESCRIPTION_AUDIO_PATH));
                        if (needPay) {
                            // The same response is passed on, and showOrderResult reads
                            // order_id_str from its data object.
                            showOrderResult(response);
                        } else {
                            setResult(141);
                            finish();
                        }
                    } else {
                        WKToast.show(this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 110 is the existing-work detail: if it cannot be parsed the page shows a
            // network error, and a non-1 status shows the empty state.
            case 110:
                dissprogressDialog();
                if (status == 1) {
                    manuscriptData = ManuscriptParser.parseManuscript(response);
                    if (manuscriptData == null) {
                        loadView.loadNetError();
                        return;
                    }
                    loadView.loadSuccess();
                    fillAdData();
                } else {
                    loadView.loadNoData();
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_ad_case;
    }

    /**
     * Compares the stored balance with totalPrice without floating point, by splitting each
     * two-decimal price string at the dot into an integer part and a fraction part. An empty
     * stored balance returns false.
     */
    private boolean checkBalanceEnough() {
        if (SharedManager.getInstance(this).getBalance().isEmpty())
            return false;
        String balance = WKStringUtil.decodePriceP2(SharedManager.getInstance(this).getBalance());
        String price = WKStringUtil.decodePriceP2(String.valueOf(totalPrice));
        String[] balanceD = balance.split("\\.");
        String[] priceD = price.split("\\.");
        int balance1 = TypeConversionUtil.stringToInteger(balanceD[0]);
        // The fractions are prefixed with "1" so that leading zeros survive integer parsing: "05"
        // becomes 105 and "50" becomes 150. This step expects the decoded strings to contain a
        // dot.
        int balance2 = TypeConversionUtil.stringToInteger("1" + balanceD[1]);
        int price1 = TypeConversionUtil.stringToInteger(priceD[0]);
        int price2 = TypeConversionUtil.stringToInteger("1" + priceD[1]);
        if (balance1 > price1) {
            return true;
        } else if (balance1 == price1) {
            String balanceS = String.valueOf(balance2);
            int balNum = balanceS.length();
            String priceS = String.valueOf(price2);
            int priNum = priceS.length();
            // With equal integer parts and fractions of equal length, the larger fraction wins.
            // For a balance of 12.50 and a price of 12.05, 150 >= 105, so the result is true.
            if (balNum == priNum) {
                if (balance2 >= price2) {
                    return true;
                }
            } else if (balNum > priNum) {
                int bal1 = TypeConversionUtil.stringToInteger(balanceS.substring(0, priNum));
                int bal2 = TypeConversionUtil.stringToInteger(balanceS.substring(priNum, balNum));
                if (bal1 > price2) {
                    return true;
                } else if (bal1 == price2) {
                    if (bal2 > 0) {
                        return true;
                    }
                }
            } else {
                int pri1 = TypeConversionUtil.stringToInteger(priceS.substring(0, balNum));
                int pri2 = TypeConversionUtil.stringToInteger(priceS.substring(balNum, priNum));
                if (pri1 > balance2) {
                    return true;
                } else if (pri1 == balance2) {
                    if (pri2 > 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private void submitWork() {
        // When cunnar is active for the task, its box must be checked before anything is
        // submitted.
        if (cunnarStatus && !cunnarCheck.isChecked()) {
            WKToast.show(this, getString(R.string.agree_cunnar_tipmsg));
            return;
        }

        if (!hideServiceCheck.isChecked()) {
            hideWork = "0";
        } else {
            // With the hide box checked, the hide type chosen in the group is sent as the number.
            hideWork = String.valueOf(hideServiceGroup.getHideType());
        }

        if (cunnarCheck.isChecked()) {// 越努力越幸运 0表示没勾选，1表示已经选中
            cunnarFlag = "1";
        } else {
            cunnarFlag = "0";
        }

        // The main pair is checked first, and the message matches the industry: names for pid 61,
        // slogans for id 1124, generic otherwise.
        String origin = originalEdit.getText().toString();
        if (origin.isEmpty()) {
            if (indusPid.equals("61")) {
                WKToast.show(this, "请输入名字");
            } else if (indusId.equals("1124")) {
                WKToast.show(this, "请输入广告语");
            } else {
                WKToast.show(this, "请输入稿件内容");
            }
            return;
        }

        String annotate = annotateEdit.getText().toString();
        if (annotate.isEmpty()) {
            if (indusPid.equals("61")) {
                WKToast.show(this, "请输入释义");
            } else if (indusId.equals("1124")) {
                WKToast.show(this, "请输入补充说明");
            } else {
                WKToast.show(this, "请输入稿件说明");
            }
            return;
        }

        DeviceUtil.closeKeyBoard(this);

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("task_id", taskId);
        if (!TextUtil.isEmpty(workId))
            paramMap.put("work_id", workId);
        // This entry is overwritten below by the built JSON under the same key.
        paramMap.put("work_desc", workDesc);
        paramMap.put("hide_work", hideWork);
        paramMap.put("item_cash", String.valueOf(itemCash));
        paramMap.put("cunnar", cunnarFlag);
        paramMap.put("cunnar_cash", String.valueOf(cunnarCash));

        adModels = adCaseView.getData();
        // work_desc is assembled as JSON text by hand, with double quotes in the input turned into
        // single quotes. The main pair "A"/"a" and one extra pair "B"/"b" give
        // {"annotate_text":["a","b"],"original_text":["A","B"]}.
        String descAnnotate = "{\"annotate_text\":[\"" + annotate.replace("\"", "'") + "\"";
        String descOriginal = "\"original_text\":[\"" + origin.replace("\"", "'") + "\"";
        for (int i = 0; i < adModels.size(); i++) {
            // An empty field in any extra row stops the submit with the same industry-specific
            // message.
            if (adModels.get(i).getOriginal_text().isEmpty()) {
                if (indusPid.equals("61")) {
                    WKToast.show(this, "请输入名字");
                } else if (indusId.equals("1124")) {
                    WKToast.show(this, "请输入广告语");
                } else {
                    WKToast.show(this, "请输入稿件内容");
                }
                return;
            }
            if (adModels.get(i).getAnnotate_text().isEmpty()) {
                if (indusPid.equals("61")) {
                    WKToast.show(this, "请输入释义");
                } else if (indusId.equals("1124")) {
                    WKToast.show(this, "请输入补充说明");
                } else {
                    WKToast.show(this, "请输入稿件说明");
                }
                return;
            }
            descAnnotate = descAnnotate + ",\"" + adModels.get(i).getAnnotate_text().replace("\"", "'") + "\"";
            descOriginal = descOriginal + ",\"" + adModels.get(i).getOriginal_text().replace("\"", "'") + "\"";
            // The closing brackets are added after the last extra row; the check below closes them
            // when there are no extra rows.
            if (i == adModels.size() - 1) {
                descAnnotate = descAnnotate + "],";
                descOriginal = descOriginal + "]}";
            }
        }

        if (adModels.size() == 0) {
            descAnnotate = descAnnotate + "],";
            descOriginal = descOriginal + "]}";
        }
        paramMap.put("work_desc", descAnnotate + descOriginal);

        // The rules agreement is checked last, so field errors are reported before it.
        if (!rulesAgreed) {
            showToast("请同意《示例平台投标/投稿规则》");
            return;
        }
        showLoadingProgressDialog();
        // Request code 10 routes the response to the submit branch of onRequestSuccess.
        ApiRequests.submitExecuteHand(paramMap, 10, 0, hashCode());
    }

    /**
     * This rebuilds the visibility, labels and checkbox listeners for the paid options from the
     * current cunnar, freeRake and showDesc state. It is called from bindViews and again after a
     * payment, and each call replaces the earlier listeners.
     */
    private void refreshPriceViews() {
        hideServiceGroup.setVisibility(View.GONE);
        if (freeRake.getAllow_freerake() < 1) {
            freerakeLayout.setVisibility(View.VISIBLE);
            // Toggling freerake adds or removes monthPrice from the total and shows its price tip.
            freerakeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        totalPrice = totalPrice + monthPrice;
                        freerakeTip.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice = totalPrice - monthPrice;
                        freerakeTip.setVisibility(View.GONE);
                    }
                    updatePriceText();
                }
            });
        } else {
            freerakeLayout.setVisibility(View.GONE);
        }
        freerakeLayout.setVisibility(View.GONE);
        // An empty showDesc means hiding costs itemCash. Checking the box adds that price and
        // reveals the hide-type group, and unchecking reverses both.
        if (showDesc.equals("")) {
            hideServiceCheck.setText(getString(R.string.hprzw1));
            if (totalPrice <= 0) {
                submitButton.setText(buttonName);
            }
            hideServiceText.setText("(" + getString(R.string.hprzw_sub3) + ")");
            if (hideServiceCheck.isChecked())
                hideServiceTip.setVisibility(View.VISIBLE);
            hideServiceCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                totalPrice = totalPrice + itemCash;
                                hideServiceTip.setVisibility(View.VISIBLE);
                                hideServiceGroup.setVisibility(View.VISIBLE);
                            } else {
                                totalPrice = totalPrice - itemCash;
                                hideServiceTip.setVisibility(View.GONE);
                                hideServiceGroup.setVisibility(View.GONE);
                            }
                            updatePriceText();
                        }
                    });
        } else {
            hideServiceTip.setVisibility(View.GONE);
            if (totalPrice <= 0) {
                submitButton.setText(buttonName);
            }
            hideServiceCheck.setText(getString(R.string.hprzw2));
            // The marker set after a payment leaves the earlier text in place instead of rendering
            // it.
            if (!showDesc.equals("ddddddddddddddddddddd"))
                hideServiceText.setText(Html.fromHtml(showDesc));
            if (hideServiceCheck.isChecked())
                hideServiceGroup.setVisibility(View.VISIBLE);
            hideServiceCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                hideServiceGroup.setVisibility(View.VISIBLE);
                            } else {
                                hideServiceGroup.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        // Cunnar is not yet bought: the tip shows its time_price, and each toggle reads the price
        // again and adds it to or subtracts it from the total.
        if (null != cunnar && cunnar.getAllow_work_cunnar() < 1) {
            cunnarTip.setText(Html.fromHtml(getString(R.string.agreecunnar_desc,
                    WKStringUtil.decodePriceP2(cunnar.getCunnar_price().getTime_price()))));
            cunnarCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            cunnarCash = TypeConversionUtil.stringToDouble(cunnar
                                    .getCunnar_price().getTime_price());
                            if (isChecked) {
                                totalPrice = totalPrice + cunnarCash;
                                cunnarTip.setVisibility(View.VISIBLE);
                                cunnarExtraBox.setVisibility(View.VISIBLE);
                            } else {
                                totalPrice = totalPrice - cunnarCash;
                                cunnarTip.setVisibility(View.GONE);
                                cunnarExtraBox.setVisibility(View.GONE);
                            }
                            updatePriceText();
                        }
                    });
        } else {
            cunnarTip.setVisibility(View.GONE);
            if (cunnarCheck.isChecked()) {
                cunnarExtraBox.setVisibility(View.VISIBLE);
            }
            cunnarCheck.setText(R.string.yddsl);
            cunnarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cunnarExtraBox.setVisibility(View.VISIBLE);
                    } else {
                        cunnarExtraBox.setVisibility(View.GONE);
                    }
                }
            });
            // When the cunnar description contains the dygzw_youli text, both boxes are forced on
            // and locked.
            if (null != cunnar && cunnar.getWork_cunnar_desc().contains(getString(R.string.dygzw_youli))) {
                cunnarCheck.setChecked(true);
                cunnarCheck.setEnabled(false);
                cunnarExtraBox.setChecked(true);
                cunnarExtraBox.setEnabled(false);
            }
        }
    }

    /**
     * Restores an existing work. The first entry fills the main fields and the rest become extra
     * rows, each with the cursor placed at the end of its text.
     */
    private void fillAdData() {
        ArrayList<TaskDetailAdData> adDatas = manuscriptData.getAdDataArray();
        if (adDatas == null || adDatas.size() <= 0)
            return;
        TaskDetailAdData firstData = adDatas.get(0);
        annotateEdit.setText(firstData.getDesc());
        annotateEdit.setSelection(firstData.getDesc().length());
        originalEdit.setText(firstData.getAd());
        originalEdit.setSelection(firstData.getAd().length());
        if (adDatas.size() > 1) {
            for (int i = 1; i < adDatas.size(); i++) {
                AdModel model = new AdModel();
                model.setAnnotate_text(adDatas.get(i).getDesc());
                model.setOriginal_text(adDatas.get(i).getAd());
                adCaseView.addAdModel(this, model);
            }
        }
        // Options already bought are checked and locked. setChecked fires the listeners
        // refreshPriceViews installed whenever the state actually changes, so a paid-branch box
        // can also adjust totalPrice here.
        cunnarCheck.setChecked(manuscriptData.getControl_work_cunnar() == 1);

        cunnarCheck.setEnabled(!cunnarCheck.isChecked());
        hideServiceCheck.setChecked(manuscriptData.getControl_hide_work() > 0);
        hideServiceCheck.setEnabled(!hideServiceCheck.isChecked());

        // Hide types 1 and 2 are preselected in the group; other values leave its default.
        if (manuscriptData.getControl_hide_work() == 1) {
            hideServiceGroup.setDefaultCheck(1);
        } else if (manuscriptData.getControl_hide_work() == 2) {
            hideServiceGroup.setDefaultCheck(2);
        }

        // Freerake is restored but left editable.
        freerakeCheck.setChecked(manuscriptData.getControl_freerake_control() == 1 ? true : false);
    }

    /**
     * Forces cunnar on and locked once. When called from bindViews, the refreshPriceViews
     * listeners do not exist yet, so the price is added only here. The price is added only when
     * the cunnar is not marked g_cunnar.
     */
    private void applyCunnarOnce() {
        if (!firstLoad)
            return;
        firstLoad = false;
        cunnarTip.setVisibility(View.VISIBLE);
        cunnarCheck.setChecked(true);
        cunnarCheck.setEnabled(false);
        if (null != cunnar && !cunnar.isG_cunnar()) {
            cunnarCash = TypeConversionUtil.stringToDouble(cunnar.getCunnar_price().getTime_price());
            if (cunnarCheck.isChecked()) {
                totalPrice = totalPrice + cunnarCash;
                cunnarTip.setVisibility(View.VISIBLE);
            } else {
                totalPrice = totalPrice - cunnarCash;
                cunnarTip.setVisibility(View.GONE);
            }
            updatePriceText();
        }
    }

    /**
     * cunnar and freeRake come from intent extras. freeRake is used at once, so it must be
     * present, while cunnar may be null and is checked wherever it is used.
     */
    private void loadIntentData() {
        cunnar = getIntent().getParcelableExtra("cunnar");
        freeRake = getIntent().getParcelableExtra("freerake");
        modelId = getIntent().getIntExtra("model_id", 0);
        modelLayout = (LinearLayout) findViewById(R.id.ll_model_check);
        freerakeLayout = (LinearLayout) findViewById(R.id.ll_checknotice_content2);
        freerakeTip = (TextView) findViewById(R.id.tv_freerake);
        freerakeTip.setText(Html.fromHtml(getString(R.string.freerake_desc2,
                String.valueOf(freeRake.getFreerake_price().getMonth_price()))));
        monthPrice = freeRake.getFreerake_price().getMonth_price();

        if (freeRake.getAllow_freerake() != 1) {
            freerakeLayout.setVisibility(View.VISIBLE);
        } else {
            freerakeLayout.setVisibility(View.GONE);
        }
        freerakeLayout.setVisibility(View.GONE);
        // model_id defaults to 0 when absent, which shows the model row; ids of 4 and above hide
        // it.
        if (modelId < 4) {
            modelLayout.setVisibility(View.VISIBLE);
        } else {
            modelLayout.setVisibility(View.GONE);
        }
        // These two views are found here because the refresh code needs them before bindViews has
        // found the rest.
        cunnarExtraBox = (CheckBox) findViewById(R.id.cb_cunnar_extra);
        hideServiceTip = (TextView) findViewById(R.id.tv_hide_service);
    }

    /**
     * While any paid option is selected, the button label gets the "and pay" suffix; at zero or
     * below it returns to buttonName.
     */
    private void updatePriceText() {
        if (totalPrice > 0) {
            checkBalanceEnough();
            submitButton.setText(buttonName + "并支付");
        } else {
            submitButton.setText(buttonName);
        }
        if (cunnarCheck.isChecked()) {
            if (null != cunnar) {
                cunnar.getAllow_work_cunnar();
            }
        }

        if (showDesc.isEmpty()) {
            hideServiceCheck.isChecked();
        }

        String priceText = "";
        if (freerakeCheck.isChecked()) {
            priceText = priceText + monthPrice;
        }
    }

    /**
     * Turns the task and cunnar data into three flags: the task hides works, cunnar is already
     * allowed, and cunnar is active. Each handled combination sets the pay section and tip, and
     * combinations with an active cunnar force it on through applyCunnarOnce.
     */
    private void updateOrderState() {
        try {
            if (hideFlag.equals("true")) {
                hideWorkFlag = true;
            } else {
                hideWorkFlag = false;
            }
            if (null != cunnar && cunnar.getAllow_work_cunnar() > 0) {
                cunnarAllowed = true;
            } else {
                cunnarAllowed = false;
            }
            if (null != cunnar && cunnar.getCunar_status() > 0) {
                cunnarStatus = true;
            } else {
                cunnarStatus = false;
            }
            // If the task does not hide works and cunnar is both allowed and active, the pay
            // section stays hidden and cunnar is simply applied.
            if (!hideWorkFlag && cunnarAllowed && cunnarStatus) {
                payLayout.setVisibility(View.GONE);
                applyCunnarOnce();
            }
            if (hideWorkFlag && cunnarAllowed && cunnarStatus) {
                payLayout.setVisibility(View.VISIBLE);
                tipText.setText(getString(R.string.rules_title2));
                tipText.setVisibility(View.VISIBLE);
                applyCunnarOnce();
            }
            // This case uses the separate second tip view instead of tipText.
            if (hideWorkFlag && !cunnarAllowed && cunnarStatus) {
                payLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tip_text2).setVisibility(View.VISIBLE);
                applyCunnarOnce();
            }

            if (!hideWorkFlag && !cunnarAllowed && cunnarStatus) {
                payLayout.setVisibility(View.VISIBLE);
                tipText.setText(getString(R.string.agree_cunnar_tipmsg));
                tipText.setVisibility(View.VISIBLE);
                applyCunnarOnce();
            }

            // With cunnar inactive, its box is cleared. The case of no hiding and an inactive
            // cunnar matches no branch and leaves the layout as it is.
            if (hideWorkFlag && !cunnarAllowed && !cunnarStatus) {
                payLayout.setVisibility(View.VISIBLE);
                tipText.setText(getString(R.string.rules_title2));
                cunnarCheck.setChecked(false);
                tipText.setVisibility(View.VISIBLE);
            }

            if (hideWorkFlag && cunnarAllowed && !cunnarStatus) {
                payLayout.setVisibility(View.VISIBLE);
                tipText.setText(getString(R.string.rules_title2));
                cunnarCheck.setChecked(false);
                tipText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs status 1 and a non-empty data.order_id_str. The dialog counts down two seconds, and
     * its onStop callback opens the order's payment page.
     */
    private void showOrderResult(String data) {
        dissprogressDialog();
        if (JsonUtil.getStatus(data) != 1) {
            showToast(JsonUtil.getMsg(data));
        } else {
            try {
                JSONObject object = new JSONObject(JsonUtil.getDataObjectJson(data));
                orderIdStr = object.optString("order_id_str");
                if (TextUtils.isEmpty(orderIdStr)) {
                    showToast("订单信息异常");
                    return;
                }
                EpTimeDissmissDialog dialog = new EpTimeDissmissDialog(this).setTitleText("交稿成功，您还有一笔增值服务").
                        setContent(String.format("订单号：【%s】待支付，请前往支付！", orderIdStr)).
                        setTimeDownSeconds(2).setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                    @Override
                    public void onStop() {
                        PayOrderDetailActivity.launch(AdCaseActivity.this, orderIdStr);
                    }

                    @Override
                    public void onStart() {

                    }
                });
                dialog.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the option views, sets the cunnar description and the hide-service price, then runs
     * updateOrderState and refreshPriceViews in that order.
     */
    private void bindViews() {
        TextView tvhs = (TextView) findViewById(R.id.tv_hs);
        TextView tvjs5 = (TextView) findViewById(R.id.tv_js5);
        cunnarTip = (TextView) findViewById(R.id.tv_cunsr_desc);
        hideServiceLayout = (LinearLayout) findViewById(R.id.ll_checknotice_content);
        hideServiceCheck = (CheckBox) findViewById(R.id.hideservice_check);
        freerakeTip = (TextView) findViewById(R.id.tv_freerake);
        freerakeCheck = (CheckBox) findViewById(R.id.freerake_check);
        hideServiceText = (TextView) findViewById(R.id.tv_hideservertext);
        hideServiceGroup = (HideServiceGroupCheckView) findViewById(R.id.hide_service_group);
        payLayout = (RelativeLayout) findViewById(R.id.ll_cunnar_content);
        cunnarCheck = (CheckBox) findViewById(R.id.cunnar_check);
        cunnarDescText = (TextView) findViewById(R.id.tv_checknotice_title);
        // An empty cunnar description falls back to a fixed string; otherwise it is rendered as
        // HTML.
        if (null != cunnar) {
            if (cunnar.getWork_cunnar_desc().isEmpty()) {
                cunnarDescText.setText(getString(R.string.cunnarhzw1));
            } else {
                cunnarDescText.setText(Html.fromHtml(cunnar.getWork_cunnar_desc()));
            }
        }
        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWork = "0";
        }

        // itemCash comes from the hide-service JSON. If parsing fails, itemCash keeps its previous
        // value and the price tip is left unchanged.
        try {
            itemCash = HideServiceParser.parseHideServiceBody(new JSONObject(hideServiceJson)).getNumPrice();
            hideServiceTip.setText(Html.fromHtml(getString(R.string.added_money, WKStringUtil.decodePriceP2(String.valueOf(itemCash)))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitButton.setText(buttonName);
        // When the task already hides all works, the separate hide option is removed.
        if (hideFlag.equals("true")) {
            hideServiceLayout.setVisibility(View.GONE);
        }
        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWork = "0";
        }
        // updateOrderState runs before the listeners are installed, so a forced cunnar check here
        // does not trigger the price listeners.
        updateOrderState();
        // cunnarCash is 0 without cunnar data; otherwise it is parsed from time_price.
        if (null != cunnar) {
            cunnarCash = TypeConversionUtil.stringToDouble(cunnar.getCunnar_price()
                    .getTime_price());
        } else {
            cunnarCash = 0;
        }
        refreshPriceViews();
    }

    /**
     * Called back from adCaseView with a row index; the add row stays visible below index 4,
     * matching the four-row cap in onClick.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index < 4) {
            addAdLayout.setVisibility(View.VISIBLE);
        } else {
            addAdLayout.setVisibility(View.GONE);
        }
    }
}
