/*
 * Converts a hot-city response object into HistoryCity entries, reading city_id and city_name from
 * each element of its data array.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.model.database.HistoryCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMap {

    public static List<HistoryCity> parseHotCity(JSONObject object) {
        List<HistoryCity> list = new ArrayList<>();
        try {
            JSONArray array = object.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.getJSONObject(i);
                int city_id = obj.getInt("city_id");
                String city_name = obj.getString("city_name");
                list.add(new HistoryCity(city_id, city_name));
            }
        } catch (JSONException e) {
            // A missing data array or a bad element stops the loop, but the cities read before it
            // are still returned.
            e.printStackTrace();
        }
        return list;
    }

}
