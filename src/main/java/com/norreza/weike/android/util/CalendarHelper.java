/*
 * Provides date formatting helpers and adds or removes device calendar reminders for tasks.
 * addRemindEvent checks calendar write permission and inserts an event with a 60-minute alert into
 * the first calendar found. It then records the task id and the new event id in a JSON list stored
 * through SharedManager. removeRemindEvent reads the same stored list to find the event to delete,
 * then writes the list back. That stored string is the only link between a task and its calendar
 * event, so both methods depend on it holding the same JSON shape.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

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
import java.util.Date;
import java.util.List;

public class CalendarHelper {
    /**
     * Content URI of the calendars table, chosen once by the static block below. It is only used
     * to look up a calendar id; events and reminders are always written through the
     * CalendarContract URIs.
     */
    private static String calendarUri = "";

    //适配低版本
    static {
        // API level 8 and above use the com.android.calendar authority; older devices use the
        // plain calendar authority.
        if (Build.VERSION.SDK_INT >= 8) {
            calendarUri = "content://com.android.calendar/calendars";
        } else {
            calendarUri = "content://calendar/calendars";
        }
    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern, using the default locale
     * and time zone; for example, HH:mm gives hour and minute with two digits each.
     */
    public static String formatNow(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);

        return df.format(new Date());// new Date()为获取当前系统时间，也可使用当前时间戳
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern, so callers must
     * check for null.
     */
    public static Date parseDate(String date, String format) {
        Date d = null;
        try {
            d = new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Works like parseDate but returns epoch milliseconds, with 0 as the failure value, so a
     * failed parse cannot be told apart from the epoch itself.
     */
    public static long parseTimeMillis(String date, String format) {
        long d = 0;
        try {
            d = new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * DateFormat.format accepts the boxed long because it is a Number; the result uses the default
     * time zone.
     */
    public static String formatMillis(long timeMillis, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);

        return df.format(timeMillis);
    }

    /**
     * Returns true only when a new event was inserted. Without WRITE_CALENDAR it shows a settings
     * dialog and returns false, which requires context to be an Activity; otherwise the cast
     * throws ClassCastException. Task ids are not checked for duplicates, so calling this twice
     * for one task stores two entries and creates two events.
     */
    public static boolean addRemindEvent(Context context,
                                         String task_id,
                                         String task_name,
                                         String description,
                                         long startMillis,
                                         long endMillis) {

        boolean insertOrRemove = true;
        // PackageManager.checkPermission returns 0 (PERMISSION_GRANTED) when the permission is
        // held, and any other value means it is denied.
        int permissionCheck = context.getPackageManager().checkPermission("android.permission.WRITE_CALENDAR", context.getPackageName());
        if (permissionCheck != 0) {
            Activity activity = (Activity) context;
            AppUpdateUtil.showPermissionDialog(activity, activity.getString(R.string.remind_calendar),
                    activity.getString(R.string.permission_calendar_grant),
                    activity.getString(R.string.action_settings),
                    activity.getString(R.string.call_phone_cancel));

            return false;
        }

        String title = context.getString(R.string.remind_event_title) + task_name;
        // The event location field is filled with a web address built from task_id.
        String eventLocation = "http://m.acme.example/task/" + task_id + "/weike/1";

        // When GsonHelper returns null, the check below starts an empty list instead.
        String savedString = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();
        List<EventRemainData> remainList = GsonHelper.fromJsonList(savedString,
                new TypeToken<ArrayList<EventRemainData>>(){}.getType());

        if (remainList == null) {
            remainList = new ArrayList<>();
        }

        // The result is the new event id, or 0 when no calendar exists or any step throws; only a
        // positive id is recorded.
        long result = insertCalendarEvent(context, title, eventLocation, startMillis, endMillis);

        if (result > 0) {
            EventRemainData remainData = new EventRemainData();
            // A null task id is stored as the empty string, so removeRemindEvent can call equals
            // on every stored id without a NullPointerException.
            if (task_id == null) task_id = "";
            remainData.setTask_id(task_id);
            remainData.setEvent_id(result);

            remainList.add(remainData);

        } else {
            insertOrRemove = false;
        }


        // The list is written back even when nothing was added, and an empty list is stored as the
        // empty string rather than as [].
        if (remainList.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(remainList));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }
        return insertOrRemove;
    }

    /**
     * Uses the first row of the calendars table as the target calendar, inserts the event there,
     * then inserts a reminder row tied to the new event id. The event id is parsed from the last
     * path segment of the URI that insert returns. Any exception, including a null URI from either
     * insert, is caught and leaves the result at 0.
     */
    private static long insertCalendarEvent(Context context, String title, String eventLocation, long startMillis, long endMillis) {
        long  l = 0;
        try {
            Uri target = Uri.parse(calendarUri);
            Cursor cursor = context.getContentResolver().query(target, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String calId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));



                //添加日历事件
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startMillis);
                values.put(CalendarContract.Events.DTEND, endMillis);
                values.put(CalendarContract.Events.TITLE, title);
                values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);
                values.put(CalendarContract.Events.CALENDAR_ID, calId);
                // DTSTART and DTEND are epoch milliseconds, and the event time zone is fixed to
                // Asia/Shanghai whatever the device setting is.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

                Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, values);

                long eventID = TypeConversionUtil.stringToLong(newEvent.getLastPathSegment());

                //添加日历事件提醒
                ContentResolver reminderCR = context.getContentResolver();
                ContentValues reminders = new ContentValues();
                // With METHOD_ALERT, the alert fires 60 minutes before DTSTART.
                reminders.put(CalendarContract.Reminders.MINUTES, 60);//任务提醒时长
                reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri newReminder = reminderCR.insert(CalendarContract.Reminders.CONTENT_URI, reminders);

                TypeConversionUtil.stringToLong(newReminder.getLastPathSegment());

                l = eventID;
            } else {
                // With no calendar on the device, a toast asks the user to set up a calendar
                // account and 0 is returned.
                WKToast.show(WkApplication.getInstance().getApplicationContext(), "请设置日历账户");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l;
   }

    /**
     * Deletes the calendar event recorded for taskId and drops its entry from the stored list,
     * handling only the first entry whose task id equals taskId. Returns true when that event was
     * deleted or when no entry matches. Returns false on missing permission or when the delete
     * reports no row; in that case forceRemove still drops the entry. As in addRemindEvent,
     * context must be an Activity when the permission is missing.
     */
    public static boolean removeRemindEvent(Context context, String taskId, boolean forceRemove) {

        boolean remove = true;
        int permissionCheck = context.getPackageManager().checkPermission("android.permission.WRITE_CALENDAR", context.getPackageName());
        if (permissionCheck != 0) {
            Activity activity = (Activity) context;
            AppUpdateUtil.showPermissionDialog(activity, activity.getString(R.string.remind_calendar),
                    context.getString(R.string.permission_calendar_grant),
                    activity.getString(R.string.action_settings),
                    activity.getString(R.string.call_phone_cancel));
            return false;
        }

        String savedString = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();
        List<EventRemainData> datas = GsonHelper.fromJsonList(savedString,
                new TypeToken<ArrayList<EventRemainData>>(){}.getType());

        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (datas.size() > 0) {
            // Each removal inside this for-each is followed at once by break, so the iterator
            // never advances after the change and no ConcurrentModificationException occurs.
            for (EventRemainData remainData : datas) {
                // addRemindEvent stores null task ids as empty strings, so getTask_id is non-null
                // for every entry it wrote.
                if (remainData.getTask_id().equals(taskId)) {
                    // Any positive return counts as deleted, and this includes the 111 that
                    // deleteCalendarEvent returns when the delete throws.
                    if (deleteCalendarEvent(context, remainData.getEvent_id()) > 0) {
                        datas.remove(remainData);
                        remove = true;
                    } else {
                        if (forceRemove) {
                            datas.remove(remainData);
                        }
                        remove = false;
                    }
                    break;
                }
            }
        }

        // Uses the same write-back rule as addRemindEvent: an emptied list is stored as the empty
        // string.
        if (datas.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(datas));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }

        return remove;
    }

    /**
     * Builds the event row URI by appending eventId to Events.CONTENT_URI and returns the
     * resolver's deleted-row count, which is 0 when no event has that id.
     */
    private static int deleteCalendarEvent(Context context, long eventId){

        try {
            ContentResolver cr = context.getContentResolver();
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            return cr.delete(deleteUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 111;
    }
}
