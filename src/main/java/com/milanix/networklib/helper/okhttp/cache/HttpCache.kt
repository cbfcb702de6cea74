/*
 * Lazily creates one shared Cache. The lock means concurrent first calls build only one, because
 * OkHttp does not allow two Cache objects on the same directory at once.
 */
package com.milanix.networklib.helper.okhttp.cache

import com.norreza.epwk_lib.myapplication.BaseApplication
import okhttp3.Cache
import java.io.File

/**
 * RetrofitApi 共用的 OkHttp 磁盘缓存（应用缓存目录下 http_cache，10 MB）
 */
object HttpCache {
    private const val CACHE_SIZE = 10L * 1024 * 1024
    private var cache: Cache? = null

    @JvmStatic
    fun getCache(): Cache {
        synchronized(this) {
            if (cache == null) {
                cache = Cache(File(BaseApplication.getContext().cacheDir, "http_cache"), CACHE_SIZE)
            }
            return cache!!
        }
    }
}
