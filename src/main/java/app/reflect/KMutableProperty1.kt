/*
 * A property read from a receiver whose setter takes the receiver and the value.
 */
package app.reflect

interface KMutableProperty1<T, V> : KProperty1<T, V>,
  KProperty<V> {
    interface Setter<T, V> : KUnitFunction<V>, Function2<T, V, Unit>
    val setter: Setter<T, V>
}
