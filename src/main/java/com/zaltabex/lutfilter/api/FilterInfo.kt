package com.zaltabex.lutfilter.api

import java.io.Serializable

/** One filter of the filter server; zip holds its LUT picture. */
data class FilterInfo(
    var id: String = "",
    var name: String = "",
    var alias: String = "",
    var cover: String = "",
    var preview: String = "",
    var zip: String? = null,
) : Serializable
