/*
 * Adapts a successful RxJava emission of BaseBean<Void> to the onSuccess callback, passing that
 * same response object through as it is.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean

import io.reactivex.rxjava3.functions.Consumer

internal class RepairRlnameInfoSuccessConsumer(
    private val onSuccess: (BaseBean<Void>) -> Unit
) : Consumer<BaseBean<Void>> {
    override fun accept(t: BaseBean<Void>) {
        onSuccess(t)
    }
}
