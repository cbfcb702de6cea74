/*
 * Parses several message API responses into list models: the message inbox, the three category
 * summaries, a chat thread in two variants, and the conversation list. Each parser walks an array
 * or object under "data" and copies fields into a fresh model per element. The two thread parsers
 * compare the caller's uid with each message's to_uid to choose the bubble side and avatar, taking
 * the signed-in user's icon from SharedManager via the given Context. On a JSONException, some
 * parsers return null and others return the entries collected so far.
 */
package com.norreza.weike.android.jsonencode;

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

public class MessageListDataJson {
    /**
     * Returns an empty list when "data" is missing, not an array or empty. Returns null when the
     * text is not JSON or an entry lacks a key read with getString or getInt; msg_id, type_name
     * and classify go through JsonFormat instead.
     */
    public static List<MessageListData> messageListData(String jsonString) {
        List<MessageListData> messageList = new ArrayList<MessageListData>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null && jsonArr.length() > 0) {
                int length = jsonArr.length();
                for (int i = 0; i < length; i++) {
                    MessageListData msgModel = new MessageListData();
                    JSONObject jsonObject = jsonArr.optJSONObject(i);
                    msgModel.setMsg_id(JsonFormat.getJSONString(jsonObject, "msg_id"));
                    msgModel.setMessage_title(jsonObject.getString("title"));
                    msgModel.setMessage_content(jsonObject.getString("content"));
                    msgModel.setMessage_time(jsonObject.getString("on_time"));
                    msgModel.setMessage_logo(jsonObject.getString("icon"));
                    msgModel.setView_status(jsonObject.getString("view_status"));
                    msgModel.setIs_top(jsonObject.getString("is_top"));
                    msgModel.setTo_uid(jsonObject.getInt("to_uid"));
                    msgModel.setUid(jsonObject.getInt("uid"));
                    msgModel.setTo_username(jsonObject.getString("to_username"));
                    msgModel.setUsername(jsonObject.getString("username"));
                    msgModel.setType_name(JsonFormat.getJSONString(jsonObject, "type_name"));
                    // classify is fetched through JsonFormat as text and converted to an int by
                    // TypeConversionUtil before it is stored.
                    msgModel.setClassify(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "classify")));
                    messageList.add(msgModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return messageList;
    }

