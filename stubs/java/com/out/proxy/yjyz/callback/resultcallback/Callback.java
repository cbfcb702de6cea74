// Stand-in for the one-key login SDK's Callback: holds the success and error handlers that the
// app registers and calls the one that applies.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

public class Callback<T> {
    private CompleteCallback<T> complete;
    private ErrorCallback error;

    public void onComplete(CompleteCallback<T> complete) {
        this.complete = complete;
    }

    public void onError(ErrorCallback error) {
        this.error = error;
    }

    public void complete(T data) {
        if (complete != null) complete.handle(data);
    }

    public void error(YJYZException e) {
        if (error != null) error.handle(e);
    }
}
