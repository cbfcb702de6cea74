/*
 * Shows five push-notification switches and keeps them matching the bit mask the server holds.
 * Every successful reply carries the new mask in "data", whether it answers the initial read
 * (request code 1) or a toggle (code 2), and showSwitches applies that mask to all boxes. A toggle
 * sends only its own type and on/off flag. pendingType remembers which box to flip back if the
 * reply reports failure or the request fails.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONObject;

/**
 * 消息推送设置：user[get_push_filter] 的 data 是开关位（第 i 位对应 ApiRequests.pushFilter 的 type i：
 * 0 全部、1 系统、2 任务、3 个人、4 活动），切换一项即以 user[push_filter] 提交，回复带回新的开关位。
 */
public class PushSettingActivity extends BaseAsyncActivity implements CompoundButton.OnCheckedChangeListener {

    private final CheckBox[] boxes = new CheckBox[5];
    /** The switch being submitted; it flips back if the server refuses. */
    private int pendingType = -1;

    @Override
    protected int setContentView() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText("消息推送设置");
        boxes[0] = findViewById(R.id.cb_push_all);
        boxes[1] = findViewById(R.id.cb_push_sys);
        boxes[2] = findViewById(R.id.cb_push_task);
        boxes[3] = findViewById(R.id.cb_push_person);
        boxes[4] = findViewById(R.id.cb_push_active);
        // The boxes stay disabled until the first mask arrives, so nothing can be toggled before
        // the current state is known.
        for (CheckBox box : boxes) {
            box.setEnabled(false);
        }
        showLoadingProgressDialog();
        ApiRequests.getPushFilter(1, hashCode());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int type = 0; type < boxes.length; type++) {
            if (boxes[type] == buttonView) {
                // Only one pending type is tracked; a second toggle before the reply replaces it.
                pendingType = type;
                showLoadingProgressDialog();
                // Request code 2 marks a toggle reply in onRequestSuccess and onRequestFail.
                ApiRequests.pushFilter(isChecked ? "1" : "0", type, 2, hashCode());
                return;
            }
        }
    }

    /** Sets the boxes from the server's switch bits without submitting them again. */
    private void showSwitches(int mask) {
        for (int i = 0; i < boxes.length; i++) {
            // The listener is detached while the state is set; otherwise setChecked would fire
            // onCheckedChanged and submit the same value back. Example: mask 5 (binary 101) checks
            // boxes 0 and 2 only.
            boxes[i].setOnCheckedChangeListener(null);
            boxes[i].setChecked((mask >> i & 1) == 1);
            boxes[i].setEnabled(true);
            boxes[i].setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    @Override
    public void onRequestSuccess(int what, String response, String msg, HttpResult.HttpResultLoadState loadState, String other) {
        dissprogressDialog();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply that is not JSON leaves json null and takes the failure branch.
        if (JsonUtil.getStatus(response) == 1 && json != null && json.has("data")) {
            showSwitches(json.optInt("data"));
            if (what == 2) {
                showToast(JsonUtil.getMsg(response));
            }
        } else {
            if (what == 2 && pendingType >= 0) {
                CheckBox box = boxes[pendingType];
                box.setOnCheckedChangeListener(null);
                // The box is flipped back with its listener off, which undoes the user's change
                // without sending a new request.
                box.setChecked(!box.isChecked());
                box.setOnCheckedChangeListener(this);
            }
            showToast(JsonUtil.getMsg(response));
        }
        pendingType = -1;
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        dissprogressDialog();
        if (what == 2 && pendingType >= 0) {
            CheckBox box = boxes[pendingType];
            box.setOnCheckedChangeListener(null);
            box.setChecked(!box.isChecked());
            box.setOnCheckedChangeListener(this);
        }
        pendingType = -1;
        showToast(error);
    }
}
