/*
 * A property read without a receiver that also exposes a setter taking the value.
 */
package app.reflect

interface KMutableProperty0<V> : KProperty0<V>, KProperty<V> {
    interface Setter<V> : KUnitFunction<V>, Function1<V, Unit>
    val setter: Setter<V>
}
