package com.dortanex.sdk

import com.dortanex.sdk.internal.Action
import com.dortanex.zdk.CachePolicy

/**
 * Prepares an [Action] to be run from a chosen source
 */
class Source<T> private constructor(private val action: Action<T>) {

    /**
     * Return data from local store.
     */
    fun fromLocalStore(): Request<T> {
        // Adds a cache policy to the action before it is queued. The Source methods each add a
        // policy, so a Source should be used for only one of them.
        action.addSource(CachePolicy.CACHED_ONLY)
        return Request.enqueueLocal(action)
    }

    /**
     * Try to return data from local store. If the local store does not contain cached data, fall back to the network.
     */
    fun fromLocalStoreFallbackToNetwork(): Request<T> {
        action.addSource(CachePolicy.CACHED_ELSE_NETWORKED)
        return Request.enqueueLocal(action)
    }

    /**
     * Returns data from the local store and then also from the network.
     */
    fun fromLocalStoreThenAlsoNetwork(): Requests<T> {
        // Two policies are added in order, cached first and then network, to match the two
        // requests returned by enqueueTwice.
        action.addSource(CachePolicy.CACHED_ONLY)
        action.addSource(CachePolicy.NETWORK_ONLY)
        return Requests.enqueueTwice(action)
    }

    /**
     * Force an action that always goes to the network
     */
    fun fromNetwork(): Request<T> {
        action.addSource(CachePolicy.NETWORK_ONLY)
        // Network-based policies go through Request.enqueue, while cache-first policies use
        // enqueueLocal.
        return Request.enqueue(action)
    }

    /**
     * Try to return data from network. If the data could not be fetched, fall back to the local store.
     */
    fun fromNetworkFallbackToLocalStore(): Request<T> {
        action.addSource(CachePolicy.NETWORK_ELSE_CACHED)
        return Request.enqueue(action)
    }

    companion object {

        /**
         * Prepare an action to be run by the SDK
         */
        @JvmStatic
        @Synchronized
        fun <V> prepare(action: Action<V>) : Source<V> {
            // Each call wraps the same Action instance, so policies added through different
            // Sources land on that one action.
            return Source(action)
        }
    }
}
