package com.dortanex.sdk.internal

import com.dortanex.zdk.CachePolicy

/**
 * An abstract action that keeps a queue of CachePolicy sources, taken one at a time in the order they were added.
 *
 */
abstract class Action<out T> : () -> T {
    /**
     * Sources are kept in insertion order, and each one is consumed exactly once.
     */
    private val sourceType = ArrayList<CachePolicy>()

    fun addSource(source: CachePolicy) {
        sourceType.add(source)
    }
    @Synchronized
    fun getSourceType(): CachePolicy {
        // Throws IndexOutOfBoundsException when no source is queued.
        val owner = sourceType[0]
        sourceType.removeAt(0)
        return owner
    }
}
