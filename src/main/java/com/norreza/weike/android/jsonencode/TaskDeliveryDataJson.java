/*
 * Parses sections of the data object in a delivery payload: the main delivery settings, the cunnar
 * section and the freerake section, each from the raw JSON text. Each method returns its model
 * object even when parsing fails, holding the fields set before the first failure.
 * taskDeliveryData reuses taskFreeRakeJson, and TaskBidDataJson calls it too.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.Cunnar;
import com.norreza.weike.android.model.FreeRake;
import com.norreza.weike.android.model.TaskDeliveryData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交付json
 */
public class TaskDeliveryDataJson {

    public static TaskDeliveryData taskDeliveryData(String jsonobject) {
        // This object is returned in every JSONException case. Invalid text leaves it empty, and a
        // missing key leaves only the earlier fields set; for example, a missing price stops
        // before the free-rake and control fields.
        TaskDeliveryData data = new TaskDeliveryData();
        try {
            JSONObject object = new JSONObject(jsonobject);
            JSONObject jsonObject = object.getJSONObject("data");
            String g_hide = jsonObject.getString("g_hide");
            data.setG_hide(g_hide);
            String allow_work_hide = jsonObject.getString("allow_work_hide");
            data.setAllow_work_hide(allow_work_hide);
            String showDesc = jsonObject.getString("show_desc");
            data.setShow_desc(showDesc);
            String hideserviceJson = jsonObject.getString("price");
            data.setHideserviceJson(hideserviceJson);
            // Passes the whole original string, which taskFreeRakeJson parses again. That method
            // catches its own exceptions, so a bad freerake section does not stop the control
            // fields below.
            data.setFreeRake(taskFreeRakeJson(jsonobject));
            // The three control values are read only when control_freerake_control is present.
            // Once it is, control_hide_work and control_work_cunnar are required, and if one is
            // missing, the values read before it stay set.
            if (jsonObject.has("control_freerake_control")) {
                int control_freerake_control = jsonObject.getInt("control_freerake_control");
                data.setControl_freerake_control(control_freerake_control);
                int control_hide_work = jsonObject.getInt("control_hide_work");
                data.setControl_hide_work(control_hide_work);
                int control_work_cunnar = jsonObject.getInt("control_work_cunnar");
                data.setControl_work_cunnar(control_work_cunnar);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Cunnar taskCunnarData(String jsonobject) {
        Cunnar cunnar = new Cunnar();
        try {
            JSONObject object = new JSONObject(jsonobject);
            JSONObject cunJObject = object.getJSONObject("data").getJSONObject("cunnar");
            cunnar.setAllow_work_cunnar(JsonFormat.getJSONInt(cunJObject, "allow_work_cunnar"));
            cunnar.setCunar_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(cunJObject, "cunnar_status")));
            cunnar.setWork_cunnar_desc(JsonFormat.getJSONString(cunJObject, "work_cunnar_desc"));
            // g_cunnar uses getBoolean directly, so unlike the JsonFormat reads around it, it
            // throws when the key is absent or not a boolean, which skips the whole price block.
            cunnar.setG_cunnar(cunJObject.getBoolean("g_cunnar"));
            Cunnar.CunnarPriceBean cunnarPriceBean = new Cunnar.CunnarPriceBean();
            JSONObject jsonObject = cunJObject.getJSONObject("cunnar_price");
            cunnarPriceBean.setBlance(JsonFormat.getJSONString(jsonObject, "blance"));
            // The payload key is times_price, while the setter is setTime_price.
            cunnarPriceBean.setTime_price(JsonFormat.getJSONString(jsonObject, "times_price"));
            cunnarPriceBean.setMonth_price(JsonFormat.getJSONString(jsonObject, "month_price"));
            cunnarPriceBean.setYear_price(JsonFormat.getJSONString(jsonObject, "year_price"));
            cunnarPriceBean.setPhone_hide_num(JsonFormat.getJSONString(jsonObject, "phone_hide_num"));
            cunnar.setCunnar_price(cunnarPriceBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cunnar;

    }

    public static FreeRake taskFreeRakeJson(String jsonobject) {
        FreeRake freerake = new FreeRake();
        try {
            JSONObject object = new JSONObject(jsonobject);
            // optJSONObject returns null instead of throwing, so a missing data object leads to a
            // NullPointerException on the chained call, and a missing freerake object fails at the
            // freerake_price lookup at the latest. Catching Exception rather than JSONException
            // turns these cases into a returned FreeRake holding only the fields set before the
            // failure.
            JSONObject jsonObject = object.optJSONObject("data").optJSONObject("freerake");
            freerake.setG_freerake(JsonFormat.getJSONBoolean(jsonObject, "g_freerake"));
            freerake.setAllow_freerake(JsonFormat.getJSONInt(jsonObject, "allow_freerake"));
            freerake.setFreerake_desc(JsonFormat.getJSONString(jsonObject, "freerake_desc"));
            freerake.setFreerake_status(JsonFormat.getJSONString(jsonObject, "freerake_status"));

            JSONObject object1 = jsonObject.optJSONObject("freerake_price");
            FreeRake.FreerakePriceBean freerakePriceBean = new FreeRake.FreerakePriceBean();
            freerakePriceBean.setBalance(JsonFormat.getJSONString(object1, "balance"));
            freerakePriceBean.setIs_security_code(JsonFormat.getJSONInt(object1, "is_security_code"));
            freerakePriceBean.setPhone_hide_num(JsonFormat.getJSONString(object1, "phone_hide_num"));
            freerakePriceBean.setMonth_price(JsonFormat.getJSONString(object1, "month_price"));
            freerakePriceBean.setSeason_price(JsonFormat.getJSONString(object1, "season_price"));
            freerakePriceBean.setYear_price(JsonFormat.getJSONString(object1, "year_price"));
            freerake.setFreerake_price(freerakePriceBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return freerake;

    }
}
