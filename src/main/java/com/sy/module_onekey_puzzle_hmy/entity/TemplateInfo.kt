/*
 * Serializable template layout: background kind, colour and name, canvas size, layer list, plus
 * the folder holding it.
 */
package com.sy.module_onekey_puzzle_hmy.entity

import java.io.Serializable

data class TemplateInfo(
    var bgType: Int,
    var bgColor: String,
    var bgName: String,
    var height: Int,
    var layerList: List<Layer>,
    var width: Int
) : Serializable {
    /**
     * 模板所在的文件夹
     */
    var parentFolder: String = ""
}
