package app.ble

/**
 * Joins all the elements of a collection to a single string. When invoked on a collection of strings eg. a list,
 * all the elements in the collection are joined to a single string. If the elements are of other than String
 * type eg. numeric, enums, booleans etc. they are first converted to strings automatically.
 */
internal object StringJoiner {

  @Suppress("NOTHING_TO_INLINE")
  inline fun <T> join(separator: CharSequence, items: Iterable<T>) = joinWith(separator, items)

  fun <T> joinWith(separator: CharSequence, items: Iterable<T>, toString: (T) -> String = { it.toString() }) = items.joinToString(separator = separator, transform = toString)
}
