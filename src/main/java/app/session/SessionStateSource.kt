/*
 * Suspends while reading; callers must treat null as no stored connection.
 */
package app.session

import alice.AliceApiDetails

/**
 * The stored hotel-operations API connection details; null when none are stored.
 */
interface SessionStateSource {
    suspend fun getSessionState(): AliceApiDetails?
}
