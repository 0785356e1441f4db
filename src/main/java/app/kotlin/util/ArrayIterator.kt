package app.kotlin.util

class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    var index = 0
    override fun hasNext() = index < array.size

    /**
     * Past the end, this throws NoSuchElementException as Iterator requires, and index stays at
     * array.size.
     */
    override fun next(): T = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // Undo the increment so the iterator stays at the end
        index -= 1
        throw NoSuchElementException(e.message)
    }
}
