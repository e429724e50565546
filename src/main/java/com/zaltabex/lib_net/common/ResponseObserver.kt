package com.zaltabex.lib_net.common

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Receives a request's result on the main thread. A failure comes as its HTTP code (-1 without one) and message,
 * shown as a toast when [isShowToast].
 */
abstract class ResponseObserver<T> : Observer<T> {

    abstract fun onSuccess(result: T)

    open fun isShowToast(): Boolean = true

    abstract fun onFail(code: Int, msg: String)

    override fun onSubscribe(d: Disposable) {}

    private val main = Handler(Looper.getMainLooper())

    override fun onNext(t: T & Any) {
        main.post { onSuccess(t) }
    }

    override fun onError(e: Throwable) {
        val code = (e as? HttpException)?.code() ?: -1
        val msg = e.message ?: e.javaClass.simpleName
        main.post {
            if (isShowToast()) ToastUtils.showShort(msg)
            onFail(code, msg)
        }
    }

    override fun onComplete() {}
}
