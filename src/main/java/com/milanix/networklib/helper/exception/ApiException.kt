/*
 * Gives RetrofitApi chains one exception type. from() sorts any Throwable into a code and
 * displayMessage, and the getters and functions below all return that text for whichever name a
 * caller uses. It extends Exception, not RuntimeException like ApiError, so the two classes are
 * not interchangeable in a catch.
 */
package com.milanix.networklib.helper.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * RetrofitApi 请求失败时交给界面的异常：code 为服务端返回码（或网络错误码），displayMessage 为给用户看的提示
 */
class ApiException(val code: Int, val displayMessage: String, cause: Throwable? = null) :
    Exception(displayMessage, cause) {

    /**
     * errorMsg, errorMessage(), msg() and errorMessage all return displayMessage.
     */
    val errorMsg: String get() = displayMessage

    fun errorMessage(): String = displayMessage

    fun msg(): String = displayMessage

    /** Java 界面读的 getErrorMessage()，同为 displayMessage */
    val errorMessage: String get() = displayMessage

    /**
     * For example, an UnknownHostException becomes ApiException(-1, "网络连接失败，请检查网络"). A
     * SocketTimeoutException shares code -1 but gets its own message, so tell the two apart by
     * message, not code.
     */
    companion object {
        const val NETWORK_ERROR = -1
        const val PARSE_ERROR = -2
        const val UNKNOWN = -3

        /**
         * 把请求链中的任意异常转成 ApiException；已是 ApiException 的原样返回
         */
        @JvmStatic
        fun from(e: Throwable): ApiException = when (e) {
            is ApiException -> e
            is HttpException -> ApiException(e.code(), "网络错误(" + e.code() + ")", e)
            is UnknownHostException, is ConnectException -> ApiException(NETWORK_ERROR, "网络连接失败，请检查网络", e)
            is SocketTimeoutException -> ApiException(NETWORK_ERROR, "网络连接超时", e)
            is JsonParseException, is IllegalStateException -> ApiException(PARSE_ERROR, "数据解析错误", e)
            else -> ApiException(UNKNOWN, e.message ?: "未知错误", e)
        }
    }
}
