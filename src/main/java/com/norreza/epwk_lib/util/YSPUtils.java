/*
 * Static wrapper over one private SharedPreferences file, fetched from BaseApplication on every
 * call, so the application instance must exist first. Each put method and clearAll opens an editor
 * and commits it synchronously, so the data is on disk when the call returns and the calling
 * thread waits for that write. Getters without an explicit default fall back to 0, an empty string
 * or false.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.epwk_lib.myapplication.BaseApplication;

public class YSPUtils {
    /**
     * Holds only the most recent editor; each write creates and commits its own before returning.
     */
    private static SharedPreferences.Editor editor;
    private static final String FILE_NAME="yipinjiedan";
    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(
                FILE_NAME, Context.MODE_PRIVATE);
    }
    public static void putInt(String key,int value){
        editor=getSharedPreferences().edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public static void putString(String key,String value){
        editor=getSharedPreferences().edit();
        editor.putString(key,value);
        editor.commit();
    }
    public static void putBoolean(String key,boolean value){
        editor=getSharedPreferences().edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    /**
     * A null Float throws while being unboxed, before anything is committed.
     */
    public static void putFloat(String key,Float value){
        editor=getSharedPreferences().edit();
        editor.putFloat(key,value);
        editor.commit();
    }
    public static void putLong(String key,long value){
        editor=getSharedPreferences().edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public static int getInt(String key){
        return getSharedPreferences().getInt(key,0);
    }
    public static int getInt(String key,int value){
        return getSharedPreferences().getInt(key,value);
    }
    public static String getString(String key){
        return getSharedPreferences().getString(key,"");
    }
    public static String getString(String key,String value){
        return getSharedPreferences().getString(key,value);
    }
    public static boolean getBoolean(String key){
        return getSharedPreferences().getBoolean(key,false);
    }
    public static boolean getBoolean(String key,boolean value){
        return getSharedPreferences().getBoolean(key,value);
    }
    /**
     * The result is boxed from a primitive read with a default, so it is never null.
     */
    public static Float getFloat(String key){
        return getSharedPreferences().getFloat(key,0);
    }
    public static Float getFloat(String key,float value){
        return getSharedPreferences().getFloat(key,value);
    }
    public static Long getLong(String key){
        return getSharedPreferences().getLong(key,0L);
    }
    public static Long getLong(String key,long value){
        return getSharedPreferences().getLong(key,value);
    }
    /**
     * Removes every key in this file, not only keys written through this class.
     */
    public static void clearAll(){
        editor=getSharedPreferences().edit();
        editor.clear();
        editor.commit();
    }
}
