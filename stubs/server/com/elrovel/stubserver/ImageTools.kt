// Part of the stub server: the image AI service's tools, each a simple visible transform of the
// sent picture.
package com.elrovel.stubserver

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.util.Base64
import javax.imageio.ImageIO

object ImageTools {
    fun decode(base64: String): BufferedImage = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64)))

    /** The result of a tool; [second] is the mask (brush) or the style picture (style). */
    fun apply(tool: String, image: BufferedImage, second: BufferedImage?, query: Map<String, String>): BufferedImage = when (tool) {
        "matting" -> cutOut(image, query["bg_color"].orEmpty())
        "vivid" -> perPixel(image) { c -> (c - 128) * 13 / 10 + 128 }
        "beautify" -> perPixel(image) { c -> c + (255 - c) / 5 }
        "repair" -> perPixel(image) { c -> (255 * Math.pow(c / 255.0, 0.8)).toInt() }
        "cartoon" -> perPixel(image) { c -> c / 64 * 85 }
        "avatar" -> (query["type"]?.toIntOrNull() ?: 0).let { type -> perPixel(image) { c -> c / (256 / (type + 2)) * (255 / (type + 1)) } }
        "brush" -> erase(image, second!!)
        "style" -> tint(image, second!!)
        else -> throw IllegalArgumentException("no tool $tool")
    }

    private fun perPixel(image: BufferedImage, channel: (Int) -> Int): BufferedImage {
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val argb = image.getRGB(x, y)
            val mapped = (0..16 step 8).sumOf { shift -> channel(argb shr shift and 0xff).coerceIn(0, 255) shl shift }
            out.setRGB(x, y, (argb and 0xff000000.toInt()) or mapped)
        }
        return out
    }

    /** Pixels under the mask's white take the colour of the nearest unmasked pixel on their row. */
    private fun erase(image: BufferedImage, mask: BufferedImage): BufferedImage {
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB)
        fun masked(x: Int, y: Int) = (mask.getRGB(x * mask.width / image.width, y * mask.height / image.height) and 0xff) > 127
        for (y in 0 until image.height) for (x in 0 until image.width) {
            if (!masked(x, y)) { out.setRGB(x, y, image.getRGB(x, y)); continue }
            val from = (1 until image.width).asSequence().flatMap { d -> sequenceOf(x - d, x + d) }
                .firstOrNull { it in 0 until image.width && !masked(it, y) }
            out.setRGB(x, y, if (from != null) image.getRGB(from, y) else image.getRGB(x, y))
        }
        return out
    }

    /** Each pixel keeps its brightness in the style picture's average colour. */
    private fun tint(image: BufferedImage, style: BufferedImage): BufferedImage {
        val sums = LongArray(3)
        for (y in 0 until style.height) for (x in 0 until style.width) {
            val rgb = style.getRGB(x, y)
            for (i in 0..2) sums[i] += (rgb shr (16 - 8 * i) and 0xff).toLong()
        }
        val avg = sums.map { (it / (style.width * style.height)).toInt() }
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val argb = image.getRGB(x, y)
            val gray = ((argb shr 16 and 0xff) * 30 + (argb shr 8 and 0xff) * 59 + (argb and 0xff) * 11) / 100
            val rgb = avg.mapIndexed { i, c -> (c * gray / 255).coerceIn(0, 255) shl (16 - 8 * i) }.sum()
            out.setRGB(x, y, (argb and 0xff000000.toInt()) or rgb)
        }
        return out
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
