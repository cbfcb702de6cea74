package com.milanix.networklib.client.converter

import retrofit2.converter.gson.GsonConverterFactory

/**
 * ApiClient 的 Gson 转换器
 */
object ConverterFactory {
    @JvmStatic
    fun create(): GsonConverterFactory = GsonConverterFactory.create()
}
