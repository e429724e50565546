/*
 * Decodes the image chosen for editing, either from the content URI in EditImageData or from a
 * file path, and works out where it is shown inside a view of viewWidth by viewHeight. The image
 * is downsampled when either side exceeds 2000 pixels. All state lives in this singleton: the
 * caller sets viewWidth and viewHeight first. A build call then fills photoWidth, photoHeight,
 * targetWidth, targetHeight and the centered showRectF, and caches a mutable copy in originBitmap.
 * While that cache is set and not recycled, both build calls skip decoding and return fresh copies
 * of it, until clear() drops it.
 */
package com.sy.module_image_matting_hmy.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zaltabex.libbasecoreui.BaseApplication
import com.sy.module_image_matting_hmy.entity.EditImageData

import java.io.File
import java.io.FileInputStream

object EditImageBuildUtils {

    private var mergeBitmap: Bitmap? = null
    /**
     * Pixel size of the source as read from its bounds, before sampling, so the display area keeps
     * the source's shape even when the decoded bitmap is smaller.
     */
    var photoWidth = 0
    var photoHeight = 0


    //显示图片的宽高
    var targetWidth = 0
    var targetHeight = 0

    /**
     * Cached mutable ARGB_8888 copy of the last decoded image; null or recycled makes the next
     * build call decode again, otherwise no source is read.
     */
    var originBitmap: Bitmap? = null

    //可用画布
    var showRectF: RectF = RectF()

    /**
     * Size of the hosting view, to be set before any build or calculateNewSize call, since every
     * display size and showRectF is derived from it.
     */
    var viewWidth = 0
    var viewHeight = 0


