/*
 * Maps every index onto the backing list, so reads and writes go straight through to it without
 * copying.
 */
package util.collections

/**
 * Mutable list view that presents the backing list in reverse order
 */
class ReversedList<T> internal constructor(private val backing: MutableList<T>) : AbstractSizedList<T>() {
    override fun add(index: Int, element: T) {
        // Inserting at size is allowed, so the upper bound of the range is inclusive.
        if (index !in 0..size) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        // Example: with size 3, index 0 inserts at backing position 3, the end of the backing
        // list, which is the front of the view.
        val reverseIndex: Int = size - index
        backing.add(reverseIndex, element)
    }

    override fun clear() {
        return backing.clear()
    }

    override fun get(index: Int): T {
        return backing[ListUtils.reverseIndex(this, index)]
    }



    override fun removeAt(index: Int): T {
        return backing.removeAt(ListUtils.reverseIndex(this, index))
    }

    override fun set(index: Int, element: T): T {
        return backing.set(ListUtils.reverseIndex(this, index), element)
    }

    override val size: Int
        get() = backing.size
}
