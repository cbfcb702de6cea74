/*
 * Copies hidden-service prices, balance and account flags from an already parsed JSONObject into a
 * HideServiceBodyData, returning null if any non-optional read throws.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.HideServiceBodyData;

import org.json.JSONException;
import org.json.JSONObject;

public class HideServiceJson {
    public static HideServiceBodyData hideServiceJson(JSONObject json) {
        HideServiceBodyData data = new HideServiceBodyData();
        try {
            // phone_price is read only when the key exists; otherwise the model keeps its own
            // default phone price.
            if (json.has("phone_price"))
                data.setPhonePrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(json, "phone_price")));
            data.setNumPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(json, "times_price")));
            data.setMonthPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(json, "month_price")));
            data.setYearPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(json, "year_price")));
            data.setAccountMoney(JsonFormat.getJSONString(json, "balance"));
            data.setIs_security_code(JsonFormat.getJSONInt(json,"is_security_code"));
            // vip and phone_hide_num fall back to 0 when missing or not an int. Their
            // JSONException is absorbed here instead of reaching the outer catch and nulling the
            // result.
            try{
                data.setIsVip(json.getInt("vip"));
            }catch (JSONException e){
                data.setIsVip(0);
            }
            try{
                data.setPhone_hide_num(json.getInt("phone_hide_num"));
            }catch (JSONException e){
                data.setPhone_hide_num(0);
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
