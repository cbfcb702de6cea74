/*
 * Thin wrappers over StatService page and event tracking. Each one catches and prints any
 * exception, so an analytics failure never reaches the caller. onResume and onPause open and close
 * page tracking for a className, and custombeginEvent and customEndEvent bracket a timed key-value
 * event, so each pair should use matching names and ids.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;


public class StatisticsUtile {
    public static void onPause(Context context, String className) {
        try {
            StatService.trackEndPage(context, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be matched by onPause with the same className for the page visit to close.
     */
    public static void onResume(Context context, String className) {
        try {
            StatService.trackBeginPage(context, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackCustomKVEvent(Context context,String event_id,Properties prop){
        try {
            StatService.trackCustomKVEvent(context, event_id, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void custombeginEvent(Context context,String event_id,Properties prop){
        try {
            StatService.trackCustomBeginKVEvent(context, event_id, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void customEndEvent(Context context,String event_id,Properties prop){
        try {
            StatService.trackCustomEndKVEvent(context, event_id, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the fixed event id "tableview" with a single property, page.
     */
    public static void pageTrackCustomKVEvent(Context context,String page){
        try {
            Properties prop = new Properties();
            prop.put("page", page);
            StatService.trackCustomKVEvent(context, "tableview", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
