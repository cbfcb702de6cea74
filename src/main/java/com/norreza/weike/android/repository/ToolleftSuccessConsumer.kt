/*
 * Forwards each BaseBean holding an ArrayList of WdgjListBean from an RxJava stream to the
 * callback unchanged, passing the same list reference through.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.WdgjListBean
import io.reactivex.rxjava3.functions.Consumer

internal class ToolleftSuccessConsumer<T>(private val onSuccess: (BaseBean<java.util.ArrayList<WdgjListBean>>) -> Unit) : Consumer<BaseBean<java.util.ArrayList<WdgjListBean>>> {
    override fun accept(it: BaseBean<java.util.ArrayList<WdgjListBean>>) {
        onSuccess(it)
    }
}
