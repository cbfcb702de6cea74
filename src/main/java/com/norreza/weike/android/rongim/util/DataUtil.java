/*
 * Turns epoch-millisecond timestamps into display strings. The getNowData overloads give a
 * minutes-ago label for recent past times, a clock time within the day, and a full date beyond
 * that. The getDate overloads format with fixed or caller-supplied patterns. getYearMonToLong goes
 * the other way, from a year and month to the millisecond start of that month. No method keeps
 * state between calls.
 */
package com.norreza.weike.android.rongim.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

	/**
	 * Elapsed whole minutes pick the form: under 30 gives a minutes-ago label, with zero read as
	 * 1; 30 up to 1439 gives HH:mm; a day or more gives yyyy.MM.dd. For example, 45 minutes ago
	 * yields the clock time and two days ago yields the date. A time at or after now gets its own
	 * fixed label.
	 */
	public static String getNowData(long data) {
		if (System.currentTimeMillis() > data) {
			int min = (int) (((System.currentTimeMillis() - data) / (1000 * 60) + 0.5));
			if (min < 1) {
				return "1分钟前";
			} else if (min >= 1 && min < 30) {
				return "" + min + "分钟前";
			} else if (min >= 30 && min < 24 * 60) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"HH:mm", Locale.getDefault());
				return sdf.format(data);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy.MM.dd", Locale.getDefault());
				return sdf.format(data);
			}
		} else {
			return "发布于1分钟前";
		}
	}

	/**
	 * The current year is read before setTime replaces the calendar's time, so the comparison is
	 * now against the timestamp. A same-year time drops the year, giving a pattern like MM-dd
	 * HH:mm with two spaces.
	 */
	public static String getDate(long tempTime) {
		Date dat=new Date(tempTime);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		calendar.setTime(dat);
		if (year == calendar.get(Calendar.YEAR)) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"MM-dd  HH:mm", Locale.getDefault());
			return sdf.format(tempTime);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm", Locale.getDefault());
			return sdf.format(tempTime);
		}
	}
	public static String getDate(long tempTime, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				pattern);
		String time = sdf.format(tempTime);
		return time;
	}
	/**
	 * The pattern is date, then a space, then time, which is the reverse of the parameter order.
	 */
	public static String getDate(long tempTime, String time, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				date + " " + time);
		String getTime = sdf.format(tempTime);
		return getTime;
	}
	public static String getNowData(long data, String pattern) {
		if (System.currentTimeMillis() >= data) {
			int min = (int) (((System.currentTimeMillis() - data) / (1000 * 60) + 0.5));
			if (min < 1) {
				return "1分钟前";
			} else if (min >= 1 && min < 30) {
				return "" + min + "分钟前";
			} else if (min >= 30 && min < 24 * 60) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						pattern, Locale.getDefault());
				return sdf.format(data);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy.MM.dd", Locale.getDefault());
				return sdf.format(data);
			}
		} else {
			return "1分钟前";
		}
	}

	public static String getNowData(long data, String time, String date) {
		Date dat=new Date(data);
		Calendar calendar = Calendar.getInstance();
		int getDate = calendar.get(Calendar.DATE);
		calendar.setTime(dat);
		//判断发布的日期是否是当天
		if (getDate != calendar.get(Calendar.DATE)) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					date, Locale.getDefault());
			return sdf.format(data);
		} else {
			if (System.currentTimeMillis() > data) {
				//如果当前时间大于该时间的时候
				int min = (int) (((System.currentTimeMillis() - data) / (1000 * 60) + 0.5));
				if (min < 1) {
					return "1分钟前";
				} else if (min >= 1 && min < 30) {
					return "" + min + "分钟前";
				} else if (min >= 30 && min < 24 * 60) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							time, Locale.getDefault());
					return sdf.format(data);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat(
							date, Locale.getDefault());
					return sdf.format(data);
				}
			} else {
				return "1分钟前";
			}
		}
	}

	/**
	 * The month is 1-based here, unlike Calendar.MONTH. Parsing yields midnight on the first in
	 * the default time zone, and 0 comes back if parsing fails.
	 */
	public static long getYearMonToLong(int year, int mon) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + mon + "-01"));
			return calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
