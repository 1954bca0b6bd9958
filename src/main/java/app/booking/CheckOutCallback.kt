package app.booking

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the check-out listener to a coroutine; success yields true, failure throws a
 * DortanexError.
 */
class CheckOutCallback(private val continuation: CancellableContinuation<Boolean>) :
    Reservation.OnCheckOutListener {
    override fun onCheckOut() {
        continuation.resume(true)
    }

    override fun onCheckOutFailed(errorType: ErrorType) {
        continuation.resumeWithException(DortanexError(errorType.code))
    }
}
