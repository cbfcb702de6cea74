/*
 * Builds one shared OkHttpClient in init and hands out Retrofit API objects bound to it through
 * createApi. Every request first passes the anonymous interceptor, which encodes the query text
 * after "?do=" with UrlMaker.makeUrl, replaces the headers with a fresh set of device, version,
 * timestamp, nonce, token and app fields, and for POST adds a Signature derived from those headers
 * and the body. The request then reaches the logging interceptor, with Access-Token redacted. When
 * it goes to the network it also passes the cache and Accept-Language interceptors, with an HTTP
 * cache and cookie jar attached. getTimeStamp supplies the Timestemp header in seconds.
 */
package com.milanix.networklib.helper

import android.os.Build

import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.cache.SplashManager
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.AESCrypt
import com.norreza.epwk_lib.util.AppUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.L
import com.norreza.epwk_lib.util.Md5Util
import com.norreza.epwk_lib.util.SignUtil
import retrofit2.converter.gson.GsonConverterFactory
import com.milanix.networklib.helper.okhttp.cache.AcceptLanguageHeaderInterceptor
import com.milanix.networklib.helper.okhttp.cache.CacheInterceptor
import com.milanix.networklib.helper.okhttp.cache.HttpCache
import com.milanix.networklib.helper.okhttp.cookies.CookieManger
import com.milanix.networklib.http.UrlMaker

import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * 功能 : HttpRetrofitHelper
 * 统一创建 Retrofit Api 实例，请求地址加密、公共请求头与签名在此处理
 */
object RetrofitCreateHelper {
    /**
     * Timeouts are in seconds: TIMEOUT_CONNECTION sets both the connect and the write timeout, and
     * TIMEOUT_READ sets the read timeout.
     */
    private const val TIMEOUT_CONNECTION = 30
    private const val TIMEOUT_READ = 30

    private const val TAG = "网络请求-retrofit"
    /**
     * Built once in init and shared by every Api that createApi makes, so the interceptors, cache
     * and cookies are common to all of them.
     */
    private val okHttpClient: OkHttpClient
    private val cacheInterceptor: CacheInterceptor = CacheInterceptor()
    var bShowToast = true

    init {
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class, NoSuchAlgorithmException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val urlUrl = request.url.toUrl()
                    var URL = urlUrl.toString()
                    L.d(TAG, "请求地址 $URL")
                    // "?do=" 之后的部分加密后再拼回地址
                    val index = URL.indexOf("?do=") + 4
                    val encryption = URL.substring(index)
                    // makeUrl encodes the tail and then percent-encodes it, so the result can be
                    // appended straight back after "?do=".
                    val enevyptionStr = UrlMaker.makeUrl(encryption)
                    val headStr = URL.substring(0, index)
                    URL = headStr + enevyptionStr
                    L.d(TAG, "请求地址 $URL")
                    // loadIsShowRule 为 true 时不上报 IMEI
                    val splashManager = SplashManager.getInstance(
                        BaseApplication.getContext()
                    )
                    val IMEI: String =
                        if (splashManager.loadIsShowRule()) {
                            ""
                        } else {
                            DeviceUtil.getIMEI()
                        }
                    // Built fresh for each request, and every header the signature depends on is
                    // in place before it is computed. NonceStr is the current milliseconds
                    // followed by the absolute value of a random int, e.g. 5000 and 42 give
                    // 500042.
                    var headers: Headers = Headers.Builder()
                        .add("Device-Os", "android")
                        .add("Os-Ver", Build.VERSION.RELEASE)
                        .add("App-Ver", AppUtil.getVersionName(BaseApplication.getContext()))
                        .add("Device-Ver", DeviceUtil.getDeviceModel())
                        .add("Timestemp", getTimeStamp().toString())
                        .add(
                            "NonceStr", System.currentTimeMillis().toString() + abs(
                                Random().nextInt()
                            )
                        )
                        .add("Imei", IMEI)
                        .add(
                            "Access-Token",
                            SharedManager.getInstance(BaseApplication.getContext())
                                .getUser_Access_Token()
                        )
                        .add("App-Id", "YOUR_APP_ID")
                        .add("App-Type", "w")
                        .build()
                    //如果是POST类型的请求的话，需要计算参数Signature
                    if ("POST" == request.method) {
                        // A POST must carry a body, or the !! throws; the content type is only
                        // logged.
                        val mediaType = request.body!!.contentType()
                        L.d(TAG, "mediaType==$mediaType")
                        var signature: String
                        // The body's runtime type picks the SignUtil overload. A body that is
                        // neither form nor multipart is signed from the headers alone.
                        if (request.body is FormBody) {
                            signature = SignUtil.getSignature(
                                headers,
                                request.body as FormBody?
                            )
                        } else if (request.body is MultipartBody) {
                            signature = SignUtil.getSignature(
                                headers,
                                request.body as MultipartBody?
                            )
                        } else {
                            signature = SignUtil.getSignature(headers)
                        }
                        try {
                            // The raw signature is MD5-hashed and the hash is AES-encrypted. If
                            // either step throws, the exception is printed and signature keeps the
                            // value it had before the failing step.
                            val md5: String = Md5Util.MD5(signature)
                            val aesCrypt: AESCrypt = AESCrypt()
                            signature = aesCrypt.encrypt(md5)
                            aesCrypt.decrypt(signature)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //重新组装到请求的headers
                        headers = headers.newBuilder().add("Signature", signature).build()
                    }
                    //重新封装请求
                    val builder: Request.Builder =
                        request.newBuilder().url(URL).headers(headers)
                    // headers() replaces the original request's whole header set, so only the
                    // headers built here go on. Because this interceptor was added first, the
                    // logging interceptor after it sees the rewritten URL and headers.
                    return chain.proceed(builder.build())
                }
            })
            .addInterceptor(
                HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
                    .apply { redactHeader("Access-Token") }
            )
            .addNetworkInterceptor(cacheInterceptor)
            .addNetworkInterceptor(AcceptLanguageHeaderInterceptor())
            .cache(HttpCache.getCache())
            .cookieJar(
                CookieManger(
                    BaseApplication.getContext()
                )
            )
            .connectTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * 获取当前时间戳，以秒为单位
     */
    private fun getTimeStamp(): Long {
        // Stored value 0 means no saved time, so the current seconds are returned without storing.
        // Otherwise, for example, stored 1000 and now 1030 give Interval 30, so time becomes 1030,
        // which is saved back and returned.
        var time = BaseApplication.getTimestamp()
        var timeStamp: Long = 0
        if (time == 0L) {
            timeStamp = System.currentTimeMillis() / 1000
        } else {
            val curTime = System.currentTimeMillis() / 1000
            val Interval = curTime - time
            time += Interval
            BaseApplication.updateTimestamp(time)
            timeStamp = time
        }
        return timeStamp
    }

    /**
     * Builds a new Retrofit on every call; callers such as RetrofitApi cache the result. The url
     * becomes Retrofit's base URL, and all the base URLs in UrlMaker end with a slash.
     */
    fun <T> createApi(clazz: Class<T>?, url: String?): T {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(clazz)
    }
}
