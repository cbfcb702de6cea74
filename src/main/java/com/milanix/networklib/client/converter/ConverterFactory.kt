/*
 * Wraps Retrofit's Gson converter. Each response body is parsed by Gson as usual and then checked,
 * and a rejected BaseBean shows its msg as a toast before it is handed back unchanged. Request
 * bodies go straight to Gson.
 */
package com.milanix.networklib.client.converter

import com.hjq.toast.ToastUtils
import com.milanix.networklib.bean.BaseBean
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * ApiClient 的 Gson 转换器；服务端拒绝（status 为 false）时提示其 msg，调用方的失败分支只收起进度框
 */
object ConverterFactory {
    @JvmStatic
    fun create(): Converter.Factory = object : Converter.Factory() {
        private val gson = GsonConverterFactory.create()

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            // Returning null lets Retrofit try the next registered factory when Gson offers no
            // converter for this type.
            val converter = gson.responseBodyConverter(type, annotations, retrofit) ?: return null
            return Converter<ResponseBody, Any?> { body ->
                val result = converter.convert(body)
                // A toast appears only when msg has text; a rejection with a null or empty msg
                // stays silent.
                if (result is BaseBean<*> && !result.status && !result.msg.isNullOrEmpty()) {
                    ToastUtils.show(result.msg)
                }
                // The rejected result is returned, not thrown, so status must still be checked
                // downstream.
                result
            }
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                          methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
