/*
 * Turns two broadcast actions into listener calls: the quit action calls onQuit and the re-login
 * action calls onReLogin. Other actions are ignored, and so is every broadcast received while no
 * listener is set.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.listener.OnReLoginListener;

public class ReLoginReceiver extends BroadcastReceiver{
	public static String quitAction = "com.epweik.witkey.quit";
	public static String reLoginAction = "com.epweik.witkey.login";
	private OnReLoginListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (listener != null) {
			if (action.equals(quitAction)) {
				listener.onQuit();
			} else if (action.equals(reLoginAction)) {
				listener.onReLogin();
			}
		}
	}
	
	/**
	 * A later call replaces the earlier listener, and only one listener is kept.
	 */
	public void setOnReLoginListener(OnReLoginListener listener) {
		this.listener = listener;
	}

}
