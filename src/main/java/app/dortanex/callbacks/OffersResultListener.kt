/*
 * Lets a coroutine await an offers fetch from the SDK. Each of the two callbacks completes the
 * held continuation once, either with the SDK list or with a DortanexError. That error carries the
 * SDK code on failure and a fixed message when the list is null.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Offer
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OffersResultListener(private val continuation: CancellableContinuation<List<Offer>>) :
    DortanexManager.OnOffersFetchListener {
    override fun onOffersFetchFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onOffersFetched(offers: MutableList<Offer>?) {
        if (offers == null) {
            val errorMessage = "No offers found"
            continuation.resumeWithException(DortanexError(errorMessage))
            // Without this return, the same continuation would also be resumed with null below.
            return
        }
        continuation.resume(offers)
    }
}
