// Stand-in for the maker's lib_secretkey, which decodes a hidden service key. It decodes nothing:
// every request answers onFailed, and the image client then works without a key.
package com.sy.lib_secretkey

interface BaseCallBackListener<T> {
    fun onHandlerStart()
    fun onSuccess(t: T)
    fun onFailed(message: String)
}

object SecretkeyUtils {
    @JvmStatic
    fun getSecretkey(encrypt: String, keyName: String, listener: BaseCallBackListener<String>) {
        listener.onHandlerStart()
        listener.onFailed("$keyName: no secret key service on this host")
    }
}
