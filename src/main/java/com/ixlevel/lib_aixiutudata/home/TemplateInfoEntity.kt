package com.ixlevel.lib_aixiutudata.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A material of the material server (a template, a style, an avatar style). parentFolder is
 * where its zip was unpacked.
 */
@Parcelize
data class TemplateInfoEntity(
    var _id: String = "",
    var app_id: String = "",
    var category: Category? = null,
    var cover: String = "",
    var materialIcon: String? = null,
    var coverUrl: String? = null,
    var json_data: BannerJsonData? = null,
    var material_alias: String = "",
    var material_name: String = "",
    var payment: Int = 0,
    var use_num: Int = 0,
    var zip_path: String? = null,
    var parentFolder: String = "",
) : Parcelable
