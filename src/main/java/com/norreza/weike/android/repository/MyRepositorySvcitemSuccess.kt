/*
 * Passes each BaseBean wrapping an ArrayList of ZyfwItemBean that reaches this RxJava Consumer
 * straight to the onSuccess callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZyfwItemBean
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList

internal class MyRepositorySvcitemSuccess<T>(private val onSuccess: (it: BaseBean<ArrayList<ZyfwItemBean>>) -> Unit) : Consumer<BaseBean<ArrayList<ZyfwItemBean>>> {
    override fun accept(it: BaseBean<ArrayList<ZyfwItemBean>>) {
        onSuccess(it)
    }
}
