/*
 * Sends registration answers to the reservation fetched by reservationZuid and reads stored
 * answers back. Each submit first fetches the reservation and returns a fetch failure unchanged.
 * It then sets guest properties and suspends until the guest-update callback resumes, and
 * runCatching turns any thrown error into a failed Result. The callbacks also write the sync-done
 * flag through sharedPrefsManager.
 */
package app.booking

import com.dortanex.mobile.apps.repository.database.entity.Answer
import app.datalayer.AnswerRepository
import app.datalayer.ReservationFetcher
import app.repository.reservation.SurveySubmitter
import app.ui.util.PreferencesStore
import app.profile.ProfileRepository
import app.profile.RoomSource
import app.usecase.ProfileActions
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ProfileUseCase(
    val reservationZuid: String,
    val dataLayer: ReservationFetcher,
    val registrationDataLayer: AnswerRepository,
    val sharedPrefsManager: PreferencesStore
) : SurveySubmitter, RoomSource, ProfileActions, ProfileRepository {
    override suspend fun submitAnswers(answersToSubmit: Map<String, String>?): kotlin.Result<Unit> {

        // With null, the answers stored for this reservation are sent instead.
        val answers = answersToSubmit ?: registrationDataLayer.getAnswerMap(reservationZuid)
        val reservationObtainResult = dataLayer.fetchReservation(reservationZuid)
        val reservation = reservationObtainResult.getOrElse { return kotlin.Result.failure(it) }

        return kotlin.runCatching {
            val mainGuest = reservation.guest
            mainGuest.setProperties(answers)

            // Suspends until MainGuestUpdateCallback resumes; its DortanexError becomes the failed
            // Result through runCatching.
            suspendCancellableCoroutine<Unit> {
                reservation.updateGuest(mainGuest, MainGuestUpdateCallback(this, it))
            }
        }
    }

    override suspend fun submitAnswersWithMeta(
        mainGuestAnswers: Map<String, String>,
        additionalGuestsAnswers: Map<String, Map<String, String>>
    ): kotlin.Result<Unit> {
        val reservationObtainResult = dataLayer.fetchReservation(reservationZuid)
        val reservation = reservationObtainResult.getOrElse { return kotlin.Result.failure(it) }

        // A missing key, such as "1" for the guest at index 1, throws IllegalStateException, which
        // ends as a failed Result before any update is sent.
        return kotlin.runCatching {
            val mainGuest = reservation.guest
            mainGuest.setProperties(mainGuestAnswers)

            // Answers are keyed by the guest's place in the list, as the registration pages give
            // them.
            val others = reservation.additionalGuests.also { guests ->
                guests.forEachIndexed { index, guest ->
                    additionalGuestsAnswers[index.toString()]?.let { guest.setProperties(it) }
                        ?: throw IllegalStateException("Missing answers for guest")
                }
            }

            // The main guest goes first, followed by the additional guests in list order.
            val combinedGuests = listOf(mainGuest) + others
            suspendCancellableCoroutine<Unit> {
                reservation.updateAllGuests(combinedGuests, AllGuestsUpdateCallback(this, it))
            }
        }
    }

    override suspend fun saveAnswers(answersToSubmit: Map<String, String>) {
        // Answers are stored locally after this call returns, whatever its Result.
        submitAnswers(answersToSubmit)
        val answersToSave = answersToSubmit.map {
            Answer(name = it.key, answerValue = it.value)
        }.toTypedArray()
        registrationDataLayer.saveAnswers(answersToSave)
    }

    /**
     * Null answers are dropped, so {a=1, b=null} becomes {a=1}.
     */
    override suspend fun profileInfo(): Map<String, String> {
        val registrationAnswers = registrationDataLayer.getAnswerMap(reservationZuid)
        // Keeps only the questions that have an answer.
        return registrationAnswers.mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()
    }
}
