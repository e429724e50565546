package com.sy.module_image_matting_hmy.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sy.module_image_matting_hmy.entity.ImageFixEntity
import com.sy.module_image_matting_hmy.entity.PicupReturnData
import com.sy.module_image_matting_hmy.entity.ResultData
import com.sy.module_image_matting_hmy.listener.HandleListener
import com.zaltabex.libbasecoreui.BaseApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * The client of the image AI service on the app's host: it sends a picture (and a mask) as
 * base64 JSON, gets back the address of the result, and saves the result in the matting cache.
 * The service key is optional: without one the client still calls the service. Calls block, so
 * they run in the view models' background coroutines.
 */
object ImageMattingUtils {
    private var clientKey: String? = null
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()

    @JvmStatic
    fun iniClient(key: String) {
        clientKey = key
    }

    /** Sends the picture to a tool of the service and returns the saved result's path. */
    private fun process(tool: String, image: ByteArray, mask: ByteArray? = null, params: Map<String, String> = emptyMap()): String {
        val body = Gson().toJson(
            ImageFixEntity(Base64.encodeToString(image, Base64.NO_WRAP), mask?.let { Base64.encodeToString(it, Base64.NO_WRAP) }, null)
        ).toRequestBody("application/json".toMediaType())
        val url = StringBuilder("http://${BaseApplication.getApplication().httpHost}/api/v1/image/$tool")
        params.entries.forEachIndexed { i, (k, v) -> url.append(if (i == 0) '?' else '&').append(k).append('=').append(Uri.encode(v)) }
        val request = Request.Builder().url(url.toString()).post(body)
        clientKey?.let { request.header("Authorization", it) }
        val answer = client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val type = object : TypeToken<PicupReturnData<ResultData>>() {}.type
            Gson().fromJson<PicupReturnData<ResultData>>(response.body!!.string(), type)
        }
        if (answer.code != 200) throw IOException(answer.msg.toString())
        val out = File(CacheUtil.imgCacheDir, "AI_${tool}_${System.nanoTime()}.png")
        client.newCall(Request.Builder().url(answer.data.imageUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            out.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        return out.absolutePath
    }

    /** Runs a tool on the calling thread, which must not be the main one, telling the listener. */
    private fun runTool(listener: HandleListener, work: () -> String) {
        listener.onStart()
        val path = try {
            work()
        } catch (e: Exception) {
            listener.onFailure(e.message)
            return
        }
        listener.onProgress(100)
        listener.onFinish(path)
    }

    /** Cuts out the subject: its background turns transparent, or bgColor when one is given. */
    private fun matting(read: () -> ByteArray, crop: Boolean, bgColor: String, listener: HandleListener) =
        runTool(listener) { process("matting", read(), params = mapOf("crop" to crop.toString(), "bg_color" to bgColor)) }

    @JvmStatic
    fun mattingImagePath(input: InputStream, crop: Boolean, bgColor: String, listener: HandleListener) =
        matting({ input.use { it.readBytes() } }, crop, bgColor, listener)

    @JvmStatic
    fun mattingImagePath(path: String, crop: Boolean, bgColor: String, listener: HandleListener) =
        matting({ File(path).readBytes() }, crop, bgColor, listener)

    @JvmStatic
    fun mattingImagePath(context: Context, uri: Uri, crop: Boolean = false, bgColor: String = "", listener: HandleListener) =
        matting({ context.contentResolver.openInputStream(uri)!!.use { it.readBytes() } }, crop, bgColor, listener)

    /** Runs a tool that takes the picture at a path. */
    private fun pictureTool(tool: String, path: String, listener: HandleListener) =
        runTool(listener) { process(tool, File(path).readBytes()) }

    /** Sharpens a face photo. */
    @JvmStatic
    fun faceVividImagePath(context: Context, path: String, listener: HandleListener) = pictureTool("vivid", path, listener)

    /** Beautifies a photo. */
    @JvmStatic
    fun beautifulImagePath(context: Context, path: String, listener: HandleListener) = pictureTool("beautify", path, listener)

    /** Repairs an old photo. */
    @JvmStatic
    fun photoRepairImagePath(context: Context, path: String, listener: HandleListener) = pictureTool("repair", path, listener)

    /** Turns a photo into a comic. */
    @JvmStatic
    fun photoCartoonImagePath(context: Context, path: String, listener: HandleListener) = pictureTool("cartoon", path, listener)

    /** Removes what the mask marks (white), filling it from around; null when the call fails. */
    @JvmStatic
    fun photoBrushImagePath(img: InputStream, mask: InputStream): String? =
        runCatching { process("brush", img.use { it.readBytes() }, mask.use { it.readBytes() }) }.getOrNull()

    /** Gives the picture the colours of the style picture; null when the call fails. */
    @JvmStatic
    fun styleMove(input: InputStream, styleImgPath: String): String? =
        runCatching { process("style", input.use { it.readBytes() }, File(styleImgPath).readBytes()) }.getOrNull()

    @JvmStatic
    fun styleMove(context: Context, uri: Uri, styleImgPath: String): String? =
        styleMove(context.contentResolver.openInputStream(uri)!!, styleImgPath)

    /** Draws the picture as a cartoon avatar in the style at [cartoonType] of the style list. */
    @JvmStatic
    fun avatarCartoonImagePath(input: InputStream, cartoonType: Int, listener: HandleListener) {
        val image = input.use { it.readBytes() }
        runTool(listener) { process("avatar", image, params = mapOf("type" to cartoonType.toString())) }
    }

    @JvmStatic
    fun avatarCartoonImagePath(context: Context, uri: Uri, cartoonType: Int, listener: HandleListener) =
        avatarCartoonImagePath(context.contentResolver.openInputStream(uri)!!, cartoonType, listener)
}
