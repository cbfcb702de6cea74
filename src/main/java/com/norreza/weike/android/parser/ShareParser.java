/*
 * Reads the share payload's "data" object into a ShareData holding a title, an optional title
 * index, a description, a picture URL and a link. Returns null only when the text is not valid
 * JSON; a later missing key leaves a partly filled model.
 */
package com.norreza.weike.android.parser;

import com.norreza.weike.android.model.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser {

	public static ShareData parseShare(String jsonStr) {
		ShareData model = null;
		try {
			JSONObject object = new JSONObject(jsonStr);
			model = new ShareData();
			JSONObject object2 = object.getJSONObject("data");
			model.setTask_title(object2.getString("task_title"));
			// The test matches "task_title_index" anywhere in the raw text, not only as a key of
			// "data", and getString throws when that key is absent from "data".
			if (jsonStr.contains("task_title_index")) {
				model.setTask_title_index(object2.getString("task_title_index"));
			}
			model.setTask_desc(object2.getString("task_desc"));
			model.setPicurl(object2.getString("picurl"));
			model.setUrl(object2.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

}
