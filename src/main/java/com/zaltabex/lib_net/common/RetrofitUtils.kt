/*
 * Builds Retrofit for plain-text endpoints: an OkHttp client with 15-second connect and read
 * timeouts and BASIC logging through LoggingInterceptor, String bodies, and RxJava 2 Observables
 * subscribed on the IO scheduler.
 */
package com.zaltabex.lib_net.common

import com.zaltabex.lib_net.LoggingInterceptor
import com.zaltabex.lib_net.converter.StringConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object RetrofitUtils {
    /** A Retrofit builder whose calls give the body text as an RxJava Observable run on an IO thread. */
    @JvmStatic
    fun getRetrofitStringBuilder(baseUrl: String): Retrofit.Builder {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor(LoggingInterceptor()).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        // The builder is returned unbuilt so the caller can add more before build();
        // StringConverterFactory answers only String result types.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(StringConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
    }
}
