/*
 * Mutable map with an added getRequired, which returns V rather than V?.
 */
package util.collections

interface RequiredMap<K, V> : MutableMap<K, V> {
    fun getRequired(key: K): V
}
