/*
 * Saves, for each verification flow, when a code was sent and how long its countdown lasts, in one
 * SharedPreferences file. It also keeps a registration phone, an account phone and a password
 * string. Each save_*CodeTime stores a long as given, and each save_*TimeCount stores seconds
 * multiplied by 1000. The matching load_* methods read these back, defaulting to 0 for times and
 * to 60000 or 90000 for counts. Every save opens its own editor and commits right away, so each
 * value is written before the call returns.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 秒数管理
 */

public class TimeCountManager {

    private String PREFS_NAME = "weikeTime.info";
    /**
     * Opened once in the constructor; every save and load goes through this one SharedPreferences
     * object.
     */
    private SharedPreferences settings;
    private static final String REGISTERPHONE_KEY = "registerphone";    //注册手机
    private static final String REGISTTIME_KEY = "registertime";        //注册时间
    private static final String REGISTCOUNT_KEY = "REGISTERCOUNT";      //注册秒数限制
    private static final String RESETTIME_KEY = "resettime";            //重置密码发送验证码的时间
    private static final String RESETCOUNT_KEY = "RESETCOUNT";          //重置密码秒数限制

    private static final String CHECK_PAY_TIME_KEY = "checkpaytime";    //安全验证发送短信时间时间
    private static final String CHECK_PAY_COUNT_KEY = "CHECKPAYCOUNT";  //安全验证秒数限制

    private static final String FIND_PAY_PWD_TIME_KEY = "findpaypwdtime";    //发送短信时间时间
    private static final String FIND_PAY_PWD_COUNT_KEY = "FINDPAYPWDCOUNT";  //秒数限制

    private static final String PHONE_PASSWORD_TIME_KEY = "PHONE_PASSWORD_TIME_KEY";    //设置登录密码发送短信时间时间
    private static final String PHONE_PASSWORD_COUNT_KEY = "PHONE_PASSWORD_COUNT_KEY";  //秒数限制

    private static final String SET_BIND_PHONE_TIME_KEY = "SET_BIND_PHONE_TIME_KEY";    //设置绑定手机发送短信时间时间
    private static final String SET_BIND_PHONE_COUNT_KEY = "SET_BIND_PHONE_COUNT_KEY";  //秒数限制

    private static final String SET_PAY_PASSWORD_TIME_KEY = "SET_PAY_PASSWORD_TIME_KEY";    //设置支付密码发送短信时间时间
    private static final String SET_PAY_PASSWORD_COUNT_KEY = "SET_PAY_PASSWORD_COUNT_KEY";  //秒数限制

    /**
     * The account phone and password are stored exactly as passed, and their loaders return them
     * unchanged.
     */
    private static final String ACCPHONE_KEY = "ACCPHONE";              //注册账号名
    private static final String ACCPWD_KEY = "ACCPWD";                  //注册密码
    private static final String ACCCODETIME_KEY = "CODETIME";           //验证码发送时间
    private static final String ACCTIMECOUNT_KEY = "ACCTIMECOUNT";      //验证码秒数限制

    private static final String WITHDRAW_TIME_KEY = "withdrawtime";     //提现验证码发送时间
    private static final String WITHDRAW_COUNT_KEY = "WITHDRAWCOUNT";   //提现验证码秒数限制


    /**
     * Shared instance, created by the first getInstance call and kept for the life of the process.
     */
    private static TimeCountManager instance;

    /**
     * Only the first call's Context is used; on later calls the argument is ignored and the
     * existing instance is returned.
     */
    public static TimeCountManager getInstance(Context mcontext) {
        if (instance == null) {
            instance = new TimeCountManager(mcontext);
        }
        return instance;
    }

