/*
 * Decides whether a service prompt may be shown to a receiver again. The lookup key is the
 * receiver id plus the current user id, and the last prompt time for that key is read from a JSON
 * array stored by SharedManager. A prompt is allowed when there is no usable record or when more
 * than an hour has passed. This class only reads the array and writes no timestamp.
 */
package com.norreza.weike.android.util;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSendChecker {
    //检测当前时间
    private static void updateCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // lastCheckTime is the only value this method leaves behind, and isServiceSendDue relies
        // on it being refreshed here before the difference is taken.
        lastCheckTime = calendar.getTimeInMillis();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
    }
    private static long lastCheckTime = 0;

    public static boolean isServiceSendDue(String receiverId) {
        // The user id is appended to form the key, so receiver "abc" for user 7 is looked up as
        // "abc7".
        receiverId += SharedManager.getInstance(BaseApplication.getContext()).getUser_Id();
        //获取当前时间
        updateCurrentTime();
        String serviceArrStr = SharedManager.getInstance(BaseApplication.getContext()).getServiceSendArr();
        if (TextUtil.isEmpty(serviceArrStr)) {
            return true;
        }
        JSONArray serviceArr = null;
        try {
            serviceArr = new JSONArray(serviceArrStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
        //获取上次服务提示时间
        long lastSendServiceTime = 0;
        // An empty array allows the prompt. A key with no matching entry leaves the time at 0, so
        // the difference is the whole epoch time and the prompt is allowed too.
        if (serviceArr.length() > 0) {
            for (int i = 0; i < serviceArr.length(); i++) {
                JSONObject serviceCheckItem = serviceArr.optJSONObject(i);
                String id = serviceCheckItem.optString("service_id");
                if (receiverId.equals(id)) {
                    //找到对应的服务,服务ID = 拼接字符串+用户ID
                    //获取储存的上一次服务提示时间
                    lastSendServiceTime = serviceCheckItem.optLong("timeStamp");
                    break;
                }
            }
        } else {
            return true;
        }
        //两次检测的时间差
        long timeDiffer = lastCheckTime - lastSendServiceTime;
        // The limit is 3,600,000 ms: a prompt stored at 10:00 blocks until a check runs later than
        // 11:00, and exactly one hour still returns false.
        if (timeDiffer > 60 * 60 * 1000) {
            //差值大于60分钟时，允许提示
            return true;
        } else {
            //差值在60分钟以内时，不允许提示
            return false;
        }
    }
}
