/*
 * Turns a response object's "data" array into HistoryCity entries, reading an int city_id and a
 * string city_name from each element.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.model.database.HistoryCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCityParser {
    /**
     * A missing data array or a bad element stops the loop; the catch keeps the cities read before
     * the failure, so the result is never null.
     */
    public static List<HistoryCity> parseHistoryCities(JSONObject jsonObject) {
        List<HistoryCity> lists = new ArrayList<>();
        try{
            JSONArray historyCities = jsonObject.getJSONArray("data");
            int length = historyCities.length();
            for(int i = 0; i < length; i++){
                JSONObject singleCity = historyCities.getJSONObject(i);
                int cityId = singleCity.getInt("city_id");
                String cityName = singleCity.getString("city_name");
                HistoryCity historyCity = new HistoryCity(cityId, cityName);
                lists.add(historyCity);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        return lists;
    }
}
