/*
 * Turns JSON response strings from the server into the app's model beans: tool listings, order
 * results, price tables, favorites, usage records, integrity-level offers, speed-dating entries
 * and browsing history. Each parser builds a JSONObject from the raw string and reads the object
 * or array under "data". It then copies fields into new beans or into a bean the caller passes in,
 * using JsonFormat for lenient reads and TypeConversionUtil for string-to-number conversion. Most
 * list parsers return null when a JSONException escapes, but parseToolManagerList returns what it
 * has collected. parseFavoriteList also reads, prunes and rewrites a reminder cache held in
 * SharedManager.
 */
package com.norreza.weike.android.parser;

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
import com.norreza.weike.android.util.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state except the SharedManager cache
 * that parseFavoriteList reads and writes.
 */
public class ApiResponseParser {

    /**
     * 解析服务管理列表
     */
    public static ArrayList<ToolManagerData> parseToolManagerList(String result) {
        // The list is created before parsing, so a malformed response still yields a non-null
        // list, which is empty if the failure comes before any entry is added.
        ArrayList<ToolManagerData> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("data");
            // optJSONObject returns null for a missing or non-object "data". The guard keeps that
            // from throwing and leaves array null, so the loop is skipped and an empty list comes
            // back.
            JSONArray array = data != null ? data.optJSONArray("list") : null;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is handed straight on to JsonFormat.
                    JSONObject obj = array.optJSONObject(i);
                    ToolManagerData bean = new ToolManagerData();

                    // Maps the server's type keyword to a numeric code: "work_hide" 1,
                    // "work_cunnar" 2, "dddd" 3, "work_integrity" 4, "tenderopp" 5, "freerake" 6.
                    // The checks are separate ifs, but at most one can match because the literals
                    // differ. An unknown keyword leaves the type as the bean was constructed, and
                    // the raw keyword is still kept through setType_str.
                    String type_str = JsonFormat.getJSONString(obj, "type");
                    if ("work_hide".equals(type_str)) {
                        bean.setType(1);
                    }
                    if ("work_cunnar".equals(type_str)) {
                        bean.setType(2);
                    }
                    if ("dddd".equals(type_str)) {
                        bean.setType(3);
                    }
                    if ("work_integrity".equals(type_str)) {
                        bean.setType(4);
                    }
                    if ("tenderopp".equals(type_str)) {
                        bean.setType(5);
                    }
                    if ("freerake".equals(type_str)) {
                        bean.setType(6);
                    }
                    bean.setType_str(type_str);
                    bean.setTitle(JsonFormat.getJSONString(obj, "title"));
                    bean.setPic(JsonFormat.getJSONString(obj, "pic"));
                    bean.setPic_small(JsonFormat.getJSONString(obj, "pic_small"));
                    // The same "description" text fills both description and content, and "desc"
                    // fills both desc and show_desc. The fill* methods below overwrite content and
                    // show_desc when they are applied to the same bean.
                    bean.setDescription(JsonFormat.getJSONString(obj, "description"));
                    bean.setContent(JsonFormat.getJSONString(obj, "description"));
                    bean.setDesc(JsonFormat.getJSONString(obj, "desc"));
                    bean.setShow_desc(JsonFormat.getJSONString(obj, "desc"));
                    // Collects "item_standard" as strings. optString renders each element as text,
                    // so a number becomes its string form. A missing or empty array gives an empty
                    // list rather than null.
                    JSONArray contentarray = JsonFormat.getJSONArray(obj, "item_standard");
                    List<String> contents = new ArrayList<>();
                    if (contentarray != null && contentarray.length() > 0) {
                        for (int j = 0; j < contentarray.length(); j++) {
                            contents.add(contentarray.optString(j));
                        }
                    }
                    bean.setItem_standard(contents);


                    list.add(bean);
                }
            }


            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, and returns whatever entries were added before the
        // failure.
        return list;
    }


    /**
     * 解析服务管理下单结果
     */
    public static ToolManagerData parseToolManagerOrder(String result) {
        // The bean is created outside the try, so a parse failure still returns an object holding
        // only the fields set before the failure.
        ToolManagerData bean = new ToolManagerData();
        try {
            // A missing "data" leaves jsonObject null, and that null is passed on to JsonFormat as
            // is.
            JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
            // order_cash arrives as a string and becomes a double price, and buy_num likewise
            // becomes an int. Buyer name, order name and order id are kept as text.
            bean.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "order_cash")));
            bean.setBuyer(JsonFormat.getJSONString(jsonObject, "username"));
            bean.setOrder_detail(JsonFormat.getJSONString(jsonObject, "order_name"));
            bean.setOrder_no(JsonFormat.getJSONString(jsonObject, "order_id"));
            bean.setBuy_num(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "buy_num")));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * 设置vip显示所有价格的属性
     *
     * @param result json
     * @param data   ToolManagerData
     */

    public static ToolManagerData fillToolManagerVipPrices(String result, ToolManagerData data) {
        try {
            // Mutates the caller's bean and returns that same instance. Fields this method does
            // not set, such as the half-year price and limit, keep their earlier values.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.optJSONObject("data");
            // show_desc and is_vip are read from "data" itself. Everything else in this method
            // comes from the nested "price" object.
            data.setShow_desc(JsonFormat.getJSONString(obj, "show_desc"));
            data.setIs_vip(JsonFormat.getJSONInt(obj, "is_vip"));
            // When "data" is absent, the ternary keeps price null instead of throwing.
            JSONObject price = obj != null ? obj.optJSONObject("price") : null;
            data.setPic(JsonFormat.getJSONString(price, "pic"));
            data.setTitle(JsonFormat.getJSONString(price, "title"));
            data.setContent(JsonFormat.getJSONString(price, "description"));
            // The regular prices are stored first because the VIP lines below read them back
            // through the getters as fallbacks. Reordering them would make the fallbacks read
            // stale values.
            data.setTimes_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "times_price")));
            data.setMonth_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price")));
            data.setSeason_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price")));
            data.setYear_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price")));

            // A VIP price that converts to 0 falls back to the regular price. For example,
            // times_price "50" with times_price_vip "0" stores 50 as the VIP price, while
            // times_price_vip "45" stores 45. Each VIP string is converted twice, once for the
            // test and once for the value.
            data.setTimes_price_vip(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "times_price_vip")) == 0 ? data.getTimes_price() : TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "times_price_vip")));
            data.setMonth_price_vip(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price_vip")) == 0 ? data.getMonth_price() : TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price_vip")));
            data.setSeason_price_vip(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price_vip")) == 0 ? data.getSeason_price() : TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price_vip")));
            data.setYear_price_vip(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price_vip")) == 0 ? data.getYear_price() : TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price_vip")));

            // The purchase limits are integers parsed from strings, one for each billing period.
            data.setTimes_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "times_limit")));
            data.setMonth_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "month_limit")));
            data.setSeason_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "season_limit")));
            data.setYear_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "year_limit")));

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 设置包含半年价格的属性
     *
     * @param result json
     * @param data   ToolManagerData
     */

    public static ToolManagerData fillToolManagerHalfYearPrices(String result, ToolManagerData data) {
        try {
            // Works like fillToolManagerVipPrices but also reads a half-year price and limit. It
            // sets neither is_vip nor any VIP price, so those fields keep whatever the bean
            // already held.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.optJSONObject("data");
            data.setShow_desc(JsonFormat.getJSONString(obj, "show_desc"));
            JSONObject price = obj != null ? obj.optJSONObject("price") : null;
            data.setPic(JsonFormat.getJSONString(price, "pic"));
            data.setTitle(JsonFormat.getJSONString(price, "title"));
            data.setContent(JsonFormat.getJSONString(price, "description"));
            data.setTimes_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "times_price")));
            data.setSeason_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price")));
            data.setHalf_year_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "half_year_price")));
            data.setMonth_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price")));
            data.setYear_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price")));

            data.setTimes_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "times_limit")));
            data.setSeason_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "season_limit")));
            data.setHalf_year_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "half_year_limit")));
            data.setMonth_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "month_limit")));
            data.setYear_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "year_limit")));

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 设置只含月度及季度价格的属性
     *
     * @param result json
     * @param data   ToolManagerData
     */

    public static ToolManagerData fillToolManagerMonthSeasonPrices(String result, ToolManagerData data) {
        try {
            // Reads only the month and season offers. show_desc, month_desc and season_desc come
            // from "data", while pic, title and description come from "price". Per-use, half-year
            // and year prices and all limits are left untouched.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.optJSONObject("data");
            data.setShow_desc(JsonFormat.getJSONString(obj, "show_desc"));
            data.setMonth_desc(JsonFormat.getJSONString(obj, "month_desc"));
            data.setSeason_desc(JsonFormat.getJSONString(obj, "season_desc"));
            JSONObject price = obj != null ? obj.optJSONObject("price") : null;
            data.setPic(JsonFormat.getJSONString(price, "pic"));
            data.setTitle(JsonFormat.getJSONString(price, "title"));
            data.setContent(JsonFormat.getJSONString(price, "description"));
            data.setMonth_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price")));
            data.setSeason_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price")));

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * 解析我的收藏任务列表
     *
     * @param result json
     * @return list
     */
    public static ArrayList<MyFavoriteListData> parseFavoriteList(Context context, String result) {
        // remainList is the cached reminder list, kept as a JSON string in SharedManager, whose
        // entries are matched to tasks by task id. It is loaded once, pruned while tasks are
        // parsed, and written back at the end.
        JSONArray jsonArray;
        List<EventRemainData> remainList;
        try {
            remainList = GsonHelper.fromJsonList(SharedManager
                    .getInstance(context)
                    .get_favorite_remain_taskid_eventid_string(), new TypeToken<ArrayList<EventRemainData>>() {
            }.getType());
            ArrayList<MyFavoriteListData> list = new ArrayList<>();
            // Unlike the tool parsers, this uses getJSONArray, getString and getInt, which throw
            // JSONException when a key is missing or cannot be converted. One bad task aborts the
            // whole list, and the method returns null.
            jsonArray = new JSONObject(result).getJSONArray("data");
            int arrLen = jsonArray.length();
            for (int i = 0; i < arrLen; i++) {
                MyFavoriteListData bean = new MyFavoriteListData();
                JSONObject object = jsonArray.getJSONObject(i);
                bean.setTaskID(object.getString("task_id"));
                bean.setTitle(object.getString("task_title"));
                bean.setMoney(object.getString("money_cover"));
                bean.setJoin(object.getString("work_num"));
                bean.setTime(object.getString("time_desc"));
                // task_type and task_model_id must convert to int. The money, join, time and model
                // name values are stored as strings without conversion.
                bean.setTask_type(object.getInt("task_type"));
                bean.setType(object.getString("model_name"));
                bean.setTask_model_id(object.getInt("task_model_id"));
                ArrayList<Integer> servicetag = new ArrayList<>();
                // Only the item_id of each "ico" entry is kept, as the service tag list.
                JSONArray jsonArray2 = object.getJSONArray("ico");
                int arrLen2 = jsonArray2.length();
                for (int k = 0; k < arrLen2; k++) {
                    servicetag.add(jsonArray2.getJSONObject(k).getInt("item_id"));
                }
                bean.setServicetag(servicetag);
                // sub_time is read leniently. If the conversion throws, the current time is stored
                // instead.
                try {
                    bean.setSub_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object, "sub_time")));
                } catch (Exception e) {
                    bean.setSub_time(System.currentTimeMillis());
                    e.printStackTrace();
                }
                bean.setTask_status(object.getInt("task_status"));
                // sub_time is treated as seconds: multiplying by 1000 gives milliseconds, and
                // subtracting now gives the time remaining until that moment. The result is
                // negative if the moment has already passed.
                long currentTime = System.currentTimeMillis();
                long hour = bean.getSub_time() * 1000 - currentTime;
                // Three cases by remaining time: 1 hour or less (including past), more than 1 hour
                // but under 30 days, and 30 days or more. Example: a sub_time 10 days ahead gives
                // 864,000,000 ms. That is above 3,600,000 and below 2,592,000,000, so the middle
                // case applies.
                if (hour > 1000 * 60 * 60) {
                    long month = bean.getSub_time() * 1000 - currentTime;
                    // 1000L forces long arithmetic. Thirty days is 2,592,000,000 ms, which is
                    // above Integer.MAX_VALUE (2,147,483,647). An int product would overflow to a
                    // negative number, the comparison would always fail, and every task would land
                    // in the else branch.
                    if (month < 1000L * 60 * 60 * 24 * 30) {
                        // 【如果有效期小于一个月】
                        bean.setHave_open_remain(1);
                        // 如果缓存存在
                        if (remainList != null && remainList.size() > 0) {
                            // A cached entry with the same task id sets is_open_remain to 1.
                            // have_open_remain is already 1 for every task in this window
                            // regardless of the cache.
                            for (EventRemainData rea : remainList) {
                                if (rea.getTask_id().equals(bean.getTaskID())) {
                                    bean.setIs_open_remain(1);
                                    break;
                                }
                            }
                        }
                    } else {
                        // 【如果有效期大于一个月】
                        // 移除过时数据
                        if (remainList != null && remainList.size() > 0) {
                            for (EventRemainData rea : remainList) {
                                if (rea.getTask_id().equals(bean.getTaskID())) {
                                    // Removing an element inside the for-each works only because
                                    // the loop breaks at once. Iterating further after remove
                                    // would throw ConcurrentModificationException. Only the first
                                    // entry with this task id is removed.
                                    remainList.remove(rea);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // 【如果有效期小于1小时】
                    // 移除过时数据
                    if (remainList != null && remainList.size() > 0) {
                        for (EventRemainData rea : remainList) {
                            if (rea.getTask_id().equals(bean.getTaskID())) {
                                // The same single-entry removal applies to tasks with an hour or
                                // less left, or already past.
                                remainList.remove(rea);
                                break;
                            }
                        }
                    }
                }
                list.add(bean);
            }
            // The pruned cache is saved back. It is serialized with Gson when entries remain,
            // otherwise it is replaced by an empty string.
            if (remainList.size() > 0) {
                String json = new Gson().toJson(remainList);
                SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(json);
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
     * 解析服务使用记录列表
     */
    public static ArrayList<ToolManagerUsedRecordData> parseUsedRecordList(String result) {
        // Unlike parseToolManagerList, a JSONException here returns null rather than the partly
        // built list. A missing "data" array throws and so also yields null.
        ArrayList<ToolManagerUsedRecordData> list = new ArrayList<>();
        try {
            JSONArray json = new JSONObject(result).getJSONArray("data");

            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                ToolManagerUsedRecordData data = new ToolManagerUsedRecordData();

                data.setTask_title(JsonFormat.getJSONString(object, "task_title"));
                data.setObj_id(JsonFormat.getJSONString(object, "obj_id"));
                data.setOrigin_id(JsonFormat.getJSONString(object, "origin_id"));
                // A failed timestamp conversion stores 0 for on_time or month_time instead of
                // dropping the record.
                try {
                    data.setOn_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object, "on_time")));
                } catch (Exception e) {
                    data.setOn_time(0);
                    e.printStackTrace();
                }
                try {
                    data.setMonth_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object, "month_time")));
                } catch (Exception e) {
                    data.setMonth_time(0);
                    e.printStackTrace();
                }
                list.add(data);
            }

            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 解析开通诚信
     */
    public static OpenHonestyData parseOpenHonesty(String result) {
        try {
            // The top-level bean serves as a container for three lists: carry_out, original and
            // aftermarket. Each entry is its own OpenHonestyData holding one level's fields.
            OpenHonestyData openHonestyData = new OpenHonestyData();
            JSONObject object = new JSONObject(result);
            JSONObject jsonObject = object.optJSONObject("data");
            // All three arrays are required. A missing one throws, and so does a missing "data",
            // which leaves jsonObject null. Because the catch takes any Exception, the method then
            // returns null instead of partial results.
            JSONArray carry_out = jsonObject.getJSONArray("carry_out");
            for (int i = 0; i < carry_out.length(); i++) {
                JSONObject c_object = carry_out.getJSONObject(i);
                OpenHonestyData data = new OpenHonestyData();
                data.setLevel_id(JsonFormat.getJSONString(c_object, "level_id"));
                data.setInteg_type(JsonFormat.getJSONString(c_object, "integ_type"));
                data.setLevel_name(JsonFormat.getJSONString(c_object, "level_name"));
                // price and origin_price arrive as strings and become doubles. is_upgrade is read
                // as an int, and is_open is kept as a string.
                data.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "price")));
                data.setIs_open(JsonFormat.getJSONString(c_object, "is_open"));
                data.setIs_upgrade(JsonFormat.getJSONInt(c_object, "is_upgrade"));
                data.setOrigin_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "origin_price")));
                openHonestyData.getCarry_out().add(data);
            }
            JSONArray original = jsonObject.getJSONArray("original");
            for (int i = 0; i < original.length(); i++) {
                JSONObject c_object = original.getJSONObject(i);
                OpenHonestyData data = new OpenHonestyData();
                data.setLevel_id(JsonFormat.getJSONString(c_object, "level_id"));
                data.setInteg_type(JsonFormat.getJSONString(c_object, "integ_type"));
                data.setLevel_name(JsonFormat.getJSONString(c_object, "level_name"));
                data.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "price")));
                data.setIs_open(JsonFormat.getJSONString(c_object, "is_open"));
                data.setIs_upgrade(JsonFormat.getJSONInt(c_object, "is_upgrade"));
                data.setOrigin_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "origin_price")));
                openHonestyData.getOriginal().add(data);
            }
            JSONArray aftermarket = jsonObject.getJSONArray("aftermarket");
            for (int i = 0; i < aftermarket.length(); i++) {
                JSONObject c_object = aftermarket.getJSONObject(i);
                OpenHonestyData data = new OpenHonestyData();
                data.setLevel_id(JsonFormat.getJSONString(c_object, "level_id"));
                data.setInteg_type(JsonFormat.getJSONString(c_object, "integ_type"));
                data.setLevel_name(JsonFormat.getJSONString(c_object, "level_name"));
                data.setPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "price")));
                data.setIs_open(JsonFormat.getJSONString(c_object, "is_open"));
                data.setIs_upgrade(JsonFormat.getJSONInt(c_object, "is_upgrade"));
                data.setOrigin_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(c_object, "origin_price")));
                openHonestyData.getAftermarket().add(data);
            }
            return openHonestyData;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Works like parseUsedRecordList but also stamps each record with two values: the int the
     * caller passes in, and the server's own "source" text.
     */
    public static ArrayList<ToolManagerUsedRecordData> parseUsedRecordListWithSource(String result, int source) {


        ArrayList<ToolManagerUsedRecordData> list = new ArrayList<>();
        try {
            JSONArray json = new JSONObject(result).getJSONArray("data");
            int len = json.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = json.getJSONObject(i);
                ToolManagerUsedRecordData data = new ToolManagerUsedRecordData();

                data.setTask_title(JsonFormat.getJSONString(object, "task_title"));
                data.setObj_id(JsonFormat.getJSONString(object, "obj_id"));
                data.setOrigin_id(JsonFormat.getJSONString(object, "origin_id"));
                // dataFor is the caller's source argument, identical for every record in this
                // result. setSource stores the per-record string from the response.
                data.setDataFor(source);
                data.setSource(JsonFormat.getJSONString(object, "source"));
                try {
                    // As in parseUsedRecordList, a timestamp that fails to convert becomes 0
                    // instead of aborting the list.
                    data.setOn_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object, "on_time")));
                } catch (Exception e) {
                    data.setOn_time(0);
                    e.printStackTrace();
                }
                try {
                    data.setMonth_time(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(object, "month_time")));
                } catch (Exception e) {
                    data.setMonth_time(0);
                    e.printStackTrace();
                }

                list.add(data);
            }

            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 设置只含年、月、季价格的属性
     *
     * @param result json
     * @param data   ToolManagerData
     */
    public static ToolManagerData fillToolManagerYearMonthSeasonPrices(String result, ToolManagerData data) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.optJSONObject("data");
            data.setShow_desc(JsonFormat.getJSONString(obj, "show_desc"));
            JSONObject price = obj.optJSONObject("price");
            data.setPic(JsonFormat.getJSONString(price, "pic"));
            data.setTitle(JsonFormat.getJSONString(price, "title"));
            data.setContent(JsonFormat.getJSONString(price, "description"));
            // Per-use and half-year prices and limits are not set here. Any Exception, not only
            // JSONException, is caught, so a failure at any step returns the bean with the fields
            // set before it.
            data.setYear_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price")));
            data.setMonth_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price")));
            data.setSeason_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price")));

            data.setMonth_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "month_limit")));
            data.setSeason_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "season_limit")));
            data.setYear_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "year_limit")));

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 设置显示所有价格的属性
     *
     * @param result json
     * @param data   ToolManagerData
     */
    public static ToolManagerData fillToolManagerAllPrices(String result, ToolManagerData data) {
        try {
            // Covers every period: per-use, month, season, half-year and year. Each has a price
            // and a limit, and every period except per-use also has a description. Any Exception
            // is caught, and the bean is returned with whatever was set before a failure.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.optJSONObject("data");
            data.setShow_desc(JsonFormat.getJSONString(obj, "show_desc"));
            JSONObject price = obj.optJSONObject("price");
            data.setPic(JsonFormat.getJSONString(price, "pic"));
            data.setTitle(JsonFormat.getJSONString(price, "title"));
            data.setContent(JsonFormat.getJSONString(price, "description"));
            data.setMonth_description(JsonFormat.getJSONString(price, "month_description"));
            data.setSeason_description(JsonFormat.getJSONString(price, "season_description"));
            data.setYear_description(JsonFormat.getJSONString(price, "year_description"));
            data.setTimes_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "times_price")));
            data.setMonth_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "month_price")));
            data.setSeason_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "season_price")));
            data.setYear_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "year_price")));

            data.setTimes_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "times_limit")));
            data.setMonth_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "month_limit")));
            data.setSeason_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "season_limit")));
            data.setYear_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "year_limit")));

            data.setHalf_year_description(JsonFormat.getJSONString(price, "half_year_description"));
            data.setHalf_year_price(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(price, "half_year_price")));
            data.setHalf_year_limit(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(price, "half_year_limit")));


            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 解析速配任务列表
     */
    public static ArrayList<SpeedDatingTaskListData> parseSpeedDatingTaskList(Context context, String str) {

        try {
            // Entries of type 2 carry only match_time. Every other type must supply all task
            // fields and an "ico" array, or getString, getInt or getJSONArray throws and the whole
            // method returns null.
            ArrayList<SpeedDatingTaskListData> list = new ArrayList<>();
            JSONObject object_data = new JSONObject(str);
            JSONArray jsonArray = object_data.getJSONArray("data");
            int arrLen = jsonArray.length();
            for (int i0 = 0; i0 < arrLen; i0++) {
                SpeedDatingTaskListData bean = new SpeedDatingTaskListData();
                JSONObject object = jsonArray.getJSONObject(i0);
                // type is required on every entry, and it alone decides which fields are read.
                int type = object.getInt("type");
                bean.setType(type);
                if (type == 2) {
                    bean.setMatch_time(object.getString("match_time"));
                } else {
                    bean.setMatch_time(object.getString("match_time"));
                    bean.setTaskID(object.getString("task_id"));
                    bean.setTitle(object.getString("task_title"));
                    bean.setMoney(object.getString("task_cash_desc"));
                    bean.setJoin(object.getString("work_num"));
                    bean.setTime(object.getString("time_desc"));
                    bean.setTask_model_id(object.getInt("task_model_id"));
                    ArrayList<Integer> servicetag = new ArrayList<>();
                    JSONArray jsonArray2 = object.getJSONArray("ico");
                    int arrLen2 = jsonArray2.length();
                    for (int k = 0; k < arrLen2; k++) {
                        JSONObject object2 = jsonArray2.getJSONObject(k);
                        servicetag.add(object2.getInt("item_id"));
                    }
                    bean.setServicetag(servicetag);
                }
                // Every entry is added in the server's order, including type 2 entries.
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析浏览历史列表
     */
    public static ArrayList<HistoryListData> parseHistoryList(Context context, String str) {

        try {
            // Same layout as parseSpeedDatingTaskList, keyed on visit_time instead of match_time.
            ArrayList<HistoryListData> list = new ArrayList<>();
            JSONObject object_data = new JSONObject(str);
            JSONArray jsonArray = object_data.getJSONArray("data");
            int arrLen = jsonArray.length();
            for (int i0 = 0; i0 < arrLen; i0++) {
                HistoryListData bean = new HistoryListData();
                JSONObject object = jsonArray.getJSONObject(i0);
                int type = object.getInt("type");
                bean.setType(type);
                // For type 2, visit_time is mandatory through getString. Other types read it
                // leniently through JsonFormat but still require the remaining task fields and the
                // "ico" array.
                if (type == 2) {
                    bean.setVisit_time(object.getString("visit_time"));
                } else {
                    bean.setVisit_time(JsonFormat.getJSONString(object, "visit_time"));
                    bean.setTaskID(object.getString("task_id"));
                    bean.setTitle(object.getString("task_title"));
                    bean.setMoney(object.getString("task_cash_desc"));
                    bean.setJoin(object.getString("work_num"));
                    bean.setTime(object.getString("time_desc"));
                    bean.setTask_model_id(object.getInt("task_model_id"));
                    ArrayList<Integer> servicetag = new ArrayList<>();
                    JSONArray jsonArray2 = object.getJSONArray("ico");
                    int arrLen2 = jsonArray2.length();
                    for (int k = 0; k < arrLen2; k++) {
                        JSONObject object2 = jsonArray2.getJSONObject(k);
                        servicetag.add(object2.getInt("item_id"));
                    }
                    bean.setServicetag(servicetag);
                }
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
