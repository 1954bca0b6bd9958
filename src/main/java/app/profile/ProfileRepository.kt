/*
 * Reading and saving both suspend and use the same string-to-string answer map shape.
 */
package app.profile

/**
 * The guest profile as registration answers: read the answered ones, save new ones.
 */
interface ProfileRepository {
    suspend fun profileInfo(): Map<String, String>
    suspend fun saveAnswers(answersToSubmit: Map<String, String>)
}
