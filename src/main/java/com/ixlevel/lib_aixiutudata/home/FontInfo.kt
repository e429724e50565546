package com.ixlevel.lib_aixiutudata.home

/** One material file of the material server, looked up by name. */
data class FontInfo(
    var _id: String = "",
    var material_name: String = "",
    var zip_path: String? = null,
)
