// Stand-in for the one-key login SDK's ResultCallback: registers its handlers on the Callback.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.Callback;

public interface ResultCallback<T> {
    void register(Callback<T> callback);
}
