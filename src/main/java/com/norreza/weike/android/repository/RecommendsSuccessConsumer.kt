/*
 * Adapts a successful RxJava emission, a BaseBean wrapping an ArrayList of witkey_tool_recommend,
 * to the onSuccess callback, passing the same list-bearing response on without copying or
 * filtering it.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.witkey_tool_recommend

import io.reactivex.rxjava3.functions.Consumer

import java.util.ArrayList

internal class RecommendsSuccessConsumer(
    private val onSuccess: (BaseBean<ArrayList<witkey_tool_recommend>>) -> Unit
) : Consumer<BaseBean<ArrayList<witkey_tool_recommend>>> {
    override fun accept(t: BaseBean<ArrayList<witkey_tool_recommend>>) {
        onSuccess(t)
    }
}
