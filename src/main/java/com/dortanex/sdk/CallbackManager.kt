/*
 * Fans the outcome of one task out to listeners that return a boolean, with errors and successes
 * handled separately, and always calls them on the main looper's thread. A listener is either
 * stored for a later onError or onSuccess call, or called at once when the caller says the outcome
 * is already known. Within one delivery, listeners run in list order until one returns true. That
 * marks the event consumed for this instance, so the remaining listeners and any added later are
 * skipped. Error delivery also reaches a process-wide set kept in the companion, after the
 * instance's own listeners.
 */
package com.dortanex.sdk

import android.os.Handler
import android.os.Looper
import app.callbacks.DispatchRunnable
import com.dortanex.sdk.internal.Utils

internal class CallbackManager<E> {

    private val errorListeners = ArrayList<(Throwable?) -> Boolean>()
    private val successListeners = ArrayList<(E?) -> Boolean>()
    /**
     * Set once a listener returns true and never reset, so each manager treats an outcome kind as
     * consumed at most once.
     */
    private var isErrorEventConsumed = false
    private var isSuccessEventConsumed = false

    fun addErrorListener(deliverNow: Boolean, cause: Throwable?, listener: (Throwable?) -> Boolean) {
        if (deliverNow) {
            if (!isErrorEventConsumed) {
                deliverErrorOnMainThread(cause, listOf(listener))
            }
        } else {
            // A listener already in the global set is not stored locally, so onError, which merges
            // both collections, calls it once rather than twice.
            if (!errorListeners.contains(listener) && !GLOBAL_ERROR_LISTENERS.contains(listener)) {
                errorListeners.add(listener)
            }
        }
    }

    fun addSuccessListener(deliverNow: Boolean, result: E?, listener: (E?) -> Boolean) {
        if (deliverNow) {
            if (!isSuccessEventConsumed) {
                deliverSuccessOnMainThread(result, listOf(listener))
            }
        } else {
            if (!successListeners.contains(listener)) {
                successListeners.add(listener)
            }
        }
    }

    fun onError(cause: Throwable): Boolean {
        ArrayList<(Throwable?) -> Boolean>().let {
            it.addAll(errorListeners)
            it.addAll(GLOBAL_ERROR_LISTENERS)
            deliverErrorOnMainThread(cause, it)
        }

        return false
    }

    fun onSuccess(result: E?): Boolean {
        deliverSuccessOnMainThread(result, ArrayList(successListeners))

        return false
    }

    private fun deliverErrorOnMainThread(cause: Throwable?, listeners: List<(Throwable?) -> Boolean>) {
        if (!Utils.notEmpty(listeners)) return
        // The consumed flag is checked inside the block that runs on the main thread, not before
        // posting. This way, listeners queued by separate deliveries still stop once an earlier
        // delivery has consumed the event.
        runOnMainThread {
            listeners.forEach {
                if (!isErrorEventConsumed) {
                    val wasConsumed = it(cause)
                    if (wasConsumed) {
                        isErrorEventConsumed = true
                    }
                }
            }
        }
    }

    private fun deliverSuccessOnMainThread(result: E?, listeners: List<(E?) -> Boolean>) {
        if (!Utils.notEmpty(listeners)) return
        runOnMainThread {
            listeners.forEach {
                if (!isSuccessEventConsumed) {
                    val wasConsumed = it(result)
                    if (wasConsumed) {
                        isSuccessEventConsumed = true
                    }
                }
            }
        }
    }

    private fun runOnMainThread(runnable: () -> Unit) {
        val mainLooper = Looper.getMainLooper()
        // Thread ids are compared. On the main thread, listeners run synchronously before this
        // call returns; from any other thread they are posted and run later.
        if (Thread.currentThread().id == mainLooper.thread.id) {
            runnable.invoke()
        } else {
            Handler(mainLooper).post(DispatchRunnable(runnable))
        }
    }

    companion object {
        // Global listeners will be delivered after local ones regardless of the
        // order in which callbacks were registered
        private val GLOBAL_ERROR_LISTENERS = HashSet<(Throwable?) -> Boolean>()
        fun addGlobalErrorListener(listener: (Throwable?) -> Boolean) {
            GLOBAL_ERROR_LISTENERS.add(listener)
        }

        fun removeGlobalErrorListener(listener: (Throwable?) -> Boolean) {
            GLOBAL_ERROR_LISTENERS.remove(listener)
        }

        fun clearGlobalErrorListeners() {
            GLOBAL_ERROR_LISTENERS.clear()
        }
    }

}
