/*
 * Maps an update-check JSON object, already parsed by the caller, onto an UpdateModel through the
 * JsonFormat helpers. There is no try block, so any exception reaches the caller.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.UpdateModel;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

public class UpdateParser {
	public static UpdateModel parseUpdate(JSONObject jsonObject) {
		UpdateModel model = new UpdateModel();
		model.setForce_update(JsonFormat.getJSONInt(jsonObject, "force_update"));
		model.setUrl(JsonFormat.getJSONString(jsonObject, "url"));
		model.setUpdate_content(JsonFormat.getJSONString(jsonObject, "update_content"));
		// "version" is converted to a float for comparison, while "version_new" is kept as text.
		model.setVersion(TypeConversionUtil.stringToFloat(JsonFormat.getJSONString(jsonObject, "version")));
		model.setVersion_new(JsonFormat.getJSONString(jsonObject, "version_new"));
		return model;
	}
}
