/*
 * Sets the JPush alias using the application context, so the pending callback holds no activity.
 * The result is only logged, so a failed setting shows up only in the log.
 */
package com.norreza.weike.android.service;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名：登录后以用户 uid 为别名，退出登录或被挤下线后设为空（或设备号），推送按别名送达。
 */
public class WkJPushInterface {

    private static final String TAG = "WkJPushInterface";

    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String resultAlias, Set<String> tags) {
                Log.d(TAG, "setAlias " + resultAlias + " -> " + responseCode);
            }
        });
    }
}
