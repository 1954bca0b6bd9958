/*
 * Bridges a single offers fetch to a suspended List<Offer>. Failure resumes with a DortanexError
 * built from the SDK code, and a null list resumes with a "No offers found" error. Any non-null
 * list, including an empty one, is resumed as is.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Offer
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OffersListener(private val continuation: CancellableContinuation<List<Offer>>) :
    DortanexManager.OnOffersFetchListener {
    override fun onOffersFetchFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onOffersFetched(offers: MutableList<Offer>?) {
        if (offers == null) {
            val errorMessage = "No offers found"
            continuation.resumeWithException(DortanexError(errorMessage))
            // The return keeps the continuation from being resumed a second time below.
            return
        }
        continuation.resume(offers)
    }
}
