/*
 * Parses the data object of a bid payload into TaskBidData in two stages. First come the required
 * fields and attached files, where any JSON error makes the method return null. Then the optional
 * fields are read in separate tries. The free-rake section is parsed by
 * TaskDeliveryDataJson.taskFreeRakeJson from the same raw text, so the string is parsed twice.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.weike.android.model.TaskBidData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单(竞标)json
 *
 */
public class TaskBidDataJson {

    public static TaskBidData taskBidData(String jsonobject) {
        TaskBidData bidDataJson = new TaskBidData();
        // Declared outside the first try so the optional reads below can use it. Because that
        // try's catch returns, the variable is always assigned once control gets past it.
        JSONObject jsonObject;
        try {
            JSONObject object = new JSONObject(jsonobject);
            jsonObject = object.getJSONObject("data");
            String quote = jsonObject.getString("quote");
            bidDataJson.setQuote(quote);
            int work_id = jsonObject.getInt("work_id");
            bidDataJson.setWork_id(work_id);
            String cycle = jsonObject.getString("cycle");
            bidDataJson.setCycle(cycle);
            int task_id = jsonObject.getInt("task_id");
            bidDataJson.setTask_id(task_id);
            // HTML line breaks written exactly as <br/> become newlines; other forms such as <br>
            // are left as they are.
            String workDesc = jsonObject.getString("work_desc").replace("<br/>", "\n");
            bidDataJson.setWork_desc(workDesc);
            String hide_work = jsonObject.getString("hide_work");
            bidDataJson.setHide_work(hide_work);
            String work_province = jsonObject.getString("work_province");
            bidDataJson.setWork_province(work_province);
            int work_province_id = jsonObject.getInt("work_province_id");
            bidDataJson.setWork_province_id(work_province_id);
            String work_city = jsonObject.getString("work_city");
            bidDataJson.setWork_city(work_city);
            int work_city_id = jsonObject.getInt("work_city_id");
            bidDataJson.setWork_city_id(work_city_id);
            String work_area = jsonObject.getString("work_area");
            bidDataJson.setWork_area(work_area);
            int work_area_id = jsonObject.getInt("work_area_id");
            bidDataJson.setWork_area_id(work_area_id);
            String g_hide = jsonObject.getString("g_hide");
            bidDataJson.setG_hide(g_hide);
            String allow_work_hide = jsonObject.getString("allow_work_hide");
            bidDataJson.setAllow_work_hide(allow_work_hide);
            // work_file must be present and must be an array. Each entry maps file_id, file_name
            // and save_name to the photo's id, name and URL.
            JSONArray jsonArray = jsonObject.getJSONArray("work_file");
            int length = jsonArray.length();
            ArrayList<PhotoWallModel> arrayMap = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject object2 = jsonArray.getJSONObject(i);
                PhotoWallModel photowall = new PhotoWallModel();
                String photo_id = object2.getString("file_id");
                String photo_name = object2.getString("file_name");
                String photo_url = object2.getString("save_name");
                photowall.setPhotoId(photo_id);
                photowall.setPhotoName(photo_name);
                photowall.setPhotoUrl(photo_url);
                arrayMap.add(photowall);
            }
            bidDataJson.setImgArray(arrayMap);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // optional fields: missing values are ignored
        try {
            // show_desc and price share one try, so a missing show_desc also skips price, while a
            // missing price keeps the show_desc already set. The control pair below behaves the
            // same way.
            String showDesc = jsonObject.getString("show_desc");
            bidDataJson.setShow_desc(showDesc);
            String hideserviceJson = jsonObject.getString("price");
            bidDataJson.setHideserviceJson(hideserviceJson);
        } catch (JSONException e) {
        }
        try {
            int control_freerake_control = jsonObject.getInt("control_freerake_control");
            bidDataJson.setControl_freerake_control(control_freerake_control);
            int control_hide_work = jsonObject.getInt("control_hide_work");
            bidDataJson.setControl_hide_work(control_hide_work);
        } catch (JSONException e) {
        }
        try {
            // taskFreeRakeJson catches its own exceptions and returns a FreeRake, so this catch
            // matters only if that call throws anyway; the field is then set to null.
            bidDataJson.setFreeRake(TaskDeliveryDataJson.taskFreeRakeJson(jsonobject));
        } catch (Exception e) {
            bidDataJson.setFreeRake(null);
        }
        return bidDataJson;

    }
}
