/*
 * Event base whose name and params throw unless overridden.
 */
package app.analytics

import android.os.Bundle

sealed class AnalyticsEvent {

    open fun getEventName(): String { throw NullPointerException() }

    open fun getParams(): Bundle { throw NullPointerException() }

}
