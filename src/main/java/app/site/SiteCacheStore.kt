/*
 * Suspends until cleared; nothing is returned to tell what was removed.
 */
package app.site

/**
 * Clears what is cached for the site.
 */
interface SiteCacheStore {
    suspend fun clearSiteCache()
}
