/*
 * Turns server JSON responses into task model objects for the task lists. Each public method
 * parses the response text with org.json, reads its "data" member and maps each entry's fields
 * onto a TaskListData or NearTask. The TaskListData parsers share the private taskJoinData helper,
 * which builds the two action buttons, uid and status fields from the same entry object. All four
 * public parsers turn the "ico" array into a list of item_id integers. Failures are caught inside
 * each method and reported only by a printed stack trace and a fallback return value (0 or null),
 * so callers must check for those.
 */
package com.norreza.weike.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.NearTask;
import com.norreza.weike.android.model.TaskJoinData;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.myapplication.WkApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 附近 列表解析类
 *
 */
public class TaskListJson {

    /*解析任务列表数据*/
    public static int taskListJson(String jsonRead, ArrayList<TaskListData> mDatas){
        // Any required key that is missing or of the wrong type makes getString, getInt or
        // getJSONArray throw, which abandons the rest of the array; entries already added to
        // mDatas stay there.
        try {
            JSONObject object = new JSONObject(jsonRead);
            JSONArray json = object.getJSONArray("data");
            int len = json.length();
            for (int i = 0; i < len; i++) {
                JSONObject tempObj = json.getJSONObject(i);
                // Read before the item is built because it decides whether the entry is skipped.
                int task_model_id = tempObj.getInt("task_model_id");
//                根据需要渠道包展示
                if ("zhihuiyun".equals(WkApplication.market)
                        && WkApplication.auditSwitch == 1
                        && task_model_id == 3){
                    // Skipped entries are still counted in len: with 10 entries, of which 2 have
                    // model id 3 under that market and switch, 8 are appended and 10 is returned.
                    continue;
                }
                TaskListData tempData = new TaskListData();
                tempData.setTaskID(tempObj.getString("task_id"));
                tempData.setTitle(tempObj.getString("task_title"));
                tempData.setMoney(tempObj.getString("money_cover"));
                tempData.setJoin(tempObj.getString("work_num"));
                tempData.setTime(tempObj.getString("time_desc"));
                tempData.setTask_type(tempObj.getInt("task_type"));
                tempData.setType(tempObj.getString("model_name"));
                tempData.setTask_model_id(task_model_id);
                ArrayList<Integer> tag = new ArrayList<>();
                JSONArray tagJsonArray = tempObj.getJSONArray("ico");
                int tagLength = tagJsonArray.length();
                // Each "ico" element must be an object with an integer item_id; only those ids are
                // kept, in array order.
                for(int j=0; j<tagLength; j++){
                    tag.add(tagJsonArray.getJSONObject(j).getInt("item_id"));
                }
                tempData.setServicetag(tag);
                // May receive null if taskJoinData fails to build the join data.
                tempData.setJoinData(taskJoinData(tempObj));
                mDatas.add(tempData);
            }
            // Returns the size of the "data" array, not how many items were added, so a caller
            // comparing it with a page size sees a full page even when entries were skipped.
            return len;

        } catch(Exception e) {
            e.printStackTrace();
            // An empty "data" array also returns 0, so the result does not tell the two cases
            // apart.
            return 0;
        }
    }

