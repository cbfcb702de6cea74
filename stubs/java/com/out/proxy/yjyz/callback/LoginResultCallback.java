// Stand-in for the one-key login SDK's LoginResultCallback: registers its handlers for the login.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;

public interface LoginResultCallback {
    void register(LoginCallCallback callback);
}
