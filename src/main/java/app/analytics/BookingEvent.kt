/*
 * Reports booking actions as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class BookingEvent(action: String) : AnalyticsEvent() {

    companion object {
        val BookRoom = BookingEvent("Book room")

        /**
         * Logs the same event and item name as ReservationEvent.FindReservation and
         * SearchEvent.FindReservation, so reports cannot tell these apart.
         */
        val FindReservation = BookingEvent("Find reservation")

        val CallHotel = BookingEvent("Call hotel")

        val Map = BookingEvent("Map")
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
