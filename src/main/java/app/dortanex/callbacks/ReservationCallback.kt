/*
 * Lets a coroutine suspend until the SDK reports a reservation fetch, resuming with the
 * Reservation itself or with the failure.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the reservation fetch callback; the SDK error code becomes a DortanexError.
 */
class ReservationCallback(private val continuation: CancellableContinuation<Reservation>) :
    DortanexManager.OnFetchReservationListener {

    override fun onFetchReservationFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    /**
     * The parameter is declared non-null, so the SDK result is passed through without a check.
     */
    override fun onFetchReservationFinished(reservation: Reservation) {
        continuation.resume(reservation)
    }
}
