/*
 * Reports user actions as select_content events whose item name is the action text; the companion
 * holds ready instances.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ActionEvent(action: String) : AnalyticsEvent() {

    companion object {
        val CreateReservation = ActionEvent("Create reservation")

        val Cancel = ActionEvent("Cancel")

        val SignIn = ActionEvent("Sign in")
    }

    /**
     * Built once per instance, so every getParams call returns this same Bundle.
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
