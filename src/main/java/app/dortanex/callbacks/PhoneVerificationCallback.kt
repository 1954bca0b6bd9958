/*
 * Converts the SDK phone verification callback into a suspended Boolean, completing its
 * continuation from whichever of the two callbacks fires.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Success resumes true; failure throws DortanexError.
 */
class PhoneVerificationCallback(private val continuation: CancellableContinuation<Boolean>) :
    DortanexManager.OnPhoneVerificationListener {
    override fun OnPhoneVerificationFailed(error: ErrorType) {
        // The caller's await throws here, so false is never resumed and failure is detected by
        // catching.
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun OnPhoneVerificationSuccess() {
        continuation.resume(true)
    }
}
