/*
 * Asks ConnectivityManager for the active network and reports whether that network is connected.
 */
package com.norreza.epwk_lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtil {

    /** true when a network connection is up */
    public static boolean networkState(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // With no active network the call gives null, which counts as offline; an active network
        // that is still connecting also yields false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
