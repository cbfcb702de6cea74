/*
 * Parses the data object of a share payload into ShareData. Text that is not valid JSON yields
 * null, while a missing key yields a ShareData filled only up to that key.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.weike.android.model.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享json
 */
public class ShareJson {

    public static ShareData json(String jsonobject) {
        ShareData shareData = null;
        try {
            JSONObject object = new JSONObject(jsonobject);
            shareData = new ShareData();
            JSONObject jsonObject = object.getJSONObject("data");
            shareData.setTask_title(jsonObject.getString("task_title"));
            // The presence test searches the whole raw text, not the data object. If the key
            // appears anywhere, getString runs, and it throws when data itself lacks the key.
            if (jsonobject.contains("task_title_index")) {
                shareData.setTask_title_index(jsonObject.getString("task_title_index"));
            }
            shareData.setTask_desc(jsonObject.getString("task_desc"));
            shareData.setPicurl(jsonObject.getString("picurl"));
            shareData.setUrl(jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareData;
    }
}
