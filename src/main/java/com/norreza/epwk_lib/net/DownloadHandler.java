/*
 * Forwards download messages to a SyncHttpClient's listener. The sender puts a DownloadMode in obj
 * and picks the what value, and handleMessage reads the client's listener field afresh for every
 * message.
 */
package com.norreza.epwk_lib.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers SyncHttpClient's download messages on the main thread to its listener:
 * what 1 is progress (a DownloadMode with progress, path, name and tag), what 2 a failure.
 * The client is held weakly so a pending message does not keep it alive.
 */
class DownloadHandler extends Handler {

    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAIL = 2;

    private final WeakReference<SyncHttpClient> client;

    DownloadHandler(SyncHttpClient client) {
        // Uses the main looper whichever thread builds the handler, so listener callbacks always
        // run on the UI thread.
        super(Looper.getMainLooper());
        this.client = new WeakReference<>(client);
    }

    @Override
    public void handleMessage(Message msg) {
        SyncHttpClient c = client.get();
        // Drops the message silently when the client has been collected, has no listener, or obj
        // is not a DownloadMode; other what values also fall through the switch unhandled.
        if (c == null || c.listener == null || !(msg.obj instanceof DownloadMode)) {
            return;
        }
        DownloadMode mode = (DownloadMode) msg.obj;
        switch (msg.what) {
            case DOWNLOAD_SUCCESS:
                c.listener.onDownloadProgress(mode.getProgress(), mode.getPath(), mode.getFileName(), mode.getTag());
                break;
            case DOWNLOAD_FAIL:
                c.listener.onDowanloadError(mode.getErrorMsg(), mode.getFileName(), mode.getTag());
                break;
        }
    }
}
