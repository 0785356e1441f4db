/*
 * Exposes a MapBuilder's entries as a mutable set that holds no data of its own. Size, lookup,
 * iteration, removal and clear are all read from or sent to the builder, so the view always
 * reflects the map's current state. Adding entries is refused. Bulk retain and remove run the
 * builder's mutability check first, then use the base set's iteration-based logic.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import app.collections.base.BaseMutableSet
import kotlin.collections.builders.MapBuilder

internal class EntriesSetView<K, V>(
    val builder: MapBuilder<K, V>
) : BaseMutableSet<MutableMap.MutableEntry<K, V>>() {

    override val size: Int
        get() = builder.size

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = builder.entriesIterator()

    override fun isEmpty(): Boolean = builder.isEmpty()

    override fun clear() = builder.clear()

    /**
     * An entry cannot be added through the view; new mappings have to go through the map itself.
     */
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = throw UnsupportedOperationException()

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean = builder.removeEntry(element)

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // Runs the builder's mutability check before the inherited bulk removal starts.
        builder.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        builder.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean = builder.containsEntry(element)

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = builder.containsAllEntries(elements)
}
