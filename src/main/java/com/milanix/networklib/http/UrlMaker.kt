/*
 * Holds the per-environment server addresses and the encoding applied to request query tails. The
 * three arrays are parallel, with 14 entries each: index i of environmentName names the server at
 * urlRoot[i] and baseUrl[i], so an entry must be added or removed in all three together.
 * RetrofitApi matches the saved debug name against environmentName to pick a baseUrl entry, and
 * RetrofitCreateHelper passes each query tail through makeUrl.
 */
package com.milanix.networklib.http

import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.UCenterUtil

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException

object UrlMaker {
    /**
     * Some names repeat (ai环境 at 6 and 9, bz环境 at 5 and 12). Each pair points to equal addresses,
     * so a lookup by name gives the same URL whichever match is kept.
     */
    @JvmField
    val environmentName = arrayOf(
        "com生产环境",
        "me开发者调试环境",
        "us环境",
        "cc环境",
        "co环境（一键登录）",
        "bz环境",
        "ai环境",
        "ec环境",
        "ge环境",
        "ai环境",
        "fm环境",
        "dk环境",
        "bz环境",
        "cm环境"
    )

    @JvmField
    val urlRoot = arrayOf(
        "https://app2.api.com-env.example/",
        "http://app2.api.me-dev.example/",
        "http://app2.api.us-env.example/",
        "http://app2.api.cc-env.example/",
        "http://app2.api.co-env.example/",
        "http://app2.api.bz-env.example/",
        "http://app2.api.ai-env.example/",
        "http://app2.api.ec-env.example/",
        "http://app2.api.ge-env.example/",
        "http://app2.api.ai-env.example/",
        "http://app2.api.fm-env.example/",
        "http://app2.api.dk-env.example/",
        "http://app2.api.bz-env.example/",
        "http://app2.api.cm-env.example/"
    )

    /**
     * Every entry ends with a slash, which Retrofit requires of a base URL with a path; only index
     * 0 uses https.
     */
    @JvmField
    val baseUrl = arrayOf(
        "https://api.com-env.example/platform/v1/app_api/",
        "http://api.me-env.example/platform/v1/app_api/",
        "http://api.us-env.example/platform/v1/app_api/",
        "http://api.cc-env.example/platform/v1/app_api/",
        "http://api.co-env.example/platform/v1/app_api/",
        "http://api.bz-env.example/platform/v1/app_api/",
        "http://api.ai-env.example/platform/v1/app_api/",
        "http://api.ec-env.example/platform/v1/app_api/",
        "http://api.ge-env.example/platform/v1/app_api/",
        "http://api.ai-env.example/platform/v1/app_api/",
        "http://api.fm-env.example/platform/v1/app_api/",
        "http://api.dk-env.example/platform/v1/app_api/",
        "http://api.bz-env.example/platform/v1/app_api/",
        "http://api.cm-env.example/platform/v1/app_api/"
    )

    /**
     * Runs the input through UCenterUtil's encode, then percent-encodes the result as UTF-8 so it
     * can sit after "?do=" in a query string. The declared exceptions propagate to the caller.
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun makeUrl(url: String): String {
        return URLEncoder.encode(
            UCenterUtil.getInstance(BaseApplication.getContext())
                .encode(url), "UTF-8"
        )
    }
}
