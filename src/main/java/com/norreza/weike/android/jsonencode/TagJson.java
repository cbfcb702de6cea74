/*
 * Builds tag lists from JSON text: a flat list of industry tags, and a two-level list of parent
 * industries that each hold child skills. Both methods return null when any element fails to
 * parse. tagAddJson also refills the shared static checkSkillDatas with the children whose show
 * flag is 1, so that list reflects only the most recent call and must be read after it.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *标签管理json
 */
public class TagJson {

    public static ArrayList<SkillData> tagManagerJson(String requestText) {
        try {
            JSONObject jsonObject = new JSONObject(requestText);
            ArrayList<SkillData> datas = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int length = jsonArray.length();
            // jsonObject is reused for each array element once the root's data array has been
            // taken. Every tag is marked shown (isShow 1), whatever the payload holds.
            for (int i = 0; i < length; i++) {
                SkillData data = new SkillData();
                jsonObject = jsonArray.getJSONObject(i);
                String indus_id = jsonObject.getString("indus_id");
                String indus_name = jsonObject.getString("indus_name");
                data.setIndus_id(indus_id);
                data.setIndus_name(indus_name);
                data.setIsShow(1);
                datas.add(data);
            }
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A shared, mutable selection list. It is cleared at the start of each tagAddJson call and
     * filled with the same SkillData instances that appear in the returned groups, so changing one
     * changes the other. If parsing fails midway, the list keeps the entries found before the
     * failure even though the method returns null.
     */
    public static ArrayList<SkillData> checkSkillDatas = new ArrayList<SkillData>();

    public static ArrayList<TagManagerData> tagAddJson(String jsonText) {
        checkSkillDatas.clear();
        try {
            JSONObject object = new JSONObject(jsonText);
            JSONArray jsonArray = object.getJSONArray("data");
            int length = jsonArray.length();
            ArrayList<TagManagerData> datas = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                TagManagerData tagManagerData = new TagManagerData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String indus_fId = jsonObject.getString("indus_id");
                String indus_fName = jsonObject.getString("indus_name");
                tagManagerData.setIndus_fId(indus_fId);
                tagManagerData.setIndus_fName(indus_fName);
                JSONArray jsonArray2 = jsonObject.getJSONArray("body");
                int len = jsonArray2.length();
                ArrayList<SkillData> skzArrayList = new ArrayList<SkillData>();
                for (int j = 0; j < len; j++) {
                    SkillData data = new SkillData();
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                    String indus_id = jsonObject2.getString("indus_id");
                    String indus_name = jsonObject2.getString("indus_name");
                    int isShow = jsonObject2.getInt("show");
                    data.setIndus_id(indus_id);
                    data.setIndus_name(indus_name);
                    data.setIsShow(isShow);
                    // Only children whose show equals 1 are collected as selected. Any other
                    // value, such as 0, keeps the child only in its group's list.
                    if (isShow == 1) {
                        checkSkillDatas.add(data);
                    }
                    skzArrayList.add(data);
                }
                tagManagerData.setArrays(skzArrayList);
                datas.add(tagManagerData);
            }
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
