/*
 * Passes each BaseBean<ZzfwItemBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZzfwItemBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryToolitemSuccess<T>(private val onSuccess: (it: BaseBean<ZzfwItemBean>) -> Unit) : Consumer<BaseBean<ZzfwItemBean>> {
    override fun accept(it: BaseBean<ZzfwItemBean>) {
        onSuccess(it)
    }
}
