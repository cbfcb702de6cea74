/*
 * Collects a quote, a work period and an optional description for one task and posts them through
 * ApiRequests.submitWorkHand. initData reads the task extras first, and initView then fills the
 * header. For marks 1 and 2, initView also pre-fills the inputs and keeps the existing work id
 * taken from the TaskBidData extra. submit checks the inputs and sends the request. The reply
 * returns through onRequestSuccess under the SUBMIT code, and on status 1 it deletes the temporary
 * voice file, sets result 131 and closes.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.TaskBidData;
import com.norreza.weike.android.service.LoginService;

import java.io.File;
import java.util.HashMap;

/**
 * Bid (quote) on a tender or hire task, or edit the bid already made. Started for result 131 by TaskDetailActivity,
 * ManuscriptActivity and MyJoinTaskActivity with task_id, task_money, task_mark (0 new bid, 1 edit bid, 2 edit hire
 * quote, 3 new hire quote) and task_datas (TaskDeliveryData for a new one, TaskBidData for an edit). On success it
 * returns result 131.
 */
public class TaskBidActivity extends BaseAsyncActivity implements View.OnClickListener {

    /** Folder of the recorded voice descriptions. */
    public static final String voiveFile = SDCardPaths.root + "norreza_document/";
    /** The temporary voice description, removed once a work or bid is handed in. */
    public static final String DESCRIPTION_AUDIO_PATH = voiveFile + "description.mp3";

    /**
     * Request code passed to submitWorkHand and checked in onRequestSuccess, so replies to any
     * other request code are ignored there.
     */
    private static final int SUBMIT = 10;

    /**
     * workId stays null for a new bid and is set only when an edit carries TaskBidData; submit
     * then sends it as work_id.
     */
    private String taskId, taskMoney, workId;
    private int taskMark;
    private EditText quoteEdit, cycleEdit, descEdit;

    @Override
    protected int setContentView() {
        return R.layout.activity_task_bid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
        taskMoney = getIntent().getStringExtra("task_money");
        // Defaults to 0 when the extra is absent; only the values 1 and 2 change the title and
        // trigger pre-filling below.
        taskMark = getIntent().getIntExtra("task_mark", 0);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView money = (TextView) findViewById(R.id.task_money);
        quoteEdit = (EditText) findViewById(R.id.et_quote);
        cycleEdit = (EditText) findViewById(R.id.et_cycle);
        descEdit = (EditText) findViewById(R.id.et_desc);
        title.setText(taskMark == 1 || taskMark == 2 ? "修改报价" : "我要报价");
        money.setText(taskMoney);
        // An edit starts from the bid already made.
        if (taskMark == 1 || taskMark == 2) {
            // getParcelableExtra gives null when the extra is missing, so the check below leaves
            // the inputs empty and workId null.
            TaskBidData bidData = getIntent().getParcelableExtra("task_datas");
            if (bidData != null) {
                // Kept as text; submit leaves it out of the request when it is empty or "0".
                workId = String.valueOf(bidData.getWork_id());
                quoteEdit.setText(bidData.getQuote());
                cycleEdit.setText(bidData.getCycle());
                descEdit.setText(bidData.getWork_desc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String quote = quoteEdit.getText().toString().trim();
        String cycle = cycleEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        // Quote and period are required after trimming, so input of only spaces counts as empty;
        // the description may be empty and is then sent as an empty string.
        if (TextUtils.isEmpty(quote)) {
            showToast("请输入报价");
            return;
        }
        if (TextUtils.isEmpty(cycle)) {
            showToast("请输入工期");
            return;
        }
        // hide_work "0" and empty area fields go with every submit; work_id is added only for an
        // existing work, e.g. workId "57" is sent while "0" or null are left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        if (!TextUtils.isEmpty(workId) && !"0".equals(workId)) {
            params.put("work_id", workId);
        }
        params.put("hide_work", "0");
        params.put("quote", quote);
        params.put("cycle", cycle);
        params.put("work_desc", desc);
        params.put("area", "");
        params.put("area_id", "");
        // The dialog stays up until one of the two request callbacks dismisses it.
        showLoadingProgressDialog();
        ApiRequests.submitWorkHand(params, SUBMIT, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String description, HttpResult.HttpResultLoadState loadState, String extraData) {
        // Replies for other request codes return before the dialog is dismissed.
        if (requestCode != SUBMIT) {
            return;
        }
        dissprogressDialog();
        // The server message is shown whether or not the submit worked; only status 1 counts as
        // success, and any other status keeps the form open for another try.
        WKToast.show(this, JsonUtil.getMsg(json));
        if (JsonUtil.getStatus(json) == 1) {
            // The recorded description is removed only after a successful submit, so a failed one
            // leaves the file on disk.
            SDCardUtil.deleteFile(new File(DESCRIPTION_AUDIO_PATH));
            setResult(131);
            finish();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String description) {
        // Unlike the success path, this does not check the request code: any failed request
        // dismisses the dialog and shows its description.
        dissprogressDialog();
        WKToast.show(this, description);
    }

    @Override
    protected void singleLogin() {
        // Called by the base activity; here it only starts LoginService with an empty string.
        LoginService.start(this, "");
    }
}
