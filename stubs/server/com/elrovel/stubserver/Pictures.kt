// Part of the stub server: the pictures it serves, computed from rules.
package com.elrovel.stubserver

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Pictures {

    /** A picture of one colour, taken from the name, so that each name has its own. */
    fun solid(name: String, width: Int, height: Int) = filled((name.hashCode() and 0xffffff) or 0x303030, width, height)

    fun filled(rgb: Int, width: Int, height: Int) = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).apply {
        for (y in 0 until height) for (x in 0 until width) setRGB(x, y, rgb or (0xff shl 24))
    }

    /** GPUImage's 512x512 lookup picture, with each colour mapped by the rule. */
    fun lut(rule: String): BufferedImage {
        val image = BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB)
        for (tile in 0 until 64) for (gy in 0 until 64) for (rx in 0 until 64) {
            val (r, g, b) = map(rule, rx * 255 / 63, gy * 255 / 63, tile * 255 / 63)
            image.setRGB((tile % 8) * 64 + rx, (tile / 8) * 64 + gy, (0xff shl 24) or (r shl 16) or (g shl 8) or b)
        }
        return image
    }

    fun map(rule: String, r: Int, g: Int, b: Int): Triple<Int, Int, Int> {
        val gray = (r * 30 + g * 59 + b * 11) / 100
        return when (rule) {
            "warm" -> Triple(r + 40, g + 10, b - 40)
            "cool" -> Triple(r - 40, g, b + 40)
            "mono" -> Triple(gray, gray, gray)
            "invert" -> Triple(255 - r, 255 - g, 255 - b)
            "sepia" -> Triple(gray + 40, gray + 20, gray - 20)
            "fade" -> Triple(r / 2 + 64, g / 2 + 64, b / 2 + 64)
            "vivid" -> Triple(2 * r - gray, 2 * g - gray, 2 * b - gray)
            else -> Triple(r, g, b)
        }.let { (x, y, z) -> Triple(x.coerceIn(0, 255), y.coerceIn(0, 255), z.coerceIn(0, 255)) }
    }

    fun png(image: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
