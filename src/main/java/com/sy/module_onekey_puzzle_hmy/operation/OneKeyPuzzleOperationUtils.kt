package com.sy.module_onekey_puzzle_hmy.operation

import android.graphics.Bitmap

/** Hands the crop and text screens' results back to the collage editor. */
object OneKeyPuzzleOperationUtils {

    interface TempOperationListener {
        fun onCropImage(originUri: String, cropUri: String, bitmap: Bitmap)

        fun onUpdateText(text: String)
    }

    var tempOperationListener: TempOperationListener? = null
}
