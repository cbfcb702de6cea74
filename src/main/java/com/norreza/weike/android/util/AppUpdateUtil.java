/*
 * Gathers helpers for the app's update flow and for sending the user to a permission settings
 * screen. checkAppUpdate parses a server reply, compares versions with isVersionNewer and shows
 * the update popup through showUpdateDialog. The popup's confirm button hands the download URL to
 * the caller, who can then start the download with downloadApk. The static forceUpdate is written
 * by checkAppUpdate and read by the popup and by downloadApk, so a check must run first for them
 * to see the server's value. showPermissionDialog picks a vendor settings screen from getRomType,
 * and each vendor opener falls back to the system app-details page if its launch fails.
 */
package com.norreza.weike.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.UpdateModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.popup.PopupNew;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UpdateUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.widget.Custom1Dialog;
import com.norreza.weike.android.parser.UpdateParser;

import com.norreza.weike.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 功能: 应用更新工具类
 */
public class AppUpdateUtil {
    
    /**
     * Force-update level from the last parsed server reply. It is 0 until checkAppUpdate reads
     * one, and any value above 0 makes cancelling the popup end the process.
     */
    private static int forceUpdate;
    
    /**
     * Reads ro.build.display.id through getSystemProperty and gets an empty string when the lookup
     * fails, so getRomType can call toLowerCase on the result directly.
     */
    public static String getBuildDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }
    
    /**
     * Classifies the ROM from /system/build.prop. Any of the three MIUI keys gives "sys_miui";
     * otherwise any of the three EMUI keys gives "sys_emui"; otherwise a display id containing
     * "flyme" in any case gives "sys_flyme". An unreadable file or no match yields an empty
     * string.
     */
    public static String getRomType() {
        String romType = "";
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            
            //1、小米判断
            String version_code = properties.getProperty("ro.miui.ui.version.code", null);
            String version_name = properties.getProperty("ro.miui.ui.version.name", null);
            String internal_storage = properties.getProperty("ro.miui.internal.storage", null);
            // MIUI is tested first, so a file that carries both MIUI and EMUI keys reports MIUI.
            if (version_code != null || version_name != null || internal_storage != null) {
                romType = "sys_miui";
            } else {
                //2、华为判断
                String emui_api_level = properties.getProperty("ro.build.hw_emui_api_level", null);
                String emui = properties.getProperty("ro.build.version.emui", null);
                String config = properties.getProperty("ro.confg.hw_systemversion", null);
                if (emui_api_level != null || emui != null || config != null) {
                    romType = "sys_emui";
                } else if (getBuildDisplayId().toLowerCase().contains("flyme")) {// 3、魅族判断
                    romType = "sys_flyme";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return romType;
    }
    
    /**
     * Opens the MIUI security center's permission editor for this package. If the component is
     * missing or the launch throws, the catch falls back to the generic app-details screen.
     */
    public static void openMiuiPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSettings(activity);
        }
    }
    
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds non-negative
     * values to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
    
    /**
     * Launches the system manager's permission activity as a new task; any launch failure falls
     * back to the app-details screen.
     */
    public static void openHuaweiPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSettings(activity);
        }
    }
    
    /**
     * Calls android.os.SystemProperties.get(String, String) by reflection. The method is static,
     * so the receiver passed to invoke is ignored. Any exception leaves the caller's default in
     * place.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            value = (String)getMethod.invoke(clazz, new Object[]{propName, defaultValue});
        } catch (Exception e) {
        }
        return value;
    }
    
    /**
     * Shows a two-button dialog whose positive button opens the vendor permission screen matching
     * getRomType, or the app-details page on other ROMs. The empty negative handler still closes
     * the dialog, because Custom1Dialog's dismissOnClick defaults to true.
     */
    public static void showPermissionDialog(final Activity activity, String title, String message, String positive, String negative) {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(activity);
        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // getRomType rereads build.prop on each comparison, so one click may parse the
                    // file up to three times.
                    if ("sys_miui".equals(AppUpdateUtil.getRomType())) {
                        openMiuiPermissionSettings(activity);
                    } else if ("sys_emui".equals(AppUpdateUtil.getRomType())) {
                        openHuaweiPermissionSettings(activity);
                    } else if ("sys_flyme".equals(AppUpdateUtil.getRomType())) {
                        openMeizuPermissionSettings(activity);
                    } else {
                        openAppDetailSettings(activity);
                    }
                }
            })
            .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                
                }
            }).create().show();
    }
    
    /**
     * 检查是否应该更新(检查后台的版本是否大于当前最新版本)
     *
     * @param newVersion
     * @param curVersion
     * @return
     */
    private static boolean isVersionNewer(String newVersion, String curVersion) {
        // Compares the first, second and third dot-separated parts numerically, so "2.3.1" against
        // "2.3.0" ties twice and then wins 1 > 0. Equal versions and versions with different part
        // counts return false. With fewer than three parts, the index throws and the catch returns
        // false.
        if (TextUtil.isEmpty(newVersion) || TextUtil.isEmpty(curVersion))
            return false;
        try {
            String[] newVer = newVersion.split("\\.");
            String[] curVer = curVersion.split("\\.");
            if (newVer.length != curVer.length) {
                return false;
            } else {
                //如果第0位大于，则newVersion大
                if (TypeConversionUtil.stringToInteger(newVer[0]) > TypeConversionUtil.stringToInteger(curVer[0])) {
                    return true;
                } else if (TypeConversionUtil.stringToInteger(newVer[0]) == TypeConversionUtil.stringToInteger(curVer[0])) {
                    //如果0位相等，则比较第一位的值
                    if (TypeConversionUtil.stringToInteger(newVer[1]) > TypeConversionUtil.stringToInteger(curVer[1])) {
                        return true;
                    } else if (TypeConversionUtil.stringToInteger(newVer[1]) == TypeConversionUtil.stringToInteger(curVer[1])) {
                        //如果1位相等，则比较第二位（最后一位）的值
                        if (TypeConversionUtil.stringToInteger(newVer[2]) > TypeConversionUtil.stringToInteger(curVer[2])) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    
    /**
     * Opens Flyme's app-security screen through an action rather than an explicit component,
     * passing the fixed package string shown here as the extra. Any failure falls back to app
     * details.
     */
    public static void openMeizuPermissionSettings(final Activity activity) {
        try {
            String packageURL = "com.norreza.weike.android";
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageURL);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSettings(activity);
        }
    }
    
    /**
     * Opens the system settings page for this package through a package: URI. A failure is only
     * logged, since no further fallback exists.
     */
    public static void openAppDetailSettings(final Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String copyToCameraFolder(String sourceImgPath) {
        if (TextUtil.isEmpty(sourceImgPath))
            return null;
        
        String tempPath = sourceImgPath.replace("file://", "");
        File f = new File(tempPath);   //源文件路径的File
        if (!f.exists()) {
            return null;
        }
        
        String sourceFilePath = tempPath;
        //将图片压缩一下
        BitMapUtil.getBitmapCompressFromFile(tempPath);
        BitmapFactory.decodeFile(tempPath);
        
        String srr = f.getParent();   //源文件父路径
        /*如果源文件的路径是 该程序的目选路径则直接返回*/
        if (srr.equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())) {
            return sourceFilePath;
        }
        
        //执行拷贝操作
        int count = OpenCamera.getInstance().copySdcardFile(tempPath, OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + f.getName());
        
        /* 拷贝成功才返回新路径，否则返回源路径 */
        if (count == 0) {
            // A return of 0 from copySdcardFile counts as a successful copy.
            sourceFilePath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + f.getName();
        }
        
        return sourceFilePath;
    }
    
    /**
     * Finds this app's process by matching the process name to the package name. Returns true when
     * that process's importance is neither foreground nor visible, or when the keyguard restricts
     * input. Returns false when neither holds or when no process matches.
     */
    public static boolean isAppInForeground(Context context){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
    
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            
                boolean isLockedState = mKeyguardManager.inKeyguardRestrictedInputMode();
            
                return isBackground || isLockedState ? true : false;
            }
        }
        return false;
    }
    
    //检查更新
    public static void checkAppUpdate(final Activity activity, String jsonString, boolean isAuto, final UpdateConfirmListener confirmListener) {
        // Status 1 carries the update description under "data"; status 0 and any other status do
        // nothing. On status 1 the method shows the popup only when the server version is newer
        // than the installed version name, and stores the outcome in SharedManager's is_Update
        // flag. Malformed JSON or a missing key is logged and leaves that flag unchanged.
        final SharedManager mSm = SharedManager.getInstance(activity);
        try {
            JSONObject obj = new JSONObject(jsonString);
            switch (obj.getInt("status")) {
                case 0:
                    break;
                case 1:
                    UpdateModel updateModel = UpdateParser.parseUpdate(obj.getJSONObject("data"));
                    // Stored before the version check, so showUpdateDialog and any later
                    // downloadApk call read this reply's value.
                    forceUpdate = updateModel.getForce_update();
                    boolean isUpdate = isVersionNewer(updateModel.getVersion_new(), AppUtil.getVersionName(activity));
                    if (isUpdate) {
                        String url = updateModel.getUrl();
                        String title = activity.getString(R.string.about_update);
                        String content = updateModel.getUpdate_content();
                        showUpdateDialog(activity, url, title, content, confirmListener);
                        mSm.setIs_Update(true);
                    } else {
                        mSm.setIs_Update(false);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Confirm forwards the activity and URL to the listener when one was given. Cancel under a
     * forced update kills the app and exits the process; for a normal update, cancel runs nothing
     * here.
     */
    private static void showUpdateDialog(final Activity activity, final String url, String title, String content, final UpdateConfirmListener confirmListener) {
        new PopupNew(activity, forceUpdate, title, content, "update", new PopupNew.PopupOnclickListener() {
            @Override
            public void confirmClick() {
                if (confirmListener != null) {
                    confirmListener.onUpdateConfirm(activity, url);
                }
            }
            
            @Override
            public void cancelClick() {
                if (forceUpdate > 0) {
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }
            }
        }).show();
    }
    
    /**
     * Receives the activity and the download URL once the user confirms the update prompt.
     */
    public interface UpdateConfirmListener {
        void onUpdateConfirm(Activity activity, String url);
    }
    
    /**
     * The shared AppUtil.isDownLoadApp flag blocks a second start: while it is true, a call only
     * shows a toast. It is set before UpdateService starts, and the service receives forceUpdate.
     * The download toast for a non-forced update is shown before that guard, so it also appears on
     * a rejected call.
     */
    public static void downloadApk(Activity activity, String url, UpdateUtil.DownAppCallback callback) {
        if (forceUpdate == 0)
            WKToast.show(activity, activity.getString(R.string.down_toast));
        if (AppUtil.isDownLoadApp) {
            WKToast.show(activity, "应用已经在下载中");
            return;
        }
        AppUtil.isDownLoadApp = true;
        UpdateService.newInstanceService(activity, activity.getString(R.string.app_name), url, activity.getString(com.norreza.epwk_lib.R.string.weike_apk),
                R.mipmap.logo, forceUpdate);
    }
}
