/*
 * Converts a response string whose "data" array holds case records into CaseItemData objects.
 * Fields are read with opt methods, so a missing key gives 0 or an empty string instead of an
 * error. Invalid JSON, or an element that is not an object, is printed and stops parsing,
 * returning the cases collected so far.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.weike.android.model.CaseItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseListParser {
    public static List<CaseItemData> parseCases(String string) {
        List<CaseItemData> caseList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(string);
            JSONArray array = object.optJSONArray("data");
            // A missing or empty "data" array yields an empty list.
            if (array != null && array.length() > 0) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // optJSONObject returns null for a non-object element, and the next call on it
                    // throws, ending the loop.
                    JSONObject jobj = array.optJSONObject(i);
                    CaseItemData data = new CaseItemData();
                    data.setCase_id(jobj.optInt("case_id"));
                    data.setCase_name(jobj.optString("case_name"));
                    data.setCase_pic(jobj.optString("case_pic"));
                    data.setCate_name(jobj.optString("cate_name"));
                    // "on_time" is in seconds and is scaled to milliseconds before formatting; for
                    // example, 1500000000 becomes 1500000000000. A missing value gives 0.
                    long time = jobj.optLong("on_time") * 1000;
                    data.setCate_date(WKStringUtil.timeFormatPoint(time));
                    // optString returns a numeric check_status as its text form, so both number
                    // and string values reach the conversion.
                    data.setCheck_status(TypeConversionUtil.stringToInteger(jobj.optString("check_status")));
                    data.setCase_desc(jobj.optString("case_desc"));
                    data.setCate_id(jobj.optInt("cate_id"));
                    data.setCase_pic_width(jobj.optInt("case_pic_width"));
                    data.setCase_pic_height(jobj.optInt("case_pic_height"));
                    caseList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return caseList;
    }
}
