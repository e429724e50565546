// Stand-in for Tencent MMKV, whose native library does not load on the JVM host: a key-value
// store kept in one properties file under the app's files folder, with the members the app calls.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    /**
     * Each change rewrites the whole properties file, where MMKV appends it to a memory-mapped
     * file; the file is read only when the instance is made, and nothing here matches MMKV's
     * multi-process mode.
     */
    private fun store() = synchronized(values) { file.outputStream().use { values.store(it, null) } }

    private fun put(key: String, tagged: String?): Boolean {
        if (tagged == null) values.remove(key) else values.setProperty(key, tagged)
        store()
        return true
    }

    fun encode(key: String, value: String?): Boolean = put(key, value?.let { "s$it" })
    fun encode(key: String, value: Boolean): Boolean = put(key, "b$value")
    fun encode(key: String, value: Int): Boolean = put(key, "i$value")

    private fun raw(key: String): String? = values.getProperty(key)?.substring(1)

    fun decodeString(key: String, defaultValue: String?): String? = raw(key) ?: defaultValue
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = raw(key)?.toBoolean() ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int): Int = raw(key)?.toIntOrNull() ?: defaultValue

    companion object {
        private var root: File? = null
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            if (root != dir) default = null
            root = dir
            return dir.path
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: MMKV(File(checkNotNull(root) { "MMKV.initialize first" }, "mmkv.default"))
            .also { default = it }
    }
}
