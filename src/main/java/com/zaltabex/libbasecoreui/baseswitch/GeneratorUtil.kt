package com.zaltabex.libbasecoreui.baseswitch

import java.security.SecureRandom

object GeneratorUtil {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** A random string of letters and digits, e.g. a request nonce. */
    @JvmStatic
    fun randomSequence(length: Int): String = buildString(length) {
        repeat(length) { append(CHARS[random.nextInt(CHARS.length)]) }
    }
}
