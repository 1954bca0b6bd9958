/*
 * Reports details actions as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class DetailsEvent(action: String) : AnalyticsEvent() {

    companion object {
        val ToggleDetails = DetailsEvent("Toggle details")

        val Payment = DetailsEvent("Payment")

        /**
         * Same item name as NavigationEvent.Back, so the two are not told apart in reports.
         */
        val Back = DetailsEvent("Back")

        val ContinueLater = DetailsEvent("Continue later")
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
