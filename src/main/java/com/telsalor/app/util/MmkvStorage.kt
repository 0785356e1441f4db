/*
 * Wraps one MMKV instance for key-value storage, reached through a static inst. create builds a
 * wrapper around a given MMKV but does not set inst; inst must be assigned before getInstance or
 * any helper that uses it is called.
 */
package com.telsalor.app.util

import com.tencent.mmkv.MMKV

/**
 * 长期存储工具类
 */
class MmkvStorage private constructor() {
    lateinit var mmkv: MMKV

    companion object {
        /**
         * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var inst: MmkvStorage

        fun create(mmkv: MMKV) = MmkvStorage().also { it.mmkv = mmkv }

        @JvmStatic
        @Synchronized
        fun getInstance(): MmkvStorage {
            return inst
        }
    }

    fun getStore(): MMKV {
        return mmkv
    }

    /**
     * 获取String类型数据
     */
    fun getStringOrDefault(key: String, defaultValue: String): String {
        // MMKV may return null for a string, so the default is applied again to keep the result
        // non-null.
        return getStore().getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 获取数据 默认空字符串
     */
    fun getString(key: String): String {
        return getStringOrDefault(key, "")
    }

    fun putString(key: String, value: String) {
        getStore().encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getStore().decodeBool(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        getStore().encode(key, value)
    }
}
