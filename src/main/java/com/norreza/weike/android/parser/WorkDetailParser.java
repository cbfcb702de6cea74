/*
 * Parses the "data" section of work-detail responses into three models. Cunnar holds its price
 * bean, TaskDeliveryData holds display and control flags, and FreeRake holds its own price bean.
 * parseDelivery and TaskBidParser both call parseFreeRake with the complete response text, and
 * each call parses that text again. Every method creates its result before parsing, so callers get
 * a partly filled object rather than null when keys are missing.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.TaskDeliveryData;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailParser {

    public static Cunnar parseCunnar(String jsonStr) {
        Cunnar cunnar = new Cunnar();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONObject jsonCunnar = jsonData.getJSONObject("cunnar");
            cunnar.setAllow_work_cunnar(JsonFormat.getJSONInt(jsonCunnar, "allow_work_cunnar"));
            // "cunnar_status" is read as a string and then converted to an integer.
            cunnar.setCunar_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonCunnar, "cunnar_status")));
            cunnar.setWork_cunnar_desc(JsonFormat.getJSONString(jsonCunnar, "work_cunnar_desc"));
            // getBoolean throws when "g_cunnar" is missing, so the price bean below is then never
            // attached.
            cunnar.setG_cunnar(jsonCunnar.getBoolean("g_cunnar"));

            Cunnar.CunnarPriceBean cunnarPriceBean = new Cunnar.CunnarPriceBean();
            JSONObject cunnarObject = jsonCunnar.getJSONObject("cunnar_price");
            cunnarPriceBean.setBlance(JsonFormat.getJSONString(cunnarObject, "blance"));
            // The JSON key is "times_price", stored through setTime_price.
            cunnarPriceBean.setTime_price(JsonFormat.getJSONString(cunnarObject, "times_price"));
            cunnarPriceBean.setMonth_price(JsonFormat.getJSONString(cunnarObject, "month_price"));
            cunnarPriceBean.setYear_price(JsonFormat.getJSONString(cunnarObject, "year_price"));
            cunnarPriceBean.setPhone_hide_num(JsonFormat.getJSONString(cunnarObject, "phone_hide_num"));

            cunnar.setCunnar_price(cunnarPriceBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cunnar;
    }


    public static TaskDeliveryData parseDelivery(String jsonStr) {
        TaskDeliveryData data = new TaskDeliveryData();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject object = jsonObject.getJSONObject("data");
            data.setG_hide(object.getString("g_hide"));
            data.setAllow_work_hide(object.getString("allow_work_hide"));
            data.setShow_desc(object.getString("show_desc"));
            // "price" is stored as raw JSON text rather than parsed here.
            data.setHideserviceJson(object.getString("price"));
            // parseFreeRake returns a FreeRake object even when no free-rake data is present.
            data.setFreeRake(parseFreeRake(jsonStr));
            // The three control values are read only when "control_freerake_control" exists. Once
            // it does, "control_hide_work" and "control_work_cunnar" must also be integers, or the
            // JSONException ends parsing.
            if (object.has("control_freerake_control")) {
                data.setControl_freerake_control(object.getInt("control_freerake_control"));
                data.setControl_hide_work(object.getInt("control_hide_work"));
                data.setControl_work_cunnar(object.getInt("control_work_cunnar"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static FreeRake parseFreeRake(String jsonStr) {
        FreeRake freeRake = null;
        try {
            freeRake = new FreeRake();
            // optJSONObject returns null when "data" or "freerake" is absent. The null is then
            // dereferenced at the latest at the "freerake_price" lookup. The resulting exception
            // is caught below, so the FreeRake comes back without its price bean.
            JSONObject jsonObjectFreerake = new JSONObject(jsonStr).optJSONObject("data").optJSONObject("freerake");
            freeRake.setG_freerake(JsonFormat.getJSONBoolean(jsonObjectFreerake, "g_freerake"));
            freeRake.setAllow_freerake(JsonFormat.getJSONInt(jsonObjectFreerake, "allow_freerake"));
            freeRake.setFreerake_desc(JsonFormat.getJSONString(jsonObjectFreerake, "freerake_desc"));
            freeRake.setFreerake_status(JsonFormat.getJSONString(jsonObjectFreerake, "freerake_status"));
            JSONObject jsonObjectFreerakePrice = jsonObjectFreerake.optJSONObject("freerake_price");
            // The price bean is attached only after all six price fields have been set, so a
            // failure in any of them leaves freerake_price unset.
            FreeRake.FreerakePriceBean freerakePriceBean = new FreeRake.FreerakePriceBean();
            freerakePriceBean.setBalance(JsonFormat.getJSONString(jsonObjectFreerakePrice, "balance"));
            freerakePriceBean.setIs_security_code(JsonFormat.getJSONInt(jsonObjectFreerakePrice, "is_security_code"));
            freerakePriceBean.setPhone_hide_num(JsonFormat.getJSONString(jsonObjectFreerakePrice, "phone_hide_num"));
            freerakePriceBean.setMonth_price(JsonFormat.getJSONString(jsonObjectFreerakePrice, "month_price"));
            freerakePriceBean.setSeason_price(JsonFormat.getJSONString(jsonObjectFreerakePrice, "season_price"));
            freerakePriceBean.setYear_price(JsonFormat.getJSONString(jsonObjectFreerakePrice, "year_price"));
            freeRake.setFreerake_price(freerakePriceBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeRake;
    }
}
