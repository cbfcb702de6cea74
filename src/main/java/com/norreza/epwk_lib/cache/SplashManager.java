/*
 * Persists startup and login settings in a SharedPreferences file named splash.info, behind a
 * lazily created singleton. These include the line/debug value, version number, root url,
 * first-run guide flags, third-party login switches, graphic-code requirements, an industry update
 * time, a send-code limit and a list url. saveDebug also compares the new line with the last one
 * recorded and reports whether it changed. Some setters commit synchronously and others use apply.
 * Reads see the new value in either case, because the in-memory copy updates at once.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SplashManager {
    private static final String ISDEBUG_KEY = "IS_DEBUG";
    private static final String OLD_LINE_KEY = "oldline";
    private static final String IS_FIST_LOADING_KEY = "IS_FIST_LOADING";
    private static final String KEY = "splash.info";
    private static final String VERSIONNUM = "VERSIONNUM";
    private static final String IS_SHOW_RULE_KEY = "IS_SHOW_RULE_KEY";
    private static final String ROOTURL_KEY = "ROOTURL";
    private static final String IS_FIRST_SHOW_HOME = "IS_FIRST_SHOW_HOME";
    private static final String IS_FIRST_SHOW_TASK = "IS_FIRST_SHOW_TASK";
    private static final String IS_FIRST_SHOW_USER = "IS_FIRST_SHOW_USER";
    private static final String IS_FIRST_SHOW_RWDT = "IS_FIRST_SHOW_RWDT";

    private static final String IS_SHOW_QQ_LOGIN = "IS_SHOW_QQ_LOGIN";
    private static final String IS_SHOW_WECHAT_LOGIN = "IS_SHOW_WECHAT_LOGIN";
    private static final String IS_SHOW_WEIBO_LOGIN = "IS_SHOW_WEIBO_LOGIN";
    //是否已经登录过了？
    private static final String IS_LOGINED = "IS_LOGINED";

    private static final String IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS="IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS";

    private static final String IS_SHOW_LOGIN_NEED_GRAPHICS="IS_SHOW_LOGIN_NEED_GRAPHICS";

    private static final String INDUSTRY_UPDATE_TIME = "INDUSTRY_UPDATE_TIME";
    private static final String SEND_CODE_TIME_LIMIT = "SEND_CODE_TIME_LIMIT";

    //请求威客列表接口地址
    private static final String WITKEY_LIST_URL = "WITKEY_LIST_URL";

    private static SplashManager splashManager;
    private SharedPreferences settings;

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep a
     * short-lived Activity alive.
     */
    private Context context;

    /**
     * Lazily builds the one instance; the context argument matters only on the first call.
     */
    public static synchronized SplashManager getInstance(Context context) {
        if (splashManager == null) {
            splashManager = new SplashManager(context);
        }
        return splashManager;

    }

    private SplashManager(Context mContext) {

        settings = mContext.getSharedPreferences(KEY, 0);
        context = mContext.getApplicationContext();
    }


    /**
     * Commits the new value first, because saveOldDebug compares stored values rather than its
     * argument. The returned flag tells whether the line differs from the last one recorded.
     */
    public boolean saveDebug(String debug){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ISDEBUG_KEY, debug);
        editor.commit();
        return saveOldDebug(debug);
    }

    // 线路有变化时记下新值并返回true
    private boolean saveOldDebug(String debug){
        SharedPreferences.Editor editor = settings.edit();
        // Example: with oldline "" and a new value "2", the two differ, so oldline becomes "2" and
        // true is returned. Saving "2" again finds them equal and returns false.
        if(!loadOldDebug().equals(loadDebug())){
            editor.putString(OLD_LINE_KEY, debug);
            editor.commit();
            return true;
        }else {
            return false;
        }

    }

    public String loadOldDebug(){
        return settings.getString(OLD_LINE_KEY, "");
    }

    public String loadDebug(){
        return settings.getString(ISDEBUG_KEY, "");
    }

    public void saveIsFistLoading(boolean isfirst){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIST_LOADING_KEY, isfirst);
        editor.commit();
    }

    public void saveVersionNum(String versionNum){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSIONNUM, versionNum);
        editor.commit();
    }

    public void saveRootUrl(String rootUrl){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ROOTURL_KEY, rootUrl);
        editor.commit();
    }


    /**
     * apply updates memory at once and writes to disk in the background, unlike the commit used by
     * setters such as saveRootUrl.
     */
    public void saveIsShowRule(boolean isShowRule){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_RULE_KEY, isShowRule);
        editor.apply();
    }

    /**
     * Defaults to true, so the rule counts as due for display until false is saved.
     */
    public boolean loadIsShowRule(){
        return settings.getBoolean(IS_SHOW_RULE_KEY,true);
    }

    /**
     * True until saveIsFistLoading(false) is called, so a fresh install counts as a first load.
     */
    public boolean loadIsFistLoading(){
        return settings.getBoolean(IS_FIST_LOADING_KEY, true);
    }

    public String loadVersionNum(){
        return settings.getString(VERSIONNUM, "");
    }

    public String loadRootUrl(){
        return settings.getString(ROOTURL_KEY, "");
    }

    // 第一次进入首页
    public boolean getGuideHome() {
        return settings.getBoolean(IS_FIRST_SHOW_HOME, true);
    }

    public void saveGuideHome(boolean s) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_SHOW_HOME, s);
        editor.commit();
    }

    // 第一次进入用户
    public boolean getGuideUser() {
        return settings.getBoolean(IS_FIRST_SHOW_USER, true);
    }

    public void saveGuideUser(boolean s) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_SHOW_USER, s);
        editor.commit();
    }

    // 第一次进入任务
    public boolean getGuideTask() {
        return settings.getBoolean(IS_FIRST_SHOW_TASK, true);
    }

    public void saveGuideTask(boolean s) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_SHOW_TASK, s);
        editor.commit();
    }

    // 第一次进入人才集市
    public boolean getGuideRwdt() {
        return settings.getBoolean(IS_FIRST_SHOW_RWDT, true);
    }

    public void saveGuideRwdt(boolean s) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_SHOW_RWDT, s);
        editor.commit();
    }

    //是否显示QQ登录
    public void saveIsShowQQLogin(boolean show) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_QQ_LOGIN, show);
        editor.apply();
    }

    /**
     * The three third-party login switches default to false, so each stays off until a true value
     * is saved.
     */
    public boolean loadIsShowQQLogin() {
        return settings.getBoolean(IS_SHOW_QQ_LOGIN, false);
    }

    //是否显示微信登录
    public void saveIsShowWechatLogin(boolean show) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_WECHAT_LOGIN, show);
        editor.apply();
    }

    public boolean loadIsShowWechatLogin() {
        return settings.getBoolean(IS_SHOW_WECHAT_LOGIN, false);
    }

    //是否显示微博登录
    public void saveIsShowWeiboLogin(boolean show) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_WEIBO_LOGIN, show);
        editor.apply();
    }

    public boolean loadIsShowWeiboLogin() {
        return settings.getBoolean(IS_SHOW_WEIBO_LOGIN, false);
    }

    //是否登录过了
    public void saveIsLogined(boolean show) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_LOGINED, show);
        editor.apply();
    }

    /**
     * False until saveIsLogined(true) has been called.
     */
    public boolean loadIsLogined() {
        return settings.getBoolean(IS_LOGINED, false);
    }

    //手机登录是否需要图形验证码
    public void saveIsShowPhoneLoginNeedGraphics(boolean need) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, need);
        editor.apply();
    }

    /**
     * Both graphic-code flags default to false until a true value is saved.
     */
    public boolean loadIsShowPhoneLoginNeedGraphics() {
        return settings.getBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, false);
    }

    //普通登录是否需要图形验证码
    public void saveIsShowLoginNeedGraphics(boolean need) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, need);
        editor.apply();
    }

    public boolean loadIsShowLoginNeedGraphics() {
        return settings.getBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, false);
    }

    // 获取行业静态数据更新时间
    public long getIndustryUpdateTime() {
        // Falls back to 10000000, not 0, when no time has been saved.
        return settings.getLong(INDUSTRY_UPDATE_TIME, 10000000);
    }

    // 存储行业静态数据更新时间
    public void saveIndustryUpdateTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(INDUSTRY_UPDATE_TIME, time);
        editor.commit();
    }

    /**
     * Defaults to 1 when no limit has been saved.
     */
    public int loadSendCodeTimeLimit() {
        return settings.getInt(SEND_CODE_TIME_LIMIT, 1);
    }

    public void saveSendCodeTimeLimit(int limit){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SEND_CODE_TIME_LIMIT, limit);
        editor.apply();
    }

    //存储威客列表接口地址
    public void saveWitkeyListUrl(String witukey_url) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WITKEY_LIST_URL, witukey_url);
        editor.commit();
    }

    /**
     * Returns "" until saveWitkeyListUrl has stored an address.
     */
    public String getWitkeyListUrl() {
        return settings.getString(WITKEY_LIST_URL, "");
    }
}
