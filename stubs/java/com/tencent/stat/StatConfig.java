// Stand-in for Tencent MTA's StatConfig (statistics). Settings are kept; nothing is reported.
package com.tencent.stat;

public class StatConfig {
    private static String installChannel;
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
