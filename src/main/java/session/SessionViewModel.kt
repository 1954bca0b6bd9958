package session

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker

/**
 * The session's view model as `app.di.SessionViewModelProvider` builds it; no screen asks for it
 * and none of its members is called, so it keeps only the tracker it is built with.
 */
class SessionViewModel(private val analyticsTracker: AnalyticsTracker) : ViewModel()
