/*
 * Parses comment JSON into CommentsData objects that can hold nested replies. parseComment reads
 * one comment object and, when the raw text mentions "comments", recurses through
 * parseCommentArray to fill its reply list. parseCommentList runs the same per-item parse over the
 * top-level "data" array. Each method returns null on any parse error, and one failing item makes
 * the whole list null rather than being skipped.
 */
package com.norreza.weike.android.parser;

import com.norreza.weike.android.model.CommentsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsParser {

	public static CommentsData parseComment(String responseObj) {
		try {
			CommentsData commentsData = new CommentsData();
			JSONObject jsonObject = new JSONObject(responseObj);
			commentsData.setCommentsId(jsonObject.getString("comment_id"));
			commentsData.setUserID(jsonObject.getString("uid"));
			commentsData.setUserName(jsonObject.getString("username"));
			commentsData.setContent(jsonObject.getString("content"));
			commentsData.setIconUrl(jsonObject.getString("pic"));
			commentsData.setTime(jsonObject.getString("time_desc"));
            commentsData.setPusername(jsonObject.getString("pusername"));
            commentsData.setEmployer(jsonObject.getString("employer"));
			// This is a substring test on the raw text, so it also matches when "comments" appears
			// inside any value. If the key itself is absent, optString yields an empty string,
			// parseCommentArray fails on it, and the reply list is set to null.
			if (responseObj.contains("comments")) {
				commentsData.setCommentsDataList(parseCommentArray(jsonObject.optString("comments")));
			}
			return commentsData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<CommentsData> parseCommentList(String responseObj) {
		try {
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int len = jsonArray.length();
			ArrayList<CommentsData> list = new ArrayList<>();
			for (int i = 0; i < len; i++) {
				// Each array element is handed back as a string and parsed again, so it must be a
				// JSON object with all the keys parseComment requires.
				CommentsData commentsData = parseComment(jsonArray.getString(i));
				if (commentsData == null)
					return null;
				list.add(commentsData);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<CommentsData> parseCommentArray(String responseObj) {
		try {
			JSONArray jsonArray = new JSONArray(responseObj);
			int len = jsonArray.length();
			ArrayList<CommentsData> list = new ArrayList<>();
			for (int i = 0; i < len; i++) {
				CommentsData commentsData = parseComment(jsonArray.getString(i));
				if (commentsData == null)
					return null;
				list.add(commentsData);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
