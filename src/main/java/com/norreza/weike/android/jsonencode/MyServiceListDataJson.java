/*
 * Parses the user's service listing into MyServiceListData items, each with a nested list of
 * SalItem sales records built from its "sale_list" array. is_phone_price is the only key read with
 * a throwing getter; most text fields go through JsonFormat, and edit_flag and the sale fields use
 * opt getters. The result is an empty list when "data" is missing or empty, and null on a
 * JSONException.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.weike.android.model.MyServiceListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceListDataJson {
    public static ArrayList<MyServiceListData> myServiceListData(
            String jsonString) {
        ArrayList<MyServiceListData> serviceList = new ArrayList<MyServiceListData>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null && jsonArr.length() > 0) {
                int length = jsonArr.length();
                for (int i = 0; i < length; i++) {
                    MyServiceListData serviceData = new MyServiceListData();
                    JSONObject jsonObject = jsonArr.optJSONObject(i);
                    // is_phone_price must be present and integer-valued. Otherwise the
                    // JSONException makes the whole method return null, discarding items already
                    // parsed.
                    serviceData
                            .setIs_phone_price(jsonObject.getInt("is_phone_price"));
                    serviceData.setIndus_name(JsonFormat.getJSONString(
                            jsonObject, "indus_name"));
                    serviceData.setService_id(JsonFormat.getJSONString(
                            jsonObject, "service_id"));
                    serviceData.setPrice(JsonFormat.getJSONString(
                            jsonObject, "price"));
                    serviceData.setTitle(JsonFormat.getJSONString(jsonObject,
                            "title"));
                    serviceData.setSale_num(JsonFormat.getJSONString(
                            jsonObject, "sale_num"));
                    serviceData.setFocus_num(JsonFormat.getJSONString(
                            jsonObject, "focus_num"));
                    // edit_flag uses optInt, so a missing value becomes 0.
                    serviceData.setEditFlag(jsonObject.optInt("edit_flag"));
                    serviceData.setService_city(JsonFormat.getJSONString(
                            jsonObject, "service_city"));
                    serviceData.setCarry_out(JsonFormat.getJSONString(
                            jsonObject, "carry_out"));
                    serviceData.setAftermarket(JsonFormat.getJSONString(
                            jsonObject, "aftermarket"));
                    serviceData.setOriginal(JsonFormat.getJSONString(
                            jsonObject, "original"));
                    serviceData.setPic(JsonFormat
                            .getJSONString(jsonObject, "pic"));
                    // A fresh list is created and passed to setSale_list even when sale_list is
                    // absent or empty, so each item receives a non-null, possibly empty list.
                    JSONArray sale_list = jsonObject.optJSONArray("sale_list");
                    List<MyServiceListData.SalItem> list = new ArrayList<MyServiceListData.SalItem>();
                    if (sale_list != null && sale_list.length() > 0) {

                        for (int j = 0; j < sale_list.length(); j++) {
                            MyServiceListData.SalItem si = new MyServiceListData.SalItem();
                            JSONObject json_item = sale_list.optJSONObject(j);
                            // Missing sale fields become 0 for num and "" for the text fields, the
                            // defaults of optInt and optString.
                            si.setNum(json_item.optInt("num"));
                            si.setPub_time(json_item.optString("pub_time"));
                            si.setTask_id(json_item.optString("task_id"));
                            si.setUsername(json_item.optString("username"));
                            list.add(si);
                        }
                    }
                    serviceData.setSale_list(list);


                    serviceList.add(serviceData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return serviceList;
    }

}
