/*
 * Runs a caller's function on one of two single-thread executors and returns a handle for blocking
 * on the result or attaching listeners. Each request wraps a fresh RequestFuture with its own
 * CallbackManager, so consumption of an outcome is tracked per request. Global error listeners are
 * shared by all requests.
 */
package com.dortanex.sdk

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class Request<T> private constructor(private val future: RequestFuture<T>) {

    @JvmOverloads
    fun waitForResult(timeoutMillis: Long = -1): T? {
        return try {
            // Any negative value blocks without limit. Zero is a real timeout, so waitForResult(0)
            // on an unfinished task times out at once and cancels it.
            if (timeoutMillis < 0) {
                this.future.get()
            } else {
                this.future[timeoutMillis, TimeUnit.MILLISECONDS]
            }
        } catch (e: TimeoutException) {
            // Cancelling with interruption stops a task that has not finished instead of leaving
            // it running after the caller gave up. Its done callback then sees isCancelled and
            // hands error listeners a CancellationException.
            this.future.cancel(true)
            throw DortanexException(e)
        } catch (e: CancellationException) {
            throw DortanexException(e)
        } catch (e: InterruptedException) {
            throw DortanexException(e)
        } catch (e: ExecutionException) {
            throw DortanexException(e)
        }
    }

    /**
     *  It's possible to add the same listener twice but duplicates will be ignored
     */
    fun withErrorListener(listener: (Throwable?) -> Boolean): Request<T> {
        future.addErrorListener(listener)

        return this
    }

    /**
     *  It's possible to add the same listener twice but duplicates will be ignored
     */
    fun withSuccessListener(listener: (T?) -> Boolean): Request<T> {
        future.addSuccessListener(listener)

        return this
    }

    companion object {
        /**
         * Each executor has one thread, so requests on the same queue run one after another in
         * submission order. The two queues run independently of each other.
         */
        private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
        private val EXECUTOR_LOCAL: ExecutorService = Executors.newSingleThreadExecutor()

        fun addGlobalErrorListener(listener: (Throwable?) -> Boolean) {
            CallbackManager.addGlobalErrorListener(listener)
        }

        fun removeGlobalErrorListener(listener: (Throwable?) -> Boolean) {
            CallbackManager.removeGlobalErrorListener(listener)
        }

        fun clearGlobalErrorListeners() {
            CallbackManager.clearGlobalErrorListeners()
        }

        @JvmStatic
        @Synchronized
        fun <T> enqueue(callable: () -> T): Request<T> {
            return enqueue(EXECUTOR, callable)
        }

        @JvmStatic
        @Synchronized
        fun <T> enqueueLocal(callable: () -> T): Request<T> {
            return enqueue(EXECUTOR_LOCAL, callable)
        }

        private fun <T> enqueue(executor: ExecutorService, callable: () -> T): Request<T> {
            val future = RequestFuture(CallbackManager(), callable)
            executor.submit(future)
            return Request(future)
        }
    }
}
