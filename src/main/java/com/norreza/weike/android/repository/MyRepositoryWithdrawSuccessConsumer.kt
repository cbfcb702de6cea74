/*
 * Forwards each successful Withdraw response, a BaseBean wrapping TiXianBean, unchanged to
 * onSuccess, so subscribers can pass a plain lambda.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TiXianBean
import io.reactivex.rxjava3.functions.Consumer

/**
 * 提交提现申请
 */

internal  class MyRepositoryWithdrawSuccessConsumer(private val onSuccess: (response: BaseBean<TiXianBean>) -> Unit) : Consumer<BaseBean<TiXianBean>> {


    override fun accept(it: BaseBean<TiXianBean>) {
        onSuccess(it)
    }
}
