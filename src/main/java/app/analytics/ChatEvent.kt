/*
 * Reports the chat action as a select_content event with item name "Chat"; the Bundle is built
 * once and returned by every getParams call.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ChatEvent(action: String) : AnalyticsEvent() {

    companion object {
        val Chat = ChatEvent("Chat")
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
