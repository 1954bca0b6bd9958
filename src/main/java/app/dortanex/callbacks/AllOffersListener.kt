/*
 * Adapts the SDK's all-offers callback into a suspended List<Offer>, completing its one
 * continuation from whichever callback the manager invokes. A failure or a null Offers result
 * resumes with a DortanexError; otherwise the special and site offers are merged into one list.
 */
package app.dortanex.callbacks

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Offer
import com.dortanex.zdk.Offers
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AllOffersListener(private val continuation: CancellableContinuation<List<Offer>>) :
    DortanexManager.OnAllOffersFetchListener {
    override fun onOffersFetchFailed(error: ErrorType) {
        continuation.resumeWithException(DortanexError(error.code))
    }

    override fun onOffersFetched(offers: Offers?) {
        if (offers == null) {
            val errorMessage = "No offers found"
            continuation.resumeWithException(DortanexError(errorMessage))
            return
        }
        // Special offers come first, then site offers; e.g. 2 special and 3 site offers resume a
        // list of 5 in that order.
        val offersList = arrayListOf<Offer>()
        offersList.addAll(offers.specialOffers)
        offersList.addAll(offers.siteOffers)
        continuation.resume(offersList)
    }
}
