/*
 * Provides unit conversion, password checking, camera-path handling, process and service state
 * checks, and app update handling. Permission guidance runs from showPermissionSettingDialog
 * through getSystem, which reads build.prop and a system property to pick a vendor permission
 * screen. Each vendor path falls back to getAppDetailSettingIntent when its activity cannot be
 * started. The update flow starts in checkUpdate, which stores force_update from the server
 * response before any popup. showDialog, autoDownload and okDownload therefore act on the value
 * left by the latest checkUpdate call, and the two download methods share AppUtil.isDownLoadApp to
 * refuse a second concurrent download.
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
import android.provider.Settings;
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
import com.norreza.weike.android.R;
import com.norreza.weike.android.dialog.UpHintDialog;
import com.norreza.weike.android.jsonencode.ParseUpdate;
import com.norreza.weike.android.widget.Custom1Dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {

	/**
	 * Stores the click argument of the latest checkUpdate call.
	 */
	private static boolean isClicked;
	
	/**
	 * Force-update flag from the latest successful checkUpdate response, and 0 until one arrives.
	 * Above 0, canceling the update popup exits the app; at 0, okDownload shows a download toast.
	 */
	private static int force_update;
	
	// 小米
	public static final String SYS_MIUI = "sys_miui";
	/**
	 * build.prop keys; if any one key in a group is present, getSystem picks that group's SYS_
	 * value.
	 */
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
	// 华为
	public static final String SYS_EMUI = "sys_emui";
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
	private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
	// 魅族
	public static final String SYS_FLYME = "sys_flyme";
	
	/**
	 * 构造函数
	 */
	private Utils(){
		
	}
	/**
	 * 根据手机的分辨率从 dip() 的单位 转成为 px(象素)
	 */
	public static int DipToPixels(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive input, so density
		// 2.75 and 10 dip give 27.5 + 0.5 = 28.
		final float scalse = context.getResources().getDisplayMetrics().density;
		return (int)(dip * scalse + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(象素) 的单位 转成为 dip()
	 */
	public static float PixelsToDip(Context context, float pixels) {
		final float scalse = context.getResources().getDisplayMetrics().density;
		// No rounding here: 28 px at density 2.75 gives about 10.18.
		return pixels / scalse;
	}
	
	/**
	 * 
	 * @param passWord 密码
	 * @return 返回true密码正确 否则false
	 */
	public static boolean checkPassWord(String passWord) {
		// Accepts 6 to 20 characters drawn from digits, ASCII letters, '.', '_' and '*'. abc_12
		// passes, while abc12 (five characters) and abc-123 fail.
		Pattern p = Pattern
				.compile("^[0-9a-zA-Z._*]{6,20}$");
		Matcher m = p.matcher(passWord);
		return m.matches();
	}
	
	/**
	 * Returns SYS_MIUI, SYS_EMUI, SYS_FLYME or an empty string, trying the groups in that order. A
	 * build.prop with keys from both of the first two groups counts as SYS_MIUI. An unreadable
	 * build.prop gives the empty string without consulting the display id.
	 */
	public static String getSystem() {
		String SYS = "";
		try {
			Properties prop = new Properties();
			prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
			if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
				SYS = SYS_MIUI;
			} else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
					|| prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null
					|| prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
				SYS = SYS_EMUI;
			} else {
				// When neither key group is present, the display id system property is checked
				// case-insensitively.
				String meizuFlymeOSFlag = getMeizuFlymeOSFlag();
				if (meizuFlymeOSFlag.toLowerCase().contains("flyme")) {
					SYS = SYS_FLYME;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SYS;
	}
	
	public static String getMeizuFlymeOSFlag(){
		return getSystemProperty("ro.build.display.id", "");
	}
	
	/**
	 * Reads the property by reflection on android.os.SystemProperties.get(String, String), which
	 * the public SDK does not expose. Any reflection failure returns defaultValue.
	 */
	private static String getSystemProperty(String propName,String defaultValue){
		String value = defaultValue;
		try {
		Class<?> clazz = Class.forName("android.os.SystemProperties");
		Method get = clazz.getMethod("get", String.class,String.class);
		// get is static, so the receiver passed to invoke is ignored.
		value = (String)get.invoke(clazz, propName,defaultValue);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
	
	/**
	 * 系统权限设置指引dialog
	 * @param activity
	 * @param title
	 * @param tip
	 * @param okBtnText
	 * @param cancelBtnText
	 */
	public static void showPermissionSettingDialog(final Activity activity, String title, String tip, String okBtnText, String cancelBtnText) {
		Custom1Dialog.Builder permissionSettingDialog = new Custom1Dialog.Builder(activity);
		permissionSettingDialog.setTitle(title);
		permissionSettingDialog.setMessage(tip).setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The ROM is detected when the button is clicked, not when the dialog is built, so
				// each tap reads build.prop again.
				String sysCur = Utils.getSystem();
				if (Utils.SYS_MIUI.equals(sysCur)){
					gotoMiuiPermission(activity);
				}else if (Utils.SYS_EMUI.equals(sysCur)) {
					gotoHuaweiPermission(activity);
				}else if (Utils.SYS_FLYME.equals(sysCur)) {
					gotoMeizuPermission(activity);
				}else{
					getAppDetailSettingIntent(activity);
				}
			}

		}).setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		permissionSettingDialog.create().show();
	}

	/**
	 * 小米系统权限获取
	 */
	public static void gotoMiuiPermission(Activity activity) {
		try {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			// startActivity throws when this component is absent from the device, and the catch
			// then opens the standard app details screen.
			intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
			intent.putExtra("extra_pkgname", activity.getPackageName());
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 否则跳转到应用详情
			getAppDetailSettingIntent(activity);
		}
	}

	/**
	 * 华为系统权限获取
	 */
	public static void gotoHuaweiPermission(Activity activity) {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
			intent.setComponent(comp);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 否则跳转到应用详情
			getAppDetailSettingIntent(activity);
		}
	}

	/**
	 * 魅族系统授权页面
	 */
	public static void gotoMeizuPermission(Activity activity) {
		try {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The package name is passed as a fixed string, not taken from
			// activity.getPackageName().
			intent.putExtra("packageName", "com.norreza.weike.android");
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 否则跳转到应用详情
			getAppDetailSettingIntent(activity);
		}
	}
	
	/**
	 * 跳转到应用详情页面
	 */
	public static void getAppDetailSettingIntent(Activity activity) {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// A package: URI names this app for the system app details screen.
			intent.setData(Uri.fromParts("package", activity.getPackageName(),null));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 处理及拍摄返回的路径 
	 * @param path 
	 * @return 
	 */  
	public static String handlePath(String path){  
		if(TextUtil.isEmpty(path)){
			return null;
		}
		String newpath = path.replace("file://", "");
		File file = new File(newpath);
		if(!file.exists()){
			return null;
		}
		BitMapUtil.getBitmapCompressFromFile(newpath);
		BitmapFactory.decodeFile(newpath);
		int result = 0;
		if(!file.getParent().equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())){
			result = OpenCamera.getInstance().copySdcardFile(newpath, OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + file.getName());
			if(result == 0){
				newpath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + file.getName();
			}
		} 
		return newpath;
	} 

	/**
	 * 判断应用是否在后台
	 * @param context
	 * @return
	 */
	public static boolean isBackground(Context context) {
		boolean isInBg = true;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process whose name equals the package name is considered. Importance
			// FOREGROUND or VISIBLE counts as in front, and anything else as background.
			if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					isInBg = true;
				} else {
					isInBg = false;
				}

				// A locked screen also counts as background, even when the process is in front.
				return isInBg || keyguardManager.inKeyguardRestrictedInputMode();
			}
		}
		// When no matching process is found, the app is reported as not in the background.
		return false;
	}
	
	/**
	 * 检查更新版本
	 */
	public static void checkUpdate(final Activity activity, String response, boolean click, final OnDialogClick onDialogClick){
		Utils.isClicked = click;
		SharedManager mSharedManager = SharedManager.getInstance(activity);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Status 1 carries update data. Status 0 carries a message shown in a dialog whose
			// confirm button finishes the activity. Other values do nothing, and malformed JSON or
			// a missing key ends in the catch with no dialog.
			int status = jsonObject.getInt("status");
			if (status == 1){
				JSONObject data = jsonObject.getJSONObject("data");
				UpdateModel updateModel = ParseUpdate.parsetoUpdate(data);
				// Stored before the version check, so later download calls see this response's
				// value even when no update is needed.
				force_update = updateModel.getForce_update();
				String title = updateModel.getTitle();
				String versionNew = updateModel.getVersion_new();
				String versionOld = AppUtil.getVersionName(activity);
				if (Utils.isNeedUpdate(versionNew, versionOld)) {
					showDialog(activity, updateModel.getUrl(), title, updateModel.getUpdate_content(), onDialogClick);
					// Records in SharedManager whether an update is pending.
					mSharedManager.setIs_Update(true);
				} else {
					mSharedManager.setIs_Update(false);
				}
			}else if (status == 0){
				String msg = jsonObject.getString("msg");
				final UpHintDialog upDialog = new UpHintDialog(activity, msg);
				upDialog.setOnConfirmBtnClickListener(new UpHintDialog.IOnConfirmBtnClickListener() {
					@Override
					public void onConfirm(String toastTips) {
						upDialog.dismiss();
						activity.finish();
					}
				});
				upDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新App回调
	 * 
	 */
	public interface OnDialogClick {
		/**
		 * Implementations receive the activity and the download URL; showDialog calls onOkClick
		 * when the popup is confirmed.
		 */
		void onOkClick(final Activity activity, final String url);
		void onAuto(final Activity activity, final String url);
	}
	
	/**
	 * 判断版本号是否需要更新
	 */
	private static boolean isNeedUpdate(String versionNew, String versionOld) {
		// Missing version text on either side means no update.
		if(TextUtil.isEmpty(versionNew) || TextUtil.isEmpty(versionOld)){
			return false;
		}
		try {
			String[] newAppver = versionNew.split("\\.");
			String[] oldAppver = versionOld.split("\\.");
			// Versions with different segment counts never trigger an update, so 2.3 against 2.3.1
			// returns false. Otherwise segments are compared as numbers left to right, up to the
			// third. 2.3.1 against 2.2.9 returns true at the second segment, and 2.3.1 against
			// 2.3.1 returns false.
			if (newAppver.length == oldAppver.length) {
				if (TypeConversionUtil.stringToInteger(newAppver[0]) > TypeConversionUtil.stringToInteger(oldAppver[0])) {
					return true;
				} else {
					if (TypeConversionUtil.stringToInteger(newAppver[0]) == TypeConversionUtil.stringToInteger(oldAppver[0])) {
						if (TypeConversionUtil.stringToInteger(newAppver[1]) > TypeConversionUtil.stringToInteger(oldAppver[1])) {
							return true;
						} else {
							if (TypeConversionUtil.stringToInteger(newAppver[1]) == TypeConversionUtil.stringToInteger(oldAppver[1])) {
								if (TypeConversionUtil.stringToInteger(newAppver[2]) > TypeConversionUtil.stringToInteger(oldAppver[2])) {
									return true;
								}
							}
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 显示更新dialog
	 * @param activity
	 * @param url
	 * @param title
	 * @param content
	 * @param onDialogClick
	 */
	private static void showDialog(final Activity activity, final String url, String title, String content, final OnDialogClick onDialogClick) {
		// PopupNew receives force_update along with the confirm and cancel handlers.
		new PopupNew(activity, force_update, title, content, "update", new PopupNew.PopupOnclickListener() {
			@Override
			public void confirmClick() {
				if(onDialogClick != null){
					onDialogClick.onOkClick(activity, url);
				}
			}
			@Override
			public void cancelClick() {
				// With a forced update, canceling kills the app and ends the process.
				if (force_update > 0) {// 强制更新 退出app
					BaseApplication.getInstance().KillApp();
					System.exit(0);
				}
			}
		}).show();
	}

	/** 下载app */
	public static void autoDownload(final Activity activity, String url) {
		// AppUtil.isDownLoadApp is a process-wide flag shared with okDownload. It is set before
		// the download starts and cleared in both callbacks, so a later attempt can run.
		if (AppUtil.isDownLoadApp) {
			WKToast.show(activity, "应用已经在下载中");
			return;
		}
		AppUtil.isDownLoadApp = true;
		UpdateUtil updateUtil = new UpdateUtil();
		updateUtil.update(activity, url, R.string.weike_apk, force_update, R.string.app_name, R.mipmap.logo, 11212, false, new UpdateUtil.DownAppCallback() {
			@Override
			public void onSuccess() {
				AppUtil.isDownLoadApp = false;
			}

			@Override
			public void onFail() {
				AppUtil.isDownLoadApp = false;
			}
		});
	}
	
	/** 下载app */
	public static void okDownload(final Activity activity, String url, final UpdateUtil.DownAppCallback callback) {
		// The toast appears only for optional updates, and it is shown before the
		// duplicate-download check.
		if (force_update == 0) {
			WKToast.show(activity, activity.getString(R.string.down_toast));
		}
		if (AppUtil.isDownLoadApp) {
			WKToast.show(activity, "应用已经在下载中");
			return;
		}
		AppUtil.isDownLoadApp = true;
		// UpdateService performs the download; this method sets isDownLoadApp but does not clear
		// it.
		UpdateService.newInstanceService(activity, activity.getString(R.string.app_name), url, activity.getString(R.string.weike_apk), R.mipmap.logo, force_update);
	}
	
	/**
	 * 判断服务是否运行
	 * 
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceString) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are inspected. A match only needs serviceString to be
		// a substring of the class name, so a short string can match several services.
		List<ActivityManager.RunningServiceInfo> mServiceList = activityManager.getRunningServices(30);
		if (mServiceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < mServiceList.size(); i++) {
			String mName = mServiceList.get(i).service.getClassName();
			if (mServiceList.get(i).service.getClassName().contains(serviceString)) {
				return true;
			}
		}
		return false;
	}
	
}
