/*
 * Builds a TaskBidData from the bid-editing payload's "data" object. Core fields, the location ids
 * and the "work_file" attachments are required: any missing one makes the whole call return null.
 * Display and control flags are read in separate try blocks so their absence leaves those fields
 * unset. The free-rake block is parsed again from the full text by WorkDetailParser.parseFreeRake.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.weike.android.model.TaskBidData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskBidParser {
	public static TaskBidData parseTaskBid(String jsonStr) {
		TaskBidData data = new TaskBidData();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			JSONObject object = jsonObject.getJSONObject("data");
			data.setQuote(object.getString("quote"));
			data.setWork_id(object.getInt("work_id"));
			data.setCycle(object.getString("cycle"));
			data.setTask_id(object.getInt("task_id"));
			// Line-break tags become newlines, so "a<br/>b" is stored as "a\nb".
			data.setWork_desc(object.getString("work_desc").replace("<br/>", "\n"));
			data.setHide_work(object.getString("hide_work"));
			data.setWork_province(object.getString("work_province"));
			data.setWork_province_id(object.getInt("work_province_id"));
			data.setWork_city(object.getString("work_city"));
			data.setWork_city_id(object.getInt("work_city_id"));
			data.setWork_area(object.getString("work_area"));
			data.setWork_area_id(object.getInt("work_area_id"));
			data.setG_hide(object.getString("g_hide"));
			data.setAllow_work_hide(object.getString("allow_work_hide"));
			
			JSONArray jsonArray = object.getJSONArray("work_file");
			int uploadSize = jsonArray.length();
			ArrayList<PhotoWallModel> imgArray = new ArrayList<PhotoWallModel>();
			for (int j = 0; j < uploadSize; j++) {
				JSONObject obj = jsonArray.getJSONObject(j);

				PhotoWallModel pm = new PhotoWallModel();
				pm.setPhotoId(obj.getString("file_id"));
				pm.setPhotoName(obj.getString("file_name"));
				// The stored "save_name" value is what the model keeps as the photo URL.
				pm.setPhotoUrl(obj.getString("save_name"));
				imgArray.add(pm);
			}
			data.setImgArray(imgArray);
			// Both reads share one try, so a missing "show_desc" also skips "price".
			try{
				data.setShow_desc(object.getString("show_desc"));
				data.setHideserviceJson(object.getString("price"));
			}catch(JSONException e){}
			
			try{
				// If "control_freerake_control" is missing, "control_hide_work" is not read
				// either.
				data.setControl_freerake_control(object.getInt("control_freerake_control"));
				data.setControl_hide_work(object.getInt("control_hide_work"));
			}catch(JSONException e){}
			try{
				// The complete response string is passed, not the "data" object, because
				// parseFreeRake locates "data.freerake" itself.
				data.setFreeRake(WorkDetailParser.parseFreeRake(jsonStr));
			}catch(Exception e){
				data.setFreeRake(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
