/*
 * Holds static app key, id and sign key strings, and applyEnvironment picks one of two value sets
 * from its flag. That call also writes the auth-code keys of UCenter and UCenterUtil, so it must
 * run before any code that reads these fields.
 */
package com.norreza.weike.android.im.click;

import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.UCenterUtil;

public class ServerConfig {

    public static String appKey = "";
    public static String appId = "";
    public static String signKey = "";
    public static boolean isTestEnv;
    /** true while the conversation screen's message list is in multi-select mode */
    public static boolean multiSelectMode;

    public static void applyEnvironment(boolean isTestEnv) {
        if (isTestEnv) {
            appKey = "YOUR_APP_KEY_1";
            appId = "YOUR_APP_ID";
            signKey = "YOUR_SIGN_KEY";
            UCenter.authCodeKey = "YOUR_UCENTER_AUTH_KEY_1";
            UCenterUtil.authCodeKey = "YOUR_UCENTER_UTIL_AUTH_KEY_1";
        } else {
            appKey = "YOUR_APP_KEY_2";
            appId = "YOUR_APP_ID";
            signKey = "YOUR_SIGN_KEY";
            UCenter.authCodeKey = "YOUR_UCENTER_AUTH_KEY_2";
            UCenterUtil.authCodeKey = "YOUR_UCENTER_UTIL_AUTH_KEY_2";
        }
    }
}
