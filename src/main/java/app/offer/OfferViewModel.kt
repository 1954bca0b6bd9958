/*
 * Keeps the content card shown on an offer screen and sends screen-view and button-click events to
 * the analytics tracker.
 */
package app.offer

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.analytics.OfferEvent
import app.callbacks.AnalyticsEvent
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

class OfferViewModel(
    private val analyticsService: AnalyticsTracker
) : ViewModel(), OfferContract {

    override var contentCard: ContentCardDataModel? = null

    override fun trackScreenView() {
        analyticsService.logEvent(OfferEvent.OfferAction)
    }

    override fun trackOfferClick(buttonName: String?) {
        // Falls back to "Offer details" when the card, offer or title is null, giving "Offer
        // details for Offer details".
        val screenName = contentCard?.offer?.title ?: "Offer details"
        // A null buttonName is passed on as the screen tag.
        val event = AnalyticsEvent(
            screenName = "Offer details for $screenName",
            screenTag = buttonName
        )
        analyticsService.logScreenView(event)
    }
}
