/*
 * OkHttp calls saveFromResponse after each response and loadForRequest before each request. Both
 * pass straight to the store, so the store decides which cookies match a URL.
 */
package com.norreza.epwk_lib.net;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar that keeps the cookies in an OkGo cookie store.
 */
public class MyCookieJarImpl implements CookieJar {

    private final CookieStore cookieStore;

    public MyCookieJarImpl(CookieStore cookieStore) {
        // Rejects null at construction, so a misconfigured client fails here rather than on its
        // first request.
        if (cookieStore == null) throw new IllegalArgumentException("cookieStore can not be null!");
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
