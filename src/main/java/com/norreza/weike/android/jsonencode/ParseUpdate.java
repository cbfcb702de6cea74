/*
 * Maps a version-update JSON object onto an UpdateModel through JsonFormat helpers, with no
 * exception handling because those calls throw no checked JSONException.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.UpdateModel;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

/**
 * 版本更新Json数据封装解析
 */
public class ParseUpdate {
    
    public static UpdateModel parsetoUpdate(JSONObject jsonObject){
        UpdateModel updateModel = new UpdateModel();
        updateModel.setForce_update(JsonFormat.getJSONInt(jsonObject, "force_update"));
        updateModel.setUrl(JsonFormat.getJSONString(jsonObject, "url"));
        updateModel.setUpdate_content(JsonFormat.getJSONString(jsonObject, "update_content"));
        // version is converted from text to a float by TypeConversionUtil, whereas version_new is
        // kept as the raw string.
        updateModel.setVersion(TypeConversionUtil.stringToFloat(JsonFormat.getJSONString(jsonObject, "version")));
        updateModel.setVersion_new(JsonFormat.getJSONString(jsonObject, "version_new"));
        updateModel.setTitle(JsonFormat.getJSONString(jsonObject, "title"));
        return updateModel;
    }

}
