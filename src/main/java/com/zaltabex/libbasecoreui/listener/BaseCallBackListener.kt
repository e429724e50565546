package com.zaltabex.libbasecoreui.listener

/** The answer to a request: started, then its result or why it failed. */
interface BaseCallBackListener<T> {
    fun onHandlerStart()
    fun onSuccess(data: T)
    fun onFailed(msg: String?)
}
