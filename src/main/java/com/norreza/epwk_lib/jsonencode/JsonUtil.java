/*
 * Reads single fields from a response JSON string that holds msg, status and data keys. Each
 * method parses the whole string again and catches every Exception. On failure it returns a
 * fallback: an empty string for text and 0 for numbers. A caller cannot tell a real 0 from a
 * failure.
 */
package com.norreza.epwk_lib.jsonencode;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 获取msg
	 * @param data
	 * @return
	 */
	public static String getMsg(String data) {
		String message = "";
		try {
			JSONObject jsonObj = new JSONObject(data);
			message = jsonObj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	/**
	 *获取status
	 * @param data
	 * @return
	 */
	public static int getStatus(String data) {
		int status = 0;
		try {
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public static String getDataArrayJson(String data) {
		JSONArray jsonArr = null;
		String s = "";
		try {
			JSONObject jsonObj = new JSONObject(data);
			// JsonFormat.getJSONArray returns null when data is missing or not an array. The
			// toString call then throws, the catch handles it, and the result stays "".
			jsonArr = JsonFormat.getJSONArray(jsonObj, "data");
			s = jsonArr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static String getDataObjectJson(String data) {
		JSONObject jsonObj = null;
		String s = "";
		try {
			jsonObj = new JSONObject(data);
			// The same null path applies here: a data value that is absent or not an object ends
			// with "".
			jsonObj = JsonFormat.getJSONObject(jsonObj, "data");
			s = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static long getFavoriteSubTime(String data) {
		long subTime = 0;
		try {
			JSONObject jsonObj = new JSONObject(data);
			// This is the strict getJSONObject. A missing data object throws and the method
			// returns 0.
			jsonObj = jsonObj.getJSONObject("data");
			subTime = jsonObj.getLong("sub_time");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subTime;
	}
	public static int getIsfavorite(String data) {
		int type = 0;
		try {
			JSONObject jsonObj = new JSONObject(data);
			jsonObj = jsonObj.getJSONObject("data");
			type = jsonObj.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
}
