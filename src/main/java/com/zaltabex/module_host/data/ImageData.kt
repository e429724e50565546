/*
 * Shared mutable list of banner images that the banner carousels display.
 */
package com.zaltabex.module_host.data

import com.zaltabex.module_host.R

var images: MutableList<ImageBean> = ArrayList<ImageBean>().apply {
    add(ImageBean(R.mipmap.banner_01))
    add(ImageBean(R.mipmap.banner_02))
}
