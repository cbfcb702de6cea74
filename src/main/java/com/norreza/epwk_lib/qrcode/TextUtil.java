/*
 * Offers two string tests that accept null.
 */
package com.norreza.epwk_lib.qrcode;

import java.util.regex.Pattern;

/**
 * Small text checks.
 */
public class TextUtil {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(https?|ftp)://[\\w\\-]+(\\.[\\w\\-]+)*(:\\d+)?([/?#][^\\s]*)?$", Pattern.CASE_INSENSITIVE);

    /** true when the text is null or holds only blanks */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /** true when the text is a web address (http, https or ftp) */
    public static boolean isUrl(String str) {
        return str != null && URL_PATTERN.matcher(str.trim()).matches();
    }
}
