/*
 * Builds a collage from an unpacked template and lets each slot be changed. initView parses the
 * template and pairs the photos with the image slots. Once the canvas view has been laid out,
 * drawTemplate turns each image or text entry into a canvas layer, placed with one shared scale.
 * The layers map ties every canvas layer back to its template entry. A tap stores its layer in
 * clickedLayer, and the crop or text answer that arrives later is applied to that stored layer.
 */
package com.sy.module_onekey_puzzle_hmy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.StaticLayout
import android.text.TextPaint
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.ixlevel.lib_aixiutudata.home.TemplateInfoEntity
import com.ixlevel.lib_photoedit.entity.PvsBackgroundLayer
import com.ixlevel.lib_photoedit.entity.PvsImageLayer
import com.ixlevel.lib_photoedit.entity.PvsLayer
import com.ixlevel.lib_photoedit.entity.PvsTextLayer
import com.ixlevel.lib_photoedit.interfaces.PvsEditViewListener
import com.ixlevel.lib_photoedit.utils.RectUtils
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleActivityPuzzleBinding
import com.sy.module_onekey_puzzle_hmy.entity.Layer
import com.sy.module_onekey_puzzle_hmy.entity.TemplateInfo
import com.sy.module_onekey_puzzle_hmy.operation.OneKeyPuzzleOperationUtils
import com.sy.module_onekey_puzzle_hmy.utils.CacheUtil
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import java.io.File

/**
 * The collage editor: the unpacked template (TEMP_DATA's parentFolder/template.json) drawn on the
 * layer canvas, its image layers filled in order with the picked photos (URI_LIST). A tap on a
 * photo opens the crop screen, a tap on a text the text screen; export goes to the share screen.
 */
