package com.ixlevel.lib_aixiutudata.home

/** A child category of the material server. */
data class SecondFolder(
    var _id: String? = null,
    var category_name: String? = null,
) : java.io.Serializable
