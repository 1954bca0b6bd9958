/*
 * Reports reservation actions as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ReservationEvent(action: String) : AnalyticsEvent() {

    companion object {
        val FindReservation = ReservationEvent("Find reservation")

        /**
         * Logs just "Next", the same item name as NavigationEvent.Next, so the two are not told
         * apart in reports.
         */
        val NextReservation = ReservationEvent("Next")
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
