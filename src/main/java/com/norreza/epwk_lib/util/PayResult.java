package com.norreza.epwk_lib.util;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, split into its parts: resultStatus={9000};memo={..};result={..}.
 */
public class PayResult {
    public String resultStatus = "";
    public String result = "";
    public String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
            if ("resultStatus".equals(key)) resultStatus = value;
            else if ("result".equals(key)) result = value;
            else if ("memo".equals(key)) memo = value;
        }
    }
}
