/*
 * Retrofit asks this factory about each service method's return type. For AndroidObservable<X> it
 * rebuilds the type as Observable<X> and asks the same Retrofit instance for that adapter, so an
 * Observable adapter such as RxJava2CallAdapterFactory must be registered too; its Observable is
 * then wrapped.
 */
package com.zaltabex.lib_net.observer

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets a Retrofit call return [AndroidObservable]: the call runs as an RxJava Observable, adapted
 * by the factory that takes Observable.
 */
class RxAndroidCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != AndroidObservable::class.java) return null
        val observableType = object : ParameterizedType {
            // Read from returnType, which must be parameterized: AndroidObservable<String> gives
            // Observable<String>.
            override fun getActualTypeArguments() = (returnType as ParameterizedType).actualTypeArguments
            override fun getRawType(): Type = Observable::class.java
            override fun getOwnerType(): Type? = null
        }
        // This factory is asked again here but declines, since the raw type is now Observable.
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.callAdapter(observableType, annotations) as CallAdapter<Any, Observable<Any>>
        return object : CallAdapter<Any, AndroidObservable<Any>> {
            override fun responseType(): Type = delegate.responseType()
            override fun adapt(call: Call<Any>) = AndroidObservable(delegate.adapt(call))
        }
    }

    companion object {
        @JvmStatic
        fun create(): RxAndroidCallAdapterFactory = RxAndroidCallAdapterFactory()
    }
}
