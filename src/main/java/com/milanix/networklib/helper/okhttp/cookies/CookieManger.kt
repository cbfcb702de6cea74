/*
 * Keeps an in-memory map per host, loaded from SharedPreferences on first use and written back in
 * full after each save. Both CookieJar methods lock the instance, so the map and the stored set
 * stay in step.
 */
package com.milanix.networklib.helper.okhttp.cookies

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 持久化的 CookieJar：按域名保存服务端下发的 cookie（SharedPreferences），请求时带上未过期且匹配的 cookie
 */
class CookieManger(context: Context) : CookieJar {

    private val prefs = context.getSharedPreferences("cookie_prefs", Context.MODE_PRIVATE)
    /**
     * Keyed by host; each inner map is keyed by name@domain plus path.
     */
    private val cache = HashMap<String, MutableMap<String, Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        synchronized(this) {
            val host = url.host
            val saved = load(host)
            for (cookie in cookies) {
                // A cookie with the same name, domain and path replaces the older one; a different
                // path keeps both.
                saved[cookie.name + "@" + cookie.domain + cookie.path] = cookie
            }
            // Rewrites the host's whole set of cookie strings; apply() writes to disk
            // asynchronously.
            prefs.edit().putStringSet(host, saved.values.map { it.toString() }.toSet()).apply()
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        synchronized(this) {
            val now = System.currentTimeMillis()
            // Expired cookies are filtered out here but stay stored until replaced.
            return load(url.host).values.filter { it.expiresAt > now && it.matches(url) }
        }
    }

    private fun load(host: String): MutableMap<String, Cookie> {
        return cache.getOrPut(host) {
            val map = HashMap<String, Cookie>()
            // An http url on the same host gives Cookie.parse its context; text that parse cannot
            // read returns null and is skipped.
            val url = HttpUrl.Builder().scheme("http").host(host).build()
            prefs.getStringSet(host, emptySet())?.forEach { text ->
                Cookie.parse(url, text)?.let { map[it.name + "@" + it.domain + it.path] = it }
            }
            map
        }
    }
}
