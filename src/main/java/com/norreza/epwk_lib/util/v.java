/*
 * Logs, under the "jpush" tag, the alias and the response code the push service returns for an
 * alias request; the tags are ignored and nothing is retried.
 */
package com.norreza.epwk_lib.util;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * The callback WkJPushInterface hands to every alias request: it only logs how the push service
 * answered.
 */
class v implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.d("jpush", "setAlias " + alias + " -> " + responseCode);
    }
}
