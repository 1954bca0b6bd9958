/*
 * Reports navigation button taps as select_content events with the button text as item name;
 * UiMessages also builds instances of this class for its positive and negative buttons.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class NavigationEvent(action: String) : AnalyticsEvent() {

    companion object {
        val Next = NavigationEvent("Next")

        val Skip = NavigationEvent("Skip")

        val Back = NavigationEvent("Back")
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
