/*
 * Resumes a suspended reservation update from its listener: true on success, or a DortanexError
 * carrying the error type's code on failure, so callers never receive false.
 */
package app.booking

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ReservationUpdateCallback(private val continuation: CancellableContinuation<Boolean>) :
    Reservation.OnReservationUpdateListener {
    override fun onReservationUpdateFailed(errorType: ErrorType) {
        continuation.resumeWithException(DortanexError(errorType.code))
    }

    override fun onReservationUpdated() {
        continuation.resume(true)
    }
}
