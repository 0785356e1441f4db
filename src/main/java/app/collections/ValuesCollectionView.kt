/*
 * Shows a MapBuilder's values as a live mutable collection: size, iteration, lookup, removal and
 * clear all go straight to the builder. Unlike the key and entry views, it extends
 * AbstractMutableCollection rather than a set, because values may repeat. Adding values is
 * unsupported.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlin.collections.builders.MapBuilder

internal class ValuesCollectionView<V>(
    val builder: MapBuilder<*, V>
) : AbstractMutableCollection<V>() {

    override val size: Int
        get() = builder.size

    override fun iterator(): MutableIterator<V> = builder.valuesIterator()

    override fun isEmpty(): Boolean = builder.isEmpty()

    override fun clear() = builder.clear()

    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    /**
     * Delegated to the builder's removeValue; its Boolean result is returned unchanged.
     */
    override fun remove(element: V): Boolean = builder.removeValue(element)

    override fun retainAll(elements: Collection<V>): Boolean {
        builder.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        builder.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun contains(element: V): Boolean = builder.containsValue(element)
}
