/*
 * Each call creates a new Cache over the same directory; BaseApplication's context must exist
 * before the first call.
 */
package com.milanix.networklib.client.http.interceptor

import com.norreza.epwk_lib.myapplication.BaseApplication
import okhttp3.Cache
import java.io.File

/**
 * ApiClient 的 OkHttp 磁盘缓存（应用缓存目录下 api_cache，10 MB）
 */
object CacheFactory {
    @JvmStatic
    fun create(): Cache = Cache(File(BaseApplication.getContext().cacheDir, "api_cache"), 10L * 1024 * 1024)
}
