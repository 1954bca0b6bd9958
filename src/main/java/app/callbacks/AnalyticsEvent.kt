package app.callbacks

/**
 * A screen view for AnalyticsTracker.logScreenView: the screen's name and its tag (the screen
 * class or the action on it).
 */
data class AnalyticsEvent(val screenName: String, val screenTag: String?)
