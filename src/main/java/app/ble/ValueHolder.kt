package app.ble

class ValueHolder<T> private constructor() {

  var value: T? = null

  constructor(value: T) : this() {
    this.value = value
  }

  companion object Factory {

    private val EMPTY = ValueHolder<Any>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    internal fun <T> empty(): ValueHolder<T> {
      return EMPTY as ValueHolder<T>
    }
  }
}
