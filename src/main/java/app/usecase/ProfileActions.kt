/*
 * Suspends while reading; the map holds the answers as string pairs.
 */
package app.usecase

/**
 * The answered registration questions of the guest.
 */
interface ProfileActions {
    suspend fun profileInfo(): Map<String, String>
}
