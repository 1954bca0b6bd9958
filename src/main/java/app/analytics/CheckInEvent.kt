/*
 * Reports check-in flow actions as select_content events with the action text as item name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class CheckInEvent(action: String) : AnalyticsEvent() {

    companion object {
        val CheckIn = CheckInEvent("Check in")

        val PreCheckIn = CheckInEvent("Pre check in")

        val GoToReservation = CheckInEvent("Go to reservation")

        val GoToSharedReservation = CheckInEvent("Go to shared reservation")
    }

    /**
     * One Bundle per instance, so each shared companion event hands out the same Bundle every time
     * it is logged.
     */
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
