// Stand-in for OkGo 3.x (com.lzy.okgo.callback.Callback): converts the HTTP response off the main
// thread and hears the outcome on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Has none of OkGo's onStart, onCacheSuccess or uploadProgress steps.
 */
public interface Callback<T> {

    /** Runs on the network thread; throws to report a failure. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void downloadProgress(Progress progress);

    void onFinish();
}
