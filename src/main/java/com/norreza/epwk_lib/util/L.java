/*
 * Every logging method here has an empty body, so calls with or without a tag produce no output,
 * and TAG is not read.
 */
package com.norreza.epwk_lib.util;

public class L {
    private static final String TAG = "appbody";

    public static void v(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
