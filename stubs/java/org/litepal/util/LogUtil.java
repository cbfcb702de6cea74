// Stand-in for LitePal 1.x (org.litepal.util.LogUtil): debug logging.
package org.litepal.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tagName, String message) {
        Log.d(tagName, message == null ? "null" : message);
    }
}
