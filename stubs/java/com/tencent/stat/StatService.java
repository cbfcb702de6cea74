// Stand-in for Tencent MTA's StatService (statistics). Events are accepted and dropped: no
// statistics server is reached.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties prop) {
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties prop) {
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties prop) {
    }
}
