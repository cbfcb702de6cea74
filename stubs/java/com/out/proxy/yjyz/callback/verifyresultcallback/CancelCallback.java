// Stand-in for the one-key login SDK's cancel handler.
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface CancelCallback {
    void handle();
}
