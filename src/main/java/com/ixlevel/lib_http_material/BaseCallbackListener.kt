package com.ixlevel.lib_http_material

/** The answer to a material-server request. */
interface BaseCallbackListener<T> {
    fun onHandlerStart()
    fun onSuccess(t: T?)
    fun onFailed(message: String?)
}
