/*
 * Extends the read-only delegate contract with a setValue operator, so implementers can delegate
 * var properties through the by keyword.
 */
package app.property

import kotlin.reflect.KProperty

interface ObservableFlag<in T, V> : ReadOnlyProperty<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V
    public operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
