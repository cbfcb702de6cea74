// Stand-in for OkGo 3.x (com.lzy.okgo.callback.StringCallback): hands over the body as text; a non-2xx
// status counts as a failure.
package com.lzy.okgo.callback;

import java.io.IOException;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // Every non-2xx status throws here, while OkGo fails only 404 and 5xx.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
