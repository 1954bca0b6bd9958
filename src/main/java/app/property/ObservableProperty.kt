/*
 * Delegate for a var whose writes pass through two hooks. beforeChange may veto a write, leaving
 * the old value in place, and afterChange runs once the new value is stored.
 */
package app.property

import kotlin.reflect.KProperty

public abstract class ObservableProperty<V>(private var value: V) : ObservableFlag<Any?, V> {

    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V): Unit {}

    public override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The old value is captured first so both hooks see it. There is no equality check, so
        // setting an equal value still runs afterChange.
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }
}
