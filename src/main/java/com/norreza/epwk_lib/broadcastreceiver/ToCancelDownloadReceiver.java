/*
 * Forwards a broadcast carrying the cancel-download action to one registered listener. Broadcasts
 * with other actions are ignored, and so are matching ones that arrive before a listener is set.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ToCancelDownloadReceiver extends BroadcastReceiver {

    public static String ACTION_TO_CANCEL_DOWNLOAD = "com.norreza.weike.canceldownload";

    private OnToCancelDownloadListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant's side means a broadcast with a null action is simply
        // ignored instead of throwing.
        if (listener != null && ACTION_TO_CANCEL_DOWNLOAD.equals(action)) {
            listener.toCancelDownload();
        }
    }

    public void setOnToCancelDownloadListener(OnToCancelDownloadListener listener) {
        this.listener = listener;
    }

    public interface OnToCancelDownloadListener {
        void toCancelDownload();
    }
}
