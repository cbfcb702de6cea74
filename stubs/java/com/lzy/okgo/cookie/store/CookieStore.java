// Stand-in for OkGo 3.x (com.lzy.okgo.cookie.store.CookieStore): where cookies are kept between calls.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Has none of OkGo's single-cookie save, lookup or remove methods.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeAllCookie();
}
