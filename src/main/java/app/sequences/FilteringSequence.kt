/*
 * Lazily yields source items that pass the predicate, using a one-item lookahead: hasNext or next
 * fetches and tests a single item, and next hands it out and resets the state to unevaluated. With
 * predicate < 4, the source 1, 2, 5, 3 yields 1, 2.
 */
package app.sequences

internal class FilteringSequence<out T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val iterator = sequence.iterator()

            var nextItem:T? = null
            // 0 = no item , 1 = item ,  -1 = not evaluated
            var state = -1


            // Only the next item is checked: the first one failing the predicate ends the sequence.
            fun computeNext() {
                if (iterator.hasNext()) {
                    val next = iterator.next()
                    if (predicate(next)) {
                        nextItem = next
                        state = 1
                        return
                    }
                }
                // Reached on exhaustion or a failed test; state 0 is never reset, so later calls
                // stay empty.
                state = 0
            }

            override fun hasNext(): Boolean {
                if (state == -1)
                    computeNext()
                return state == 1
            }

            override fun next(): T {
                    if (state == -1)
                        computeNext()

                    if (state == 0)
                        throw NoSuchElementException()

                    // Cast because T may be nullable, so a null item can pass.
                    val result = nextItem as T

                    nextItem = null
                    state = -1
                    return result


            }
        }
    }
}
