/*
 * Declares the Retrofit GET endpoints for material categories, template and banner lists,
 * recommendations and a single named file, all relative to the base URL that RequestUtils builds
 * this proxy with. Four return AndroidObservable streams that RequestUtils subscribes to, while
 * getTemplate is a suspend function that must run inside a coroutine.
 */
package com.ixlevel.lib_http_material

import com.ixlevel.lib_aixiutudata.home.BannerInfoEntity
import com.ixlevel.lib_aixiutudata.home.FontInfo
import com.ixlevel.lib_aixiutudata.home.SecondFolder
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.zaltabex.lib_net.observer.AndroidObservable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ApiServices {


    @GET("GetChildCategory")
    @Headers("Content-Type: application/json")
    fun getCategory(
        @Query("category_id") categoryId: String,
        @Query("app_id") appid: String,
        @Query("timestamp") timestamp: String,
        @Query("nonce") nonce: String,
    ): AndroidObservable<List<SecondFolder>>



    @GET("GetFiles")
    @Headers("Content-Type: application/json")
    fun getTemplateList(
        @Query("category_id") categoryId: String,
        @Query("app_id") appid: String,
        @Query("page") page: Int,
        @Query("pageSize") pagesize: Int,
    ): AndroidObservable<List<TemplateInfoEntity>>


    /**
     * Uses the same GetFiles endpoint and query names as getTemplateList, so equal arguments fetch
     * the same URL and only the type the response is parsed into differs.
     */
    @GET("GetFiles")
    @Headers("Content-Type: application/json")
    fun getBannerList(
        @Query("category_id") categoryId: String,
        @Query("app_id") appid: String,
        @Query("page") page: Int,
        @Query("pageSize") pagesize: Int,
    ): AndroidObservable<List<BannerInfoEntity>>



    /**
     * Results are chosen by directory_id rather than category_id, and the page size is sent under
     * the query name number.
     */
    @GET("recommend")
    @Headers("Content-Type: application/json")
    fun getRecommend(
        @Query("directory_id") directoryId: String,
        @Query("number") pagesize: Int,
        @Query("app_id") appid: String,
    ): AndroidObservable<List<TemplateInfoEntity>>



    /**
     * Returns the decoded FontInfo directly, so a failed request surfaces as an exception thrown
     * in the calling coroutine instead of an error callback.
     */
    @GET("GetFile")
    @Headers("Content-Type: application/json")
    suspend  fun getTemplate(
        @Query("material_name") materialName: String,
        @Query("app_id") appid: String,
    ): FontInfo



}
