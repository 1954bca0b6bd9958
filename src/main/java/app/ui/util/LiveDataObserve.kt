/*
 * Wraps the lambda in an Observer bound to this owner, so it is removed at destruction and only
 * runs while the owner is active.
 */
package app.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes the live data for as long as this owner lives. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (T) -> Unit) {
    liveData.observe(this, Observer { action(it) })
}
