/*
 * Base set that makes subclasses implement add and size.
 */
package util.collections

abstract class AbstractSizedSet<E> : java.util.AbstractSet<E>() {

    abstract override fun add(element: E): Boolean

    abstract override val size: Int

}
