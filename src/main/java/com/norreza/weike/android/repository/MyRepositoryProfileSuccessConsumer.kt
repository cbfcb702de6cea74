/*
 * Hands every emitted BaseBean of UserInfo directly to the success lambda, letting callers
 * subscribe with a plain Kotlin function instead.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserInfo
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryProfileSuccessConsumer<T>(private val onSuccess: (result: BaseBean<UserInfo>) -> Unit) : Consumer<BaseBean<UserInfo>> {
    override fun accept(it: BaseBean<UserInfo>) {
        onSuccess(it)
    }

}
