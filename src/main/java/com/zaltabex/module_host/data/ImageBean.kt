package com.zaltabex.module_host.data

/** One banner picture, by its resource id. */
data class ImageBean(val resId: Int)
