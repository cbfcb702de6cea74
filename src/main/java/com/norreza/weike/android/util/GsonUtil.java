/*
 * Wraps Gson parsing so that malformed or empty JSON produces null or an empty list instead of an
 * exception, using a new Gson instance per call.
 */
package com.norreza.weike.android.util;

import android.text.TextUtils;

import com.norreza.epwk_lib.util.L;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private GsonUtil(){

    }
    /**
     * 从json中转化为实体对象
     * @params json 待解析的json
     * @params clazz 实体类
     * @return 对象
     * */
    public static <T> T getObjectFromGson(String json, Class<T> clazz){
        Gson gson = new Gson();
        try{
            // Empty or null input, like any parse error, returns null; the error is only logged.
            if(!TextUtils.isEmpty(json)){

                return gson.fromJson(json,clazz);
            }

        }catch (Exception e){
            L.e(e.toString());
        }

        return null;
    }

    /**
     * 从Json中转化为实体List
     * @param json  json data
     * @param type  TypeToken<List<EntityClass>>(){}.getType()
     * @param <T>   Entity
     * @return  List<T>
     */
    public static <T> List<T> getListFromGson(String json, Type type){
        // The starting empty list is returned when input is empty or parsing fails, so callers get
        // a non-null list in those cases.
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            if(!TextUtils.isEmpty(json)){
                list = gson.fromJson(json,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T getObjectOrListFromGson(String json, Type type){
        Gson gson = new Gson();
        try {
            if(!TextUtils.isEmpty(json)){
                return gson.fromJson(json,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从Json中转化为实体List
     * @param json json data
     * @param clazz entity class
     * @param <T>   Entity
     * @return
     */
    public static <T> List<T> getListFromGson(String json, Class<T> clazz){
        List<T> list = new ArrayList<T>();
        try {
            // Parsing into JsonObject first and then each element into clazz avoids needing a
            // TypeToken for a List of T, which erasure cannot supply. If an element fails, the
            // elements converted before it are still returned.
            Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
            Gson gson = new Gson();
            List<JsonObject> jsonObjects = gson.fromJson(json, type);
            for (JsonObject jsonObject : jsonObjects) {
                list.add(new Gson().fromJson(jsonObject, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
