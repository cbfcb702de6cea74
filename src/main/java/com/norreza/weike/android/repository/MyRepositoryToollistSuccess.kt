/*
 * Passes each BaseBean<ZzfwListBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZzfwListBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryToollistSuccess<T>(private val onSuccess: (it: BaseBean<ZzfwListBean>) -> Unit) : Consumer<BaseBean<ZzfwListBean>> {
    override fun accept(it: BaseBean<ZzfwListBean>) {
        onSuccess(it)
    }
}
