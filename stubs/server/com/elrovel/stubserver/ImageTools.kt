// Part of the stub server: the image AI service's tools, each a simple visible transform of the
// sent picture.
package com.elrovel.stubserver

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.Base64
import javax.imageio.ImageIO

object ImageTools {
    fun decode(base64: String): BufferedImage = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64)))

    fun apply(tool: String, image: BufferedImage, query: Map<String, String>): BufferedImage = when (tool) {
        "matting" -> cutOut(image, query["bg_color"].orEmpty())
        else -> throw IllegalArgumentException("no tool $tool")
    }

    /** Pixels near the top-left corner's colour are background: transparent, or bgColor. */
    private fun cutOut(image: BufferedImage, bgColor: String): BufferedImage {
        val corner = image.getRGB(0, 0)
        val fill = if (bgColor.isEmpty()) 0 else (0xff shl 24) or Integer.parseInt(bgColor.removePrefix("#"), 16)
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val rgb = image.getRGB(x, y)
            out.setRGB(x, y, if (distance(rgb, corner) < 48) fill else rgb)
        }
        return out
    }

    private fun distance(a: Int, b: Int): Int =
        (0..16 step 8).sumOf { shift -> Math.abs((a shr shift and 0xff) - (b shr shift and 0xff)) }
}
