package util.collections

/**
 * Read-only list view that presents the backing list in reverse order
 */
open class ReadOnlyList<T> internal constructor(private val items: List<T>) : AbstractSizedReadOnlyList<T>() {

    /**
     * Size always comes from items directly, with no cached count.
     */
    override fun sizeValue(): Int {
        return items.size
    }

    override fun get(index: Int): T {
        return items[ListUtils.reverseIndex(this, index)]
    }
}
