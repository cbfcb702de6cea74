/*
 * Turns a list of Android permission strings into the localized names of the permission groups
 * they belong to, for use in request prompts. getPermissionString runs permissionsToNames and then
 * listToString over its result, so a caller gets one joined line of text. permissionsToNames maps
 * each permission through a switch to a string resource and keeps the first occurrence of each
 * label in input order. It skips permissions whose group is only named on newer SDK levels. The
 * location and body-sensor cases look at the whole input list, not just the current entry, to pick
 * between a plain and a background label.
 */
package com.norreza.epwk_lib.xxpermissions;

import android.content.Context;
import android.os.Build;

import com.norreza.epwk_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请的提示文案
 */
public final class PermissionNameConvert {

    /**
     * A null or empty permissionList gives an empty string, as does one holding only unmatched or
     * version-filtered permissions. Example: CAMERA, READ_CALENDAR, WRITE_CALENDAR become the
     * camera label and the calendar label joined by the separator, because both calendar
     * permissions map to one label.
     */
    public static String getPermissionString(Context context, List<String> permissionList) {
        return listToString(permissionsToNames(context, permissionList));
    }

    /**
     * Returns an empty string rather than null for null or empty input, so callers can concatenate
     * the result directly.
     */
    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            // The separator is chosen by the builder's current length, not by the item index, so
            // it goes only between items: three labels a, b, c give a、b、c. If the first item is an
            // empty string, the builder is still empty for the second item and that item gets no
            // leading separator.
            if (sb.length() == 0) {
                sb.append(str);
            } else {
                sb.append("、").append(str);
            }
        }
        return sb.toString();
    }

    /**
     * 将权限列表转换为去重后的权限名称列表
     */
    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        // Labels are collected in the order their first permission appears, and each add is
        // guarded by a contains check on the label text. Permissions that share a label therefore
        // produce it once: several phone permissions, calendar read and write, or Bluetooth and
        // nearby Wi-Fi. The returned list is a new ArrayList the caller may modify.
        List<String> list = new ArrayList<>();
        // A null list returns the empty list without touching context. Elements must be non-null,
        // since a switch on a null String throws NullPointerException.
        if (permissions != null) {
            for (String permission : permissions) {
                // Matching is on the exact permission string; anything not listed falls into
                // default and adds no label.
                switch (permission) {
                    case "android.permission.READ_CALENDAR":
                    case "android.permission.WRITE_CALENDAR":
                        String permissionCalendar = context.getString(R.string.common_permission_calendar);
                        // Each case repeats this pattern: resolve the label from resources, then
                        // add it only if an equal string is not already present. Equality is by
                        // text, so two resources with identical text would also merge into one
                        // entry.
                        if (!list.contains(permissionCalendar)) {
                            list.add(permissionCalendar);
                        }
                        break;
                    case "android.permission.CAMERA":
                        String permissionCamera = context.getString(R.string.common_permission_camera);
                        if (!list.contains(permissionCamera)) {
                            list.add(permissionCamera);
                        }
                        break;
                    case "android.permission.GET_ACCOUNTS":
                    case "android.permission.READ_CONTACTS":
                    case "android.permission.WRITE_CONTACTS":
                        String permissionContacts = context.getString(R.string.common_permission_contacts);
                        if (!list.contains(permissionContacts)) {
                            list.add(permissionContacts);
                        }
                        break;
                    case "android.permission.READ_EXTERNAL_STORAGE":
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        String permissionStorage = context.getString(R.string.common_permission_storage);
                        if (!list.contains(permissionStorage)) {
                            list.add(permissionStorage);
                        }
                        break;
                    case "android.permission.MANAGE_EXTERNAL_STORAGE":
                        // Below Android R this permission contributes nothing, so a list
                        // containing only it gives an empty result there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String permissionManageStorage = context.getString(R.string.common_permission_manage_storage);
                            if (!list.contains(permissionManageStorage)) {
                                list.add(permissionManageStorage);
                            }
                        }
                        break;
                    case "android.permission.READ_MEDIA_IMAGES":
                    case "android.permission.READ_MEDIA_VIDEO":
                        // Image and video reads share one label and are only named on TIRAMISU and
                        // above; on older levels they add nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            String permissionImageAndVideo = context.getString(R.string.common_permission_image_and_video);
                            if (!list.contains(permissionImageAndVideo)) {
                                list.add(permissionImageAndVideo);
                            }
                        }
                        break;
                    case "android.permission.READ_MEDIA_AUDIO":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            String permissionAudio = context.getString(R.string.common_permission_audio);
                            if (!list.contains(permissionAudio)) {
                                list.add(permissionAudio);
                            }
                        }
                        break;
                    case "android.permission.ACCESS_MEDIA_LOCATION":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String permissionMediaLocation = context.getString(R.string.common_permission_media_location);
                            if (!list.contains(permissionMediaLocation)) {
                                list.add(permissionMediaLocation);
                            }
                        }
                        break;
                    case "android.permission.ACCESS_FINE_LOCATION":
                    case "android.permission.ACCESS_COARSE_LOCATION":
                    case "android.permission.ACCESS_BACKGROUND_LOCATION":
                        String permissionLocation;
                        // The background label is used only on Q and above, and only when neither
                        // foreground location permission is anywhere in the input. Because the
                        // check covers the whole list, FINE or COARSE themselves always take the
                        // plain label, and FINE plus BACKGROUND yields the plain label once.
                        // BACKGROUND alone on Q or later yields the background label; below Q
                        // every location permission gives the plain label.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                !permissions.contains("android.permission.ACCESS_FINE_LOCATION") &&
                                !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                            permissionLocation = context.getString(R.string.common_permission_location_background);
                        } else {
                            permissionLocation = context.getString(R.string.common_permission_location);
                        }
                        // The chosen label depends only on the SDK level and the whole input, so
                        // it is the same for every location entry in one call, and at most one
                        // location label appears.
                        if (!list.contains(permissionLocation)) {
                            list.add(permissionLocation);
                        }
                        break;
                    case "android.permission.RECORD_AUDIO":
                        String permissionMicrophone = context.getString(R.string.common_permission_microphone);
                        if (!list.contains(permissionMicrophone)) {
                            list.add(permissionMicrophone);
                        }
                        break;
                    case "android.permission.READ_PHONE_STATE":
                    case "android.permission.CALL_PHONE":
                    case "android.permission.USE_SIP":
                    case "android.permission.READ_PHONE_NUMBERS":
                    case "android.permission.ANSWER_PHONE_CALLS":
                    case "com.android.voicemail.permission.ADD_VOICEMAIL":
                        String permissionPhone = context.getString(R.string.common_permission_phone);
                        if (!list.contains(permissionPhone)) {
                            list.add(permissionPhone);
                        }
                        break;
                    case "android.permission.READ_CALL_LOG":
                    case "android.permission.WRITE_CALL_LOG":
                    case "android.permission.PROCESS_OUTGOING_CALLS":
                        String permissionCallLog;
                        // From Q the call-log permissions get their own label. Below Q they reuse
                        // the phone label, so alongside phone permissions the contains check
                        // merges them into one entry.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            permissionCallLog = context.getString(R.string.common_permission_call_log);
                        } else {
                            permissionCallLog = context.getString(R.string.common_permission_phone);
                        }
                        if (!list.contains(permissionCallLog)) {
                            list.add(permissionCallLog);
                        }
                        break;
                    case "android.permission.ACTIVITY_RECOGNITION":
                        String permissionActivityRecognition = context.getString(R.string.common_permission_activity_recognition);
                        if (!list.contains(permissionActivityRecognition)) {
                            list.add(permissionActivityRecognition);
                        }
                        break;
                    case "android.permission.BLUETOOTH_SCAN":
                    case "android.permission.BLUETOOTH_ADVERTISE":
                    case "android.permission.BLUETOOTH_CONNECT":
                        // Named only on S and above. This label is the same resource used for
                        // NEARBY_WIFI_DEVICES below, so both collapse into one entry.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            String permissionNearbyDevices = context.getString(R.string.common_permission_wireless_devices);
                            if (!list.contains(permissionNearbyDevices)) {
                                list.add(permissionNearbyDevices);
                            }
                        }
                        break;
                    case "android.permission.BODY_SENSORS":
                    case "android.permission.BODY_SENSORS_BACKGROUND":
                        String permissionSensors;
                        // Same rule as location: on TIRAMISU and above, the background sensors
                        // label appears only when BODY_SENSORS is absent from the input.
                        // BODY_SENSORS plus BODY_SENSORS_BACKGROUND gives the plain label once;
                        // the background permission alone on an older level also gives the plain
                        // label.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                !permissions.contains("android.permission.BODY_SENSORS")) {
                            permissionSensors = context.getString(R.string.common_permission_sensors_background);
                        } else {
                            permissionSensors = context.getString(R.string.common_permission_sensors);
                        }
                        // As with location, the choice is fixed for the whole call, so only one
                        // sensors label can appear.
                        if (!list.contains(permissionSensors)) {
                            list.add(permissionSensors);
                        }
                        break;
                    case "android.permission.SEND_SMS":
                    case "android.permission.RECEIVE_SMS":
                    case "android.permission.READ_SMS":
                    case "android.permission.RECEIVE_WAP_PUSH":
                    case "android.permission.RECEIVE_MMS":
                        String permissionSms = context.getString(R.string.common_permission_sms);
                        if (!list.contains(permissionSms)) {
                            list.add(permissionSms);
                        }
                        break;
                    case "android.permission.SCHEDULE_EXACT_ALARM":
                        String permissionAlarm = context.getString(R.string.common_permission_alarm);
                        if (!list.contains(permissionAlarm)) {
                            list.add(permissionAlarm);
                        }
                        break;
                    case "android.permission.WRITE_SETTINGS":
                        String permissionSetting = context.getString(R.string.common_permission_setting);
                        if (!list.contains(permissionSetting)) {
                            list.add(permissionSetting);
                        }
                        break;
                    case "android.permission.REQUEST_INSTALL_PACKAGES":
                        String permissionInstall = context.getString(R.string.common_permission_install);
                        if (!list.contains(permissionInstall)) {
                            list.add(permissionInstall);
                        }
                        break;
                    case "android.permission.SYSTEM_ALERT_WINDOW":
                        String permissionWindow = context.getString(R.string.common_permission_window);
                        if (!list.contains(permissionWindow)) {
                            list.add(permissionWindow);
                        }
                        break;
                    case "android.permission.NOTIFICATION_SERVICE":
                        String permissionNotification = context.getString(R.string.common_permission_notification);
                        if (!list.contains(permissionNotification)) {
                            list.add(permissionNotification);
                        }
                        break;
                    case "android.permission.POST_NOTIFICATIONS":
                        // Named only on TIRAMISU and above; on lower levels this permission adds
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            String permissionPostNotifications = context.getString(R.string.common_permission_post_notifications);
                            if (!list.contains(permissionPostNotifications)) {
                                list.add(permissionPostNotifications);
                            }
                        }
                        break;
                    case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                        String permissionIgnoreBattery = context.getString(R.string.common_permission_ignore_battery);
                        if (!list.contains(permissionIgnoreBattery)) {
                            list.add(permissionIgnoreBattery);
                        }
                        break;
                    case "android.permission.PACKAGE_USAGE_STATS":
                        String permissionTask = context.getString(R.string.common_permission_task);
                        if (!list.contains(permissionTask)) {
                            list.add(permissionTask);
                        }
                        break;
                    case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                        String permissionNotificationListener = context.getString(R.string.common_permission_notification_listener);
                        if (!list.contains(permissionNotificationListener)) {
                            list.add(permissionNotificationListener);
                        }
                        break;
                    case "android.permission.ACCESS_NOTIFICATION_POLICY":
                        String permissionNotDisturb = context.getString(R.string.common_permission_not_disturb);
                        if (!list.contains(permissionNotDisturb)) {
                            list.add(permissionNotDisturb);
                        }
                        break;
                    case "android.permission.BIND_VPN_SERVICE":
                        String permissionVpn = context.getString(R.string.common_permission_vpn);
                        if (!list.contains(permissionVpn)) {
                            list.add(permissionVpn);
                        }
                        break;
                    case "android.permission.NEARBY_WIFI_DEVICES":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Requires TIRAMISU, a higher level than the Bluetooth cases, but
                            // resolves to the same wireless-devices label, so a mixed list shows
                            // it once.
                            String permissionNearbyDevices = context.getString(R.string.common_permission_wireless_devices);
                            if (!list.contains(permissionNearbyDevices)) {
                                list.add(permissionNearbyDevices);
                            }
                        }
                        break;
                    // Unrecognised permissions are ignored without any report, so the result can
                    // be shorter than the input or empty.
                    default:
                        break;
                }
            }
        }
        return list;
    }
}
