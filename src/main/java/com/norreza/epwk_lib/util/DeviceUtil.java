/*
 * Gathers device facts and small device actions: build fields, a device id, a fresh random UUID,
 * screen sizes from the window manager, dialing, hiding the keyboard and copying text. Every
 * method is static and keeps no state; the no-argument id methods reach a context through
 * BaseApplication, which must have one by the time they are called.
 */
package com.norreza.epwk_lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.util.UUID;

/**
 * Device facts (screen size, model, id) and small device actions (dial, keyboard, clipboard).
 */
public class DeviceUtil {

    /** dial the number; with the call permission granted the call starts directly */
    public static void callphone(Activity activity, String title, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent;
        // ACTION_CALL starts the call at once and throws a SecurityException without CALL_PHONE,
        // so it is only used when the check passes; otherwise ACTION_DIAL just opens the dialer
        // with the number filled in.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, uri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** hide the soft keyboard of the activity's focused view */
    public static void closeKeyBoard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With no focused view the decor view still supplies a window token, so the window's
        // keyboard is hidden anyway.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void copyString2Clipbord(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /** the device id of this phone (the Android id; the IMEI is not readable by apps) */
    public static String getIMEI(Context context) {
        // A null ANDROID_ID comes back as an empty string, so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI() {
        return getIMEI(BaseApplication.getContext());
    }

    public static String getIMEI1() {
        return getIMEI(BaseApplication.getContext());
    }

    public static String getUUID() {
        // A new random value on every call, so it cannot identify the device from one call to the
        // next.
        return UUID.randomUUID().toString();
    }

    private static DisplayMetrics metrics(Context context, boolean real) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the resource metrics are returned, whatever real asks for.
        if (wm == null) return context.getResources().getDisplayMetrics();
        if (real) {
            // Real metrics cover the whole display including system bars; getMetrics below gives
            // the size left to the app.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static int getWindowWidth(Context context) {
        return metrics(context, false).widthPixels;
    }

    public static int getRealWindowWidth(Context context) {
        return metrics(context, true).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context, true).heightPixels;
    }
}
