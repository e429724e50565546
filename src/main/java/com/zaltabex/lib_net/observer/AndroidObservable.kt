package com.zaltabex.lib_net.observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A request that runs on an IO thread and answers on the main thread. [with] ties it to a
 * lifecycle: when the owner is destroyed the answer is dropped.
 */
class AndroidObservable<T>(private val source: Observable<T>) {

    fun with(owner: LifecycleOwner): Observable<T> =
        source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable ->
                owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
                })
            }
}
