/*
 * Builds one OkHttpClient on first access to the object and shares it with every Retrofit service
 * that createService makes. Each request first passes through an inline interceptor. That
 * interceptor rewrites the URL after ?do=, adds device, time, nonce and token headers, and signs
 * POSTs. Body logging, the network interceptors, the response cache and the cookie jar then act on
 * the request. The application context and the bundled certificate asset must be available before
 * that first access, because init reads both.
 */
package com.milanix.networklib.client

import android.os.Build
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.AESCrypt
import com.norreza.epwk_lib.util.AppUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.L
import com.norreza.epwk_lib.util.Md5Util
import com.norreza.epwk_lib.util.SignUtil
import com.milanix.networklib.client.converter.ConverterFactory
import com.milanix.networklib.client.http.TrustManager
import com.milanix.networklib.client.http.interceptor.CacheFactory
import com.milanix.networklib.client.http.interceptor.LoggingHelper
import com.milanix.networklib.client.http.interceptor.NetworkInterceptor
import com.milanix.networklib.helper.okhttp.cookies.CookieManger
import com.milanix.networklib.service.EnvConfig
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.InputStream
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * 网络请求客户端
 */
object ApiClient {
    /**
     * Added as a network interceptor, so it runs only for requests that reach the network, not for
     * responses served from the cache.
     */
    private val networkInterceptor = NetworkInterceptor()
    private val client: OkHttpClient // 网络请求
    private val sslParams: TrustManager.SslParams
    @JvmStatic
    var enabled = true

    /**
     * Returns epoch seconds for the Timestemp header. On first use it returns the device clock.
     * Otherwise it returns the stored value plus the elapsed difference and saves that back, e.g.
     * stored 1000 and clock 1005 give 1000 + (1005 - 1000) = 1005.
     */
    private fun computeServerTime(): Long {
        //服务器时间校对
        var timestamps = BaseApplication.getTimestamp();
        //PRE_TIMESTAMP == 0时，表示本次请求是第一次请求
        if (timestamps == 0L) {
            timestamps = System.currentTimeMillis() / 1000L
        } else {
            timestamps += System.currentTimeMillis() / 1000L - timestamps
            BaseApplication.updateTimestamp(timestamps)
        }
        return timestamps
    }

    init {
        // If the asset cannot be opened, object initialization fails, and every later use of
        // ApiClient fails with it.
        val `is` = arrayOf<InputStream>(BaseApplication.getContext().assets.open("epwk.com.cer"))
        sslParams = TrustManager.getSslSocketFactory(`is`)
        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val url = request.url.toUrl().toString()
                    //访问地址
                    L.d("网络请求-retrofit", "请求地址 $url")
                    val startS = "?do="
                    val markerIndex = url.indexOf(startS)
                    val startIndex = markerIndex + startS.length

                    // A URL without ?do= is sent unchanged. Otherwise everything after the marker,
                    // including any further parameters, is replaced by its encodeUrl form, e.g.
                    // base/?do=/epwk/v1/user/login keeps base/?do= and encodes
                    // /epwk/v1/user/login.
                    val newUrl = if (markerIndex < 0) url else url.substring(0, startIndex) + EnvConfig.encodeUrl(url.substring(startIndex))
                    //修改请求地址路径
                    L.d("网络请求-retrofit", "请求地址 $newUrl")

                    // Rebuilt for each request so the time, nonce and token are current when the
                    // request is sent.
                    val headerBuilder = Headers.Builder()
                        .add("Device-Os", "android")
                        .add("Os-Ver", Build.VERSION.RELEASE)
                        .add("App-Ver", AppUtil.getVersionName(BaseApplication.getContext()))
                        .add("Device-Ver", DeviceUtil.getDeviceModel())
                        .add("Timestemp", computeServerTime().toString())
                        .add(
                            "NonceStr",
                            System.currentTimeMillis().toString() + Math.abs(Random().nextInt())
                        )
                        .add("Imei", DeviceUtil.getIMEI())
                        .add(
                            "Access-Token",
                            SharedManager.getInstance(BaseApplication.getContext())
                                .user_Access_Token
                        )
                        .add("App-Id", "YOUR_APP_ID")
                        .add("App-Type", "w")
                    // Only these headers feed the signature; the request's own headers and the
                    // Signature header added later are not signed.
                    var headers = headerBuilder.build()
                    val method = request.method
                    // Only POSTs are signed. Retrofit gives a POST without fields an empty body,
                    // which falls through to the headers-only branch.
                    if (method == "POST") {
                        //Content-Type
                        val mediaType = request.body!!.contentType()
                        L.d("网络请求-retrofit", "mediaType==$mediaType")
                        //签名规则
                        val body = request.body
                        // 普通post请求
                        var signature =
                            if (body is FormBody) SignUtil.getSignature(headers, body) else if (body is MultipartBody) SignUtil.getSignature(
                                headers,
                                body
                            ) else SignUtil.getSignature(headers)//否则就是json或xml
                        // If hashing or encryption throws, the exception is only printed and the
                        // unhashed signature string is sent.
                        try {
                            val md5 = Md5Util.MD5(signature)
                            signature = AESCrypt().encrypt(md5)
                            try {
                                AESCrypt().decrypt(signature)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        headers = headers.newBuilder()
                            .add(
                                "Signature",
                                signature
                            ).build()
                    }

                    // addAll appends the common headers after the request's own, so a name already
                    // present is sent twice rather than replaced.
                    return chain.proceed(
                        request.newBuilder()
                            .url(newUrl)
                            .headers(request.headers.newBuilder().addAll(headers).build())
                            .build()
                    )
                }
            }).addInterceptor(HttpLoggingInterceptor().apply { redactHeader("Access-Token") }.setLevel(HttpLoggingInterceptor.Level.BODY))
            .addNetworkInterceptor(networkInterceptor)
            .addNetworkInterceptor(LoggingHelper())
            .cache(CacheFactory.create())
            .cookieJar(CookieManger(BaseApplication.getContext()))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
        // Order matters: the signing interceptor runs before the body logger, so logs show the
        // rewritten URL and the added headers, with Access-Token redacted. Connection failures are
        // not retried, so they reach the caller on the first attempt.
        client = builder.build()
    }

    /**
     * 创建Api服务
     */
    fun <T> createService(cls: Class<T>?, baseUrl: String?): T {
        // Each call builds a new Retrofit that shares this client, and with it the cache, cookies
        // and interceptors. Retrofit requires the base URL to end in a slash.
        val retrofit = Retrofit.Builder().run {
            baseUrl(baseUrl)
            client(client)
            addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            addConverterFactory(ConverterFactory.create())
            build()
        }
        return retrofit.create(cls)
    }
}
