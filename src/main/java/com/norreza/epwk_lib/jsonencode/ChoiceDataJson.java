/*
 * Parses a JSON array string into a two-level ChoiceData list. Each top-level object gives a name
 * from status_name and a type from task_status. Its type array becomes the child list, whose
 * entries take name and view. The keys are read with strict getString and getJSONArray, so a
 * missing key is a failure, not an empty value.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.ChoiceData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceDataJson {
	public static ArrayList<ChoiceData> myJoinTaskChoiceData(String data) {
		ArrayList<ChoiceData> choiceDatas = new ArrayList<>();
		JSONArray jsonArray;
		// Any JSONException ends parsing and the list built so far is returned. Malformed input
		// therefore gives an empty or shortened list rather than null.
		try {
			jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				ChoiceData choiceData = new ChoiceData();
				JSONObject obj = jsonArray.getJSONObject(i);
				String status_name = obj.getString("status_name");
				String task_status = obj.getString("task_status");
				choiceData.setName(status_name);
				choiceData.setType(task_status);
				JSONArray jsonArray1 = obj.getJSONArray("type");
				int length = jsonArray1.length();
				ArrayList<ChoiceData> childDatas = new ArrayList<>();
				for (int j = 0; j < length; j++) {
					ChoiceData childData = new ChoiceData();
					JSONObject o = jsonArray1.getJSONObject(j);
					String name = o.getString("name");
					String type = o.getString("view");
					childData.setName(name);
					childData.setType(type);
					childDatas.add(childData);
				}
				// The parent is added only after all its children parse. An entry whose children
				// fail is left out, and so are all entries after it.
				choiceData.setChildChoiceData(childDatas);
				choiceDatas.add(choiceData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return choiceDatas;
	}
}
