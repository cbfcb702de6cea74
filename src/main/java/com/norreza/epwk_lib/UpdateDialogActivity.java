/*
 * Shows a download progress screen that the user cannot dismiss, driven by event-bus messages. It
 * registers with the event bus in initData and unregisters in onDestroy. While registered, event
 * code 115 carries an EventBusUpdateProgressEntity whose progress updates the label and the bar,
 * and code 116 closes the screen. Because back presses are swallowed, the 116 event or another
 * call to finish is what ends it.
 */
package com.norreza.epwk_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.EventBusUpdateProgressEntity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialogActivity extends BaseAsyncActivity {
    private TextView textTV;
    private ProgressBar proBar;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity, such as
     * an application or service context.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * The progress value is used as given for both views; for example 40 sets the bar to 40 and
     * the label to the downing string followed by "40%". The views must already be bound by
     * initView.
     */
    private void updateView(int progress) {
        textTV.setText(getString(R.string.downing) + progress + "%");
        proBar.setProgress(progress);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        textTV = findViewById(R.id.update_text);
        proBar = findViewById(R.id.update_pro);
    }

    /**
     * An empty body disables the back button, so the screen stays open until code 116 arrives or
     * finish is called.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_update_dialog;
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. Codes other than 115 and 116 fall through
     * the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 116:
                finish();
                break;
            case 115:
                if (messageEvent.getData() != null) {
                    // The cast assumes that any non-null payload on code 115 is an
                    // EventBusUpdateProgressEntity; any other payload type throws
                    // ClassCastException.
                    EventBusUpdateProgressEntity entity = (EventBusUpdateProgressEntity) messageEvent.getData();
                    updateView(entity.progress);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String resDesc) {
        // Errors from dismissing the progress dialog or showing the toast are caught and printed
        // rather than crashing the screen.
        try {
            dissprogressDialog();
            WKToast.show(this, resDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int reqCode, String resStr, String resDesc, HttpResult.HttpResultLoadState state, String flag) {
        // Parsing errors from a malformed response are caught and printed.
        try {
            //获取返回成功结果
            JsonUtil.getStatus(resStr);
            JsonUtil.getMsg(resStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {

    }
}
