/*
 * Passed to the Reservation fetch methods that take a cache policy.
 */
package com.dortanex.zdk;

/**
 * Where a fetch reads its data: network, local store, or one falling back to the other.
 */
public enum CachePolicy {
    NETWORK_ONLY,
    CACHED_ONLY,
    NETWORK_ELSE_CACHED,
    CACHED_ELSE_NETWORKED
}
