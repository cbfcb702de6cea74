/*
 * Passes each BaseBean<Up> that reaches this RxJava Consumer straight to the onSuccess callback,
 * unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.Up
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryUpgradeSuccess<T>(private val onSuccess: (it: BaseBean<Up>) -> Unit) : Consumer<BaseBean<Up>> {
    override fun accept(it: BaseBean<Up>) {
        onSuccess(it)
    }
}
