/*
 * Authorization-page event handler that ignores every event for one-key login.
 */
package com.norreza.weike.android.account

import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback

internal object EmptyAuthOtherCallback : AuthActivityOtherCallback {
    override fun handle(event: Int) {
    }
}
