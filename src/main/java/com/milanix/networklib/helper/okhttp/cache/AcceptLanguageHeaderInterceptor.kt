/*
 * Builds the tag from the default Locale on every request, so a language change applies to the
 * next call. zh_CN sends "zh-CN", and a locale with no country sends just "zh". Any existing
 * Accept-Language header is replaced.
 */
package com.milanix.networklib.helper.okhttp.cache

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * 网络拦截器：按系统语言加上 Accept-Language 请求头
 */
class AcceptLanguageHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val locale = Locale.getDefault()
        val language = if (locale.country.isEmpty()) locale.language else locale.language + "-" + locale.country
        return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build())
    }
}
