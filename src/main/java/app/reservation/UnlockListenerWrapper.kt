/*
 * Wraps an unlock listener for a key. It ignores unlock requests made while one is running and
 * forwards each result through a weak reference, so a listener that has been collected just misses
 * the result.
 */
package app.reservation

import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Key
import java.lang.ref.WeakReference

class UnlockListenerWrapper(val key: Key, unlockListener: Key.OnUnlockListener) : Key.OnUnlockListener {
    var inProgress = false
    val listener: WeakReference<Key.OnUnlockListener> = WeakReference(unlockListener)

    var enabled = true

    fun triggerUnlock() {
        if (inProgress) return
        enabled = false
        inProgress = true
        key.unlock(this)
    }

    override fun onUnlock() {
        if (key.lockVendor == Key.LockVendor.Salto) {
            // inProgress is cleared, allowing another triggerUnlock, only for keys of the vendor
            // checked here; enabled stays false after either result.
            inProgress = false
            enabled = false
        }

        listener.get()?.onUnlock()
    }

    override fun onUnlockFailed(errorType: ErrorType) {
        if (key.lockVendor == Key.LockVendor.Salto) {
            inProgress = false
            enabled = false
        }

        listener.get()?.onUnlockFailed(errorType)
    }
}
