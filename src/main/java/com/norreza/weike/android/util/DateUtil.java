/*
 * Answers day-relative questions about timestamps given in seconds: whether one falls today or
 * yesterday, or is over three days old. It also checks whether more than an hour has passed since
 * a service entry was stored for the current user. Each method refreshes the current time before
 * comparing.
 */
package com.norreza.weike.android.util;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cur* fields are filled only by init, which every public method calls first; until
 * then they are 0.
 */
public class DateUtil {
	private static long curTimeInMillis;
	static int curDay;
	static int curMonth;
	static int curYear;

	private static void init() {
		Calendar calendar = Calendar.getInstance();
		curTimeInMillis = calendar.getTimeInMillis();
		curDay = calendar.get(Calendar.DATE);
		curMonth = calendar.get(Calendar.MONTH);
		curYear = calendar.get(Calendar.YEAR);
	}

	/**
	 * 根据时间戳判断是否为今天
	 * @param time 单位秒
     */
	public static boolean isToday(long time) {
		init();
		Date date = new Date(time * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (curYear != calendar.get(Calendar.YEAR)){
			return false;
		}
		if (curMonth != calendar.get(Calendar.MONTH)){
			return false;
		}
		return  curDay == calendar.get(Calendar.DATE) ;
	}

	public static long getCurTimeInMillis() {
		init();
		return curTimeInMillis;
	}

	public static boolean isYestorday(long tiem) {
		init();
		// Adding 24 hours turns yesterday into today, so the same today test applies. For example,
		// 23:00 yesterday lands on 23:00 today and matches.
		Date date = new Date(tiem * 1000 + 1000 * 60 * 60 * 24);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (curYear != calendar.get(Calendar.YEAR)){
			return false;
		}
		if (curMonth != calendar.get(Calendar.MONTH)){
			return false;
		}
		return  curDay == calendar.get(Calendar.DATE);
	}

	public static boolean moreTheDayBeforeYestorday(long time) {
		init();
		// Three days in milliseconds is 259,200,000, which is within int range, so the product
		// does not overflow before the long comparison.
		return (curTimeInMillis - (time * 1000)) > (1000 * 60 * 60 * 24 * 3);
	}

	public static boolean isAnHourAgo(String serviceId) {
		// Entries are keyed by the service id followed by the user id, so each user gets separate
		// records.
		serviceId = serviceId + SharedManager.getInstance(BaseApplication.getContext()).getUser_Id();
		DateUtil.init();
		String jsonStr = SharedManager.getInstance(BaseApplication.getContext()).getServiceSendArr();
		if (TextUtil.isEmpty(jsonStr)) {
			return true;
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
		if (jsonArray.length() <= 0)
			return true;

		long timeStamp = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			// The first matching entry wins; when none matches, timeStamp stays 0 and the result
			// is true. Stored timeStamp values are compared as milliseconds, unlike the seconds
			// the other methods take.
			if (serviceId.equals(jsonObject.optString("service_id"))) {
				timeStamp = jsonObject.optLong("timeStamp");
				break;
			}
		}
		return (curTimeInMillis - timeStamp) > 1000*60*60;
	}
}
