/*
 * A property read from a receiver of type T, directly, through its getter or by invocation;
 * getDelegate returns the delegate for that receiver.
 */
package app.reflect

interface KProperty1<T, out V> : KProperty<V>,
  Function1<T, V> {
    interface Getter<T, out V> : KProperty.Getter<V>, Function1<T, V>

    val getter: Getter<T, V>

    fun get(receiver: T): V

    fun getDelegate(receiver: T): Any?
}
