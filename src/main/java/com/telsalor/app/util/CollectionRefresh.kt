/*
 * Writes the given Int under the "Refresh_collection" key in the shared MMKV store.
 */
@file:JvmName("CollectionRefreshKt")

package com.telsalor.app.util

fun postRefreshCollection(value: Int) {
    MmkvStorage.getInstance().getStore().encode("Refresh_collection", value)
}
