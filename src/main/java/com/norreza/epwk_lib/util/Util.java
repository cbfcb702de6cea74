/*
 * Does decimal arithmetic on doubles by passing each value through its shortest string form into
 * BigDecimal, and formats amounts as strings. Any exception, such as from NaN, infinity or
 * division by zero, is printed and turned into 0 or an empty string.
 */
package com.norreza.epwk_lib.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {

    private Util() {
    }

    /**
     * 浮点型精度丢失解决： 加法
     *
     * @param v1 double
     * @param v2 double
     * @return double
     */
    public static double doubleAdd(double v1, double v2) {
        try {
            // Double.toString gives the shortest decimal, so 0.1 becomes exactly 0.1, and 0.1 +
            // 0.2 returns 0.3 instead of 0.30000000000000004.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 浮点型精度丢失解决： 减法
     *
     * @param v1 double
     * @param v2 double
     * @return double
     */
    public static double doubleSubtract(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.subtract(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 浮点型精度丢失解决： 乘法
     *
     * @param v1 double
     * @param v2 double
     * @return double
     */
    public static double doubleMultiply(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.multiply(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 浮点型精度丢失解决： 除法
     *
     * @param v1 double
     * @param v2 double
     * @return double
     */
    public static double doubleDivide(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // DECIMAL64 rounds to 16 significant digits, half-even, so 1 / 3 gives
            // 0.3333333333333333; a zero divisor throws ArithmeticException and returns 0.
            return b1.divide(b2, MathContext.DECIMAL64).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 浮点型精度丢失解决： 格式化小数点
     *
     * @param v double
     * @return double
     */
    public static double formatDoubleBigDecimal(double v) {
        try {
            BigDecimal b = new BigDecimal(Double.toString(v));
            // Rounds to two places, half up, on the decimal form: 2.345 gives 2.35 and 2.344 gives
            // 2.34.
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 浮点型转换为string： 格式化小数点
     *
     * @param v double
     * @return String
     */
    public static String formatDoubleToString(double v) {
        try {
            BigDecimal b = new BigDecimal(Double.toString(v));
            // toString may use exponent notation: 1.0E10 becomes "1.0E+10", while 100.5 stays
            // "100.5".
            return b.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 浮点型格式话
     *
     * @param v double
     * @return String
     */
    public static String formatDoubleTwo(double v) {

        // Rounds first, then %.2f pads to two places: 3.1 gives "3.10". The default locale decides
        // the decimal separator.
        return String.format("%.2f", formatDoubleBigDecimal(v));
    }

    public static String formatMoney(String m) {

        if (m == null) {
            m = "";
        }
        // Adds the ¥ prefix unless the sign appears anywhere in the string; a null input becomes
        // "¥".
        if (!m.contains("¥")) {
            m = "¥" + m;
        }
        // Only one suffix branch applies. "12.0" becomes "¥12"; "12.00" and "12.000" fail the ".0"
        // test because they end in "00" and reach their own branch; "12.50" is left as it is.
        // replace removes every occurrence of the pattern, not only the trailing one.
        if (m.endsWith(".0")) {
            m = m.replace(".0", "");
        } else if (m.endsWith(".00")) {
            m = m.replace(".00", "");
        } else if (m.endsWith(".000")) {
            m = m.replace(".000", "");
        }
        return m;
    }

    public static String formatMoneyNotUnit(String m) {

        if (m == null) {
            m = "";
        }
        // Same trimming without the prefix; null becomes "".
        if (m.endsWith(".0")) {
            m = m.replace(".0", "");
        } else if (m.endsWith(".00")) {
            m = m.replace(".00", "");
        } else if (m.endsWith(".000")) {
            m = m.replace(".000", "");
        }
        return m;
    }
}
