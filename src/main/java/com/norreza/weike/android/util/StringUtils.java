/*
 * Static text helpers: emoji filtering, thousands separators, shortening prices, a store-name
 * check, a check that a string mixes character classes, and a clickable coloured substring.
 */
package com.norreza.weike.android.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class StringUtils {

	private static StringUtils instance;

	public StringUtils getInstance() {
		if (instance == null) {
			instance = new StringUtils();
		}
		return instance;
	}

	private StringUtils() {

	}

	/**
	 * Keeps only the chars for which isEmojiCharacter is false. A null or empty string, or one
	 * with no such chars, is returned unchanged. If every char is removed, the result is "".
	 */
	public static String filterEmoji(String source) {
		if (!TextUtils.isEmpty(source) && containsEmoji(source)) {
			int len = source.length();
			StringBuilder buf = null;

			for (int i = 0; i < len; i++) {
				char codePoint = source.charAt(i);
				if (!isEmojiCharacter(codePoint)) {
					if (buf == null) {
						buf = new StringBuilder(source.length());
					}
					buf.append(codePoint);
				}
			}
			if (buf == null) {
				return "";
			}
			if (buf.length() == len) {
				return source;
			} else {
				return buf.toString();
			}
		}
		return source;
	}


	private static boolean containsEmoji(String source) {
		char[] value = source.toCharArray();
		for(char i: value) {
			if(isEmojiCharacter(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断该字符是否为一个emoji字符，
	 * @param codePoint
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// A char counts as ordinary only if it is tab, LF, CR, in 0x20–0xD7FF, or in
		// 0xE000–0xFFFD. Anything else is treated as emoji, including surrogate halves
		// (0xD800–0xDFFF, which encode characters above the BMP) and other control chars.
		return (codePoint != 0x0) && (codePoint != 0x9)
				&& (codePoint != 0xA) && (codePoint != 0xD)
				&& ((codePoint < 0x20) || (codePoint > 0xD7FF))
				&& ((codePoint < 0xE000) || (codePoint > 0xFFFD))
				&& ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
	}

	/**
	 * 每三位加，（逗号）分开
	 *
	 * @return String    ,
	 */
	public static String addComma(String money) {
		if (TextUtils.isEmpty(money)) {
			return money;
		}
		// Only the part before the first dot is grouped; the fraction is appended unchanged.
		int dot = money.indexOf('.');
		String fraction = dot < 0 ? "" : money.substring(dot);
		StringBuilder sb = new StringBuilder(dot < 0 ? money : money.substring(0, dot)).reverse();
		String temp = "";
		// Works on the reversed digits in chunks of three. For "1234567.5", "7654321" becomes
		// "765,432,1", which reversed is "1,234,567", and ".5" is then appended.
		for (int i = 0; i < sb.length(); i++) {
			int a = i * 3;
			int b = a + 3;
			if (b > sb.length()) {
				temp = temp + sb.substring(a, sb.length());
				break;
			} else {
				temp = temp + sb.substring(a, b) + ",";
			}
		}
		// A length that is a multiple of 3 leaves a trailing comma. For example, "654321" builds
		// "654,321,".
		if (temp.endsWith(",")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		sb = new StringBuilder(temp).reverse();
		return sb.toString() + fraction;
	}

	/**
	 * 将double类型以String的形式格式化，如果数字长度大于7则截取，小于7则显示原数字
	 *
	 * @param price 需要格式化的数字
	 * @return
	 */
	public static String formatPrice(double price) {
		try {
			// %.2f uses a fixed locale so the decimal separator is always a dot.
			String s = String.format(Locale.US, "%.2f", Util.formatDoubleBigDecimal(price));
			String z = s.substring(0, s.indexOf("."));
			String x = s.substring(s.indexOf(".") + 1, s.length());
			if ("00".equals(x)) {
				//小数部分为00时只返回整数部分
				int lenth = 7;
				if (z.length() <= lenth) {
					lenth = z.length();
				}
				return z.substring(0, lenth);
			}
			if (z.length() >= 7) {
				s = z.substring(0, 7);
			} else if (z.length() + x.length() > 7) {
				s = z + "." + x.substring(0, 1);
			}
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}


	/**
	 * 店铺名称合法性校验
	 * @param name
	 * @return
	 */
	public static boolean storeNameLegal(String name){
		// Rejects names that contain any of three fixed substrings. The check is case-sensitive.
		if (name.contains("一品威客") || name.contains("yipinweike") || name.contains("epwk")) {
			return false;
		}
		return true;
	}

	/**
	 * 校验字符串：数字、字母、regular中的字符这三类中至少包含两类
	 * @param s
	 * @return
	 */
	public static boolean isContainAll(String s,String regular){
		// Three flags record whether s has a digit, a letter (any script, per Character.isLetter),
		// or a char listed in regular. Chars in none of these classes are ignored. For example,
		// "abc123" gives true, "abcdef" gives false, and "ab!" with regular "!" gives true.
		boolean numS = false;
		boolean allS = false;
		boolean floderS = false;
		if(TextUtils.isEmpty(s)||TextUtils.isEmpty(regular)){
			return false;
		}
		for(int i = 0;i<s.length();i++){
			if(Character.isDigit(s.charAt(i))){
				numS=true;
			}else if(Character.isLetter(s.charAt(i))){
				allS = true;
			}else if(regular.contains(String.valueOf(s.charAt(i)))){
				floderS = true;
			}
		}

		// The three branches together mean that at least two of the three flags are set.
		if(numS && (allS||floderS)){
			return true;
		}else if(allS&&(floderS||numS)){
			return true;
		}else if(floderS&&(allS||numS)){
			return true;
		}
		return false;
	}

	/**
	 * Makes the range [start, start + lightcount) of content clickable and coloured. color is a
	 * resource id, resolved through the application's resources. The range must lie inside
	 * content.
	 */
	public static void setSpannableLightClick(TextView tv,String content,int start,int lightcount,int color,final OnLightTextClickListener listener){
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append(content);
		LightTextClickableSpan span = new LightTextClickableSpan() {
			@Override
			public void onClick(View widget) {
				if(null !=listener){
					listener.onClick(widget);
				}
			}
		};
		spannableString.setSpan(span,
				start, start + lightcount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(WkApplication.getInstance().getResources().getColor(color)),
				start, start + lightcount,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(spannableString);
	}
	public interface OnLightTextClickListener {
		void onClick(View v);
	}
	/**
	 * Removes the underline and paints the text in the paint's link colour.
	 */
	static abstract class LightTextClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}
}
