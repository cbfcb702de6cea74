// Stand-in for OkGo 3.x (com.lzy.okgo.cookie.store.SPCookieStore): keeps cookies per host in
// SharedPreferences, so they survive restarts; expired cookies are dropped when loaded.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private static final String PREFS = "okgo_cookie";
    private static final String SEPARATOR = "\n";

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = new LinkedHashMap<>();
        for (Cookie cookie : read(url)) {
            byName.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
        for (Cookie cookie : cookies) {
            byName.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : byName.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                sb.append(cookie.toString()).append(SEPARATOR);
            }
        }
        prefs.edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : read(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        String stored = prefs.getString(url.host(), "");
        for (String line : stored.split(SEPARATOR)) {
            if (!line.isEmpty()) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            if (url != null) {
                result.addAll(read(url));
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        prefs.edit().clear().apply();
        return true;
    }
}
