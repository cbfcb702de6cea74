/*
 * Handles a push broadcast. When the action is JPushInterface.ACTION_MESSAGE_RECEIVED, onReceive
 * passes the intent extras to processCustomMessage. That method reads the custom message text,
 * sets the push flag through SharedManager and hands the text to setNotiType with type 1.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.L;

/**
 * Broadcast receiver that reacts to only one action, compared against the push library constant
 * JPushInterface.ACTION_MESSAGE_RECEIVED; every other action is ignored.
 */
public class PushReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			processCustomMessage(context, bundle);
		}
	}

	// 自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
		// Reads the text stored under EXTRA_MESSAGE; the SharedManager flag below is set whether
		// or not any text is present.
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		L.e("msg");
		SharedManager sharedManager = SharedManager.getInstance(context);
		sharedManager.setJpush();// 保存按钮消息提示
		setNotiType(context, message, 1);
	}

	private void setNotiType(Context context, String message, int requmen) {
		
	}
}
