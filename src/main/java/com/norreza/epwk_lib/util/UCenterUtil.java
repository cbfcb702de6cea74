/*
 * Holds one lazily created instance that encodes text with UCenter.authcodeEncode, passing the
 * shared key, an expiry of 0 and the current time. The key is read on every call, so a change
 * takes effect at the next encode.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.uc.UCenter;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes the "do" path of the API requests with the API's own auth-code key
 * ({@link #authCodeKey}), the same way {@link UCenter} encodes credentials, with no expiry.
 */
public class UCenterUtil {

    /** the key of the API requests, set per environment (ServerConfig / SettingUtil) */
    public static String authCodeKey = "";

    private static UCenterUtil instance;

    private UCenterUtil() {
    }

    /**
     * The context is not used; synchronized keeps two threads from creating two instances.
     */
    public static synchronized UCenterUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UCenterUtil();
        }
        return instance;
    }

    public String encode(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Dividing by 1000 turns milliseconds into the seconds the encoder receives.
        return UCenter.authcodeEncode(text, authCodeKey, 0, System.currentTimeMillis() / 1000);
    }
}
