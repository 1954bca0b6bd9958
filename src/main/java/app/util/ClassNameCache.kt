/*
 * Caches each Kotlin class's Java binary name in a concurrent map, computed on first lookup.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val classNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getClassName(): String =
    classNameCache.getOrPut(this) {
        java.name
    }
