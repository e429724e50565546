/*
 * Builds a random viewer-count label.
 */
package com.zenvalix.module_article_video_first_style.util

class RandomUtil {
    companion object {
        @JvmStatic
        fun getRandomNum(min: Int, max: Int): String {
            // Math.random is below 1, so truncation excludes max: (100, 200) gives 100–199.
            val randomMin = (Math.random() * (max - min) + min).toInt()
            return "${randomMin}人浏览过"
        }
    }
}
