/*
 * Forwards each successful Zhuxiao response unchanged to onSuccess; its Void type parameter means
 * the envelope carries no typed payload.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 注销账户
 */

internal  class MyRepositoryZhuxiaoSuccessConsumer(private val onSuccess: (response: BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {


    override fun accept(it: BaseBean<Void>) {
        onSuccess(it)
    }
}
