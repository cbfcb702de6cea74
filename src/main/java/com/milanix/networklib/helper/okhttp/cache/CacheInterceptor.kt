package com.milanix.networklib.helper.okhttp.cache

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络拦截器：GET 响应没有缓存策略时允许缓存 60 秒；POST 不缓存
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method == "GET" && response.header("Cache-Control") == null) {
            return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=60")
                .build()
        }
        return response
    }
}
