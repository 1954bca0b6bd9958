/*
 * Reports save and clear actions as select_content events with item names "Save" and "Clear"; each
 * instance builds its Bundle once and reuses it.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class SaveEvent(action: String) : AnalyticsEvent() {

    companion object {
        val Save = SaveEvent("Save")

        val Clear = SaveEvent("Clear")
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
