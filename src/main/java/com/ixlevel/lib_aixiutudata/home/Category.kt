package com.ixlevel.lib_aixiutudata.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The category a material belongs to. */
@Parcelize
data class Category(
    var _id: String? = null,
    var category_name: String? = null,
) : Parcelable