    /**
     * Public, so separate instances can also be built; all of them open the same preferences file
     * by name.
     */
    public TimeCountManager(Context mcontext) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        this.settings = mcontext.getSharedPreferences(PREFS_NAME, 0);
    }

    public void save_registerPhone(String registerPhone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGISTERPHONE_KEY, registerPhone);
        // commit writes to disk before returning and reports success as a boolean, which every
        // save here ignores.
        editor.commit();
    }

    public void save_registerCodeTime(long registerCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        // The time is stored unchanged. The matching count is kept in milliseconds, so a time from
        // System.currentTimeMillis lines up with it.
        editor.putLong(REGISTTIME_KEY, registerCodeTime);
        editor.commit();
    }

    public void save_registerTimeCount(int registerTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        // 60 seconds becomes 60000. The product is int arithmetic, so inputs above 2147483 seconds
        // wrap around before they are stored.
        editor.putInt(REGISTCOUNT_KEY, registerTimeCount * 1000);
        editor.commit();
    }

    public void save_resetCodeTime(long resetCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(RESETTIME_KEY, resetCodeTime);
        editor.commit();
    }

    public void save_resetTimeCount(int resetTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        // Same scaling as the registration count: 90 is stored as 90000.
        editor.putInt(RESETCOUNT_KEY, resetTimeCount * 1000);
        editor.commit();
    }

    public void save_checkPayCodeTime(long checkPayCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(CHECK_PAY_TIME_KEY, checkPayCodeTime);
        editor.commit();
    }

    public void save_checkPayTimeCount(int checkPayTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CHECK_PAY_COUNT_KEY, checkPayTimeCount * 1000);
        editor.commit();
    }

    public void save_findPayPwdCodeTime(long findPayPwdCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(FIND_PAY_PWD_TIME_KEY, findPayPwdCodeTime);
        editor.commit();
    }

    public void save_findPayPwdTimeCount(int findPayPwdTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        // Same seconds-to-milliseconds scaling; 0 seconds stores 0, and a negative count stores a
        // negative value.
        editor.putInt(FIND_PAY_PWD_COUNT_KEY, findPayPwdTimeCount * 1000);
        editor.commit();
    }

    public void save_phonePasswordCodeTime(long codeTime){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PHONE_PASSWORD_TIME_KEY, codeTime);
        editor.commit();
    }

    public void save_phonePasswordTimeCount(int CodeTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PHONE_PASSWORD_COUNT_KEY, CodeTimeCount * 1000);
        editor.commit();
    }

    public void save_setBindPhoneCodeTime(long codeTime){
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_BIND_PHONE_TIME_KEY, codeTime);
        editor.commit();
    }

    public void save_setBindPhoneTimeCount(int CodeTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_BIND_PHONE_COUNT_KEY, CodeTimeCount * 1000);
        editor.commit();
    }

    public void save_setPayPasswordCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_PAY_PASSWORD_TIME_KEY, codeTime);
        editor.commit();
    }

    public void save_setPayPasswordTimeCount(int codeTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_PAY_PASSWORD_COUNT_KEY, codeTimeCount * 1000);
        editor.commit();
    }

    public void save_accPhone(String accPhone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCPHONE_KEY, accPhone);
        editor.commit();
    }

    public void save_accPwd(String accPwd) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCPWD_KEY, accPwd);
        editor.commit();
    }

    public void save_accCodeTime(long accCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        // Uses a different key from the registration time, so the two flows keep separate send
        // times.
        editor.putLong(ACCCODETIME_KEY, accCodeTime);
        editor.commit();
    }

    public void save_accTimeCount(int accTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in milliseconds like the other counts, but its loader defaults to 90000 rather
        // than 60000.
        editor.putInt(ACCTIMECOUNT_KEY, accTimeCount * 1000);
        editor.commit();
    }

    public void save_withdrawCodeTime(long accWithdrawCodeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(WITHDRAW_TIME_KEY, accWithdrawCodeTime);
        editor.commit();
    }

    public void save_withdrawTimeCount(int accTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(WITHDRAW_COUNT_KEY, accTimeCount * 1000);
        editor.commit();
    }

    public String load_registerPhone() {
        // Returns an empty string when nothing was saved. putString with null removes the key, so
        // saving null also reads back as empty.
        return settings.getString(REGISTERPHONE_KEY, "");
    }

    public long load_registerCodeTime() {
        // 0 when no send time has been saved.
        return settings.getLong(REGISTTIME_KEY, 0);
    }

    public int load_registerTimeCount() {
        // The default of 60000 ms equals what save_registerTimeCount(60) would store.
        return settings.getInt(REGISTCOUNT_KEY, 60000);
    }

    public long load_resetCodeTime() {
        return settings.getLong(RESETTIME_KEY, 0);
    }

    public int load_resetTimeCount() {
        return settings.getInt(RESETCOUNT_KEY, 60000);
    }

    public long load_checkPayCodeTime() {
        return settings.getLong(CHECK_PAY_TIME_KEY, 0);
    }

    public int load_checkPayTimeCount() {
        return settings.getInt(CHECK_PAY_COUNT_KEY, 60000);
    }

    public long load_findPayPwdCodeTime() {
        return settings.getLong(FIND_PAY_PWD_TIME_KEY, 0);
    }

    public int load_findPayPwdTimeCount() {
        return settings.getInt(FIND_PAY_PWD_COUNT_KEY, 60000);
    }

    public long load_phonePasswordCodeTime() {
        // As with the other time loaders, 0 means no send has been recorded.
        return settings.getLong(PHONE_PASSWORD_TIME_KEY,0);
    }

    public int load_phonePasswordTimeCount() {
        return settings.getInt(PHONE_PASSWORD_COUNT_KEY,60000);
    }

    public long load_setBindPhoneCodeTime() {
        return settings.getLong(SET_BIND_PHONE_TIME_KEY,0);
    }

    public int load_setBindPhoneTimeCount() {
        return settings.getInt(SET_BIND_PHONE_COUNT_KEY,60000);
    }

    public long load_setPayPasswordCodeTime() {
        return settings.getLong(SET_PAY_PASSWORD_TIME_KEY,0);
    }

    public int load_setPayPasswordTimeCount() {
        return settings.getInt(SET_PAY_PASSWORD_COUNT_KEY,60000);
    }

    public String load_accPhone() {
        return settings.getString(ACCPHONE_KEY, "");
    }

    public String load_accPwd() {
        // Empty string when no password was saved.
        return settings.getString(ACCPWD_KEY, "");
    }

    public long load_accCodeTime() {
        return settings.getLong(ACCCODETIME_KEY, 0);
    }

    public int load_accTimeCount() {
        // Default 90000 ms, the only count default that is not 60000; it matches
        // save_accTimeCount(90).
        return settings.getInt(ACCTIMECOUNT_KEY, 90000);
    }

    public long load_withdrawCodeTime() {
        return settings.getLong(WITHDRAW_TIME_KEY, 0);
    }

    public int load_withdrawTimeCount() {
        // Default 60000 ms when no withdraw count has been saved.
        return settings.getInt(WITHDRAW_COUNT_KEY, 60000);
    }

}
