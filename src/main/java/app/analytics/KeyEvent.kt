/*
 * Reports key sharing as a select_content event with item name "Share key"; the params Bundle is
 * built once and returned on every call.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class KeyEvent(action: String) : AnalyticsEvent() {

    companion object {
        val ShareKey = KeyEvent("Share key")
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