    /**
     * Produces at most three entries, in fixed order: system, task, business. Any exception ends
     * the loop and the list is returned as far as it got. If msg_task_data is absent, the
     * NullPointerException on its optString leaves only the system entry. If "data" itself is
     * absent, the list is empty.
     */
    public static List<MessageData> parseMessageData(String jsonString) {
        List<MessageData> messageList = new ArrayList<>();
        List<JSONObject> jsonObjects = new ArrayList<>();
        try {
            JSONObject alljson = new JSONObject(jsonString);
            JSONObject jsonObject = alljson.optJSONObject("data");
            JSONObject json1 = jsonObject.optJSONObject("msg_system_data");
            JSONObject json2 = jsonObject.optJSONObject("msg_task_data");
            JSONObject json3 = jsonObject.optJSONObject("msg_business_data");
            jsonObjects.add(json1);
            jsonObjects.add(json2);
            jsonObjects.add(json3);
            for (int i = 0; i < jsonObjects.size(); i++) {
                MessageData messageData = new MessageData();
                messageData.setTitle(jsonObjects.get(i).optString("title"));
                messageData.setContent(jsonObjects.get(i).optString("content"));
                messageData.setTime(jsonObjects.get(i).optString("time"));
                messageData.setCount(jsonObjects.get(i).optInt("count"));
                // Index 1 is the task section, the only one that also reads a total under
                // count_all.
                if (i == 1) {
                    messageData.setTaskCount(jsonObjects.get(i).optInt("count_all"));
                }
                messageList.add(messageData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * Builds chat bubbles for one thread. uid is the signed-in user's id and otherUser_ico is the
     * other party's avatar. When data is not null, it receives to_punish_status from every
     * message, so after the loop it holds the last message's value. A JSONException returns the
     * bubbles parsed so far rather than null.
     */
    public static List<MessageSiteData> parseMessageSite(String jsonString, int uid,
                                                         String otherUser_ico, Context context, MessageSiteData data) {
        List<MessageSiteData> messageList = new ArrayList<>();
        try {
            JSONObject alljson = new JSONObject(jsonString);
            JSONArray jsonArray = alljson.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MessageSiteData messageData = new MessageSiteData();
                    messageData.setMsg_id(jsonObject.optInt("msg_id"));
                    messageData.setUid(jsonObject.optInt("uid"));
                    messageData.setTo_uid(jsonObject.optInt("to_uid"));
                    messageData.setTitle(JsonFormat.getJSONString(jsonObject, "title"));
                    messageData.setContent(JsonFormat.getJSONString(jsonObject, "content"));
                    //解析时间
                    messageData.setOn_time(JsonFormat.getJSONString(jsonObject, "on_time"));
                    messageData.setShop_id(JsonFormat.getJSONString(jsonObject, "shop_id"));
                    if (data != null) {
                        data.setTo_punish_status(jsonObject.optInt("to_punish_status"));
                    }
                    // A message addressed to uid is typed 1, shown with the user's cached icon
                    // from SharedManager and marked successful. Every other message is typed 0
                    // with the other user's avatar. For example, uid 42 and to_uid 42 give type 1.
                    if (uid == jsonObject.optInt("to_uid")) {
                        messageData.setType(1);
                        messageData.setIcon(SharedManager.getInstance(context).getUser_Icon());
                        messageData.setSuccess(1);
                    } else {
                        messageData.setType(0);
                        messageData.setIcon(otherUser_ico);
                    }
                    // isChoose is fixed at 2 for every bubble in this variant. The selection
                    // variant below sets 1 for chosen ids instead.
                    messageData.setIsChoose(2);
                    messageList.add(messageData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageList;
    }

    /**
     * Same contract as messageListData: an empty list when there are no entries, and null on a
     * JSONException. Every field here is required, including he_uid, he_username and msg_count.
     */
    public static List<MessageInsideListData> messageInsideListData(String jsonString) {
        List<MessageInsideListData> messageList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null && jsonArr.length() > 0) {
                int length = jsonArr.length();
                for (int i = 0; i < length; i++) {
                    MessageInsideListData insideData = new MessageInsideListData();
                    JSONObject jsonObject = jsonArr.optJSONObject(i);
                    insideData.setMessage_title(jsonObject.getString("title"));
                    insideData.setMessage_content(jsonObject.getString("content"));
                    insideData.setMessage_time(jsonObject.getString("on_time"));
                    insideData.setMessage_logo(jsonObject.getString("icon"));
                    insideData.setView_status(jsonObject.getString("view_status"));
                    insideData.setTo_uid(jsonObject.getInt("to_uid"));
                    insideData.setUid(jsonObject.getInt("uid"));
                    insideData.setTo_username(jsonObject.getString("to_username"));
                    insideData.setUsername(jsonObject.getString("username"));
                    insideData.setHe_id(jsonObject.getInt("he_uid"));
                    insideData.setHe_username(jsonObject.getString("he_username"));
                    insideData.setMsg_count(jsonObject.getInt("msg_count"));
                    messageList.add(insideData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return messageList;
    }

    /**
     * Selection-mode counterpart of parseMessageSite, with no punish-status output. isChoose is
     * set to 1 only for messages whose id appears in msg_ids_choose, and other messages keep the
     * model's default. A null msg_ids_choose marks nothing.
     */
    public static List<MessageSiteSelectData> parseMessageSiteSelect(String jsonString, int uid,
                                                                     String otherUser_ico, Context context,
                                                                     ArrayList<Integer> msg_ids_choose) {
        List<MessageSiteSelectData> messageList = new ArrayList<MessageSiteSelectData>();
        try {
            JSONObject alljson = new JSONObject(jsonString);
            JSONArray jsonArray = alljson.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MessageSiteSelectData messageData = new MessageSiteSelectData();
                    messageData.setMsg_id(jsonObject.optInt("msg_id"));
                    messageData.setUid(jsonObject.optInt("uid"));
                    messageData.setTo_uid(jsonObject.optInt("to_uid"));
                    messageData.setTitle(JsonFormat.getJSONString(jsonObject, "title"));
                    messageData.setContent(JsonFormat.getJSONString(jsonObject, "content"));
                    //解析时间
                    messageData.setOn_time(JsonFormat.getJSONString(jsonObject, "on_time"));
                    messageData.setShop_id(JsonFormat.getJSONString(jsonObject, "shop_id"));
                    if (uid == jsonObject.optInt("to_uid")) {
                        messageData.setType(1);
                        messageData.setSuccess(1);
                        messageData.setIcon(SharedManager.getInstance(context)
                                .getUser_Icon());
                    } else {
                        messageData.setIcon(otherUser_ico);
                        messageData.setType(0);
                    }
                    // Example: msg_ids_choose [5, 9] marks messages 5 and 9 as chosen and leaves
                    // message 7 untouched.
                    if (msg_ids_choose != null && msg_ids_choose.contains(messageData.getMsg_id())) {
                        messageData.setIsChoose(1);
                    }
                    messageList.add(messageData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageList;
    }
}
