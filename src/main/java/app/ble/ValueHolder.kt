/*
 * Holds a mutable value, which is null when the holder is created through empty().
 */
package app.ble

class ValueHolder<T> private constructor() {

  var value: T? = null

  constructor(value: T) : this() {
    this.value = value
  }

  companion object Factory {

    @JvmStatic
    internal fun <T> empty(): ValueHolder<T> {
      return ValueHolder()
    }
  }
}
