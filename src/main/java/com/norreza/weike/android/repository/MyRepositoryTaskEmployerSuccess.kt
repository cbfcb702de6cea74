/*
 * Passes each BaseBean<TaskLeiXingBean> that reaches this RxJava Consumer straight to the
 * onSuccess callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TaskLeiXingBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryTaskEmployerSuccess<T>(private val onSuccess: (it: BaseBean<TaskLeiXingBean>) -> Unit) : Consumer<BaseBean<TaskLeiXingBean>> {
    override fun accept(it: BaseBean<TaskLeiXingBean>) {
        onSuccess(it)
    }
}
