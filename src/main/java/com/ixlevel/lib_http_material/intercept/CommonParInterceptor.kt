package com.ixlevel.lib_http_material.intercept

import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

/**
 * Adds the common parameters that the material server reads on every request, a millisecond
 * timestamp and a nonce, where the call has not set them itself.
 */
class CommonParInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        if (request.url.queryParameter("timestamp") == null) {
            url.addQueryParameter("timestamp", System.currentTimeMillis().toString())
        }
        if (request.url.queryParameter("nonce") == null) {
            url.addQueryParameter("nonce", UUID.randomUUID().toString().replace("-", ""))
        }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
