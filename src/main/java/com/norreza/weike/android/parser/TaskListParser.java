/*
 * Parses task-list, task-detail and nearby-task responses into TaskListData and NearTask models.
 * Each list or detail entry also gets a TaskJoinData built by parseJoinData from its button and
 * status fields. Each entry's "ico" array becomes a list of integer service tags. For example,
 * [{"item_id":2},{"item_id":5}] becomes [2, 5]. appendTaskList adds to a caller's list, while the
 * other public methods build a new result and return null on any failure.
 */
package com.norreza.weike.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.NearTask;
import com.norreza.weike.android.model.TaskJoinData;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.myapplication.WkApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListParser {

    /**
     * Appends parsed tasks to list and returns the length of the raw "data" array, not the number
     * added. For example, ten entries with two skipped return 10 while the list grows by 8. Any
     * exception returns 0, but tasks appended before the failure stay in the list.
     */
    public static int appendTaskList(String jsonStr, ArrayList<TaskListData> list) {
        int size;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray arr = jsonObject.getJSONArray("data");
            size = arr.length();

            for (int i = 0; i < size; i++) {
                JSONObject obj = arr.getJSONObject(i);
                // task_model_id is read before the skip test below because the test depends on it.
                int model_id = obj.getInt("task_model_id");
                // Entries with model id 3 are dropped only when the app's channel is "zhihuiyun"
                // and its versionCode is 1.
                if ("zhihuiyun".equals(WkApplication.channel) && WkApplication.versionCode == 1 && model_id == 3)
                    continue;
                TaskListData data = new TaskListData();
                data.setTaskID(obj.getString("task_id"));
                data.setTitle(obj.getString("task_title"));
                data.setMoney(obj.getString("money_cover"));
                data.setJoin(obj.getString("work_num"));
                data.setTime(obj.getString("time_desc"));
                data.setTask_type(obj.getInt("task_type"));
                data.setType(obj.getString("model_name"));
                data.setTask_model_id(model_id);
                ArrayList<Integer> clist = new ArrayList<>();

                JSONArray ico = obj.getJSONArray("ico");
                int s = ico.length();
                for (int j = 0; j < s; j++) {
                    JSONObject itemLogo = ico.getJSONObject(j);
                    int id = itemLogo.getInt("item_id");
                    clist.add(id);
                }
                data.setServicetag(clist);
                // parseJoinData reads keys from this same entry object, so button and status
                // fields sit alongside the task fields.
                data.setJoinData(parseJoinData(obj));
                list.add(data);

            }
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
    }

    //解析任务详情
    public static TaskListData parseTaskDetail(String jsonStr) {
        TaskListData data;
        try {
            data = new TaskListData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject object = jsonObject.getJSONObject("data");
            data.setTaskID(object.getString("task_id"));
            data.setTitle(object.getString("task_title"));
            data.setMoney(object.getString("money_cover"));
            data.setJoin(object.getString("work_num"));
            data.setTime(object.getString("time_desc"));
            data.setTask_type(object.getInt("task_type"));
            // Unlike appendTaskList, detail parsing also needs "work_id" but does not read
            // "model_name" or "task_model_id".
            data.setWork_id(object.getString("work_id"));

            ArrayList<Integer> clist = new ArrayList<Integer>();
            JSONArray arr = object.getJSONArray("ico");
            int s = arr.length();
            for (int j = 0; j < s; j++) {
                JSONObject obj = arr.getJSONObject(j);
                int id = obj.getInt("item_id");
                clist.add(id);
            }
            data.setServicetag(clist);
            data.setJoinData(parseJoinData(object));

            try {
                data.setModel_id(TypeConversionUtil.stringToInteger(object.getString("model_id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return data;
    }


    /**
     * Builds a new list from the "data" array, with more fields per entry than appendTaskList and
     * with no channel filter. Any failure discards the whole list and returns null.
     */
    public static ArrayList<TaskListData> parseTaskList(String jsonStr) {

        int size;
        ArrayList<TaskListData> list;
        try {
            list = new ArrayList<TaskListData>();
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray arr = jsonObject.getJSONArray("data");
            size = arr.length();

            for (int i = 0; i < size; i++) {
                TaskListData data = new TaskListData();
                JSONObject obj = arr.getJSONObject(i);
                data.setTaskID(obj.getString("task_id"));
                data.setTitle(obj.getString("task_title"));
                data.setMoney(obj.getString("money_cover"));
                data.setJoin(obj.getString("work_num"));
                data.setTime(obj.getString("time_desc"));
                data.setTask_type(obj.getInt("task_type"));
                data.setWork_id(obj.getString("work_id"));
                data.setType(obj.getString("model_name"));
                // g_id, indus_id and indus_pid are read through JsonFormat, while the other fields
                // use org.json's getters, which throw when a key is missing.
                data.setG_id(JsonFormat.getJSONString(obj, "g_id"));
                data.setIndus_id(JsonFormat.getJSONString(obj, "indus_id"));
                data.setIndus_pid(JsonFormat.getJSONString(obj, "indus_pid"));
                data.setTask_model_id(obj.getInt("task_model_id"));
                data.setTask_status(obj.getInt("task_status"));

                ArrayList<Integer> clist = new ArrayList<Integer>();
                JSONArray arr2 = obj.getJSONArray("ico");
                int s = arr2.length();
                for (int j = 0; j < s; j++) {
                    JSONObject obj2 = arr2.getJSONObject(j);
                    int id = obj2.getInt("item_id");
                    clist.add(id);
                }
                data.setServicetag(clist);
                data.setJoinData(parseJoinData(obj));
                // A bad "model_id" on one entry is logged and skipped, so it does not cost the
                // other entries.
                try {
                    data.setModel_id(TypeConversionUtil.stringToInteger(obj.getString("model_id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Builds the button labels, button values, uid and statuses that go with a task entry. Returns
     * null only if an exception escapes the outer block.
     */
    private static TaskJoinData parseJoinData(JSONObject jsonObject) {
        TaskJoinData data = null;
        try {
            data = new TaskJoinData();
            data.setBtnOneValue(JsonFormat.getJSONInt(jsonObject, "task_action_value"));
            data.setBtnOneText(JsonFormat.getJSONString(jsonObject, "task_action_name"));
            data.setBtnTwoValue(JsonFormat.getJSONInt(jsonObject, "task_action_value_two"));
            data.setBtnTwoText(JsonFormat.getJSONString(jsonObject, "task_action_name_two"));
            data.setUid(JsonFormat.getJSONString(jsonObject, "uid"));
            // An exception from any of the three conversions sets both statuses to -1. A
            // work_status already converted successfully is overwritten as well.
            try {
                // model_id is converted only when the key exists, so its absence keeps the model's
                // default.
                if (jsonObject.has("model_id"))
                    data.setModel_id(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "model_id")));
                data.setWork_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "work_status")));
                data.setTask_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "task_status")));
            } catch (Exception e) {
                data.setWork_status(-1);
                data.setTask_status(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /**
     * Parses nearby tasks with distance and coordinates. Any failure returns null.
     */
    public static ArrayList<NearTask> parseNearTasks(String jsonStr) {
        ArrayList<NearTask> list;
        try {
            list = new ArrayList<NearTask>();
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray arr = jsonObject.getJSONArray("data");
            int size = arr.length();

            for (int i = 0; i < size; i++) {
                NearTask data = new NearTask();
                JSONObject obj = arr.getJSONObject(i);
                data.setTaskID(obj.getString("task_id"));
                data.setTitle(obj.getString("task_title"));
                data.setMoney(obj.getString("money_cover"));
                data.setJoin(obj.getString("work_num"));
                data.setDistance(obj.getString("distance"));
                // Latitude and longitude arrive as strings and are converted to doubles.
                data.setTaskLat(TypeConversionUtil.stringToDouble(obj.getString("lat")));
                data.setTaskLng(TypeConversionUtil.stringToDouble(obj.getString("lng")));
                // The model's skill name is filled from "task_desc".
                data.setSkill_name(obj.getString("task_desc"));
                ArrayList<Integer> clist = new ArrayList<Integer>();
                JSONArray arr2 = obj.getJSONArray("ico");
                int size2 = arr2.length();

                for (int j = 0; j < size2; j++) {
                    JSONObject obj2 = arr2.getJSONObject(j);
                    int id = obj2.getInt("item_id");
                    clist.add(id);
                }
                data.setServicetag(clist);
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

}
