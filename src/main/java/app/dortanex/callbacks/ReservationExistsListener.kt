/*
 * Reports as a suspended Boolean whether a reservation fetch succeeded. Any finished callback
 * counts as existence, while a failure raises a DortanexError with the SDK code.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ReservationExistsListener(private val continuation: CancellableContinuation<Boolean>) :
    DortanexManager.OnFetchReservationListener {
    override fun onFetchReservationFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onFetchReservationFinished(reservation: Reservation?) {
        // The reservation, even a null one, is ignored, so true is the only value resumed.
        continuation.resume(true)
    }
}
