package com.zaltabex.lib_net.converter

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * Reads the servers' envelope `{"code", "msg", "data"}` and converts its data to the asked type.
 * A code other than 0 or 200 is a failure with the server's message. String results are left to
 * [StringConverterFactory].
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type == String::class.java) return null
        return Converter<ResponseBody, Any?> { body ->
            val root = JsonParser.parseString(body.string())
            val data = if (root.isJsonObject) {
                val envelope = root.asJsonObject
                val code = envelope.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
                if (code != 0 && code != 200) {
                    throw IOException(envelope.get("msg")?.asString ?: "code $code")
                }
                envelope.get("data") ?: envelope
            } else root
            gson.fromJson<Any?>(data, type)
        }
    }

    companion object {
        @JvmStatic
        fun create(): GsonConverterFactory = GsonConverterFactory(Gson())
    }
}
