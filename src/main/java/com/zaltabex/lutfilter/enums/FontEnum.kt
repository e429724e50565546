/*
 * Each constant maps a font to its asset file path.
 */
package com.zaltabex.lutfilter.enums

enum class FontEnum(val fontName: String) {
    DIGITAL_DREAM_SKEW("font/digital_dream_skew.ttf"),
    FAKERECE("font/fakerece.ttf"),
    ALPNMAIN("font/alpnmain_7558m.ttf")
}
