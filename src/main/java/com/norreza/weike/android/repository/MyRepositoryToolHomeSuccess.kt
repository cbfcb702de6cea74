/*
 * Passes each BaseBean<ToolData> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ToolData
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryToolHomeSuccess<T>(private val onSuccess: (it: BaseBean<ToolData>) -> Unit) : Consumer<BaseBean<ToolData>> {
    override fun accept(it: BaseBean<ToolData>) {
        onSuccess(it)
    }
}
