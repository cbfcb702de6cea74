// Stand-in for the one-key login SDK's success handler.
package com.out.proxy.yjyz.callback.resultcallback;

public interface CompleteCallback<T> {
    void handle(T data);
}
