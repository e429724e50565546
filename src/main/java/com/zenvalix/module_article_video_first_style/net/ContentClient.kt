package com.zenvalix.module_article_video_first_style.net

import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/** Reads the content server's envelope `{"code", "msg", "data"}` and hands back its data. */
internal object ContentClient {
    private val client = OkHttpClient()

    fun getData(url: String): Any = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val body = JSONObject(response.body!!.string())
        if (body.optInt("code", 200) != 200) throw IOException(body.optString("msg"))
        body.get("data")
    }
}
