/*
 * Runs an unlock callable on a thread pool, waits for it with a timeout, logs the outcome and
 * reports success or failure to the caller's listener. execute hands a watcher task to the pool.
 * The watcher submits the callable to the same pool, records its future in unlockFutures, and
 * blocks on it for up to UNLOCK_TIMEOUT_MILLIS. isUnlocking and stop both work through that queue
 * of futures.
 */
package com.dortanex.sdk.keystore

import android.util.Log
import com.dortanex.zdk.Key
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

abstract class AbstractExecutorUnlockHandler : AbstractUnlockHandler() {

    val TAG = AbstractExecutorUnlockHandler::class.java.simpleName

    /**
     * Each running unlock occupies two threads of this pool: the watcher and the callable it waits
     * on.
     */
    private val unlockExecutor = Executors.newFixedThreadPool(10)
    private val unlockFutures = ConcurrentLinkedQueue<Future<UnlockResult>>()
    private var unlockListener: Key.OnUnlockListener? = null

    open fun execute(
        listener: Key.OnUnlockListener?,
        callable: AbstractUnlockCallable,
        key: com.dortanex.sdk.domain.Key.Data?
    ) {
        // Only the most recent listener is kept in the field; each unlock reports its result to
        // the listener passed with that call.
        this.unlockListener = listener
        unlockExecutor.submit(Runnable {
            val unlockFuture = unlockExecutor.submit(callable)
            unlockFutures.add(unlockFuture)

            val timeBeforeUnlock = System.currentTimeMillis()
            var unlockResult: UnlockResult
            try {
                unlockResult = unlockFuture[UNLOCK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS]
            } catch (e: Exception) {
                // Cancellation (for example from stop), an exception thrown by the callable, or
                // interruption gives INTERRUPTED; a wait past the timeout gives TIMEOUT; anything
                // else gives FAILED.
                unlockResult = when (e) {
                    is CancellationException, is ExecutionException, is InterruptedException -> {
                        EventLogger.createUnlockResult(UnlockState.INTERRUPTED)
                    }
                    is TimeoutException -> {
                        EventLogger.createUnlockResult(UnlockState.TIMEOUT)
                    }
                    else -> {
                        val failedResult = EventLogger.createUnlockResult(UnlockState.FAILED)
                        Log.e(TAG, "execute:: unexpected fail.", e)
                        failedResult
                    }
                }
                // Only results built from a failed wait get the elapsed time appended, e.g. a
                // timeout adds " (40000 ms.)" or slightly more.
                unlockResult.errorMessage += " (${System.currentTimeMillis() - timeBeforeUnlock} ms.)"
            }

            EventLogger.logUnlockAttempt(unlockResult, key)

            if (unlockResult.unlockState === UnlockState.SUCCEEDED) {
                listener?.onUnlock()
            } else {
                // The handler's stopUnlock runs before the listener hears of the failure; key must
                // be non-null on this path.
                stopUnlock(null, key!!)
                Log.e(TAG, "Unlock finished with state : ${unlockResult.unlockState} error code : ${unlockResult.errorCode} message : ${unlockResult.errorMessage}")
                listener?.onUnlockFailed(
                    EventLogger.getErrorTypeFromErrorCode(unlockResult.errorCode)
                )
            }
            // Removes the head of the queue, which is the oldest recorded future.
            unlockFutures.poll()
        })
    }

    protected fun finalize() {
        unlockExecutor.shutdown()
    }

    open fun isUnlocking(): Boolean {
        return !unlockFutures.isEmpty()
    }

    open fun stop() {
        while (!unlockFutures.isEmpty()) {
            val future = unlockFutures.poll() ?: continue
            // Cancelling with interruption makes a waiting watcher get CancellationException,
            // which it reports as INTERRUPTED.
            future.cancel(true)
        }
    }

    companion object
}
