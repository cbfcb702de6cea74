/*
 * Holds app-wide keys and IM flags as static fields, which stay empty strings until init is
 * called. init uses the network flag to pick one of two value sets and also pushes an authCodeKey
 * into UCenter and UCenterUtil.
 */
package com.norreza.weike.android.rongim.util;

import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.UCenterUtil;

public class SettingUtil {

	public static String RONG_APPKEY = "";
	public static String AKEYTOLOGIN_APPKEY = "";
	public static String AKEYTOLOGIN_APP_SECRET = "";

	public static boolean bIMMessageLongClick = false;


	public static int rongIMConnectionStatus;

	//初始化参数
	public static void  init(boolean iDiOutNetwork){
		// The AKEYTOLOGIN values match in both branches; only RONG_APPKEY and the two authCodeKey
		// values depend on the flag.
		if (iDiOutNetwork){
			RONG_APPKEY = "RONG_APPKEY_PLACEHOLDER_1";
			AKEYTOLOGIN_APPKEY = "AKEYTOLOGIN_APPKEY_PLACEHOLDER";
			AKEYTOLOGIN_APP_SECRET = "AKEYTOLOGIN_APP_SECRET_PLACEHOLDER";
			UCenter.authCodeKey = "UCENTER_AUTH_CODE_KEY_PLACEHOLDER_1";
			UCenterUtil.authCodeKey = "UCENTERUTIL_AUTH_CODE_KEY_PLACEHOLDER_1";
		}else {
			RONG_APPKEY = "RONG_APPKEY_PLACEHOLDER_2";
			AKEYTOLOGIN_APPKEY = "AKEYTOLOGIN_APPKEY_PLACEHOLDER";
			AKEYTOLOGIN_APP_SECRET = "AKEYTOLOGIN_APP_SECRET_PLACEHOLDER";
			UCenter.authCodeKey = "UCENTER_AUTH_CODE_KEY_PLACEHOLDER_2";
			UCenterUtil.authCodeKey = "UCENTERUTIL_AUTH_CODE_KEY_PLACEHOLDER_2";
		}
	}
}
