/*
 * Thin wrappers around Gson that turn JSON text into a list or a single object. Any parse
 * exception is swallowed and an empty list or null is returned instead, so callers never see a
 * Gson exception.
 */
package com.norreza.weike.android.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonHelper {
    /**
     * 解析Json并返回一个列表对象.
     * @param json Json字符串
     * @param type 实际的类型
     * @return T的列表对象
     */
    public static <T> List<T> fromJsonList(String json, Type type) {
        // Starts as an empty list so that empty input or a parse failure returns an empty list
        // rather than null.
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(json)) {
                list = gson.fromJson(json, type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析Json得到单个java对象
     * @param json Json字符串
     * @param clazz JavaBean的类型
     * @return 解析得到的对象，失败时为null
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        Gson gson = new Gson();
        T object = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                object = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {
            // A failure is only printed, so null means either empty input or invalid JSON.
            System.out.println(e);
        }
        return object;
    }

    /**
     * 对json数组进行解析得到java对象列表
     * @param json Json字符串
     * @param clazz 列表中JavaBean的类型
     * @return java对象列表
     */
    public static <T> List<T> fromJsonObjectList(String json, Class<T> clazz) {
        List<T> myJsonObject = new ArrayList<T>();
        try {
            // Parses the array first as generic JsonObject items, then converts each with its own
            // Gson call, so an exception partway returns the items converted so far.
            Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
            List<JsonObject> JsonObjects = new Gson().fromJson(json, type);
            for (JsonObject JsonObject : JsonObjects) {
                myJsonObject.add(new Gson().fromJson(JsonObject, clazz ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myJsonObject;
    }

}
