/*
 * Builds one shared OkHttpClient when the object is first used and gives it to Retrofit instances
 * created per base URL. Each request first passes through an inline interceptor. It adds device,
 * time, nonce and token headers and, for POST, a signature computed from form fields, multipart
 * text fields or the headers themselves. Next comes a body-level logger with the token header
 * redacted, then network-level cache and Accept-Language interceptors. The client also has an HTTP
 * cache, a cookie jar and 30-second timeouts.
 */
package com.milanix.networklib.helper

import android.os.Build
import android.util.Log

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
import com.milanix.networklib.utils.HmacSignatureGenerator

import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * description:Retrofit使用的类
 */
object RetrofitCreate1Helper {
    private const val TAG = "网络请求-retrofit"
    /**
     * Registered as a network interceptor, so it runs for each network exchange and not for
     * responses served straight from the cache.
     */
    private val cacheInterceptor: CacheInterceptor = CacheInterceptor()
    /**
     * Assigned once in init and shared by every API from createApi, so all of them share one
     * connection pool, cache and cookie jar.
     */
    private val okHttpClient: OkHttpClient

    //连接超时时间，读取超时时间，写入超时时间(秒)
    private const val TIMEOUT_CONNECTION = 30
    /**
     * Used for both the read and the write timeout.
     */
    private const val TIMEOUT_READ = 30
    var bShowToast = true
    //创建okHttpClient

