/*
 * Gives subclasses one lazily created CompositeDisposable, exposed under two names, and clears it
 * at ON_DESTROY once registered as a lifecycle observer. Clearing leaves the container usable for
 * later requests.
 */
package com.norreza.weike.android.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base 仓库，负责绑定生命周期并在销毁时释放请求。
 */
open class BaseRepository : LifecycleObserver {

    val apiClient: CompositeDisposable by lazy { CompositeDisposable() }
    val compositeDisposable: CompositeDisposable get() = apiClient

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        apiClient.clear()
    }
}
