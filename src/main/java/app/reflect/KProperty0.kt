/*
 * A property read without a receiver through get(), its getter, invocation or its delegate.
 */
package app.reflect

interface KProperty0<out V> : KProperty<V>,
  Function0<V> {
    interface Getter<out V> : KProperty.Getter<V>, Function0<V>

    val getter: Getter<V>

    val delegate: Any?

    fun get(): V
}
