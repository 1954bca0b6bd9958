/*
 * Base mutable list that makes subclasses implement size and indexed insert, remove and set.
 */
package util.collections

abstract class AbstractSizedList<E> : java.util.AbstractList<E>() {
    abstract override val size: Int

    abstract override fun removeAt(index: Int): E

    abstract override fun add(index: Int, element: E)

    abstract override fun set(index: Int, element: E): E
}
