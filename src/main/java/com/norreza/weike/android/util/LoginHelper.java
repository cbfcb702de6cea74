/*
 * Opens the phone-number login screen through the start method on AppPhoneLoginActivity's Kotlin
 * companion.
 */
package com.norreza.weike.android.util;

import android.content.Context;

import com.norreza.weike.android.account.AppPhoneLoginActivity;

/**
 * 打开登录页（手机号登录）
 */
public class LoginHelper {

    public static void startLogin(Context context) {
        AppPhoneLoginActivity.Companion.start(context);
    }
}
