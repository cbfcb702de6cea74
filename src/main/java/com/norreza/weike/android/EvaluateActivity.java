/*
 * Lets the user rate an employer for the task named by the "task_id" extra. The form has two
 * five-step ratings, a good/middle/bad choice and a free comment, all sent together through
 * ApiRequests.submitMarkTask. The submit button is enabled only once both ratings are above zero,
 * and a label counts down the characters left out of 100. The server's status then decides the
 * outcome: status 1 returns result 100 and closes the screen.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.EvaluateLinear;
import com.norreza.epwk_lib.widget.WKToast;

import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseAsyncActivity implements View.OnClickListener, TextWatcher {

    private EvaluateLinear secondRating;
    private Button submitButton;
    private EditText commentInput;
    private TextView wordCountView;
    private EvaluateLinear firstRating;
    private RadioGroup markStatusGroup;

    /**
     * Used only to compute the remaining-character label; the comment itself is not cut to this
     * length here.
     */
    private int maxLength = 100;
    private String taskId;
    /**
     * Starts at 1, the good option, so a submit without touching the radio group sends 1.
     */
    private int markStatus = 1;
    /**
     * Both scores stay 0 until their row is tapped, which keeps the submit button disabled.
     */
    private int firstScore;
    private int secondScore;

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void initView() {
        setTitleText("评价雇主");

        wordCountView = (TextView) findViewById(R.id.text);
        commentInput = (EditText) findViewById(R.id.etComment);
        commentInput.addTextChangedListener(this);

        submitButton = (Button) findViewById(R.id.btnEvaluateSubmit);
        submitButton.setOnClickListener(this);
        markStatusGroup = (RadioGroup) findViewById(R.id.rgEvaStatus);

        firstRating = (EvaluateLinear) findViewById(R.id.evaServer);
        secondRating = (EvaluateLinear) findViewById(R.id.evaDelivery);

        firstRating.setData(5, getString(R.string.publish_evaluate));
        secondRating.setData(5, getString(R.string.publish_work_speed));

        firstRating.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View clickView, int rate) {
                // Both rating listeners apply the same rule, so tapping order doesn't matter. For
                // example, a first rating of 4 with the second still 0 leaves the button disabled.
                firstScore = rate;
                if (firstScore > 0 && secondScore > 0) {
                    submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.email_register_un_bg);
                    submitButton.setEnabled(false);
                }
            }
        });

        secondRating.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View clickView, int rate) {
                secondScore = rate;
                if (firstScore > 0 && secondScore > 0) {
                    submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.email_register_un_bg);
                    submitButton.setEnabled(false);
                }
            }
        });

        markStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Map the checked radio button to the mark_status value sent to the server
                markStatus = checkedId;
                switch (checkedId) {
                    case R.id.rdGood:
                        markStatus = 1;
                        break;
                    case R.id.rdMiddle:
                        markStatus = 2;
                        break;
                    case R.id.rdNot_good:
                        markStatus = 3;
                        break;
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String body, String result, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        dissprogressDialog();
        handleResult(body);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState callbackWhere, String headers) {
        // A failed request only closes the dialog; no message is shown and the form stays filled.
        dissprogressDialog();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 30 typed characters show 70; beyond 100 the number goes negative.
        int remainingChars = maxLength - s.toString().length();
        wordCountView.setText(String.valueOf(remainingChars));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEvaluateSubmit: {
                HashMap<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                // The two fixed ids "4,5" line up by position with the two scores in aid_star.
                params.put("aid", "4,5");
                params.put("content", commentInput.getText().toString());
                params.put("mark_status", String.valueOf(markStatus));
                // A first score of 4 and a second score of 5 give "4.0,5.0".
                params.put("aid_star", firstScore + ".0," + secondScore + ".0");
                showLoadingProgressDialog();
                // Request code 1; the base class reports the outcome through onRequestSuccess or
                // onRequestFail.
                ApiRequests.submitMarkTask(params, 1, hashCode());
                break;
            }
            default:
        }
    }

    private void handleResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A body missing "status" or "msg" throws JSONException, which is only logged, and the
            // screen stays open.
            int status = json.getInt("status");
            // The msg is shown before the status is checked.
            WKToast.show(this, json.getString("msg"));
            if (status == 1) {
                setResult(100);
                finish();
            } else {
                WKToast.show(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
