/*
 * Registers a device alias with JPush, passing one shared static callback instance on every alias
 * request.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

public class WkJPushInterface {

    private static cn.jpush.android.api.TagAliasCallback callback = new v();

    public static void setAlias(Context context, String alias){
        cn.jpush.android.api.JPushInterface.setAlias(context, alias, callback);
    }

}
