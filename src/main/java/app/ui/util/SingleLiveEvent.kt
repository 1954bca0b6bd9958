package app.ui.util

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.callbacks.MultiCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SingleLiveEvent is meant to be used for events that should be sent only once to the view.
 * For example: Error events, Navigation events
 * These kinds of events should be sent once, only when we set a new value
 */
class SingleLiveEvent<T>: MutableLiveData<T>() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Set on every new value so a wrapping observer can tell whether the value is fresh.
     */
    internal val pending = AtomicBoolean(false)

    /**
     * More than one observer is allowed but only logged as a warning, because only one is expected
     * to receive each event.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe through a wrapper around the given observer (MultiCallback's kind 6).
        super.observe(owner, MultiCallback(this, observer))
    }

    /**
     * LiveData values must be set on the main thread; the pending flag is raised before dispatch
     * so observers see it during delivery.
     */
    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
