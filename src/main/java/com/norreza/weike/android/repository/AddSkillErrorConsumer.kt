/*
 * Wraps a lambda as an RxJava error consumer, narrowing the Throwable to ApiException first.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * 添加技能失败回调
 * @param onError 请求失败回调
 */
internal class AddSkillErrorConsumer(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {

        // A Throwable of any other type throws ClassCastException here.
        onError.invoke(it as ApiException)

    }

}