    /*解析我参与的任务列表*/
    public static ArrayList<TaskListData> taskListMyJoinJson(String jsonRead){
        // Unlike taskListJson, builds and returns its own list, applies no market filter, and also
        // reads work_id, the group and industry ids and task_status.
        try {
            ArrayList<TaskListData> mArrList = new ArrayList<>();
            JSONObject object = new JSONObject(jsonRead);
            JSONArray json = object.getJSONArray("data");
            int len = json.length();
            for (int i = 0; i < len; i++) {
                TaskListData tempData = new TaskListData();
                JSONObject tempObj = json.getJSONObject(i);
                tempData.setTaskID(tempObj.getString("task_id"));
                tempData.setTitle(tempObj.getString("task_title"));
                tempData.setMoney(tempObj.getString("money_cover"));
                tempData.setJoin(tempObj.getString("work_num"));
                tempData.setTime(tempObj.getString("time_desc"));
                tempData.setTask_type(tempObj.getInt("task_type"));
                tempData.setWork_id(tempObj.getString("work_id"));
                tempData.setType(tempObj.getString("model_name"));
                tempData.setG_id(JsonFormat.getJSONString(tempObj, "g_id"));
                tempData.setIndus_id(JsonFormat.getJSONString(tempObj, "indus_id"));
                tempData.setIndus_pid(JsonFormat.getJSONString(tempObj, "indus_pid"));
                tempData.setTask_model_id(tempObj.getInt("task_model_id"));
                tempData.setTask_status(tempObj.getInt("task_status"));
                ArrayList<Integer> tag = new ArrayList<>();
                JSONArray tagJsonArray = tempObj.getJSONArray("ico");
                int tagLength = tagJsonArray.length();
                for(int j=0; j<tagLength; j++){
                    tag.add(tagJsonArray.getJSONObject(j).getInt("item_id"));
                }
                tempData.setServicetag(tag);
                tempData.setJoinData(taskJoinData(tempObj));
                // model_id is parsed in its own try, so a missing or unparsable value only leaves
                // it unset instead of losing the whole list.
                try {
                    tempData.setModel_id(TypeConversionUtil.stringToInteger(tempObj.getString("model_id")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                mArrList.add(tempData);
            }
            return mArrList;

        } catch(Exception e) {
            e.printStackTrace();
            // Null, not an empty list, signals a parse failure; an empty "data" array gives an
            // empty list.
            return null;
        }
    }

    /*解析接单/投稿*/
    private static TaskJoinData taskJoinData(JSONObject object ){
        // Button values, texts and uid are read through the JsonFormat helpers; the nested try
        // keeps status conversion errors from discarding them.
        try {
            TaskJoinData joinData = new TaskJoinData();
            joinData.setBtnOneValue(JsonFormat.getJSONInt(object,"task_action_value"));
            joinData.setBtnOneText(JsonFormat.getJSONString(object,"task_action_name"));
            joinData.setBtnTwoValue(JsonFormat.getJSONInt(object, "task_action_value_two"));
            joinData.setBtnTwoText(JsonFormat.getJSONString(object, "task_action_name_two"));
            joinData.setUid(JsonFormat.getJSONString(object, "uid"));
            try {
                // Guarded by has, so an entry without model_id leaves that field unset.
                if(object.has("model_id")){
                    joinData.setModel_id(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(object, "model_id")));
                }
                joinData.setWork_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(object, "work_status")));
                joinData.setTask_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(object, "task_status")));
            }catch (Exception e){
                // If either status fails to convert, both become -1, overwriting a work_status
                // that had already converted.
                joinData.setWork_status(-1);
                joinData.setTask_status(-1);
            }

            return joinData;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /*解析任务列表单条数据*/
    public static TaskListData taskListData(String jsonRead){
        // Same field mapping as the list parsers but for a single object under "data"; it does not
        // read model_name or task_model_id.
        try {
            TaskListData tempData = new TaskListData();
            JSONObject tempObj = new JSONObject(jsonRead).getJSONObject("data");
            tempData.setTaskID(tempObj.getString("task_id"));
            tempData.setTitle(tempObj.getString("task_title"));
            tempData.setMoney(tempObj.getString("money_cover"));
            tempData.setJoin(tempObj.getString("work_num"));
            tempData.setTime(tempObj.getString("time_desc"));
            tempData.setTask_type(tempObj.getInt("task_type"));
            tempData.setWork_id(tempObj.getString("work_id"));
            ArrayList<Integer> tag = new ArrayList<>();
            JSONArray tagJsonArray = tempObj.getJSONArray("ico");
            int tagLength = tagJsonArray.length();
            for(int j=0; j<tagLength; j++){
                tag.add(tagJsonArray.getJSONObject(j).getInt("item_id"));
            }
            tempData.setServicetag(tag);
            tempData.setJoinData(taskJoinData(tempObj));
            try {
                tempData.setModel_id(TypeConversionUtil.stringToInteger(tempObj.getString("model_id")));
            }catch (Exception e){
                e.printStackTrace();
            }
            return tempData;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds location list items: distance stays a string while lat and lng are converted to
     * doubles, task_desc is stored as the skill name, and no join data is attached.
     */
    public static ArrayList<NearTask> nearTaskJson(String read) {
        try {
            ArrayList<NearTask> arrList = new ArrayList<>();
            JSONObject object = new JSONObject(read);
            JSONArray json = object.getJSONArray("data");
            int len = json.length();
            for (int i = 0; i < len; i++) {
                NearTask tempData = new NearTask();
                JSONObject tempObj = json.getJSONObject(i);
                tempData.setTaskID(tempObj.getString("task_id"));
                tempData.setTitle(tempObj.getString("task_title"));
                tempData.setMoney(tempObj.getString("money_cover"));
                tempData.setJoin(tempObj.getString("work_num"));
                tempData.setDistance(tempObj.getString("distance"));
                tempData.setTaskLat(TypeConversionUtil.stringToDouble(tempObj.getString("lat")));
                tempData.setTaskLng(TypeConversionUtil.stringToDouble(tempObj.getString("lng")));
                tempData.setSkill_name(tempObj.getString("task_desc"));
                ArrayList<Integer> tag = new ArrayList<Integer>();
                JSONArray tagJsonArray = tempObj.getJSONArray("ico");
                int tagLength = tagJsonArray.length();
                for (int j = 0; j < tagLength; j++) {
                    tag.add(tagJsonArray.getJSONObject(j).getInt("item_id"));
                }
                tempData.setServicetag(tag);
                arrList.add(tempData);
            }
            return arrList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
