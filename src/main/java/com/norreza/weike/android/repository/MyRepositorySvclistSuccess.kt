/*
 * Passes each BaseBean<ZyfwListBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZyfwListBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositorySvclistSuccess<T>(private val onSuccess: (it: BaseBean<ZyfwListBean>) -> Unit) : Consumer<BaseBean<ZyfwListBean>> {
    override fun accept(it: BaseBean<ZyfwListBean>) {
        onSuccess(it)
    }
}
