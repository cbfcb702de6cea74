/*
 * Parses tag-management responses into skill groups and flat skill lists. The static shownSkills
 * list is shared with callers. parseTagList rebuilds it on each call, so it is only meaningful
 * after that method has run, and only for its latest input.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagManagerParser {
	/**
	 * Holds the same SkillData instances that sit inside the groups returned by parseTagList.
	 * Changing one changes it in both places.
	 */
	public static ArrayList<SkillData> shownSkills = new ArrayList<SkillData>();
	public static ArrayList<TagManagerData> parseTagList(String jsonStr) {

		ArrayList<TagManagerData> list = null;
		// Cleared before parsing. If parsing fails partway, null is returned, yet the list keeps
		// the skills collected before the failure.
		shownSkills.clear();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray arr = jsonObject.getJSONArray("data");
			int fsize = arr.length();

			list = new ArrayList<TagManagerData>();

			for (int i = 0; i < fsize; i++) {
				TagManagerData data = new TagManagerData();

				JSONObject obj = arr.getJSONObject(i);
				data.setIndus_fId(obj.getString("indus_id"));
				data.setIndus_fName(obj.getString("indus_name"));

				JSONArray arr2 = obj.getJSONArray("body");
				int ssize = arr2.length();

				ArrayList<SkillData> seconds = new ArrayList<SkillData>();
				for (int j = 0; j < ssize; j++) {
					SkillData skill = new SkillData();
					JSONObject obj2 = arr2.getJSONObject(j);

					skill.setIndus_id(obj2.getString("indus_id"));
					skill.setIndus_name(obj2.getString("indus_name"));

					int show = obj2.getInt("show");
					skill.setIsShow(show);

					// Only show == 1 counts as shown. For example, three skills with show values
					// 1, 0 and 1 add two entries.
					if (show == 1) {
						shownSkills.add(skill);
					}
					seconds.add(skill);
				}
				data.setArrays(seconds);
				list.add(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * Reads a flat "data" array of skills. It does not touch shownSkills.
	 */
	public static ArrayList<SkillData> parseSkillList(String jsonStr) {

		ArrayList<SkillData> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			list = new ArrayList<SkillData>();

			JSONArray arr = jsonObject.getJSONArray("data");
			int fsize = arr.length();

			for (int i = 0; i < fsize; i++) {
				SkillData data = new SkillData();
				JSONObject obj = arr.getJSONObject(i);
				data.setIndus_id(obj.getString("indus_id"));
				data.setIndus_name(obj.getString("indus_name"));

				// Every skill in this list is marked shown, since the payload carries no show
				// flag.
				data.setIsShow(1);

				list.add(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
