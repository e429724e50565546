/*
 * Asks for storage read and write permissions, then opens a photo picker. The picker is set to
 * exactly one photo, and it sends that photo's URI to the paint clear edit screen through ARouter
 * under the IMG_URI key.
 */
package com.sy.module_image_matting_hmy.test

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltabex.lib_pictureselect.PhotoSelectorBuilder
import com.zaltabex.lib_pictureselect.config.PhotoConfig
import com.zaltabex.libbasecoreui.recycler.requestPermission

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val list = arrayListOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        requestPermission(list) {
            PhotoSelectorBuilder.builder(this)
                .mode(PhotoConfig.Mode.PHOTO)
                .maxCount(1)
                .minCount(1)
                .listener { list ->
                    if(list.isNotEmpty()){

                        val imgUri = list[0].uri
                        ARouter.getInstance()
                            .build("/imagematting/route/ACTIVITY_PAINT_CLEAR_EDIT")
                            .withString("IMG_URI",imgUri)
                            .navigation()


                    }
                }

        }

    }
}
