/*
 * Reports search choices as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class SearchEvent(action: String) : AnalyticsEvent() {

    companion object {
        /**
         * Same item name as BookingEvent.FindReservation and ReservationEvent.FindReservation.
         */
        val FindReservation = SearchEvent("Find reservation")

        val BookARoom = SearchEvent("Book a room")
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
