/*
 * Lazily applies the transformer to each source item as it is pulled, one call per next(), while
 * hasNext simply defers to the source.
 */
package app.sequences

internal class MappingSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator(): Iterator<R> = MappingIterator()

    inner class MappingIterator : Iterator<R> {
        val iterator: Iterator<T> = sequence.iterator()

        override fun hasNext(): Boolean {
            return  iterator.hasNext()
        }

        override fun next(): R  {
            return transformer(iterator.next())
        }
    }
}
