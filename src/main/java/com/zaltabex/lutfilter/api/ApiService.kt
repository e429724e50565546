/*
 * Retrofit interface for the filter server. Both queries send the app id, a category id, a
 * timestamp and a nonce as query parameters and emit the response as one string.
 */
package com.zaltabex.lutfilter.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The filter server: its categories, and the filters of one category, as JSON text. */
interface ApiService {
    @GET("GetChildCategory")
    fun queryMaterialDir(
        @Query("app_id") packageName: String,
        @Query("category_id") categoryId: String,
        @Query("timestamp") timestamp: String,
        @Query("nonce") nonce: String,
    ): Observable<String>

    @GET("GetFiles")
    fun queryFilterList(
        @Query("app_id") packageName: String,
        @Query("category_id") categoryId: String,
        @Query("timestamp") timestamp: String,
        @Query("nonce") nonce: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<String>
}
