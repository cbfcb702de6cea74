/*
 * Both methods pass null through as null.
 */
package com.norreza.weike.android.wukongim.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 悟空IM 消息 payload 的编码：payload 是 UTF-8 JSON 的 Base64 形式
 */
public class CodingUtil {

    /** Base64 (no line breaks) of the text's UTF-8 bytes; null stays null. */
    public static String encodeToBase64(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line. For example, "hi" becomes "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text a payload carries; a payload that is not Base64 is returned as it is. */
    public static String decode(String payload) {
        if (payload == null) {
            return null;
        }
        try {
            return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Android's Base64.decode throws IllegalArgumentException on bad input, and that case
            // returns the input text as it came in.
            return payload;
        }
    }
}
