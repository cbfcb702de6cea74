/*
 * Forwards broadcasts whose action equals toRwdtAction to the RwdtListener set through
 * setListener. Without a listener, received broadcasts are ignored.
 */
package com.norreza.weike.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RwdtReceiver extends BroadcastReceiver {

	public static String toRwdtAction = "com.epweik.witkey.toRwdt";
	private RwdtListener listener;

	public void setListener(RwdtListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The listener is checked first, and action.equals needs the intent to carry a non-null
		// action.
		if (listener != null && action.equals(toRwdtAction)) {
			listener.toRwdt();
		}
	}

	public interface RwdtListener {
		void toRwdt();
	}

}
