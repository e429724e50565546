/*
 * Adapts RxJava's Observer to two callbacks: each item goes to onSuccess, and an error goes to
 * onError as its message, or as the exception's simple class name when the message is null.
 */
package com.zaltabex.lib_net.common

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Receives a request's result, or its failure as a message. */
abstract class DefaultObserver<T> : Observer<T> {

    abstract fun onSuccess(response: T)

    abstract fun onError(message: String?)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        onError(e.message ?: e.javaClass.simpleName)
    }

    override fun onComplete() {}
}