    fun buildData(): Bitmap? {
        val app = BaseApplication.getApplication()
        val emptyBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        if (originBitmap == null || originBitmap!!.isRecycled){
            val uri = Uri.parse(EditImageData.imageUri)
            val options = BitmapFactory.Options()
            //只扫描图片边框，不解析图片，
            val `in` = app.contentResolver.openInputStream(uri)
            if (`in` == null) {
                ToastUtils.showShort("图片解析失败")
                return null
            }
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; this pass consumes the stream, so the full decode below opens a second
            // one on the same URI.
            options.inJustDecodeBounds = true
            `in`.use { BitmapFactory.decodeStream(it, null, options) }
            photoWidth = options.outWidth
            photoHeight = options.outHeight
            if (photoHeight == 0 || photoWidth == 0) {
                ToastUtils.showShort("图片解析失败")
                return null
            }
            //设置缩放系数
            if (photoHeight > 2000 || photoWidth > 2000) {
                // Only images over 2000 pixels on a side are sampled, with the factor
                // BitmapUtils.calculateInSampleSize picks for a 2000 by 2000 bound; smaller ones
                // decode at full size.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(photoWidth, photoHeight, 2000, 2000)
            } else {
                options.inSampleSize = 1
            }
            options.inJustDecodeBounds = false
            //重新获取数据
            val inStream = app.contentResolver.openInputStream(uri)
            val bitmap = inStream.use { BitmapFactory.decodeStream(it, null, options) }!!
            //按view大小计算显示区域
            if (viewWidth >= viewHeight){
                if (photoWidth >= photoHeight){
                    targetWidth = viewWidth
                    targetHeight = photoHeight * viewWidth / photoWidth
                }else{
                    targetHeight = viewHeight
                    targetWidth = photoWidth * viewHeight / photoHeight
                }
            }else{
                if (photoWidth >= photoHeight){
                    targetWidth = viewWidth
                    targetHeight = photoHeight * viewWidth / photoWidth
                }else{
                    targetHeight = viewHeight
                    targetWidth = photoWidth * viewHeight / photoHeight
                }
            }
            // Fitting by the longer side can overflow the other side. For example, a 1080x1000
            // view and a square photo give a height of 1080: the overflowing side is capped and the
            // other scaled with it, so the area keeps the photo's shape (1000x1000).
            if (targetWidth > viewWidth){
                targetHeight = targetHeight * viewWidth / targetWidth
                targetWidth = viewWidth
            }
            if (targetHeight > viewHeight){
                targetWidth = targetWidth * viewHeight / targetHeight
                targetHeight = viewHeight
            }
            // The area is centered in the view; in the example above left = 0 and top = (1920 -
            // 810) / 2 = 555, so showRectF spans 0, 555 to 1080, 1365.
            showRectF.left = (viewWidth - targetWidth) / 2f
            showRectF.right = showRectF.left + targetWidth
            showRectF.top = (viewHeight - targetHeight) / 2f
            showRectF.bottom = showRectF.top + targetHeight
            // The cache keeps its own copy, so the caller can change or recycle the returned
            // bitmap without touching it.
            originBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true)
            LogUtils.d("解析后图片的宽高：" + bitmap.width + "  " + bitmap.height + "   缩放倍数：" + options.inSampleSize)
            return bitmap
        }else{
            // A cache hit returns a new mutable copy and leaves the photo sizes, target sizes and
            // showRectF as the last decode or calculateNewSize set them.
            return originBitmap!!.copy(Bitmap.Config.ARGB_8888,true)
        }
    }


    /**
     * Same decode and layout as buildData but from a file; it shares the originBitmap cache, so
     * while that is set the path is ignored and the cached image is copied. A missing file makes
     * FileInputStream throw rather than return null.
     */
    fun buildDataByPath(path: String): Bitmap? {
        val app = BaseApplication.getApplication()
        val emptyBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        if (originBitmap == null || originBitmap!!.isRecycled){
            val options = BitmapFactory.Options()
            //只扫描图片边框，不解析图片，
            val `in` = FileInputStream(File(path))
            options.inJustDecodeBounds = true
            `in`.use { BitmapFactory.decodeStream(it, null, options) }
            photoWidth = options.outWidth
            photoHeight = options.outHeight
            if (photoHeight == 0 || photoWidth == 0) {
                ToastUtils.showShort("图片解析失败")
                return null
            }
            //设置缩放系数
            if (photoHeight > 2000 || photoWidth > 2000) {
                options.inSampleSize = BitmapUtils.calculateInSampleSize(photoWidth, photoHeight, 2000, 2000)
            } else {
                options.inSampleSize = 1
            }
            options.inJustDecodeBounds = false
            //重新获取数据
            val inStream = FileInputStream(File(path))
            val bitmap = inStream.use { BitmapFactory.decodeStream(it, null, options) }!!
            //按view大小计算显示区域
            if (viewWidth >= viewHeight){
                if (photoWidth >= photoHeight){
                    targetWidth = viewWidth
                    targetHeight = photoHeight * viewWidth / photoWidth
                }else{
                    targetHeight = viewHeight
                    targetWidth = photoWidth * viewHeight / photoHeight
                }
            }else{
                if (photoWidth >= photoHeight){
                    targetWidth = viewWidth
                    targetHeight = photoHeight * viewWidth / photoWidth
                }else{
                    targetHeight = viewHeight
                    targetWidth = photoWidth * viewHeight / photoHeight
                }
            }
            if (targetWidth > viewWidth){
                targetHeight = targetHeight * viewWidth / targetWidth
                targetWidth = viewWidth
            }
            if (targetHeight > viewHeight){
                targetWidth = targetWidth * viewHeight / targetHeight
                targetHeight = viewHeight
            }
            showRectF.left = (viewWidth - targetWidth) / 2f
            showRectF.right = showRectF.left + targetWidth
            showRectF.top = (viewHeight - targetHeight) / 2f
            showRectF.bottom = showRectF.top + targetHeight
            originBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true)
            LogUtils.d("解析后图片的宽高：" + bitmap.width + "  " + bitmap.height + "   缩放倍数：" + options.inSampleSize)
            return bitmap
        }else{
            return originBitmap!!.copy(Bitmap.Config.ARGB_8888,true)
        }
    }

    /**
     * Redoes only the layout for a given photo size, with no decode and no change to the cache;
     * the parameters shadow the photoWidth and photoHeight fields, which stay as they were. Both
     * sizes must be nonzero, as they are divisors.
     */
    fun calculateNewSize(photoWidth: Int, photoHeight: Int) {
        if (viewWidth >= viewHeight){
            if (photoWidth >= photoHeight){
                targetWidth = viewWidth
                targetHeight = viewWidth * photoHeight / photoWidth
            }else{
                targetHeight = viewHeight
                targetWidth = viewHeight * photoWidth / photoHeight
            }
        }else{
            if (photoWidth >= photoHeight){
                targetWidth = viewWidth
                targetHeight = viewWidth * photoHeight / photoWidth
            }else{
                targetHeight = viewHeight
                targetWidth = viewHeight * photoWidth / photoHeight
            }
        }
        if (targetWidth > viewWidth){
            targetHeight = targetHeight * viewWidth / targetWidth
            targetWidth = viewWidth
        }
        if (targetHeight > viewHeight){
            targetWidth = targetWidth * viewHeight / targetHeight
            targetHeight = viewHeight
        }
        //控制当前可用的显示范围
        showRectF.left = (viewWidth - targetWidth) / 2f
        showRectF.right = showRectF.left + targetWidth
        showRectF.top = (viewHeight - targetHeight) / 2f
        showRectF.bottom = showRectF.top + targetHeight
        LogUtils.d("当前view的矿高：" + viewWidth + "  " + viewHeight + "  " + targetWidth + "  " + targetHeight + "  " + photoWidth + "  " + photoHeight)
    }

    /**
     * Drops the references without calling recycle, so the next build call decodes from its source
     * again.
     */
    fun clear() {
        originBitmap = null
        mergeBitmap = null
    }

    /** The corner radius of the style thumbnails, in pixels. */
    fun getStencilItemRadius(): Int = ConvertUtils.dp2px(8f)
}
