package com.norreza.epwk_lib.permission;

import io.a.a.a_2;
import io.a.e_2;

/**
 * Leaves subscribe, complete and error as no-ops so subclasses only need to handle the emitted
 * values.
 */
public abstract class PermissionObserver<T> implements e_2<T> {

    @Override
    public void onSubscribe(a_2 d) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
