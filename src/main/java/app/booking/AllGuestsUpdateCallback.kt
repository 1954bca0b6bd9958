/*
 * Resumes a suspended all-guests update from the listener's outcome. It first stores the sync flag
 * through the use case's preferences store, so the flag is already set when the caller wakes.
 */
package app.booking

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AllGuestsUpdateCallback(private val useCase: ProfileUseCase, private val continuation: CancellableContinuation<Unit>) :
    Reservation.OnReservationGuestUpdateListener {

    override fun onReservationGuestUpdateFailed(errorType: ErrorType?) {
        useCase.sharedPrefsManager.setDataSyncDone(false)
        // A null errorType still throws, with a null code.
        continuation.resumeWithException(DortanexError(errorType?.code))
    }


    override fun onReservationGuestUpdated() {
        useCase.sharedPrefsManager.setDataSyncDone(true)
        continuation.resume(Unit)
    }
}
