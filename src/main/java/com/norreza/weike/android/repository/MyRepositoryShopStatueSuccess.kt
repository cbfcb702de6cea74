/*
 * Passes each BaseBean<ShopStateBean> that reaches this RxJava Consumer straight to the onSuccess
 * callback, unchanged and on the thread calling accept.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopStateBean
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryShopStatueSuccess<T>(private val onSuccess: (it: BaseBean<ShopStateBean>) -> Unit) : Consumer<BaseBean<ShopStateBean>> {
    override fun accept(it: BaseBean<ShopStateBean>) {
        onSuccess(it)
    }
}