@Route(path = "/onekeypuzzle/route/ACTIVITY_ONEKEY_PUZZLE")
class OneKeyPuzzleActivity : BaseViewModelActivity2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleActivityPuzzleBinding>(),
    OneKeyPuzzleOperationUtils.TempOperationListener {

    /**
     * Parsed in initView; drawTemplate and every later step read it, so it is set before the
     * canvas is drawn.
     */
    private lateinit var templateInfo: TemplateInfo
    /**
     * Maps each canvas layer to its template entry in template order, so addLayer stacks them as
     * the template lists them and a tap can find the entry's size and text settings.
     */
    private val layers = LinkedHashMap<PvsLayer, Layer>()
    /**
     * The layer last tapped; onCropImage and onUpdateText apply their answers to it.
     */
    private var clickedLayer: PvsLayer? = null
    /**
     * View pixels per template unit. drawTemplate sets it and layoutText reuses it for the font
     * size; it is 1 until the first draw.
     */
    private var scale = 1f

    override fun createViewModel(): OnekeyPuzzleViewmodel = OnekeyPuzzleViewmodel()

    override fun createViewBinding() = ModuleOnekeyPuzzleActivityPuzzleBinding.inflate(layoutInflater)

    override fun initView() {
        val entity = intent.getParcelableExtra<TemplateInfoEntity>("TEMP_DATA")
        val uris = intent.getStringArrayListExtra("URI_LIST").orEmpty()
        val description = File(entity?.parentFolder.orEmpty(), TEMPLATE_FILE)
        // Without a readable description the screen closes before any field is set.
        if (!description.isFile) {
            showToast("文件解析失败！")
            finish()
            return
        }
        templateInfo = Gson().fromJson(description.readText(), TemplateInfo::class.java)
        templateInfo.parentFolder = entity!!.parentFolder
        // Index of the next unused photo. With 3 photos and 4 image slots, the fourth slot gets ""
        // and keeps the template's own picture; extra photos are ignored.
        var next = 0
        templateInfo.layerList.forEach {
            // Gson leaves replaceImgPath, outside the constructor, null: image layers take the photos in turn.
            it.replaceImgPath = if (it.type == 1 && next < uris.size) uris[next++] else ""
        }
        // Registered before drawing so that crop answers reach this screen; onDestroy removes it
        // again.
        OneKeyPuzzleOperationUtils.tempOperationListener = this
        binding.myActionBar.setLeftIconClick { finish() }
        binding.myActionBar.setRightTextClick { export() }
        binding.pvsEditView.pvsEditViewListener = PvsEditViewListener { onClickLayer(it) }
        // Deferred until the view is laid out, because drawTemplate sizes everything from its
        // width and height.
        binding.pvsEditView.post { drawTemplate() }
    }

    /** Lays the template out in the view: its size fitted into the view, each layer scaled alike. */
    private fun drawTemplate() {
        val view = binding.pvsEditView
        // Example: a 540-wide show rect for a 1080-wide template gives scale 0.5, so a layer at
        // left 100 and width 200 spans showRect.left+50 to showRect.left+150.
        val showRect = RectUtils.getShowRect(view.width, view.height, templateInfo.width, templateInfo.height)
        scale = showRect.width().toFloat() / templateInfo.width
        view.init(PvsBackgroundLayer().apply {
            bgType = templateInfo.bgType
            bgLayerWidth = templateInfo.width
            bgLayerHeight = templateInfo.height
            if (!templateInfo.bgColor.isNullOrEmpty()) bgColor = Color.parseColor(templateInfo.bgColor)
            if (!templateInfo.bgName.isNullOrEmpty()) {
                // parentFolder ends with a separator, as downloadMaterial builds it, so file names
                // are joined to it directly.
                decodeInfo = PvsBackgroundLayer.DecodeInfo(BitmapFactory.decodeFile(templateInfo.parentFolder + templateInfo.bgName))
            }
        })
        layers.clear()
        // Only type 1 (photo) and type 2 (text) become canvas layers; any other entry is skipped
        // and left out of layers.
        templateInfo.layerList.forEach { layer ->
            val pvsLayer = when (layer.type) {
                1 -> PvsImageLayer()
                2 -> PvsTextLayer()
                else -> return@forEach
            }
            pvsLayer.pos = RectF(
                showRect.left + layer.left * scale, showRect.top + layer.top * scale,
                showRect.left + (layer.left + layer.width) * scale, showRect.top + (layer.top + layer.height) * scale
            )
            // Kept on the layer because placeImage and layoutText rotate their matrices by it
            // around the slot's centre.
            pvsLayer.rotation = layer.rotation
            if (pvsLayer is PvsTextLayer) {
                layoutText(pvsLayer, layer, layer.text.orEmpty())
            } else {
                // A picked photo's URI wins; otherwise the template's own file is turned into a
                // file URI, so both kinds go through the content resolver below.
                pvsLayer.uri = layer.replaceImgPath.ifEmpty { Uri.fromFile(File(templateInfo.parentFolder + layer.fileName)).toString() }
                // If decoding gives null, the layer is still added, but it has no bitmap or
                // matrix.
                contentResolver.openInputStream(Uri.parse(pvsLayer.uri))?.use { BitmapFactory.decodeStream(it) }?.let { placeImage(pvsLayer, it) }
            }
            layers[pvsLayer] = layer
        }
        view.addLayer(layers.keys.toList())
    }

    /** Cuts the middle of the picture to the slot's ratio and maps it onto the slot. */
    private fun placeImage(pvsLayer: PvsLayer, bitmap: Bitmap) {
        val slot = pvsLayer.pos
        // The larger ratio makes the cut cover the slot. Example: slot 300x200, photo 1200x600:
        // fit = max(0.25, 0.333) = 0.333, so the cut is 900x600 taken from x 150, y 0, and it maps
        // onto 300x200 without distortion.
        val fit = maxOf(slot.width() / bitmap.width, slot.height() / bitmap.height)
        // Clamped so that rounding never asks for more pixels than the photo has, or fewer than
        // one.
        val width = (slot.width() / fit).toInt().coerceIn(1, bitmap.width)
        val height = (slot.height() / fit).toInt().coerceIn(1, bitmap.height)
        val cut = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        pvsLayer.bitmap = cut
        pvsLayer.matrix = Matrix().apply {
            // FILL is exact here because the cut already has the slot's ratio; the rotation is
            // then applied around the slot's centre.
            setRectToRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), slot, Matrix.ScaleToFit.FILL)
            postRotate(pvsLayer.rotation, slot.centerX(), slot.centerY())
        }
    }

    private fun layoutText(pvsLayer: PvsTextLayer, layer: Layer, text: String) {
        // The template's font size is scaled like the slot, so 40 at scale 0.5 draws at 20 px.
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = layer.textSize * scale }
        // Lines wrap at the slot's width; a slot narrower than one pixel still gets a layout width
        // of 1.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, pvsLayer.pos.width().toInt().coerceAtLeast(1)).build()
        pvsLayer.text = text
        pvsLayer.staticLayout = layout
        // Widest actual line, or 0 for a layout with no lines; it is used below to place the
        // block.
        pvsLayer.lineMaxWidth = (0 until layout.lineCount).maxOfOrNull { layout.getLineWidth(it) } ?: 0f
        pvsLayer.align = when (layer.textAlign) {
            "center" -> Paint.Align.CENTER
            "right" -> Paint.Align.RIGHT
            else -> Paint.Align.LEFT
        }
        if (!layer.textColor.isNullOrEmpty()) pvsLayer.color = Color.parseColor(layer.textColor)
        // textAlpha is a 0..1 fraction: 0.5 gives 127, and values outside that range clamp to 0 or
        // 255.
        pvsLayer.alpha = (layer.textAlpha * 255).toInt().coerceIn(0, 255)
        pvsLayer.typeFace = if (layer.textStyle == "bold") Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The canvas aligns the lines within the widest one; the block itself goes by the slot.
        val room = pvsLayer.pos.width() - pvsLayer.lineMaxWidth
        // Example: in a slot 300 wide whose widest line is 180, CENTER shifts the block by 60 and
        // RIGHT by 120.
        val shift = when (pvsLayer.align) {
            Paint.Align.CENTER -> room / 2
            Paint.Align.RIGHT -> room
            else -> 0f
        }
        pvsLayer.matrix = Matrix().apply {
            // The translate puts the block's top-left inside the slot, then the block turns around
            // the slot's centre, as images do.
            setTranslate(pvsLayer.pos.left + shift, pvsLayer.pos.top)
            postRotate(pvsLayer.rotation, pvsLayer.pos.centerX(), pvsLayer.pos.centerY())
        }
    }

    private fun onClickLayer(pvsLayer: PvsLayer) {
        // Taps on layers that were not built from the template are ignored.
        val layer = layers[pvsLayer] ?: return
        clickedLayer = pvsLayer
        if (pvsLayer is PvsTextLayer) {
            InputTextActivity.start(this, pvsLayer.text)
        } else {
            // The crop screen gets the slot's size in template units, not in view pixels.
            ARouter.getInstance().build("/onekeypuzzle/route/ACTIVITY_CROP_IMAGE")
                .withString("photoUri", pvsLayer.uri)
                .withInt("imageWidth", layer.width)
                .withInt("imageHeight", layer.height)
                .navigation(this)
        }
    }

    /**
     * Runs on the UI thread because the answer may come from another thread; placeImage cuts the
     * cropped picture again to the slot's ratio.
     */
    override fun onCropImage(originUri: String, cropUri: String, bitmap: Bitmap) = runOnUiThread {
        val pvsLayer = clickedLayer ?: return@runOnUiThread
        placeImage(pvsLayer, bitmap)
        binding.pvsEditView.notifyCanvas()
    }

    override fun onUpdateText(text: String) {
        // Only a text layer takes new text; if the last tap was on a photo, the text is dropped.
        val pvsLayer = clickedLayer as? PvsTextLayer ?: return
        val layer = layers[pvsLayer] ?: return
        // Relaid with the same template settings, so the alignment shift is recomputed for the new
        // line widths.
        layoutText(pvsLayer, layer, text)
        binding.pvsEditView.notifyCanvas()
    }

    private fun export() {
        // Nothing happens if the canvas gives no picture.
        val bitmap = binding.pvsEditView.saveToPhoto() ?: return
        val path = CacheUtil.TEMP_EXPORT_IMAGE_FOLDER + System.currentTimeMillis() + ".png"
        if (!CacheUtil.bitmapSaveToLocal(bitmap, path)) {
            showToast("保存失败")
            return
        }
        ARouter.getInstance().build("/onekeypuzzle/route/ACTIVITY_SHARE").withString("cachePath", path).navigation(this)
    }

    override fun onDestroy() {
        // Clears the listener only if it still points here, so a newer screen that registered
        // itself keeps it.
        if (OneKeyPuzzleOperationUtils.tempOperationListener === this) OneKeyPuzzleOperationUtils.tempOperationListener = null
        binding.pvsEditView.destroy()
        super.onDestroy()
    }

    companion object {
        /** The template's description in its unpacked folder, read into TemplateInfo. */
        const val TEMPLATE_FILE = "template.json"
    }
}
