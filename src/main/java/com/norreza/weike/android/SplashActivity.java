/*
 * Runs the launch screen. initData turns an optional launch URI into routing values in
 * WkApplication's static fields. initView clears location and message state, then initConfig
 * stores server settings, syncs the server clock, caches the next launch's start ad and shows the
 * privacy dialog until it is accepted. After acceptance, showAdThenJump shows any cached ad and
 * posts a delayed message; that message or a click opens the guide or home screen and finishes.
 * jumpRequested keeps a click and the delayed message from both navigating, and showAdFlag carries
 * an ad-image click on to the next screen.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.dialog.RuleCommonDialog;
import com.norreza.weike.android.dialog.RuleDialog;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.repository.CommonRepository;
import com.norreza.weike.android.repository.HomeRepository;
import com.norreza.weike.android.service.LoginService;
import com.milanix.networklib.bean.HomeAd;
import com.milanix.networklib.service.EnvConfig;
import com.milanix.networklib.service.ServiceProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.tencent.stat.StatConfig;

public class SplashActivity extends BaseAsyncActivity implements android.view.View.OnClickListener {
    private RuleDialog ruleDialog;
    private RuleCommonDialog ruleCommonDialog;
    private SplashManager splashManager;
    private SharedManager sharedManager;
    private OtherManager otherManager;
    private CommonRepository commonRepository;
    private LinearLayout adLayout ;
    ImageView adImage;
    // 是否在跳转前清空本地缓存数据
    boolean cleanOnStart = false;
    // 标记配置是否已初始化完成
    boolean configLoaded = false;
    // 标记是否已请求跳转，避免重复跳转
    boolean jumpRequested = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        commonRepository = new CommonRepository();
        // Registered as a lifecycle observer here and removed again in onDestroy.
        getLifecycle().addObserver(commonRepository);
        splashManager = SplashManager.getInstance(this);
        sharedManager = SharedManager.getInstance(this);
        otherManager = OtherManager.getInstance(this);
        try {
            Intent intent = getIntent();
            intent.getScheme();
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                String dataString = intent.getDataString();
                uri.getQueryParameter("id");
                String path = uri.getPath();
                uri.getEncodedPath();
                String queryString = uri.getQuery();
                // With both host and path present, the path minus its leading slash is tried as a
                // number first; if conversion throws, targetTab stays 0.
                if (!(TextUtil.isEmpty(host)) && !(TextUtil.isEmpty(path))){

                    String wecard = path.substring(1,path.length());
                    int targetTab = 0;
                    try{
                        targetTab = TypeConversionUtil.stringToInteger(wecard);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if("witkey".equals(host)){
                        try {
                            wecard = dataString.substring(dataString.indexOf("/", dataString.indexOf("/", dataString.indexOf("/") + 1) + 1) + 1, dataString.length());
                        }catch (Exception e){
                            e.printStackTrace();
                            if(!TextUtil.isEmpty(queryString)){
                                wecard = wecard + "?";
                                wecard = wecard + queryString;
                            }
                        }
                        try {
                            // This host always selects tab 0 and user type 6, and carries the
                            // extracted text as the token.
                            WkApplication.targetTab = 0;
                            WkApplication.userType = 6;
                            WkApplication.token = wecard;
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if("managertool".equals(host)){
                        try {
                            wecard = dataString.substring(dataString.indexOf("/", dataString.indexOf("/", dataString.indexOf("/") + 1) + 1) + 1, dataString.length());
                        }catch (Exception e){
                            e.printStackTrace();
                            if(!TextUtil.isEmpty(queryString)){
                                wecard = wecard + "?";
                                wecard = wecard + queryString;
                            }
                        }
                        // Only these two exact values set routing; any other value leaves the
                        // WkApplication fields unchanged.
                        if("epws".equals(wecard)){
                            WkApplication.targetTab = 3;
                            WkApplication.userType = 5;
                            WkApplication.token = wecard;
                        }else if("cxws".equals(wecard)){
                            WkApplication.targetTab = 3;
                            WkApplication.userType = 5;
                            WkApplication.token = wecard;
                        }
                    }else {
                        // Any other host uses the numeric path: a positive number, such as 5 from
                        // a path of /5, sets tab 1, user type 4 and session type 5.
                        if(targetTab > 0){
                            WkApplication.targetTab = 1;
                            WkApplication.userType = 4;
                            WkApplication.sessionType = targetTab;
                        }
                    }
                } else if (!TextUtil.isEmpty(path)) {
                    // 无 host 时直接按路径中的数字处理
                    String pathNumber = path.substring(1, path.length());
                    int targetTab = 0;
                    try {
                        targetTab = TypeConversionUtil.stringToInteger(pathNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (targetTab > 0) {
                        WkApplication.targetTab = 1;
                        WkApplication.userType = 4;
                        WkApplication.sessionType = targetTab;
                    }
                }
            }
        }catch (Exception e){
            // Any parsing failure only logs, and the splash flow continues without routing values.
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.common_white_color);//导航栏颜色
            mImmersionBar.navigationBarDarkIcon(true);//导航栏图标使用深色
        }
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        sharedManager.setMsgState(0);
        adLayout = (LinearLayout) findViewById(R.id.splash_ad_btn);
        adLayout.setOnClickListener(this);
        // The skip button stays hidden until showAdThenJump finds a cached ad URL.
        adLayout.setVisibility(View.GONE);
        //清空定位信息
        otherManager.setLatitude("");
        otherManager.setLongitude("");
        // Starts the chain of privacy check, ad display and delayed jump.
        initConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking the ad image also sets showAdFlag to 1, which navigateNext passes on as
            // "show_ad"; the skip button leaves it at 0.
            case R.id.splash_image_view:
                // Set before jumping so the pending delayed message does nothing when it arrives.
                jumpRequested = true;
                showAdFlag = 1;
                if (configLoaded){
                    jumpNormal();
                }
                else {
                    jumpWithCleanup();
                }
                break;
            case R.id.splash_ad_btn:
                jumpRequested = true;
                if (configLoaded){
                    jumpNormal();
                }
                else {
                    jumpWithCleanup();
                }
                break;
            default:

                break;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Arrives after the delay set in showAdThenJump and does nothing when a click has
            // already navigated.
            if (!jumpRequested) {
                if (configLoaded) {
                    jumpNormal();
                } else {
                    jumpWithCleanup();
                }
            }
            return false;
        }
    });

    public String getVersionName() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // Returns the version code, not the version name, as a string, or "0" when the package
            // lookup fails; navigateNext compares it with the stored value.
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(commonRepository);
        // Drops the pending delayed jump so it cannot start another screen after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int Id, String json, String msgCode,
                                 HttpResult.HttpResultLoadState loadState, String addr) {

    }

    @Override
    public void onRequestFail(int Id, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String result) {
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }

    private void syncServerTime() {
        commonRepository.loadTimeStamp(it -> {
            // A failed status or empty data, like a request error, falls back to the device clock
            // in seconds since the epoch.
            if (!it.getStatus() || it.getData() == null) {
                BaseApplication.updateTimestamp(System.currentTimeMillis() / 1000);
            } else {
                BaseApplication.updateTimestamp(it.getData().getTimestemp());
            }
            return null;
        }, it -> {
            BaseApplication.updateTimestamp(System.currentTimeMillis() / 1000);
            return null;
        });

    }

    private void showAdThenJump() {
        adImage = (ImageView) findViewById(R.id.splash_image_view);
        final String adUrl = otherManager.getAdUrl();
        // 1 second without an ad, 4 seconds when a cached ad is shown.
        int delay = 1000;
        // The URL was cached on an earlier launch; initConfig fetches the new one asynchronously
        // for the next launch.
        if (!TextUtils.isEmpty(adUrl)) {
            adImage.setVisibility(View.VISIBLE);
            GlideImageLoad.loadFitCenterImage(this, adUrl, adImage, R.drawable.load_image_bg);
            adLayout.setVisibility(View.VISIBLE);
            delay = 4000;
            adImage.setOnClickListener(this);
        }
        // 使用 Handler 延迟跳转
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private void initConfig() {
        splashManager.saveDebug(EnvConfig.envNames[0]);
        // A "weike.server" system property overrides both hosts; without it, the first entries of
        // the EnvConfig arrays are used.
        splashManager.saveRootUrl(System.getProperty("weike.server", EnvConfig.apiHosts[0]));
        ServiceProvider.INSTANCE.setBaseUrl(System.getProperty("weike.server", EnvConfig.appApiUrls[0]));
        splashManager.saveWitkeyListUrl(getString(com.norreza.epwk_lib.R.string.witkey_list_url, "com"));
        syncServerTime();
        // 缓存启动页广告，下次启动时展示
        new HomeRepository().homeBanner("APP_START_AD", it -> {
            // Takes the first ad in the group. No data, no group or an empty group stores empty
            // strings, so the next launch shows no ad.
            HomeAd ad = it.getData() == null || it.getData().getAdgroup() == null || it.getData().getAdgroup().isEmpty() ? null : it.getData().getAdgroup().get(0);
            otherManager.setAdUrl(ad == null ? "" : ad.getAd_file());
            otherManager.setAdLink(ad == null ? "" : ad.getAd_url());
            otherManager.setAdName(ad == null ? "" : ad.getAd_name());
            return null;
        }, it -> null);
        // 标记配置完成
        configLoaded = true;
        // 检查隐私协议
        checkPrivacyRule();
    }

    private void checkPrivacyRule() {
        // The dialog is built once and reused; accepting clears the flag so later launches go
        // straight to the ad step.
        if (splashManager.loadIsShowRule()) {
            if (ruleDialog == null) {
                ruleDialog = new RuleDialog(this);
                ruleDialog.setRepository(commonRepository);
                ruleDialog.setTitle("隐私政策");
                ruleDialog.setUrl("yinsixieyi");
                ruleDialog.setOnRuleClickListener(new RuleDialog.RuleDialogListener() {
                    @Override
                    public void onLeftClick() {
                        showExitRuleDialog();
                    }

                    @Override
                    public void onRightClick() {
                        MobSDK.submitPolicyGrantResult(true, null);
                        splashManager.saveIsShowRule(false);
                        // 同意隐私协议后展示广告并延时进入
                        showAdThenJump();
                    }
                });
            }
            ruleDialog.show();
        } else {
            // 已同意协议，直接展示广告并跳转
            showAdThenJump();
        }
    }

    private void showExitRuleDialog() {

        // Reached when the privacy terms are declined. The left choice kills the app and exits the
        // process; the right one reopens the privacy dialog, whose flag is still set.
        if (ruleCommonDialog == null) {
            ruleCommonDialog = new RuleCommonDialog(this);
            ruleCommonDialog.setOnRuleClickListener(new RuleCommonDialog.RuleCommonDialogListener() {
                @Override
                public void onLeftClick() {
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }

                @Override
                public void onRightClick() {
                    checkPrivacyRule();
                }
            });
        }

        ruleCommonDialog.show();
    }


    @Override
    public void onBackPressed() {
    }

    private void jumpNormal() {
        // 关闭调试日志
        try {
            // Turns statistics debug logging off; jumpWithCleanup turns it on instead.
            StatConfig.setDebugEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigateNext();
    }

    private void jumpWithCleanup() {
        // cleanOnStart is initialised to false and never set elsewhere in this class, so cached
        // data is kept unless something changes it.
        if (cleanOnStart) {
            sharedManager.cleanAll();
        }
        // 打开日志
        try {
            StatConfig.setDebugEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigateNext();
    }

    // 封装导航逻辑
    private void navigateNext() {
        if (!TextUtils.isEmpty(sharedManager.getUser_Access_Token())) {
            // A stored token triggers a fresh login with the cached user id before moving on.
            LoginService.login(SplashActivity.this, sharedManager.getUser_Id());
        }

        String old_version = splashManager.loadVersionNum();
        //判断是否首次安装
        if (splashManager.loadIsFistLoading() || !old_version.equals(getVersionName())) {
            splashManager.saveIsFistLoading(false);
            splashManager.saveVersionNum(getVersionName());
            Intent intent1 = new Intent();
            intent1.setClass(SplashActivity.this, GuideActivity.class);
            intent1.putExtra("show_ad", showAdFlag);
            startActivity(intent1);
        } else {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, HomeActivity.class);
            intent.putExtra("show_ad", showAdFlag);
            startActivity(intent);
            // Service send data is cleared only on the home path.
            sharedManager.clearServiceSendData();
        }
        // Finishing keeps the splash screen out of the back stack for both destinations.
        finish();
    }

    /**
     * Stays 0 unless the ad image was clicked.
     */
    private int showAdFlag = 0;
}
