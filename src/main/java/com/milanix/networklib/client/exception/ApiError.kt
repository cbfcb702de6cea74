/*
 * Gives request chains one error type. from() sorts any Throwable into a code and a user-facing
 * message. The several accessors all return that same message, so Kotlin and Java callers each
 * find the name they expect.
 */
package com.milanix.networklib.client.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * ServiceProvider（ApiClient）请求失败时交给界面的错误：code 为服务端返回码或网络错误码，message 为提示
 */
class ApiError(val code: Int, override val message: String, cause: Throwable? = null) :
    RuntimeException(message, cause) {

    /**
     * errorMessage(), msg(), errorMessage, errorMsg and displayMessage all return message.
     */
    fun errorMessage(): String = message

    fun msg(): String = message

    val errorMessage: String get() = message

    val errorMsg: String get() = message

    /**
     * from() returns an existing ApiError untouched. IllegalStateException counts as a parse error
     * because Gson raises it for mismatched JSON types.
     */
    companion object {
        /**
         * Negative codes keep network, parse and unknown failures apart from HTTP statuses, which
         * from() stores as they are. For example, a 404 becomes ApiError(404, "网络错误(404)").
         */
        const val NETWORK_ERROR = -1
        const val PARSE_ERROR = -2
        const val UNKNOWN = -3

        /**
         * 把请求链中的任意异常转成 ApiError；已是 ApiError 的原样返回
         */
        @JvmStatic
        fun from(e: Throwable): ApiError = when (e) {
            is ApiError -> e
            is HttpException -> ApiError(e.code(), "网络错误(" + e.code() + ")", e)
            is UnknownHostException, is ConnectException -> ApiError(NETWORK_ERROR, "网络连接失败，请检查网络", e)
            is SocketTimeoutException -> ApiError(NETWORK_ERROR, "网络连接超时", e)
            is JsonParseException, is IllegalStateException -> ApiError(PARSE_ERROR, "数据解析错误", e)
            else -> ApiError(UNKNOWN, e.message ?: "未知错误", e)
        }
    }

    /** 给用户看的提示（与 ApiException.displayMessage 同义） */
    val displayMessage: String get() = message
}
