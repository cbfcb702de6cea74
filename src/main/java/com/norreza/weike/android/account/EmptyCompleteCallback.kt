/*
 * No-op completion handler used for the one-key pre-login token request.
 */
package com.norreza.weike.android.account

import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback

object EmptyCompleteCallback : CompleteCallback<Void> {
    override fun handle(data: Void?) {

    }
}
