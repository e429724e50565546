package com.zaltabex.lutfilter.camera.utils

object FilterAliasToResUtils {
    /**
     * The bundled preview picture of a filter, by its alias; -1 when none is bundled. The app
     * bundles none: every filter's preview comes from the filter server.
     */
    fun generateResId(alias: String?): Int = -1
}
