/*
 * Extends JPushMessageReceiver without overriding anything, so the library's default callbacks
 * apply.
 */
package com.norreza.weike.android.service;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushTagAliasReceiver extends JPushMessageReceiver {


}
