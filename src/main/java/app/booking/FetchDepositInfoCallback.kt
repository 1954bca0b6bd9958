package app.booking

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.DepositInfo
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the deposit listener to a coroutine, so the suspended caller gets the deposit or a
 * DortanexError when the listener fires.
 */
class FetchDepositInfoCallback(private val continuation: CancellableContinuation<DepositInfo>) :
    Reservation.OnFetchDepositInfoListener {

    override fun onFetchDepositInfoFailed(errorType: ErrorType?) {
        continuation.resumeWithException(DortanexError(errorType?.code))
    }

    override fun onFetchDepositInfoFinished(deposit: DepositInfo?) {
        if (deposit != null) {
            continuation.resume(deposit)
        } else {
            // A finished call with no deposit is treated as a failure with no error code, so
            // callers never receive null.
            continuation.resumeWithException(DortanexError(null))
        }
    }
}
