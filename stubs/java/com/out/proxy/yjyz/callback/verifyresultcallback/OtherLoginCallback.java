// Stand-in for the one-key login SDK's "log in another way" handler.
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface OtherLoginCallback {
    void handle();
}
