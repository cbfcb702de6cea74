/*
 * Gives the RxJava Observer empty onSubscribe, onComplete and onError bodies, so a subclass need
 * only implement onNext.
 */
package com.norreza.epwk_lib.permission;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public abstract class PermissionObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * An error that reaches here ends the stream with nothing done unless a subclass overrides
     * this.
     */
    @Override
    public void onError(Throwable e) {

    }
}
