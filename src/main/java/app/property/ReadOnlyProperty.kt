/*
 * Delegate contract for read-only properties: getValue receives the owner reference and the
 * property metadata.
 */
package app.property

import kotlin.reflect.KProperty

interface ReadOnlyProperty<in T, out V> {
    public operator fun getValue(thisRef: T, property: KProperty<*>): V
}
