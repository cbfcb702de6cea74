/*
 * Parses the user's service list from the top-level "data" array into MyServiceListData items,
 * each with its nested "sale_list" records as SalItem objects. Most fields are read through
 * JsonFormat or opt calls. is_phone_price is required, and a JSON error anywhere returns null. A
 * missing or empty "data" array gives an empty list.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.weike.android.model.MyServiceListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceParser {

    public static ArrayList<MyServiceListData> parseMyServices(String responseObj) {

        ArrayList<MyServiceListData> list = new ArrayList<MyServiceListData>();

        try {

            JSONObject jsonObject = new JSONObject(responseObj);
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                MyServiceListData data;
                JSONObject itemObject;
                for (int i = 0; i < len; i++) {

                    data = new MyServiceListData();
                    itemObject = jsonArray.optJSONObject(i);
                    // is_phone_price is read with getInt, so an item without it throws, and the
                    // whole call returns null even if earlier items parsed.
                    data.setIs_phone_price(itemObject.getInt("is_phone_price"));
                    data.setIndus_name(JsonFormat.getJSONString(itemObject, "indus_name"));
                    data.setService_id(JsonFormat.getJSONString(itemObject, "service_id"));
                    data.setPrice(JsonFormat.getJSONString(itemObject, "price"));
                    data.setTitle(JsonFormat.getJSONString(itemObject, "title"));
                    data.setSale_num(JsonFormat.getJSONString(itemObject, "sale_num"));
                    data.setFocus_num(JsonFormat.getJSONString(itemObject, "focus_num"));
                    // optInt makes a missing edit_flag read as 0.
                    data.setEditFlag(itemObject.optInt("edit_flag"));
                    data.setService_city(JsonFormat.getJSONString(itemObject, "service_city"));
                    data.setCarry_out(JsonFormat.getJSONString(itemObject, "carry_out"));
                    data.setAftermarket(JsonFormat.getJSONString(itemObject, "aftermarket"));
                    data.setOriginal(JsonFormat.getJSONString(itemObject, "original"));
                    data.setPic(JsonFormat.getJSONString(itemObject, "pic"));
                    // sale_list is optional. When it is absent or empty the item still receives an
                    // empty list, never null, so callers can iterate it directly.
                    JSONArray jsonArrayItem = itemObject.optJSONArray("sale_list");
                    List<MyServiceListData.SalItem> list1 = new ArrayList<MyServiceListData.SalItem>();
                    if (jsonArrayItem != null && jsonArrayItem.length() > 0) {
                        MyServiceListData.SalItem salItem;
                        JSONObject obj;
                        for (int j = 0; j < jsonArrayItem.length(); j++) {
                            salItem = new MyServiceListData.SalItem();
                            obj = jsonArrayItem.optJSONObject(j);
                            // Sale records use opt calls, so missing keys become 0 or empty
                            // strings instead of failing the parse.
                            salItem.setNum(obj.optInt("num"));
                            salItem.setPub_time(obj.optString("pub_time"));
                            salItem.setTask_id(obj.optString("task_id"));
                            salItem.setUsername(obj.optString("username"));
                            list1.add(salItem);
                        }
                    }
                    data.setSale_list(list1);
                    list.add(data);
                }
            }
            // Returned both for a filled list and for the empty case where "data" is missing or
            // has no elements.
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
