/*
 * Turns credit replies into lists: one method reads the credit history records, the other reads
 * the ways credits can be spent. Both walk the reply's "data" array in order and copy each
 * object's fields as strings through JsonFormat.getJSONString, giving one list entry per array
 * element. The list is created only after the array is found, so an empty array gives an empty
 * list, while a failure before that point gives null.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.weike.android.model.IntegralDetailData;
import com.norreza.weike.android.model.IntegralUseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class IntegralDetailParser {

	/**
	 * Reads the credit records from the "data" array; a reply that is not JSON or has no "data"
	 * array gives null.
	 */
	public static ArrayList<IntegralDetailData> parseDetailList(String jsonStr) {
		ArrayList<IntegralDetailData> list = null;
		try {
			JSONArray arr = new JSONObject(jsonStr).getJSONArray("data");
			// A JSONException inside the loop, for example an element that is not an object, still
			// returns the list with the entries read so far. For an array of [object, 5, object]
			// the result holds one entry.
			list = new ArrayList<IntegralDetailData>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				IntegralDetailData data = new IntegralDetailData();
				data.setType(JsonFormat.getJSONString(obj, "type"));
				data.setCredit(JsonFormat.getJSONString(obj, "credit"));
				data.setLeft_credit(JsonFormat.getJSONString(obj, "left_credit"));
				data.setOntime(JsonFormat.getJSONString(obj, "ontime"));
				data.setRemark(JsonFormat.getJSONString(obj, "remark"));
				list.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the ways to spend credits from the "data" array; a reply that is not JSON or has no
	 * "data" array gives null.
	 */
	public static ArrayList<IntegralUseData> parseIntegralUseList(String jsonStr) {
		ArrayList<IntegralUseData> list = null;
		try {
			JSONArray arr = new JSONObject(jsonStr).getJSONArray("data");
			// Same partial-list rule as above: an element that fails stops the loop but keeps the
			// earlier entries.
			list = new ArrayList<IntegralUseData>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				IntegralUseData data = new IntegralUseData();
				data.setType(JsonFormat.getJSONString(obj, "type"));
				data.setTitle(JsonFormat.getJSONString(obj, "title"));
				data.setDecribe(JsonFormat.getJSONString(obj, "decribe"));
				data.setPoint(JsonFormat.getJSONString(obj, "point"));
				list.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
