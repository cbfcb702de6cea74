// Stand-in for the one-key login SDK's error handler.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

public interface ErrorCallback {
    void handle(YJYZException e);
}
