/*
 * Stateless bitmap helpers that resize, pick a decode sample size, cut a region, write a PNG file
 * and fetch an image over HTTP. scaleBitmap recycles its input whenever it makes a new bitmap, so
 * callers must not reuse the bitmap they pass in.
 */
package com.sy.module_image_matting_hmy.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import com.blankj.utilcode.util.LogUtils
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object BitmapUtils {

    /**
     * Bitmap缩放
     */
    fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        // Scale factors are per axis, so the aspect ratio is not kept: 200 by 100 to 400 by 400
        // gives 2.0 and 4.0.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight) // 使用后乘
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
        // At its own size an immutable bitmap comes back as it is, and stays.
        if (newBM !== origin && !origin.isRecycled) {
            origin.recycle()
        }
        return newBM
    }

    /**
     * 计算避免OOM的缩放系数
     * @param w 原始宽
     * @param h 原始高
     * @param maxW 规定最大值
     * @param maxH 规定最大值
     * @return 缩放系数
     */
    fun calculateInSampleSize(w: Int, h: Int, maxW: Int, maxH: Int): Int {
        //如果原始的宽不超过规定最大宽，或原始高不超过规定最大高，
        //不缩放，返回值为1
        var max = 1
        // Sampling starts only when both sides exceed their limits, and the value doubles while
        // both still do. For 4000 by 3000 against 1000 by 1000 it tries 2 (2000, 1500), then stops
        // at 4 because 1000 is not above 1000, and returns 4. For 4000 by 800 it returns 1.
        if (w > maxW && h > maxH) {
            max = 2
            while (w / max > maxW && h / max > maxH) {
                max *= 2
            }
        }
        return max
    }

    /**
     * 保存到本地（会覆盖已有同名文件）
     * @return true:保存成功    false:保存失败
     */
    fun saveToLocal(bitmap: Bitmap, path: String): Boolean {
        return try {
            // use closes the stream even if compress throws, and any failure is logged and
            // reported as false.
            FileOutputStream(path).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            true
        } catch (e: Exception) {
            LogUtils.e("图片保存失败：${e.message}")
            false
        }
    }

    /**
     * 切割Bitmap
     */
    fun cutBitmap(bm: Bitmap, cutRect: Rect): Bitmap {
        return Bitmap.createBitmap(bm, cutRect.left, cutRect.top, cutRect.width(), cutRect.height())
    }


    /**
     * 通过URL获取Bitmap
     */
    fun downloadImage(url: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 1 // 原图
        var bitmap: Bitmap? = null
        try {
            val `is` = getHttpConnection(url)
            // A null stream from a failed or non-200 request makes decodeStream return null, so
            // the function returns null.
            bitmap = BitmapFactory.decodeStream(`is`, null, options)
            `is`?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            println("downloadImage$e")
        }
        return bitmap
    }

    @Throws(IOException::class)
    private fun getHttpConnection(urlString: String): InputStream? {
        val url = URL(urlString)
        val connection = url.openConnection()
        // Only a 200 response yields a stream; any other status, a non-HTTP connection or a
        // connect error gives null.
        try {
            val httpConnection = connection as HttpURLConnection
            httpConnection.requestMethod = "GET"
            httpConnection.connect()
            if (httpConnection.responseCode == HttpURLConnection.HTTP_OK) {
                return httpConnection.inputStream
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("downloadImage$e")
        }
        return null
    }

}
