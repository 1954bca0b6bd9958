/*
 * Saving suspends, so callers must run it in a coroutine.
 */
package app.profile

/**
 * Submits the main guest's answers and keeps them locally.
 */
interface RoomSource {
    suspend fun saveAnswers(answersToSubmit: Map<String, String>)
}
