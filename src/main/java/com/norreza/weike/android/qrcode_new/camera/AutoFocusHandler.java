/*
 * Relays a camera auto-focus result to a Handler: the message code given to setHandler is sent 1.5
 * seconds later, with the Boolean success as its object.
 */
package com.norreza.weike.android.qrcode_new.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int message;

    /**
     * Must be called again before each auto-focus request, since onAutoFocus clears the handler
     * after one delivery.
     */
    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message msg = handler.obtainMessage(message, success);
            // Deliver the result once after a short delay, then drop the handler
            handler.sendMessageDelayed(msg, 1500);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
