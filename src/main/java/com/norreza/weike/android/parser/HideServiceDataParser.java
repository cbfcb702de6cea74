/*
 * Parses a hide-service reply by handing its "data" object to
 * HideServiceParser.parseHideServiceBody.
 */
package com.norreza.weike.android.parser;

import com.norreza.weike.android.model.HideServiceBodyData;

import org.json.JSONException;
import org.json.JSONObject;

public class HideServiceDataParser {

	/**
	 * Reads the hide-service prices from the reply's "data" object; null when the reply has none.
	 */
	public static HideServiceBodyData parse(String result) {
		try {
			// Text that is not JSON also throws JSONException here, so null covers malformed
			// replies as well as replies without data.
			return HideServiceParser.parseHideServiceBody(new JSONObject(result).getJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
