/*
 * Delivers each emitted BaseBean wrapping an ArrayList of MsgHome to the supplied lambda
 * unchanged; the list arrives as emitted, with no copying or filtering.
 */
package com.norreza.weike.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MsgHome
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList

internal class MyRepositoryMsgIndexSuccessConsumer<T>(private val onSuccess: (result: BaseBean<ArrayList<MsgHome>>) -> Unit) : Consumer<BaseBean<ArrayList<MsgHome>>> {
    override fun accept(it: BaseBean<ArrayList<MsgHome>>) {
        onSuccess(it)
    }

}
