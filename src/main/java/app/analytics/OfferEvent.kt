/*
 * Reports offer detail actions as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class OfferEvent(action: String) : AnalyticsEvent() {

    companion object {
        val OfferAction = OfferEvent("Offer action")

        /**
         * Logs "Dismiss offer details", which is distinct from the "Card tapped: Offer details"
         * name of CardEvent.OfferCard.
         */
        val OfferDismiss = OfferEvent("Dismiss offer details")
    }

    private val params: Bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_NAME, action)
    }

    override fun getEventName(): String {
        return FirebaseAnalytics.Event.SELECT_CONTENT
    }

    override fun getParams(): Bundle {
        return params
    }

}
