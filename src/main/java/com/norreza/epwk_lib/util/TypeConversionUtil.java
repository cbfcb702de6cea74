/*
 * Parses strings into numbers and returns 0 instead of throwing when parsing fails, null input
 * included. Because failure and a real "0" give the same result, callers cannot tell them apart.
 */
package com.norreza.epwk_lib.util;

/**
 * @Desc 类型转换工具
 */

public class TypeConversionUtil {

    /**
     * 字符串转换double
     *
     * @param str
     * @return
     */
    public static double stringToDouble(String str) {

        try {
            // Double.valueOf trims surrounding whitespace and accepts forms like "1e3". Null
            // throws NullPointerException and "abc" throws NumberFormatException; both are caught.
            double d = Double.valueOf(str);
            return d;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 字符串转换为float
     *
     * @param str
     * @return
     */
    public static float stringToFloat(String str) {
        try {
            float f = Float.valueOf(str);
            return f;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0f;
    }

    /**
     * 字符串转换为int
     *
     * @param str
     * @return
     */
    public static int stringToInteger(String str) {
        try {
            // Integer.valueOf accepts no decimal point or whitespace: "12.5" and " 12" both reach
            // the catch and give 0.
            int i = Integer.valueOf(str);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int stringToInteger(String str, int value) {
        try {
            // value is the radix: ("ff", 16) gives 255, and a radix outside 2 to 36 throws and
            // yields 0.
            return Integer.valueOf(str, value);
        } catch (Exception e) {
            e.printStackTrace();
        }        return 0;
    }

    /**
     * 字符串转换为long
     *
     * @param str
     * @return
     */
    public static long stringToLong(String str) {

        try {
            long l = Long.valueOf(str);
            return l;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * int原样返回为int
     *
     * @param i
     * @return
     */
    public static int stringToInteger(int i) {
        try {
            // Boxes and then unboxes, so the argument comes back unchanged.
            int j = Integer.valueOf(i);
            return j;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * stringToLong long原样返回为long, 如果转换错误, 返回0
     *
     * @param l long
     * @return long
     */
    public static long stringToLong(long l) {
        long m = 0;
        try {
            m = Long.valueOf(l);
            return m;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

}
