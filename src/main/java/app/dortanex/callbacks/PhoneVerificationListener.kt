/*
 * Lets a coroutine await the SDK's phone verification by completing the held continuation from one
 * of the two listener callbacks.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Success always resumes true; failure throws a DortanexError carrying the SDK code.
 */
class PhoneVerificationListener(private val continuation: CancellableContinuation<Boolean>)
    : DortanexManager.OnPhoneVerificationListener {
    override fun OnPhoneVerificationFailed(error: ErrorType) {
        // Only the ErrorType's code reaches the caller; the ErrorType itself is not passed on.
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun OnPhoneVerificationSuccess() {
        // No false result exists, so the value carries nothing beyond completion.
        continuation.resume(true)
    }
}
