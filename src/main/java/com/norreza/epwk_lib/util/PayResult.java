/*
 * Splits the raw answer at each semicolon and fills each field from the part starting with its
 * key; a null answer leaves all three null.
 */
package com.norreza.epwk_lib.util;

/**
 * The answer of the Alipay SDK's pay call, "resultStatus={..};memo={..};result={..}", split into
 * its three parts.
 */
public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            // Tested before result, because "resultStatus" also starts with "result" and would
            // otherwise land there.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) return "";
        start += prefix.length();
        // The value ends at the last closing brace: "memo={ok}" gives start 6, end 8 and "ok";
        // with no brace the rest of the part is kept.
        int end = content.lastIndexOf("}");
        return end >= start ? content.substring(start, end) : content.substring(start);
    }
}
