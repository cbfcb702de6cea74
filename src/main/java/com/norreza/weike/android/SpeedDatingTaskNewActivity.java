/*
 * Opens a fixed layout with no data setup and ignores every request callback; its only custom
 * setup is the system bar styling, and newInstance launches it from any Context.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.service.LoginService;
import com.gyf.immersionbar.ImmersionBar;

public class SpeedDatingTaskNewActivity extends BaseAsyncActivity {

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SpeedDatingTaskNewActivity.class);
        UIHelperUtil.startActivity(context, intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_speed_dating_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }

    @Override
    protected void initImmersionBar() {
        // Keyboard handling is enabled on every device. The white navigation bar with dark icons
        // is applied only where dark navigation icons are supported, and init then applies the
        // collected settings.
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.common_white_color);//导航栏颜色
            mImmersionBar.navigationBarDarkIcon(true);//导航栏图标使用深色
        }
        mImmersionBar.init();
    }

    /**
     * Both request callbacks are empty, so any response or failure is ignored.
     */
    @Override
    public void onRequestSuccess(int Id, String json, String msgCode,
                                 HttpResult.HttpResultLoadState loadState, String addr) {

    }

    @Override
    public void onRequestFail(int Id, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String result) {

    }
}
