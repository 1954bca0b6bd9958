/*
 * Lets submitAnswers suspend until the main-guest update reports back. Each outcome writes the
 * sync-done flag through the use case's preferences store, then resumes the continuation with Unit
 * on success or a DortanexError on failure.
 */
package app.booking

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MainGuestUpdateCallback(private val useCase: ProfileUseCase, private val continuation: CancellableContinuation<Unit>) :
    Reservation.OnReservationGuestUpdateListener {

    override fun onReservationGuestUpdateFailed(errorType: ErrorType?) {
        useCase.sharedPrefsManager.setDataSyncDone(false)
        continuation.resumeWithException(DortanexError(errorType?.code))
    }

    override fun onReservationGuestUpdated() {
        useCase.sharedPrefsManager.setDataSyncDone(true)
        continuation.resume(Unit)
    }
}
