/*
 * Delegate for a non-null var that starts unset. Reading it before any write throws
 * IllegalStateException naming the property, and each write replaces the value.
 */
package app.property

import kotlin.reflect.KProperty

class ObservableHolder<T : Any> : ObservableFlag<Any?, T> {
    /**
     * Null marks the unset state; the T : Any bound keeps a set value from being null.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
            ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
