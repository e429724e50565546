/*
 * Builds one OkHttp client and Retrofit instance, exposes the resulting ApiServices proxy, and
 * wraps four of its observable endpoints in callback-style methods. initRetrofit must run first,
 * because the request methods read the lateinit apiServices and throw
 * UninitializedPropertyAccessException until it is set. Each request method calls onHandlerStart
 * synchronously, passes the observable through with(lifecycleOwner) and subscribes. It then
 * forwards the result to onSuccess or the error message to onFailed. With a null listener the
 * request is still sent, but its outcome is dropped.
 */
package com.ixlevel.lib_http_material

import androidx.lifecycle.LifecycleOwner
import com.ixlevel.lib_aixiutudata.home.BannerInfoEntity
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_http_material.intercept.CommonParInterceptor
import com.zaltabex.lib_net.LoggingInterceptor
import com.zaltabex.lib_net.common.DefaultObserver
import com.zaltabex.lib_net.converter.GsonConverterFactory
import com.zaltabex.lib_net.converter.StringConverterFactory
import com.zaltabex.lib_net.observer.RxAndroidCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object RequestUtils {

    /**
     * Public, so endpoints not wrapped here, such as the suspend getTemplate, are called through
     * it directly; it is assigned only in initRetrofit and is replaced on every further call.
     */
    lateinit var apiServices: ApiServices


    private lateinit var okHttpClient: OkHttpClient
    private lateinit var retrofit: Retrofit

    fun initRetrofit(baseUrl: String) {
        val loggingInterceptor = HttpLoggingInterceptor(LoggingInterceptor())
        // BODY level logs headers and bodies of every request and response, handing each line to
        // LoggingInterceptor.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Read and connect timeouts are both 15 seconds. Application interceptors run in the order
        // they are added, so logging sees each request before CommonParInterceptor handles it.
        okHttpClient = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(CommonParInterceptor())//添加公共参数拦截器
            .build()
        // Retrofit asks factories in the order they are added: Gson before the String converter,
        // and RxJava2CallAdapterFactory before RxAndroidCallAdapterFactory, for each return type.
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(RxAndroidCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .build()
        apiServices = retrofit.create(ApiServices::class.java)
    }

    /**
     * 获取二级分类
     */
    fun getCategory(
        lifecycleOwner: LifecycleOwner,
        categoryId: String,
        appid: String,
        baseCallbackListener: BaseCallbackListener<List<SecondFolder>>?
    ) {
        baseCallbackListener?.onHandlerStart()
        // Arguments are positional in ApiServices.getCategory order: category, app id, then a
        // fixed timestamp and nonce that are sent unchanged on every call.
        apiServices.getCategory(categoryId, appid,  "1649489586197","8d8n7jW3AO85t3Y418m98t5FJ4BxaCZi")
            .with(lifecycleOwner)
            .subscribe(object : DefaultObserver<List<SecondFolder>>() {
                override fun onSuccess(response: List<SecondFolder>) {
                    baseCallbackListener?.onSuccess(response)
                }

                override fun onError(message: String?) {
                    // DefaultObserver hands over only a message, so listeners receive a nullable
                    // string and not the exception.
                    baseCallbackListener?.onFailed(message)
                }
            })
    }


    /**
     * 获取模板列表
     */
    fun getTemplateListById(
        lifecycleOwner: LifecycleOwner,
        categoryId: String,
        appid: String,
        page: Int,
        pageSize: Int,
        baseCallbackListener: BaseCallbackListener<List<TemplateInfoEntity>>?
    ) {
        baseCallbackListener?.onHandlerStart()
        // Page and pageSize go through unchanged as the page and pageSize query values.
        apiServices.getTemplateList(categoryId, appid, page, pageSize)
            .with(lifecycleOwner)
            .subscribe(object : DefaultObserver<List<TemplateInfoEntity>>() {
                override fun onSuccess(response: List<TemplateInfoEntity>) {
                    baseCallbackListener?.onSuccess(response)
                }

                override fun onError(message: String?) {
                    baseCallbackListener?.onFailed(message)
                }
            })
    }

    /**
     * 获取Banner列表
     */
    fun getBannerListById(
        lifecycleOwner: LifecycleOwner,
        categoryId: String,
        appid: String,
        page: Int,
        pageSize: Int,
        baseCallbackListener: BaseCallbackListener<List<BannerInfoEntity>>?
    ) {
        baseCallbackListener?.onHandlerStart()
        apiServices.getBannerList(categoryId, appid, page, pageSize)
            .with(lifecycleOwner)
            .subscribe(object : DefaultObserver<List<BannerInfoEntity>>() {
                override fun onSuccess(response: List<BannerInfoEntity>) {
                    baseCallbackListener?.onSuccess(response)
                }

                override fun onError(message: String?) {
                    baseCallbackListener?.onFailed(message)
                }
            })
    }

    /**
     * 获取推荐列表
     */
    fun getRecommend(
        lifecycleOwner: LifecycleOwner,
        categoryId: String,
        pageSize: Int,
        appid: String,
        baseCallbackListener: BaseCallbackListener<List<TemplateInfoEntity>>?
    ) {
        baseCallbackListener?.onHandlerStart()
        // Arguments are reordered to match ApiServices.getRecommend: categoryId goes out as
        // directory_id and pageSize as number.
        apiServices.getRecommend(categoryId, pageSize, appid)
            .with(lifecycleOwner)
            .subscribe(object : DefaultObserver<List<TemplateInfoEntity>>() {
                override fun onSuccess(response: List<TemplateInfoEntity>) {
                    baseCallbackListener?.onSuccess(response)
                }

                override fun onError(message: String?) {
                    baseCallbackListener?.onFailed(message)
                }
            })
    }

}
