/*
 * Reads a reservation's answers as a read-only or a mutable string map, and saves an array of
 * answers.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.Answer
import java.util.HashMap

internal interface AnswerRepository {
    suspend fun getAnswers(reservationId: String): Map<String, String>
    suspend fun getAnswerMap(reservationId: String): HashMap<String, String>
    suspend fun saveAnswers(answers: Array<Answer>)
}
