/*
 * Date and time helpers plus calendar reminders for tasks. The format and parse methods each build
 * a new SimpleDateFormat per call and return 0 or null when parsing fails. The reminder pair keeps
 * a JSON list of task-id/event-id records in SharedManager. Adding writes an event and its alert
 * through the calendar provider and appends the new id. Removing looks up the task's record,
 * deletes its event and rewrites the list. countDown drives a shared 60-second counter shown on a
 * TextView.
 */
package com.norreza.weike.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.EventRemainData;
import com.norreza.weike.android.myapplication.WkApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtils {


    /**
     * Content URI of the calendar provider's calendars table; writeEventsIntoCanendar takes the
     * first row it returns as the target calendar.
     */
    private static String calanderURL = "";

    static {
        calanderURL = "content://com.android.calendar/calendars";
    }

    /**
     * Seconds left in the running countdown, where 60 means idle. countDown refuses to start
     * another timer until the value is back at 60, which happens when a run reaches zero.
     */
    static int countSeconds = 60;

    /**
     * view must be a TextView because it is cast on every tick; it is enabled again when the count
     * reaches zero.
     */
    public static void countDown(final Activity context, final View view) {
        if (countSeconds != 60) {
            return;
        }
        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a thread that has one, normally the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first tick fires after 1 ms and drops 60 to 59, and each repost then waits
                // 1000 ms. The text therefore goes 59s, 58s and so on down to 0s before it is
                // replaced.
                countSeconds--;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) view).setText(countSeconds + "s");
                    }
                });
                if (countSeconds <= 0) {
                    view.setEnabled(true);
                    ((TextView) view).setText("重新发送");
                    // Resetting to 60 lets the next countDown call start a new timer.
                    countSeconds = 60;
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1);
    }

    /**
     * The day of week is read in the GMT+8 zone, so a date near midnight can map to a different
     * day than in the device zone. Calendar numbers Sunday as 1 through Saturday as 7, so a Monday
     * gives 2 and takes the case 2 label.
     */
    public static String getWeekInChinese(Date date) {
        String week = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.setTime(date);
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * 获取当前时间 “yyyy-MM-dd”格式
     *
     * @return
     */
    public static String getCurData() {
        // Uses the device's default time zone and locale, unlike getWeekInChinese.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * pattoon is any SimpleDateFormat pattern; an invalid pattern makes the constructor throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String getCurData(String pattoon) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattoon);
        return sdf.format(new Date());
    }

    public static long getCurTimestamp() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * 把String时间转换成时间戳，String时间格式 “yyyy-MM-dd HH:mm”
     *
     * @param date
     * @return
     */
    public static long getDateTimestamp(String date) {
        // 0 is the result when the string does not parse, for example a string with no HH:mm part.
        // Catching Exception also covers a null date.
        long time = 0;
        //yyyy-MM-dd HH:mm
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            time = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same as the one-argument form but with a caller-given pattern; only ParseException is caught
     * here.
     */
    public static long getDateTimestamp(String date, String pattoon) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattoon);
        try {
            time = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取时间 “HH:mm” timestamp是时间戳
     *
     * @param timestamp
     * @return
     */
    public static String timeStamp2Time(long timestamp) {
        // format receives the long boxed as a Number, which DateFormat treats as epoch
        // milliseconds. The result is in the device's default zone, so 0 gives 08:00 on a device
        // set to UTC+8.
        SimpleDateFormat sfm = new SimpleDateFormat("HH:mm");
        String time = sfm.format(timestamp);
        return time;
    }

    /**
     * 获取时间 “yyyy-MM-dd HH:mm” timestamp是时间戳
     *
     * @param timestamp
     * @return
     */
    public static String timeStamp2Time1(long timestamp) {
        SimpleDateFormat sfm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sfm.format(timestamp);
        return time;
    }

    /**
     * 按指定格式获取时间 timestamp是时间戳
     *
     * @param timestamp
     * @return
     */
    public static String stamp2Time(long timestamp, String pattoon) {
        // pattoon follows SimpleDateFormat syntax and the output uses the device's default zone.
        SimpleDateFormat sfm = new SimpleDateFormat(pattoon);
        String time = sfm.format(timestamp);
        return time;
    }

    /**
     * Returns null instead of throwing when str does not match yyyy-MM-dd, so callers must check
     * for null. DateFormat.parse ignores trailing text after a match, so a string with an extra
     * time part still parses to midnight of that day.
     */
    public static Date str2Date(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Seconds are required; a string with only hours and minutes fails and yields null.
     */
    public static Date str2Date1(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date str2Date(String str, String pattoon) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattoon);
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    // 任务提醒
    public static boolean addTaskidEventidAndIntoCanendar(Context context, final String tname, String msg, String eventurl, long startTime, long endTime) {
        // The calendar write permission is checked by package name. When it is missing, the user
        // is pointed to the permission screen and no stored data is touched.
        int permission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_CALENDAR, context.getPackageName());

        if (permission == PackageManager.PERMISSION_GRANTED) {

        } else {
            // The cast means context must be an Activity whenever the permission is missing.
            Utils.showPermissionSettingDialog((Activity) context, context.getString(R.string.kaiqitixinggongneng), context.getString(R.string.xitongtixinggongnengweikaiqiqukaiqiriliquanxianba), context.getString(R.string.shezhi), context.getString(R.string.quxiao));

            return false;
        }

        String title = context.getString(R.string.canjia) + msg;
        // The description holds a task page address built from tname; writeEventsIntoCanendar
        // stores it in the event location field.
        String description = "http://m.taskhub.example/task/" + tname + "/weike/1";
        List<EventRemainData> mlist_taskid_eventid = null;

        // The stored string is a JSON array of EventRemainData. A null result from GsonUtil is
        // replaced by an empty list so that appending still works.
        String date_taskid_eventid_string = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();

        mlist_taskid_eventid = GsonUtil.getListFromGson(date_taskid_eventid_string, new TypeToken<ArrayList<EventRemainData>>() {
        }.getType());


        if (mlist_taskid_eventid == null) {
            mlist_taskid_eventid = new ArrayList<EventRemainData>();
        }

        boolean add_reminder_success = false;
        // writeEventsIntoCanendar returns 0 on any failure, so only a positive id means an event
        // was created and should be recorded.
        Long reminder_id = writeEventsIntoCanendar(context, title, description, startTime, endTime);
        if (reminder_id > 0) {
            EventRemainData mEventRemainData = new EventRemainData();
            // A null tname is stored as an empty string, so records added here always have a
            // non-null task id for later equals checks.
            mEventRemainData.setTask_id(tname == null ? "" : tname);
            mEventRemainData.setEvent_id(reminder_id);
            mlist_taskid_eventid.add(mEventRemainData);
            add_reminder_success = true;
        }
        // The list is written back even when no event was added; an empty list is stored as an
        // empty string.
        if (mlist_taskid_eventid.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(mlist_taskid_eventid));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }
        return add_reminder_success;
    }


    /**
     * Inserts the event into the first calendar the provider returns and then adds an alert
     * reminder. Returns the new event id, or 0 when no calendar exists or any step throws.
     */
    private static long writeEventsIntoCanendar(Context context, String title, String description, long startTime, long endTime) {
        long eventID = 0;
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The first calendar row is used, whichever account it belongs to.
                String calId = cursor.getString(cursor.getColumnIndex("_id"));

                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startTime);
                values.put(CalendarContract.Events.DTEND, endTime);
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.EVENT_LOCATION, description);
                values.put(CalendarContract.Events.CALENDAR_ID, calId);
                // startTime and endTime are epoch milliseconds, and the event is tagged with the
                // Asia/Shanghai zone whatever the device zone is.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
                Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // The inserted row's URI ends in its id, so a URI ending in /events/42 yields 42.
                eventID = TypeConversionUtil.stringToLong(newEvent.getLastPathSegment());

                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The alert fires 60 minutes before DTSTART and is shown as a notification-style
                // alert.
                contentValues.put(CalendarContract.Reminders.MINUTES, 60);
                contentValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                contentValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, contentValues);
                long reminderId = TypeConversionUtil.stringToLong(uri.getLastPathSegment());

            } else {
                // When there is no calendar account, the user is told by toast and 0 is returned.
                WKToast.show(WkApplication.getInstance().getApplicationContext(), "请设置日历账户");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to 0 makes a failure after the event insert still count as failure for the
            // caller.
            eventID = 0;
        }
        return eventID;
    }


    /**
     * is_not_delete_when_err decides what happens to a record whose calendar event could not be
     * deleted: true drops it from the stored list anyway, and false keeps it.
     */
    public static boolean delTaskidEventidAndIntoCanendar(Context context, String tname, boolean is_not_delete_when_err) {
        int permission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_CALENDAR, context.getPackageName());

        if (permission == PackageManager.PERMISSION_GRANTED) {

        } else {
            Utils.showPermissionSettingDialog((Activity) context, context.getString(R.string.kaiqitixinggongneng), context.getString(R.string.xitongtixinggongnengweikaiqiqukaiqiriliquanxianba), context.getString(R.string.shezhi), context.getString(R.string.quxiao));

            return false;
        }
        List<EventRemainData> mlist_taskid_eventid = null;

        String date_taskid_eventid_string = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();

        mlist_taskid_eventid = GsonUtil.getListFromGson(date_taskid_eventid_string, new TypeToken<ArrayList<EventRemainData>>() {
        }.getType());


        if (mlist_taskid_eventid == null) {
            mlist_taskid_eventid = new ArrayList<EventRemainData>();
        }

        // 没有匹配的提醒时也视为成功
        boolean remove_reminder_success = true;
        // Only the first record matching tname is handled. The break after each remove ends the
        // for-each before its iterator sees the changed list, which would otherwise throw
        // ConcurrentModificationException.
        for (EventRemainData mEventRemainData : mlist_taskid_eventid) {
            if (mEventRemainData.getTask_id().equals(tname)) {
                // A result of 0 rows means the event was not deleted. deleteEventsFromCanendar
                // reports an exception as 111, which counts as success here and drops the record.
                if (deleteEventsFromCanendar(context, mEventRemainData.getEvent_id()) <= 0) {
                    if (is_not_delete_when_err == true) {
                        mlist_taskid_eventid.remove(mEventRemainData);
                    }
                    remove_reminder_success = false;
                    break;
                }
                mlist_taskid_eventid.remove(mEventRemainData);
                break;
            }
        }
        // The list is persisted whether or not a record matched; an empty list is stored as an
        // empty string.
        if (mlist_taskid_eventid.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(mlist_taskid_eventid));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }
        return remove_reminder_success;
    }


    /**
     * Deletes the event row by its id under the events URI and returns the number of rows removed,
     * 0 when no row matched.
     */
    private static int deleteEventsFromCanendar(Context context, long eventId) {
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            return cr.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 111;
        }
    }
}
