/*
 * Turns comment JSON into CommentsData trees. commentsListJson reads the top-level "data" array
 * and replyListJson reads a bare array, and both hand each element's text to commentsItemJson.
 * commentsItemJson parses one comment and, when replies are present, calls replyListJson on them,
 * so nested replies recurse to any depth. A failure in any item yields null for the list rather
 * than a partial result.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.weike.android.model.CommentsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsJosn {

    public static ArrayList<CommentsData> commentsListJson(String commentsListJson){
        try{
            JSONObject jsonobj = new JSONObject(commentsListJson);
            JSONArray array = jsonobj.getJSONArray("data");
            int length = array.length();
            ArrayList<CommentsData> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                CommentsData temp = commentsItemJson(array.getString(i));
                // One unparseable comment discards the whole list. Returning null here means the
                // caller gets no comments at all, not even the ones parsed before it.
                if (temp == null){
                    return null;
                }
                list.add(temp);
            }

            return list;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    public static ArrayList<CommentsData> replyListJson(String replyListJson){
        try{
            JSONArray array = new JSONArray(replyListJson);
            int length = array.length();
            ArrayList<CommentsData> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                CommentsData temp = commentsItemJson(array.getString(i));
                if (temp == null){
                    return null;
                }
                list.add(temp);
            }

            return list;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static CommentsData commentsItemJson(String itemJson){
        try{
            CommentsData temp = new CommentsData();
            JSONObject jsonObject = new JSONObject(itemJson);
            temp.setCommentsId(jsonObject.getString("comment_id"));
            temp.setUserID(jsonObject.getString("uid"));
            temp.setUserName(jsonObject.getString("username"));
            temp.setContent(jsonObject.getString("content"));
            temp.setIconUrl(jsonObject.getString("pic"));
            temp.setTime(jsonObject.getString("time_desc"));
            temp.setPusername(jsonObject.getString("pusername"));
            temp.setEmployer(jsonObject.getString("employer"));

            // The check looks at the raw item text rather than the object's keys. The "comments"
            // value is then parsed by replyListJson, and if that fails the comment keeps a null
            // reply list instead of being dropped.
            if (itemJson.contains("comments")){
                String replyListString = jsonObject.optString("comments");
                ArrayList<CommentsData> rpList = replyListJson(replyListString);
                temp.setCommentsDataList(rpList);
            }

            return temp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



}
