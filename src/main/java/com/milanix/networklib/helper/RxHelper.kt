package com.milanix.networklib.helper

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.BaseBean1
import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * RetrofitApi 请求链的公共变换
 */
object RxHelper {

    /**
     * 服务端返回 status 为 false 时以 ApiException(code, msg) 结束；其他错误也转成 ApiException
     */
    @JvmStatic
    fun <T : Any> handleResult(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.flatMap { result ->
            when (result) {
                is BaseBean<*> -> if (result.status) Observable.just(result) else Observable.error(ApiException(result.code, result.msg ?: ""))
                is BaseBean1<*> -> if (result.status) Observable.just(result) else Observable.error(ApiException(result.code, result.message ?: ""))
                else -> Observable.just(result)
            }
        }.onErrorResumeNext { e: Throwable -> Observable.error(ApiException.from(e)) }
    }

    /**
     * 在 io 线程请求，在主线程回调
     */
    @JvmStatic
    fun <T> rxSchedulerHelper(): ObservableTransformer<T & Any, T & Any> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
