/*
 * Extends the base screen with HTTP-result and EventBus handling. After the base onCreate, which
 * includes initData and initView, it subscribes to EventBus and registers itself as a load-result
 * listener under its hash code. The same hash code is used in onDestroy to remove its listener and
 * stop its queued requests. Each result is checked for four status codes that show a login dialog
 * and call the subclass singleLogin.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAsyncActivity extends BaseActivity implements AsyncHttpClient.OnLoadResultListener {

    /**
     * Captured once in onCreate so onDestroy stops requests with the same key that was given to
     * addOnLoadResultListener.
     */
    private int hashCode;

    protected abstract void singleLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Happens after the base onCreate, so initData and initView run before EventBus and the
        // result listener are registered.
        EventBusUtils.register(this);
        hashCode = this.hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        //注册事件失效
        BaseApplication.removeLoadResultListener(this);
        //把请求从队列中移除
        BaseApplication.stopInHashcodeClient(hashCode);
    }

    @Override
    public void loadResult(HttpResult result) {
        //单点登陆
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(result.getUnCoderData()) == -10085){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }else if(JsonUtil.getStatus(result.getUnCoderData()) == -10084){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }else if(JsonUtil.getStatus(result.getUnCoderData()) == -10087){
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    /** Events posted with EventBusUtils.sendEvent; screens that react override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
    }
}
