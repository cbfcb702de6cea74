/*
 * Application subclass that sets up process-wide state at launch. It resolves the install channel,
 * keeps the instance and the saved chat uid, and initializes push, maps, chat, toasts, the default
 * TLS socket factory and the YJYZ SDK in a fixed order. Other screens share state through its
 * public static fields; for example, PayOrderActivity sets targetTab to 3 before it opens
 * HomeActivity.
 */
package com.norreza.weike.android.myapplication;

import android.text.TextUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.weike.android.im.ChatManager;
import com.norreza.weike.android.im.click.ServerConfig;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.packer.helper.PackerNg;
import com.out.proxy.yjyz.YJYZ;
import com.tencent.stat.StatConfig;

import io.rong.imkit.RongIM;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class WkApplication extends BaseApplication {

    public static int userType = -1;
    public static int sessionType = -1;
    public static String token = "";
    /** the chat (WuKongIM) user id of the signed-in user */
    public static String uid = "";

    //首页tab跳转
    public static int targetTab = -1;

    public static String channel;

    //渠道市场名与审核开关（审核期间某些渠道包不展示部分任务）
    public static String market;
    public static int auditSwitch = 0;

    public static int versionCode = 0;


    //使用系统默认的证书校验
    public static void initSslContext() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults. Setting it
            // as the default factory affects every HttpsURLConnection opened afterwards. A failure
            // only prints a stack trace and leaves the earlier factory in place.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initYjyz(){
        // The policy grant is reported before init is called.
        YJYZ.submitPolicyGrantResult(true);
        YJYZ.init(this, ServerConfig.appId, ServerConfig.signKey);
    }

    private void initRongIm(){
        // Exceptions from either call are only printed; if RongIM.init throws, ChatManager.init is
        // skipped.
        try{
            RongIM.init(this, ServerConfig.appKey);
            ChatManager.init(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onCreate only after super.onCreate() returns, so getInstance returns null before
     * that point.
     */
    private static WkApplication instance;

    public static WkApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        setIsEmployer(false);//设置为全局还是服务版，true为雇主版
        try {
            // The channel falls back to "epwk" when no market is read; "norreza_weike" is mapped
            // onto the same value. A failure here only logs, and channel may stay null.
            channel = PackerNg.getChannel(this);
            if (TextUtils.isEmpty(channel) || "norreza_weike".equals(channel)) {
                channel = "epwk";
            }
            StatConfig.setInstallChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel and the stat install channel are resolved before the base class onCreate
        // runs.
        super.onCreate();
        instance = this;
        // the signed-in user's chat id, as the login stored it
        uid = YSPUtils.getString("im-uid");
        try {
            JPushInterface.setDebugMode(false);// 关闭日志
            JPushInterface.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //百度地图初始化
        SDKInitializer.initialize(this);

        // Runs before initRongIm and initYjyz, which read ServerConfig.appKey, appId and signKey.
        ServerConfig.applyEnvironment(false);

        initRongIm();

        ToastUtils.init(this);

        initSslContext();

        initYjyz();
    }


}
