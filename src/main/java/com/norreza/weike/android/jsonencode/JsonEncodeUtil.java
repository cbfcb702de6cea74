/*
 * Static parsers that turn server JSON replies into the app's model objects for tool purchase
 * screens, usage records, favorites, browsing history and speed-match task lists. Most methods
 * start from the top-level "data" value. Some build and return new objects; the tool detail
 * parsers fill and return the ToolManagerData the caller passes in, adding price data to an item
 * first built by the list parser. The favorites parser also reads, prunes and writes back a
 * reminder list kept in SharedManager. Parse failures are caught and printed, and each method
 * returns either a partly filled result or null.
 */
package com.norreza.weike.android.jsonencode;

import android.content.Context;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.weike.android.model.EventRemainData;
import com.norreza.weike.android.model.HistoryListData;
import com.norreza.weike.android.model.MyFavoriteListData;
import com.norreza.weike.android.model.OpenHonestyData;
import com.norreza.weike.android.model.SpeedDatingTaskListData;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.model.ToolManagerUsedRecordData;
import com.norreza.weike.android.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEncodeUtil {

    /**
     * The private constructor blocks instances, since every member of the class is a static
     * method.
     */
    private JsonEncodeUtil() {
    }

    /**
     * 我需要上的服务
     */
    public static ArrayList<ToolManagerData> jsonEncodeToolManagerData(String json) {
        // The list is created before the try block, so an unparseable reply gives an empty list
        // rather than null, and a later failure returns the items built so far.
        ArrayList<ToolManagerData> list = new ArrayList<ToolManagerData>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            // The null guard means a reply with no "data" object, or with no "list" array inside
            // it, returns an empty list instead of throwing.
            JSONArray jsonArray = datajsonObject == null ? null : datajsonObject.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempjsonObject = jsonArray.optJSONObject(i);
                    ToolManagerData toolManagerData = new ToolManagerData();
                    // Each known type code maps to an int from 1 to 6; for example "work_cunnar"
                    // gives 2 and "freerake" gives 6. The ifs are not chained with else, but the
                    // codes are distinct, so at most one matches. An unknown code leaves the int
                    // type untouched by this method.
                    String type = JsonFormat.getJSONString(tempjsonObject, "type");
                    if ("work_hide".equals(type)) {
                        toolManagerData.setType(1);
                    }
                    if ("work_cunnar".equals(type)) {
                        toolManagerData.setType(2);
                    }
                    if ("dddd".equals(type)) {
                        toolManagerData.setType(3);
                    }
                    if ("work_integrity".equals(type)) {
                        toolManagerData.setType(4);
                    }

                    if ("tenderopp".equals(type)) {
                        toolManagerData.setType(5);
                    }

                    if ("freerake".equals(type)) {
                        toolManagerData.setType(6);
                    }
                    // The raw code string is stored next to the mapped int, so callers can still
                    // tell apart codes that did not map to a number.
                    toolManagerData.setType_str(type);
                    toolManagerData.setTitle(JsonFormat.getJSONString(tempjsonObject, "title"));
                    toolManagerData.setPic(JsonFormat.getJSONString(tempjsonObject, "pic"));
                    toolManagerData.setPic_small(JsonFormat.getJSONString(tempjsonObject, "pic_small"));
                    toolManagerData.setDescription(JsonFormat.getJSONString(tempjsonObject, "description"));
                    // Content is filled from the same "description" key as description. The detail
                    // parsers below later set content again, from the price object's
                    // "description".
                    toolManagerData.setContent(JsonFormat.getJSONString(tempjsonObject, "description"));
                    toolManagerData.setDesc(JsonFormat.getJSONString(tempjsonObject, "desc"));
                    // show_desc starts as the list item's "desc". The detail parsers replace it
                    // with data.show_desc when they are run on the same object.
                    toolManagerData.setShow_desc(JsonFormat.getJSONString(tempjsonObject, "desc"));
                    // Each array element is read with optString in array order. When the array is
                    // absent or empty, item_standard is still set, to an empty list rather than
                    // null.
                    JSONArray jsonArray2 = JsonFormat.getJSONArray(tempjsonObject, "item_standard");
                    List<String> item_standard = new ArrayList<String>();
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            item_standard.add(jsonArray2.optString(j));
                        }
                    }
                    toolManagerData.setItem_standard(item_standard);
                    list.add(toolManagerData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 隐藏我的任务
     */
    public static ToolManagerData jsonEncodeToolManagerDataForWordHide(String json, ToolManagerData toolManagerData) {
        // Fills the passed object in place and returns the same reference. Prices are parsed
        // through stringToDouble and limits through stringToInteger, for five periods: times,
        // season, half year, month and year. Only JSONException is caught, so a null
        // toolManagerData throws NullPointerException out of the method.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setShow_desc(JsonFormat.getJSONString(datajsonObject, "show_desc"));
            // With no "data" object the price object is null too, and that null is passed on to
            // every JsonFormat read below instead of failing here.
            JSONObject pricejsonObject = datajsonObject == null ? null : datajsonObject.optJSONObject("price");
            toolManagerData.setPic(JsonFormat.getJSONString(pricejsonObject, "pic"));
            toolManagerData.setTitle(JsonFormat.getJSONString(pricejsonObject, "title"));
            toolManagerData.setContent(JsonFormat.getJSONString(pricejsonObject, "description"));
            // Each price field has a matching limit field set further down from the same price
            // object, under the same period prefix.
            toolManagerData.setTimes_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "times_price")));
            toolManagerData.setSeason_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price")));
            toolManagerData.setHalf_year_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(pricejsonObject, "half_year_price")));
            toolManagerData.setMonth_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price")));
            toolManagerData.setYear_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price")));
            toolManagerData.setTimes_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "times_limit")));
            toolManagerData.setSeason_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "season_limit")));
            toolManagerData.setHalf_year_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(pricejsonObject,
                    "half_year_limit")));
            toolManagerData.setMonth_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "month_limit")));
            toolManagerData.setYear_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "year_limit")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }

    /**
     * 快人一步
     */
    public static ToolManagerData jsonEncodeToolManagerDataForWordCunnar(String json, ToolManagerData toolManagerData) {
        // Follows the hide parser's pattern, but has no half-year fields. It adds the data-level
        // is_vip flag and a VIP price for each period: times, month, season and year.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setShow_desc(JsonFormat.getJSONString(datajsonObject, "show_desc"));
            toolManagerData.setIs_vip(JsonFormat.getJSONInt(datajsonObject, "is_vip"));
            JSONObject pricejsonObject = datajsonObject == null ? null : datajsonObject.optJSONObject("price");
            toolManagerData.setPic(JsonFormat.getJSONString(pricejsonObject, "pic"));
            toolManagerData.setTitle(JsonFormat.getJSONString(pricejsonObject, "title"));
            toolManagerData.setContent(JsonFormat.getJSONString(pricejsonObject, "description"));
            // The four normal prices must be set before the VIP setters below, because the VIP
            // fallback reads them back through the getters.
            toolManagerData.setTimes_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "times_price")));
            toolManagerData.setMonth_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price")));
            toolManagerData.setSeason_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price")));
            toolManagerData.setYear_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price")));

            // VIP prices fall back to the normal price when not given
            toolManagerData.setTimes_price_vip(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "times_price_vip")) == 0.00 ? toolManagerData
                    .getTimes_price() : TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(pricejsonObject,
                    "times_price_vip")));

            // Worked case: with month_price "30", a month_price_vip that parses to 0 stores 30,
            // and one that parses to 25 stores 25. The test is an exact == 0.00 on the parsed
            // value, so a negative VIP price is kept as it is.
            toolManagerData.setMonth_price_vip(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price_vip")) == 0.00 ? toolManagerData.getMonth_price() : TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price_vip")));

            toolManagerData.setSeason_price_vip(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price_vip")) == 0.00 ? toolManagerData.getSeason_price() : TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price_vip")));

            toolManagerData.setYear_price_vip(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price_vip")) == 0.00 ? toolManagerData.getYear_price() : TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price_vip")));

            // The limits are read with no VIP variants, one per period that has a price above.
            toolManagerData.setTimes_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "times_limit")));
            toolManagerData.setMonth_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "month_limit")));
            toolManagerData.setSeason_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "season_limit")));
            toolManagerData.setYear_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "year_limit")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }

    /**
     * 新任务短信通知
     */
    public static ToolManagerData jsonEncodeToolManagerDataForWordMsgNotification(String json,
                                                                                  ToolManagerData toolManagerData) {
        // Reads only month and season prices, together with their data-level description texts
        // month_desc and season_desc. The times, half-year and year fields, and all limits, are
        // left as the caller's object had them.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setShow_desc(JsonFormat.getJSONString(datajsonObject, "show_desc"));
            toolManagerData.setMonth_desc(JsonFormat.getJSONString(datajsonObject, "month_desc"));
            toolManagerData.setSeason_desc(JsonFormat.getJSONString(datajsonObject, "season_desc"));
            JSONObject pricejsonObject = datajsonObject == null ? null : datajsonObject.optJSONObject("price");
            toolManagerData.setPic(JsonFormat.getJSONString(pricejsonObject, "pic"));
            toolManagerData.setTitle(JsonFormat.getJSONString(pricejsonObject, "title"));
            toolManagerData.setContent(JsonFormat.getJSONString(pricejsonObject, "description"));
            toolManagerData.setMonth_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price")));
            toolManagerData.setSeason_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }

    /**
     * 立即购买
     */
    public static ToolManagerData jsonEncodeToolManagerDataBuyImmediate(String json) {
        // Unlike the detail parsers, this one builds a new object for each call and reads order
        // fields straight from "data", with no nested price object. order_cash fills price,
        // username fills buyer, order_name fills order_detail, order_id fills order_no, and
        // buy_num is read as an integer.
        ToolManagerData toolManagerData = new ToolManagerData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(datajsonObject,
                    "order_cash")));
            toolManagerData.setBuyer(JsonFormat.getJSONString(datajsonObject, "username"));
            toolManagerData.setOrder_detail(JsonFormat.getJSONString(datajsonObject, "order_name"));
            toolManagerData.setOrder_no(JsonFormat.getJSONString(datajsonObject, "order_id"));
            toolManagerData.setBuy_num(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(datajsonObject,
                    "buy_num")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }

    /**
     * 使用记录
     */
    public static ArrayList<ToolManagerUsedRecordData> jsonEncodeToolManagerUsedRecordData(String json) {
        // getJSONArray and getJSONObject are strict: a missing or non-array "data", or a
        // non-object element, throws JSONException, and the method then returns null. Because the
        // list is built inside the try, any such failure discards the records already parsed.
        try {
            ArrayList<ToolManagerUsedRecordData> list = new ArrayList<ToolManagerUsedRecordData>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                ToolManagerUsedRecordData toolManagerUsedRecordData = new ToolManagerUsedRecordData();
                toolManagerUsedRecordData.setTask_title(JsonFormat.getJSONString(itemObject, "task_title"));
                toolManagerUsedRecordData.setObj_id(JsonFormat.getJSONString(itemObject, "obj_id"));
                toolManagerUsedRecordData.setOrigin_id(JsonFormat.getJSONString(itemObject, "origin_id"));
                // This inner try catches any Exception from the time conversion. When that
                // conversion throws, it records 0 for on_time, so one bad value does not drop the
                // record or the whole list.
                try {
                    toolManagerUsedRecordData.setOn_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(
                            itemObject, "on_time")));
                } catch (Exception e) {
                    toolManagerUsedRecordData.setOn_time(0L);
                    e.printStackTrace();
                }

                // Handled the same way as on_time: when the conversion throws, month_time falls
                // back to 0 and the loop goes on.
                try {
                    toolManagerUsedRecordData.setMonth_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(
                            itemObject, "month_time")));
                } catch (Exception e) {
                    toolManagerUsedRecordData.setMonth_time(0L);
                    e.printStackTrace();
                }
                list.add(toolManagerUsedRecordData);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用记录
     */
    public static ArrayList<ToolManagerUsedRecordData> jsonEncodeToolManagerUsedRecordData(String json, int dataFor) {
        // Same parsing and error rules as the one-argument overload. In addition, it stamps each
        // record with the caller's dataFor value and reads the item's "source" string.
        try {
            ArrayList<ToolManagerUsedRecordData> list = new ArrayList<ToolManagerUsedRecordData>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                ToolManagerUsedRecordData toolManagerUsedRecordData = new ToolManagerUsedRecordData();
                toolManagerUsedRecordData.setTask_title(JsonFormat.getJSONString(itemObject, "task_title"));
                toolManagerUsedRecordData.setObj_id(JsonFormat.getJSONString(itemObject, "obj_id"));
                toolManagerUsedRecordData.setOrigin_id(JsonFormat.getJSONString(itemObject, "origin_id"));
                // dataFor comes from the caller and not from the JSON, so every record in one
                // result carries the same value.
                toolManagerUsedRecordData.setDataFor(dataFor);
                toolManagerUsedRecordData.setSource(JsonFormat.getJSONString(itemObject, "source"));
                try {
                    toolManagerUsedRecordData.setOn_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(
                            itemObject, "on_time")));
                } catch (Exception e) {
                    toolManagerUsedRecordData.setOn_time(0L);
                    e.printStackTrace();
                }
                try {
                    toolManagerUsedRecordData.setMonth_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(
                            itemObject, "month_time")));
                } catch (Exception e) {
                    toolManagerUsedRecordData.setMonth_time(0L);
                    e.printStackTrace();
                }
                list.add(toolManagerUsedRecordData);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的收藏
     */
    public static ArrayList<MyFavoriteListData> MyFavoriteListJson(Context context, String json) {
        try {
            // Loads the stored reminder entries from SharedManager and turns them into a list with
            // Gson. This list is changed during the loop and written back once the loop ends.
            List<EventRemainData> temp_remain_data = GsonUtil.getListFromGson(SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string(), new TypeToken<ArrayList<EventRemainData>>() {
            }.getType());
            ArrayList<MyFavoriteListData> list = new ArrayList<MyFavoriteListData>();

            // Each task field is read with strict getString or getInt. A single missing key throws
            // JSONException, returns null, and skips the write-back below, so the stored reminders
            // stay unchanged.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0, size = dataArray.length(); i < size; i++) {
                MyFavoriteListData myFavoriteListData = new MyFavoriteListData();
                JSONObject object = dataArray.getJSONObject(i);
                myFavoriteListData.setTaskID(object.getString("task_id"));
                myFavoriteListData.setTitle(object.getString("task_title"));
                myFavoriteListData.setMoney(object.getString("money_cover"));
                myFavoriteListData.setJoin(object.getString("work_num"));
                myFavoriteListData.setTime(object.getString("time_desc"));
                myFavoriteListData.setTask_type(object.getInt("task_type"));
                myFavoriteListData.setType(object.getString("model_name"));
                myFavoriteListData.setTask_model_id(object.getInt("task_model_id"));
                ArrayList<Integer> servicetag = new ArrayList<Integer>();
                // Every "ico" element must be an object holding an int "item_id". The ids are
                // collected in array order as the task's service tags.
                JSONArray ico = object.getJSONArray("ico");
                for (int j = 0, size2 = ico.length(); j < size2; j++) {
                    int item_id = ico.getJSONObject(j).getInt("item_id");
                    servicetag.add(item_id);
                }

                myFavoriteListData.setServicetag(servicetag);
                try {
                    // When the sub_time conversion throws, the item gets
                    // System.currentTimeMillis() as its sub_time.
                    myFavoriteListData.setSub_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object
                            , "sub_time")));
                } catch (Exception e) {
                    myFavoriteListData.setSub_time(System.currentTimeMillis());
                    e.printStackTrace();
                }
                myFavoriteListData.setTask_status(object.getInt("task_status"));
                // The current time is read again for each item, so every deadline is compared
                // against a fresh clock value.
                long cli_current_millis_time = System.currentTimeMillis();

                // a reminder can be set only when the deadline is between one hour and 30 days away;
                // otherwise any stored reminder for this task is dropped
                if (myFavoriteListData.getSub_time() * 1000 - cli_current_millis_time > 1000 * 60 * 60 && myFavoriteListData.getSub_time() * 1000 - cli_current_millis_time < 1000L * 60 * 60 * 24 * 30) {
                    // have_open_remain marks that a reminder may be set. is_open_remain is set
                    // only when a stored entry has this task's id.
                    myFavoriteListData.setHave_open_remain(1);
                    if (temp_remain_data != null && temp_remain_data.size() > 0) {
                        for (EventRemainData remainData : temp_remain_data) {
                            if (remainData.getTask_id().equals(myFavoriteListData.getTaskID())) {
                                myFavoriteListData.setIs_open_remain(1);
                                break;
                            }
                        }
                    }

                } else {
                    // Outside the window, the first stored entry with this task's id is removed,
                    // so an expired or too-distant reminder is pruned from the store.
                    if (temp_remain_data != null && temp_remain_data.size() > 0) {
                        for (EventRemainData remainData : temp_remain_data) {
                            if (remainData.getTask_id().equals(myFavoriteListData.getTaskID())) {
                                // The break right after remove stops the for-each loop before its
                                // iterator advances past the structural change, which would
                                // otherwise throw ConcurrentModificationException.
                                temp_remain_data.remove(remainData);
                                break;
                            }
                        }
                    }
                }

                list.add(myFavoriteListData);
            }
            // The pruned list is saved back as Gson JSON. Entries for tasks that are not in this
            // reply are kept as they were. A null or empty list is stored as an empty string.
            if (temp_remain_data != null && temp_remain_data.size() > 0) {
                String _temp_remain_data = new Gson().toJson(temp_remain_data);
                SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(_temp_remain_data);
            } else {
                SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开启诚信尺
     */
    public static OpenHonestyData jsonEncodeToolManagerOpenHonesty(String json) {
        // The returned object is a container. Each item of the three arrays becomes its own
        // OpenHonestyData, appended to the container's carry_out, original or aftermarket list.
        // This relies on those getters returning lists that can be added to.
        OpenHonestyData openHonestyData = new OpenHonestyData();
        try {
            // This method catches every Exception and returns null. A missing "data" causes a
            // NullPointerException at getJSONArray, and a missing array causes a JSONException;
            // both discard the whole result.
            JSONObject datajsonObject = new JSONObject(json);
            JSONObject jsonObject = datajsonObject.optJSONObject("data");
            // The arrays are read in the order carry_out, original, aftermarket. If a later array
            // is missing, the lists already filled are thrown away along with the container, since
            // null is returned.
            JSONArray carry_out = jsonObject.getJSONArray("carry_out");
            for (int i = 0; i < carry_out.length(); i++) {
                JSONObject item = carry_out.getJSONObject(i);
                OpenHonestyData itemData = new OpenHonestyData();
                itemData.setLevel_id(JsonFormat.getJSONString(item, "level_id"));
                itemData.setInteg_type(JsonFormat.getJSONString(item, "integ_type"));
                itemData.setLevel_name(JsonFormat.getJSONString(item, "level_name"));
                itemData.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(item, "price")));
                itemData.setIs_open(JsonFormat.getJSONString(item, "is_open"));
                // is_upgrade is read as an int, but is_open is kept as a string. Both price and
                // origin_price go through stringToDouble.
                itemData.setIs_upgrade(JsonFormat.getJSONInt(item, "is_upgrade"));
                itemData.setOrigin_price(TypeConversionUtil
                        .stringToDouble(JsonFormat.getJSONString(item, "origin_price")));
                openHonestyData.getCarry_out().add(itemData);
            }

            JSONArray original = jsonObject.getJSONArray("original");
            for (int i = 0; i < original.length(); i++) {
                JSONObject item = original.getJSONObject(i);
                OpenHonestyData itemData = new OpenHonestyData();
                itemData.setLevel_id(JsonFormat.getJSONString(item, "level_id"));
                itemData.setInteg_type(JsonFormat.getJSONString(item, "integ_type"));
                itemData.setLevel_name(JsonFormat.getJSONString(item, "level_name"));
                itemData.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(item, "price")));
                itemData.setIs_open(JsonFormat.getJSONString(item, "is_open"));
                itemData.setIs_upgrade(JsonFormat.getJSONInt(item, "is_upgrade"));
                itemData.setOrigin_price(TypeConversionUtil
                        .stringToDouble(JsonFormat.getJSONString(item, "origin_price")));
                openHonestyData.getOriginal().add(itemData);
            }

            JSONArray aftermarket = jsonObject.getJSONArray("aftermarket");
            for (int i = 0; i < aftermarket.length(); i++) {
                JSONObject item = aftermarket.getJSONObject(i);
                OpenHonestyData itemData = new OpenHonestyData();
                itemData.setLevel_id(JsonFormat.getJSONString(item, "level_id"));
                itemData.setInteg_type(JsonFormat.getJSONString(item, "integ_type"));
                itemData.setLevel_name(JsonFormat.getJSONString(item, "level_name"));
                itemData.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(item, "price")));
                itemData.setIs_open(JsonFormat.getJSONString(item, "is_open"));
                itemData.setIs_upgrade(JsonFormat.getJSONInt(item, "is_upgrade"));
                itemData.setOrigin_price(TypeConversionUtil
                        .stringToDouble(JsonFormat.getJSONString(item, "origin_price")));
                openHonestyData.getAftermarket().add(itemData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return openHonestyData;
    }

    /**
     * 竞标作品
     */
    public static ToolManagerData jsonEncodeToolManagerDataForBidWork(String json, ToolManagerData toolManagerData) {
        // Covers all five periods. Besides prices and limits, it reads a description text for
        // month, season, year and half year. It catches every Exception and still returns the
        // passed object.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setShow_desc(JsonFormat.getJSONString(datajsonObject, "show_desc"));
            // There is no null guard on "data" here. Without it, optJSONObject throws
            // NullPointerException, the broad catch absorbs it, and the fields after show_desc
            // keep their earlier values.
            JSONObject pricejsonObject = datajsonObject.optJSONObject("price");
            toolManagerData.setPic(JsonFormat.getJSONString(pricejsonObject, "pic"));
            toolManagerData.setTitle(JsonFormat.getJSONString(pricejsonObject, "title"));
            toolManagerData.setContent(JsonFormat.getJSONString(pricejsonObject, "description"));
            toolManagerData.setMonth_description(JsonFormat.getJSONString(pricejsonObject, "month_description"));
            toolManagerData.setSeason_description(JsonFormat.getJSONString(pricejsonObject, "season_description"));
            toolManagerData.setYear_description(JsonFormat.getJSONString(pricejsonObject, "year_description"));

            toolManagerData.setTimes_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "times_price")));
            toolManagerData.setMonth_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price")));
            toolManagerData.setSeason_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price")));
            toolManagerData.setYear_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price")));
            toolManagerData.setTimes_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "times_limit")));
            toolManagerData.setMonth_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "month_limit")));
            toolManagerData.setSeason_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "season_limit")));
            toolManagerData.setYear_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "year_limit")));

            // The half-year fields are set after the other periods, but they read the same price
            // object, so the order of these setters does not change the result.
            toolManagerData.setHalf_year_description(JsonFormat.getJSONString(pricejsonObject, "half_year_description"));
            toolManagerData.setHalf_year_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "half_year_price")));
            toolManagerData.setHalf_year_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "half_year_limit")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }

    /**
     * Fills the passed object in place with month, season and year prices and limits; times and
     * half-year fields are left untouched. Like the bid-work parser, it has no null guard on
     * "data" and catches every Exception, returning the object as far as it got.
     */
    public static ToolManagerData jsonEncodeToolManagerDataForFreeRake(String json, ToolManagerData toolManagerData) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject datajsonObject = jsonObject.optJSONObject("data");
            toolManagerData.setShow_desc(JsonFormat.getJSONString(datajsonObject, "show_desc"));
            JSONObject pricejsonObject = datajsonObject.optJSONObject("price");
            toolManagerData.setPic(JsonFormat.getJSONString(pricejsonObject, "pic"));
            toolManagerData.setTitle(JsonFormat.getJSONString(pricejsonObject, "title"));
            toolManagerData.setContent(JsonFormat.getJSONString(pricejsonObject, "description"));
            toolManagerData.setYear_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "year_price")));
            toolManagerData.setMonth_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "month_price")));
            toolManagerData.setSeason_price(TypeConversionUtil
                    .stringToDouble(JsonFormat.getJSONString(pricejsonObject, "season_price")));
            toolManagerData.setMonth_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "month_limit")));
            toolManagerData.setSeason_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "season_limit")));
            toolManagerData.setYear_limit(TypeConversionUtil
                    .stringToInteger(JsonFormat.getJSONString(pricejsonObject, "year_limit")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolManagerData;
    }


    /**
     * 浏览记录
     */
    public static ArrayList<HistoryListData> HistoryListJson(Context context, String json) {
        // A type 2 entry reads only visit_time, and reads it strictly. Every other type also reads
        // the task fields with strict getters, while visit_time is read through JsonFormat. Any
        // missing strict key makes the method return null instead of a partial list.
        try {
            ArrayList<HistoryListData> list = new ArrayList<HistoryListData>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0, size = dataArray.length(); i < size; i++) {
                HistoryListData myFavoriteListData = new HistoryListData();
                JSONObject object = dataArray.getJSONObject(i);
                int type = object.getInt("type");
                myFavoriteListData.setType(type);
                // Example: {"type":2,"visit_time":"x"} yields an entry holding only type and
                // visit_time, with no task id, title or tags.
                if (type == 2) {
                    myFavoriteListData.setVisit_time(object.getString("visit_time"));
                } else {
                    myFavoriteListData.setVisit_time(JsonFormat.getJSONString(object, "visit_time"));
                    myFavoriteListData.setTaskID(object.getString("task_id"));
                    myFavoriteListData.setTitle(object.getString("task_title"));
                    myFavoriteListData.setMoney(object.getString("task_cash_desc"));
                    myFavoriteListData.setJoin(object.getString("work_num"));
                    myFavoriteListData.setTime(object.getString("time_desc"));
                    myFavoriteListData.setTask_model_id(object.getInt("task_model_id"));
                    ArrayList<Integer> servicetag = new ArrayList<Integer>();
                    // As in the favorites parser, each "ico" element must hold an int "item_id".
                    // These ids become the entry's service tags, in array order.
                    JSONArray ico = object.getJSONArray("ico");
                    for (int j = 0, size2 = ico.length(); j < size2; j++) {
                        int item_id = ico.getJSONObject(j).getInt("item_id");
                        servicetag.add(item_id);
                    }
                    myFavoriteListData.setServicetag(servicetag);
                }
                list.add(myFavoriteListData);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 速配任务
     */
    public static ArrayList<SpeedDatingTaskListData> SpeedDatingTaskListJson(Context context, String json) {
        // Has the same structure as the history parser, but match_time is read strictly with
        // getString in both branches. So a type 2 entry that lacks match_time also aborts the
        // whole parse and returns null.
        try {
            ArrayList<SpeedDatingTaskListData> list = new ArrayList<SpeedDatingTaskListData>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0, size = dataArray.length(); i < size; i++) {
                SpeedDatingTaskListData myFavoriteListData = new SpeedDatingTaskListData();
                JSONObject object = dataArray.getJSONObject(i);
                int type = object.getInt("type");
                myFavoriteListData.setType(type);
                // Type 2 entries carry only their match_time. Every other type adds the task id,
                // title, cash text, work count, time text, model id and "ico" tags.
                if (type == 2) {
                    myFavoriteListData.setMatch_time(object.getString("match_time"));
                } else {
                    myFavoriteListData.setMatch_time(object.getString("match_time"));
                    myFavoriteListData.setTaskID(object.getString("task_id"));
                    myFavoriteListData.setTitle(object.getString("task_title"));
                    myFavoriteListData.setMoney(object.getString("task_cash_desc"));
                    myFavoriteListData.setJoin(object.getString("work_num"));
                    myFavoriteListData.setTime(object.getString("time_desc"));
                    myFavoriteListData.setTask_model_id(object.getInt("task_model_id"));
                    ArrayList<Integer> servicetag = new ArrayList<Integer>();
                    JSONArray ico = object.getJSONArray("ico");
                    for (int j = 0, size2 = ico.length(); j < size2; j++) {
                        int item_id = ico.getJSONObject(j).getInt("item_id");
                        servicetag.add(item_id);
                    }
                    myFavoriteListData.setServicetag(servicetag);
                }
                list.add(myFavoriteListData);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
