/*
 * Suspending calls that submit answers, either as one nullable flat map or as nested maps with an
 * argument map.
 */
package app.repository.reservation

interface SurveySubmitter {
    suspend fun submitAnswers(answers: Map<String, String>?): Result<Unit>
    suspend fun submitAnswersWithMeta(arguments: Map<String, String>, answers: Map<String, Map<String, String>>): Result<Unit>
}