    init {
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val oldRequest = chain.request()
                    val apiurl = oldRequest.url.toUrl().toString()
                    L.d(TAG, "请求地址 $apiurl")
                    val mSplashManager = SplashManager.getInstance(
                        BaseApplication.getContext()
                    )
                    // Imei stays an empty string while loadIsShowRule returns true; the header is
                    // still sent with that empty value.
                    var imei = ""
                    if (!mSplashManager.loadIsShowRule()) {
                        imei = DeviceUtil.getIMEI()
                    }
                    // One timestamp is used for both X-Timestamp and the HMAC, so the header and
                    // the signature always agree even if the second changes during the request.
                    val timestamp = getTimeStamp().toString()
                    // These headers are collected apart from the request, may gain a signature
                    // header below, and are merged onto the original request at the end.
                    var headers = Headers.Builder().add("Device-Os", "android")
                        .add("Os-Ver", Build.VERSION.RELEASE)
                        .add("App-Ver", AppUtil.getVersionName(BaseApplication.getContext()))
                        .add("Device-Ver", DeviceUtil.getDeviceModel())
                        .add("X-Timestamp", timestamp)
                        .add("NonceStr", System.currentTimeMillis().toString() + Math.abs(Random().nextInt()))
                        .add("Imei", imei)
                        .add(
                            "Access-Token",
                            SharedManager.getInstance(BaseApplication.getContext()).user_Access_Token
                        )
                        .add("App-Id", "YOUR_APP_ID")
                        .add("App-Type", "w")
                        .add("X-Appid", "YOUR_X_APPID")
                        .build()
                    //是否需要增加签名
                    if ("POST" == oldRequest.method) {
                        // A POST is expected to carry a body here, since the !! throws otherwise;
                        // the value is only used to log its content type.
                        val mediaType = oldRequest.body!!
                        L.d(TAG, "mediaType==" + mediaType.contentType())
                        if (oldRequest.body is FormBody) {
                            val body = oldRequest.body as FormBody?
                            val params: MutableMap<String, String> = HashMap()
                            // Fields go into a map, so a repeated name keeps only its last value
                            // in the signed set: fields a=1 and then a=2 are signed as a=2.
                            val num = body!!.size
                            for (i in 0 until num) {
                                params[body.name(i)] = body.value(i)
                                Log.i(
                                    "http",
                                    i.toString() + ":" + body.name(i)
                                )
                            }
                            // An empty form still gets an X-Signature, computed over an empty map.
                            val xsig: String = HmacSignatureGenerator.hashHmac(params, timestamp)
                            Log.i("http", "xsig:" + xsig + ": time:" + timestamp)
                            headers = headers.newBuilder().add("X-Signature", xsig)
                                .build()
                            // The first field name is logged only when the form body has a field.
                            if (num > 0) Log.i("http", (oldRequest.body as FormBody?)!!.encodedName(0))
                        } else if (oldRequest.body is MultipartBody) {
                            // MultipartBody处理逻辑
                            val multipartBody = oldRequest.body as MultipartBody?
                            val formParams: MutableMap<String, String> = HashMap()
                            // Only text parts with a Content-Disposition header that carries a
                            // quoted name are signed. Parts without headers, without that header,
                            // without a name, or with a filename are skipped, so file uploads do
                            // not affect X-Signature.
                            for (part in multipartBody!!.parts) {
                                val partBody = part.body
                                val partHeaders = part.headers
                                if (partHeaders == null) continue
                                val contentDisposition = partHeaders["Content-Disposition"]
                                if (contentDisposition == null) continue

                                // 提取参数名称
                                val nameMatch = Regex("name=\"([^\"]+)\"")
                                    .find(contentDisposition) ?: continue
                                val paramName = nameMatch.groupValues[1]

                                // 跳过文件字段
                                if (contentDisposition.contains("filename=\"")) continue

                                // 处理文本字段
                                val buffer = Buffer()
                                // The part body is written into an in-memory buffer and decoded as
                                // UTF-8 to get the value; as with forms, a repeated name
                                // overwrites the earlier value.
                                partBody.writeTo(buffer)
                                val paramValue = buffer.readUtf8()
                                formParams.put(paramName, paramValue)
                                Log.i("http", "Multipart param: $paramName")
                            }
                            val xsig: String =
                                HmacSignatureGenerator.hashHmac(formParams, timestamp)
                            Log.i("http", "Multipart xsig:$xsig time:$timestamp")
                            headers = headers.newBuilder().add("X-Signature", xsig)
                                .build()
                        } else {
                            // 非FormBody使用原始签名方式
                            headers = headers.newBuilder().add("Signature", AESCrypt().encrypt(Md5Util.MD5(SignUtil.getSignature(headers))))
                                .build()
                        }
                    } else {
                        // Requests other than POST get no signature header of either kind.
                        Log.i("http", "wu jiajqiang")
                    }
                    // Headers given here are added to the headers of the original request, so
                    // per-call headers are kept.
                    val request = oldRequest.newBuilder().url(apiurl)
                        .headers(oldRequest.headers.newBuilder().addAll(headers).build())
                        .build()
                    // The rebuilt request continues down the chain, so the logging interceptor
                    // added next already sees the merged and signed headers.
                    return chain.proceed(request)
                }
            }) //增加请求头
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                .also { it.redactHeader("Access-Token") }) //增加日志拦截器
            .addNetworkInterceptor(cacheInterceptor)
            .addNetworkInterceptor(AcceptLanguageHeaderInterceptor())
            .cache(HttpCache.getCache())
            .cookieJar(CookieManger(BaseApplication.getContext()))
            .connectTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.SECONDS) //设置连接超时时间
            .readTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS) //设置读取超时时间
            .writeTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }


    /**
     * Returns seconds since the epoch. When BaseApplication holds no stored time (0), the device
     * clock is returned and nothing is stored. Otherwise the computed value is written back
     * through updateTimestamp before it is returned.
     */
    private fun getTimeStamp(): Long {
        val serverTime = BaseApplication.getTimestamp()
        if (serverTime == 0L) {
            return System.currentTimeMillis() / 1000
        }
        // 基于系统时间增量计算新时间
        val currentTime = System.currentTimeMillis() / 1000
        val newTime = serverTime + (currentTime - serverTime)
        BaseApplication.updateTimestamp(newTime)
        return newTime
    }

    /**
     * Each call builds a new Retrofit around the shared client with RxJava3 call adapters and Gson
     * conversion. Retrofit rejects a base URL whose path does not end in '/'.
     */
    fun <T> createApi(clazz: Class<T>?, url: String?): T {
        val builder = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return builder.create(clazz)
    }
}
