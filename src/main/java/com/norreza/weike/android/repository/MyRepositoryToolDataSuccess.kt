/*
 * Passes each BaseBean wrapping an ArrayList of WdgjListBean that reaches this RxJava Consumer
 * straight to the onSuccess callback, unchanged and on the calling thread.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.WdgjListBean
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList

internal class MyRepositoryToolDataSuccess<T>(private val onSuccess: (it: BaseBean<ArrayList<WdgjListBean>>) -> Unit) : Consumer<BaseBean<ArrayList<WdgjListBean>>> {
    override fun accept(it: BaseBean<ArrayList<WdgjListBean>>) {
        onSuccess(it)
    }
}
