// Stand-in for Baidu Map's SDKInitializer: nothing to initialise for the local map view.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    /**
     * Only sets a flag; the Baidu SDK sets up its map engine here.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
