/*
 * Every alias method ends in start, which passes the alias unchanged to WkJPushInterface.setAlias.
 * The single-login methods pass through handleSingleLogin first. None of them checks the alias, so
 * whatever value is given is the alias that gets set. saveLoginRecord is separate and only writes
 * to its own preferences file.
 */
package com.norreza.weike.android.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录状态变化时的推送别名：登录后以 uid 为别名，退出、注销或被挤下线（单点登录）时清空别名或改用设备号。
 * 提示框与重新登录由 OneLoginUtil / WkReLoginReceiver 处理，这里只更新别名；另记下本机最近登录的 uid。
 */
public class LoginService {

    /**
     * Name of the private preferences file that holds the last uid and the time it was saved.
     */
    private static final String RECORD_PREFS = "login_record";

    /** 以 alias 为推送别名（uid、设备号或空） */
    public static void start(Context context, String alias) {
        WkJPushInterface.setAlias(context, alias);
    }

    public static void login(Context context, String alias) {
        start(context, alias);
    }

    public static void startLogin(Context context, String alias) {
        start(context, alias);
    }

    public static void toLogin(Context context, String alias) {
        start(context, alias);
    }

    public static void updateUser(Context context, String alias) {
        start(context, alias);
    }

    public static void logout(Context context, String alias) {
        start(context, alias);
    }

    public static void forceLogout(Context context, String alias) {
        start(context, alias);
    }

    /** 被挤下线（单点登录）时调用 */
    public static void handleSingleLogin(Context context, String alias) {
        start(context, alias);
    }

    public static void onSingleLogin(Context context, String alias) {
        handleSingleLogin(context, alias);
    }

    public static void singleLogin(Context context, String alias) {
        handleSingleLogin(context, alias);
    }

    public static void showSingleLogin(Context context, String alias) {
        handleSingleLogin(context, alias);
    }

    /** 记下本机最近一次登录的 uid 与时间 */
    public static void saveLoginRecord(Context context, String uid) {
        SharedPreferences prefs = context.getSharedPreferences(RECORD_PREFS, Context.MODE_PRIVATE);
        // apply writes in the background, and each call replaces both the uid and the time
        // together.
        prefs.edit().putString("uid", uid).putLong("time", System.currentTimeMillis()).apply();
    }
}
