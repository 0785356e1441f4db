/*
 * Copies a collection into an Object array. The array is sized from size, but the iterator decides
 * how many elements go in: if fewer arrive, the array is trimmed, and if more arrive, it grows by
 * about half. The second form fills the caller's array when it is large enough, or else a new
 * array of the same component type. When the caller's array is used, a null is put after the last
 * element.
 */
package app.kotlin.util

import java.lang.reflect.Array as JArray

/**
 * Shared result for empty collections, so no array is allocated for them.
 */
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)


@JvmName("toArray")
fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY

    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        // Each slot is filled before the iterator is asked again, so the loop stops exactly after
        // the last element it yields.
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) return result.copyOf(i)
    }
}


@JvmName("toArray")
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size: Int = size
    if (size == 0) {
        // An empty source writes the same null end marker at index 0 that a filled caller array
        // gets after its last element.
        if (array.size > 0) array[0] = null
        return array
    }

    val it = iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    // The caller's array is reused only if it holds at least size elements. Otherwise one of its
    // component type is created by reflection, so a String array argument gives a String array
    // result.
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else
        array.javaClass.componentType.let { javaClass -> JArray.newInstance(javaClass, size) as Array<Any?> }
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Example: with 4 slots filled, (4*3+1) ushr 1 = 6. ushr reads the product as
            // unsigned, so a 3i+1 that wraps past Int.MAX_VALUE still halves to a positive size.
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                // Mark the end of the copied elements in the caller's array
                result[i] = null
                return result
            } else return result.copyOf(i)
        }
    }
}
