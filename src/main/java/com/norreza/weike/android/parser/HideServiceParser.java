/*
 * Builds a HideServiceBodyData from an already parsed JSON object, turning the price strings into
 * doubles and the flags into integers. phone_price is set only when its key exists. vip and
 * phone_hide_num fall back to 0 when they are missing or not integers. Any other failure prints
 * the stack trace and returns null.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.HideServiceBodyData;

import org.json.JSONException;
import org.json.JSONObject;

public class HideServiceParser {
	public static HideServiceBodyData parseHideServiceBody(JSONObject jsonObject) {
		try {
			HideServiceBodyData mHideServiceBodyDate = new HideServiceBodyData();
			if (jsonObject.has("phone_price")) {
				mHideServiceBodyDate.setPhonePrice(TypeConversionUtil.stringToDouble(
						JsonFormat.getJSONString(jsonObject, "phone_price")));
			}
			mHideServiceBodyDate.setNumPrice(TypeConversionUtil.stringToDouble(
					JsonFormat.getJSONString(jsonObject, "times_price")));
			mHideServiceBodyDate.setMonthPrice(TypeConversionUtil.stringToDouble(
					JsonFormat.getJSONString(jsonObject, "month_price")));
			mHideServiceBodyDate.setYearPrice(TypeConversionUtil.stringToDouble(
					JsonFormat.getJSONString(jsonObject, "year_price")));
			mHideServiceBodyDate.setAccountMoney(JsonFormat.getJSONString(jsonObject, "balance"));
			mHideServiceBodyDate.setIs_security_code(JsonFormat.getJSONInt(jsonObject, "is_security_code"));
			// These inner catches keep a missing vip or phone_hide_num key from reaching the outer
			// catch, which would otherwise discard the whole result.
			try {
				mHideServiceBodyDate.setIsVip(jsonObject.getInt("vip"));
			} catch (JSONException e) {
				mHideServiceBodyDate.setIsVip(0);
			}
			try {
				mHideServiceBodyDate.setPhone_hide_num(jsonObject.getInt("phone_hide_num"));
			} catch (JSONException e) {
				mHideServiceBodyDate.setPhone_hide_num(0);
			}
			return mHideServiceBodyDate;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
