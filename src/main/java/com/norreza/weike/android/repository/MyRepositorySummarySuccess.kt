/*
 * Passes each BaseBean<SummaryBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SummaryBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositorySummarySuccess<T>(private val onSuccess: (it: BaseBean<SummaryBean>) -> Unit) : Consumer<BaseBean<SummaryBean>> {
    override fun accept(it: BaseBean<SummaryBean>) {
        onSuccess(it)
    }
}
