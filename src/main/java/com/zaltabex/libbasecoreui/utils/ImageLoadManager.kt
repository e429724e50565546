package com.zaltabex.libbasecoreui.utils

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Loads pictures into image views through Glide. */
object ImageLoadManager {
    @JvmStatic
    fun loadForImageView(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Loads a local picture, skipping Glide's caches so that a rewritten file shows anew. */
    @JvmStatic
    fun loadForImageViewNoProxy(imageView: ImageView, path: String?) {
        Glide.with(imageView).load(path).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
    }

    @JvmStatic
    fun loadForImageViewNoProxy(imageView: ImageView, uri: Uri?) {
        loadForImageViewNoProxy(imageView, uri?.toString())
    }
}
