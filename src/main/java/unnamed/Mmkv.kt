/*
 * Reads and writes the default MMKV store, which MyApplication.onCreate must have initialized
 * first.
 */
package unnamed

import com.tencent.mmkv.MMKV

/** The stored value, or "" when unset. */
fun getMmkvString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

/**
 * Gives false when the key is unset.
 */
fun getMmkvBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

fun setMmkv(key: String, value: String) = MMKV.defaultMMKV().encode(key, value)

fun setMmkv(key: String, value: Boolean) = MMKV.defaultMMKV().encode(key, value)
