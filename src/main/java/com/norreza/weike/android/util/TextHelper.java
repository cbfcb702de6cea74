/*
 * Static text helpers with no shared state: they shorten a price to at most seven digits, test a
 * nickname against fixed substrings, check whether a string mixes character classes, and turn one
 * range of a TextView into a coloured, clickable link.
 */
package com.norreza.weike.android.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.util.Util;
import com.norreza.weike.android.myapplication.WkApplication;

import java.util.Locale;

public class TextHelper {

    /**
     * Clickable span drawn in the paint's link colour with the underline turned off.
     */
    abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 显示最多7位金额
     * @param price 金额
     * @return 格式化后的金额
     */
    public static String formatPrice(double price) {
        String result = "0";

        try {
            int totalMaxLength = 7;

            // %.2f uses a fixed locale so the decimal separator is always a dot.
            String priceString = String.format(Locale.US, "%.2f", Util.formatDoubleBigDecimal(price));


            // Splits the two-decimal string at the dot. A whole amount keeps up to seven integer
            // digits: 1234.00 gives 1234, and 123456789.00 gives 1234567. With cents, seven or
            // more integer digits are cut to seven and the cents dropped. Otherwise, one decimal
            // is kept if integer plus decimal digits exceed seven, so 123456.78 gives 123456.7
            // while 12345.67 stays the same. A minus sign counts as an integer digit, and any
            // exception returns 0.
            String priceInt = priceString.substring(0, priceString.indexOf("."));
            String priceDecimal = priceString.substring(priceString.indexOf(".") + 1, priceString.length());


            if ("00".equals(priceDecimal)) {

                int sub = priceInt.length() <= totalMaxLength ? priceInt.length() : totalMaxLength;


                result = priceInt.substring(0, sub);

            } else {
                if (priceInt.length() >= totalMaxLength) {
                    result = priceInt.substring(0, totalMaxLength);

                } else {
                    int totalLength = priceInt.length() + priceDecimal.length();

                    if (totalLength > totalMaxLength) {
                        result = priceInt + "." + priceDecimal.substring(0, 1);
                    } else {
                        result = priceString;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Returns false when the nickname contains any of three fixed substrings, matched
     * case-sensitively; a null nickname throws NullPointerException.
     */
    public static boolean isNotBrandName(String nickName) {
        return !((nickName.contains("示例品牌") || nickName.contains("samplebrand")) || nickName.contains("acme"));
    }


    /**
     * Returns true when the string contains at least two of three classes: digits, letters, or
     * characters listed in symbol. Character.isLetter also accepts non-Latin letters such as CJK
     * ideographs, and a digit or letter listed in symbol still counts only as a digit or letter.
     * An empty string or empty symbol gives false. With symbol "#": "abc" gives false, "abc#"
     * gives true and "12ab" gives true.
     */
    public static boolean isAlphanumericMix(String string, String symbol) {

        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(symbol)) {
            return false;
        }

        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean hasSymbol = false;

        for (int i = 0; i < string.length(); i++) {

            char c = string.charAt(i);

            if (Character.isDigit(c)) { // 遍历到数字

                hasDigit = true;

            } else if (Character.isLetter(c)) { // 遍历到字母

                hasLetter = true;

            } else if (symbol.contains(String.valueOf(c))) { // 遍历到指定特殊符号

                hasSymbol = true;

            }
        }

        // Taken together, the three checks below return true for any pair of classes.
        if (hasDigit) {
            if (hasLetter || hasSymbol) {
                return true;
            }
        }

        if (hasLetter) {
            if (hasDigit || hasSymbol) {
                return true;
            }
        }

        if (hasSymbol) {
            if (hasDigit || hasLetter) {
                return true;
            }
        }


        return false;

    }


    public interface OnSpanClickListener {
        void onClick(View view);
    }


    /**
     * 创建一串文字，并且对指定的位置的文字设置颜色并设置点击事件
     * @param textView 目标容器
     * @param content 文字内容
     * @param start 开始节点 包括
     * @param length 需要变色的文字长度
     * @param color 颜色资源id
     */
    public static void setClickableText(TextView textView, String content, int start, int length, final int color, final OnSpanClickListener listener){
        // Colours and makes clickable the range from start up to start + length, excluding the
        // end. That range must lie within content, or setSpan throws IndexOutOfBoundsException.
        // color is a resource id resolved through the application's resources.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);


        LinkSpan link = new LinkSpan() {
            @Override
            public void onClick(View widget) {

                if (listener != null) listener.onClick(widget);

            }
        };
        builder.setSpan(link, start, start+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                WkApplication.getInstance().getResources().getColor(color));
        builder.setSpan(colorSpan, start, start+length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod passes touch events on the text to the ClickableSpan; without it the
        // span's onClick never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

}
