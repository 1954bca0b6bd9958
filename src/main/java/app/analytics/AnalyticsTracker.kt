package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import android.os.Bundle

/**
 * Thin wrapper over FirebaseAnalytics so callers log typed events instead of raw names and
 * bundles.
 */
class AnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logEvent(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.getEventName(), event.getParams())
    }

    // The event holds the screen name and the screen class
    fun logScreenView(screen: app.callbacks.AnalyticsEvent) {
        // Sent as the standard screen view event; the name is the screen name, the tag the screen
        // class, so swapping them swaps the reported fields.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.screenTag)
        })
    }

}
