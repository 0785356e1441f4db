/*
 * Presents a MapBuilder's keys as a live mutable set. Every query, iteration and removal is
 * delegated to the builder, so removing a key removes its whole mapping. Adding is refused because
 * a key alone carries no value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import app.collections.base.BaseMutableSet
import kotlin.collections.builders.MapBuilder

internal class KeysSetView<E>(
    val builder: MapBuilder<E, *>
) : BaseMutableSet<E>() {

    override val size: Int
        get() = builder.size

    override fun iterator(): MutableIterator<E> = builder.keysIterator()

    override fun isEmpty(): Boolean = builder.isEmpty()

    override fun clear() = builder.clear()

    override fun add(element: E): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()

    /**
     * Any negative result from removeKey counts as not removed and gives false.
     */
    override fun remove(element: E): Boolean = builder.removeKey(element) >= 0

    override fun retainAll(elements: Collection<E>): Boolean {
        builder.checkIsMutable()
        return super.retainAll(elements)
    }

    /**
     * Runs the builder's check before the inherited bulk removal starts.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        builder.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun contains(element: E): Boolean = builder.containsKey(element)
}
