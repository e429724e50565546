/*
 * Keeps values in MMKV's default instance: booleans and ints natively, other values as their
 * toString text, and lists as Gson JSON. A read picks its decoder by the runtime type of the
 * default, so a value must be read with a default of the type it was saved with.
 */
package com.zaltabex.libbasecoreui.utils

import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV

/**
 * Typed access to the app's MMKV store. A value is read back with the type of its default.
 */
object MmkvUtils {

    @JvmStatic
    fun save(key: String, value: Any?) {
        val kv = MMKV.defaultMMKV()
        // A Long or Float takes the string branch and is stored only as text.
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            else -> kv.encode(key, value?.toString())
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        val kv = MMKV.defaultMMKV()
        return when (defaultValue) {
            is Boolean -> kv.decodeBool(key, defaultValue)
            is Int -> kv.decodeInt(key, defaultValue)
            else -> kv.decodeString(key, defaultValue as String?)
        } as T
    }

    @JvmStatic
    fun <T> saveList(key: String?, list: List<T>?) {
        save(key ?: return, GsonUtils.toJson(list ?: emptyList<T>()))
    }

    @JvmStatic
    fun <T> getList(key: String?, type: Class<T>): List<T>? {
        // A null key or a missing entry yields null rather than an empty list.
        val json = MMKV.defaultMMKV().decodeString(key ?: return null, null) ?: return null
        return GsonUtils.fromJson<List<T>>(json, GsonUtils.getListType(type))
    }
}
