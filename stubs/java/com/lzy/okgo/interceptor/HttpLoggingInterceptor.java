// Stand-in for OkGo 3.x (com.lzy.okgo.interceptor.HttpLoggingInterceptor): logs requests and responses
// through java.util.logging at the chosen level of detail.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        log("--> " + request.method() + " " + request.url());
        // Request bodies are never logged here, even at BODY, while OkGo's interceptor also prints
        // plain-text request bodies at that level.
        if (printLevel == Level.HEADERS || printLevel == Level.BODY) {
            log(request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000;
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (printLevel == Level.HEADERS || printLevel == Level.BODY) {
            log(response.headers().toString());
        }
        if (printLevel == Level.BODY && response.body() != null) {
            okhttp3.MediaType type = response.body().contentType();
            if (type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml"))) {
                log(response.peekBody(64 * 1024).string());
            }
        }
        return response;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
