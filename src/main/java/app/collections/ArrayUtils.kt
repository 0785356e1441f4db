/*
 * Array helpers: build a nullable array of a given size, copy an array to a new size, and null out
 * one slot or a range of slots.
 */
package app.collections

import java.util.Arrays

internal fun <E> arrayOfNulls(capacity: Int): Array<E?> {
    require(capacity >= 0) { "capacity must be non-negative." }
    @Suppress("UNCHECKED_CAST")
    return kotlin.arrayOfNulls<Any?>(capacity) as Array<E?>
}

internal fun <T> Array<T>.copyOfResized(newSize: Int): Array<T> {
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    return Arrays.copyOf(this, newSize)
}

internal fun <E> Array<E?>.resetAt(index: Int) {
    this[index] = null
}

/**
 * fromIndex is inclusive and toIndex is exclusive, so equal bounds clear nothing.
 */
internal fun <E> Array<E?>.resetRange(fromIndex: Int, toIndex: Int) {
    for (index in fromIndex until toIndex) {
        resetAt(index)
    }
}
