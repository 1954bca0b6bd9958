/*
 * A callable property with const and lateinit flags and a nested getter function type.
 */
package app.reflect

interface KProperty<out V> : KCallable<V> {
    interface Getter<out V> : KFunction<V>
    val isConst: Boolean
    val isLateinit: Boolean
}
