/*
 * Displays one image whose path arrives as an intent extra, loading it into ivPhotoView with
 * Glide. startShowImage is the entry point that builds that intent and starts the screen.
 */
package com.zaltabex.lutfilter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.zaltabex.lutfilter.databinding.ModuleLutImageShowAcitivityBinding
import com.zaltabex.lutfilter.extension.BaseModel

class ImageShowActivity : BaseViewModelActivity2<BaseModel, ModuleLutImageShowAcitivityBinding>() {

    companion object{
        const val KEY_IMG_PATH="key_img_path"
        /**
         * Works from any Context, since it only calls startActivity.
         */
        fun startShowImage(context: Context,imgPath:String){
            val intent = Intent(context, ImageShowActivity::class.java)
            intent.putExtra(KEY_IMG_PATH,imgPath)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imgPath=intent.getStringExtra(KEY_IMG_PATH)
        // Without the extra, the view is left empty and the screen stays open.
        if(imgPath!=null){
            Glide.with(this).load(imgPath).into(binding.ivPhotoView)
        }
    }

    override fun createViewModel(): BaseModel {
        return BaseModel()
    }

    override fun createViewBinding(): ModuleLutImageShowAcitivityBinding {
       return ModuleLutImageShowAcitivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }
}
