/*
 * The timing covers everything after this interceptor in the chain. Elapsed nanoseconds are
 * divided by 1,000,000 with integer division, so 2,500,000 ns logs as 2ms. If proceed throws,
 * nothing is logged.
 */
package com.milanix.networklib.client.http.interceptor

import com.norreza.epwk_lib.util.L
import okhttp3.Interceptor
import okhttp3.Response

/**
 * ApiClient 的网络拦截器：记录每个请求的地址、返回码与耗时
 */
class LoggingHelper : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        L.d("网络请求-retrofit", request.method + " " + request.url + " -> " + response.code + " (" + (System.nanoTime() - start) / 1000000 + "ms)")
        return response
    }
}
