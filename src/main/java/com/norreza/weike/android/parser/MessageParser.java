/*
 * Converts message-centre JSON responses into list models for site chats, message lists, grouped
 * summaries, inbox threads and selectable chat items. Each parser reads the top-level "data" value
 * and maps every element into a fresh model. Error handling differs between methods.
 * parseMessageList and parseInsideMessages return null on a JSON error. parseSiteMessages,
 * parseSiteSelectMessages and parseMessageGroups return whatever was built before the error. The
 * two site parsers also use the passed Context to fetch the current user's icon from
 * SharedManager.
 */
package com.norreza.weike.android.parser;

import android.content.Context;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.MessageData;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.model.MessageListData;
import com.norreza.weike.android.model.MessageSiteData;
import com.norreza.weike.android.model.MessageSiteSelectData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

	/**
	 * Builds chat items from "data". An item whose to_uid equals toUid gets type 1, success 1 and
	 * the current user's icon from SharedManager. Any other item gets type 0 and otherIcon.
	 */
	public static List<MessageSiteData> parseSiteMessages(String responseObj, int toUid, String otherIcon, Context context, MessageSiteData messageSiteData) {
		List<MessageSiteData> list = new ArrayList<MessageSiteData>();
		try {
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {

				for (int i=0;i<jsonArray.length();i++){

					JSONObject object = jsonArray.optJSONObject(i);
					MessageSiteData data = new MessageSiteData();
					data.setMsg_id(object.optInt("msg_id"));
					data.setUid(object.optInt("uid"));
					data.setTo_uid(object.optInt("to_uid"));
					data.setTitle(JsonFormat.getJSONString(object, "title"));
					data.setContent(JsonFormat.getJSONString(object, "content"));
					data.setOn_time(JsonFormat.getJSONString(object, "on_time"));
					data.setShop_id(JsonFormat.getJSONString(object, "shop_id"));
					// The caller's messageSiteData is overwritten on every item, so it ends with
					// the last message's to_punish_status. It is left untouched when data is
					// empty.
					if (messageSiteData!=null)
						messageSiteData.setTo_punish_status(object.optInt("to_punish_status"));
					if (toUid == object.optInt("to_uid")) {
						data.setType(1);
                        data.setIcon(SharedManager.getInstance(context).getUser_Icon());
						data.setSuccess(1);
					} else {
						data.setType(0);
						data.setIcon(otherIcon);
					}
					// Every item from this parser is given isChoose 2, unlike
					// parseSiteSelectMessages, which sets 1 only for chosen ids.
					data.setIsChoose(2);
					list.add(data);
				}
			}
		} catch (JSONException e) {
			// After a JSON error the method still returns the items parsed so far, possibly none,
			// rather than null.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * msg_id, type_name and classify are read through JsonFormat, while the other keys use get
	 * calls. A missing title, content, icon or uid throws and makes this method return null.
	 */
	public static List<MessageListData> parseMessageList(String responseObj) {
		List<MessageListData> list = new ArrayList<MessageListData>();
		try {
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				int len = jsonArray.length();
				MessageListData data;
				JSONObject itemObject;
				for (int i = 0; i < len; i++) {
					data = new MessageListData();
					itemObject = jsonArray.optJSONObject(i);
					data.setMsg_id(JsonFormat.getJSONString(itemObject, "msg_id"));
					data.setMessage_title(itemObject.getString("title"));
					data.setMessage_content(itemObject.getString("content"));
					data.setMessage_time(itemObject.getString("on_time"));
					data.setMessage_logo(itemObject.getString("icon"));
					data.setView_status(itemObject.getString("view_status"));
					data.setIs_top(itemObject.getString("is_top"));
					data.setTo_uid(itemObject.getInt("to_uid"));
					data.setUid(itemObject.getInt("uid"));
					data.setTo_username(itemObject.getString("to_username"));
					data.setUsername(itemObject.getString("username"));
					data.setType_name(JsonFormat.getJSONString(itemObject, "type_name"));
					// classify arrives as a string and is converted to an integer by
					// TypeConversionUtil.
					data.setClassify(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(itemObject, "classify")));
					list.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * Produces one MessageData per group in the fixed order system, task, business, matching the
	 * messageType array. Only index 1, the task group, also reads count_all. If "data" or a group
	 * object is missing, the resulting exception ends the loop and the entries built before that
	 * point are returned.
	 */
	public static List<MessageData> parseMessageGroups(String responseObj) {
		List<MessageData> list = new ArrayList<MessageData>();
		String[] messageType = new String[3];
		messageType[0]="msg_system_data";
		messageType[1]="msg_task_data";
		messageType[2]="msg_business_data";
		try {
			List<JSONObject> listDatas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONObject dataJsonObject = jsonObject.optJSONObject("data");
			JSONObject systemObject = dataJsonObject.optJSONObject(messageType[0]);
			JSONObject taskObject = dataJsonObject.optJSONObject(messageType[1]);
			JSONObject siteObject = dataJsonObject.optJSONObject(messageType[2]);
			listDatas.add(systemObject);
			listDatas.add(taskObject);
			listDatas.add(siteObject);
			MessageData data;
			for (int i = 0; i < listDatas.size(); i++) {
				data = new MessageData();
				data.setTitle(listDatas.get(i).optString("title"));
				data.setContent(listDatas.get(i).optString("content"));
				data.setTime(listDatas.get(i).optString("time"));
				data.setCount(listDatas.get(i).optInt("count"));
				if (i == 1)
					data.setTaskCount(listDatas.get(i).optInt("count_all"));
				list.add(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps inbox-thread items, including the other party's he_uid, he_username and msg_count. All
	 * keys are required, and any JSON error returns null.
	 */
	public static List<MessageInsideListData> parseInsideMessages(String responseObj) {
		List<MessageInsideListData> list = new ArrayList<MessageInsideListData>();
		try {
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				int len = jsonArray.length();
				MessageInsideListData data;
				JSONObject itemObject;
				for (int i = 0; i < len; i++) {
					data = new MessageInsideListData();
					itemObject = jsonArray.optJSONObject(i);
					data.setMessage_title(itemObject.getString("title"));
					data.setMessage_content(itemObject.getString("content"));
					data.setMessage_time(itemObject.getString("on_time"));
					data.setMessage_logo(itemObject.getString("icon"));
					data.setView_status(itemObject.getString("view_status"));
					data.setTo_uid(itemObject.getInt("to_uid"));
					data.setUid(itemObject.getInt("uid"));
					data.setTo_username(itemObject.getString("to_username"));
					data.setUsername(itemObject.getString("username"));
					data.setHe_id(itemObject.getInt("he_uid"));
					data.setHe_username(itemObject.getString("he_username"));
					data.setMsg_count(itemObject.getInt("msg_count"));
					list.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	
	/**
	 * Maps chat items the same way as parseSiteMessages, but without updating a punish status.
	 * isChoose becomes 1 only for messages whose msg_id is in the passed list, so with a null list
	 * nothing is marked.
	 */
	public static List<MessageSiteSelectData> parseSiteSelectMessages(String responseObj, int toUid, String otherIcon, Context context, ArrayList<Integer> list) {
		List<MessageSiteSelectData> listDatas = new ArrayList<MessageSiteSelectData>();
		try {
			JSONObject jsonObject = new JSONObject(responseObj);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject object;
				MessageSiteSelectData messageSiteSelectData;
				for (int i=0;i<jsonArray.length();i++){

					object = jsonArray.optJSONObject(i);
					messageSiteSelectData = new MessageSiteSelectData();
					messageSiteSelectData.setMsg_id(object.optInt("msg_id"));
					messageSiteSelectData.setUid(object.optInt("uid"));
					messageSiteSelectData.setTo_uid(object.optInt("to_uid"));
					messageSiteSelectData.setTitle(JsonFormat.getJSONString(object, "title"));
					messageSiteSelectData.setContent(JsonFormat.getJSONString(object, "content"));
					messageSiteSelectData.setOn_time(JsonFormat.getJSONString(object, "on_time"));
					messageSiteSelectData.setShop_id(JsonFormat.getJSONString(object, "shop_id"));
					if (toUid == object.optInt("to_uid")) {
						messageSiteSelectData.setType(1);
						messageSiteSelectData.setSuccess(1);
                        messageSiteSelectData.setIcon(SharedManager.getInstance(context).getUser_Icon());
					} else {
						messageSiteSelectData.setType(0);
						messageSiteSelectData.setIcon(otherIcon);
					}
					
					if (list != null) {
						if (list.contains(messageSiteSelectData.getMsg_id())) {
							messageSiteSelectData.setIsChoose(1);
						}
					}

					listDatas.add(messageSiteSelectData);
				}
			}
		} catch (JSONException e) {
			// As in parseSiteMessages, a JSON error yields the partial list rather than null.
			e.printStackTrace();
		}
		return listDatas;
	}

}
