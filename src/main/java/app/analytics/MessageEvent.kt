/*
 * Reports sending a message as a select_content event with item name "Send message"; its Bundle is
 * built once and returned on every call.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class MessageEvent(action: String) : AnalyticsEvent() {

    companion object {
        val SendMessage = MessageEvent("Send message")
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
