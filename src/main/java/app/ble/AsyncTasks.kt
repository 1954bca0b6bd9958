/*
 * Wraps work in AsyncTasks that run an action off the main thread and then report to one of two
 * callbacks. The action's result goes to onSuccess. Any Throwable it throws goes to onError
 * instead. Callers either choose the executor or use the shared thread pool.
 */
package app.ble

import android.os.AsyncTask
import java.util.concurrent.Executor

object AsyncTasks {

  @Suppress("DEPRECATION")
  internal fun <T> executeOn(executor: Executor,
                             action: () -> T,
                             onError: (Throwable) -> Unit,
                             onSuccess: (T) -> Unit) = createTask(action, onError, onSuccess).executeOnExecutor(executor)

  /**
   * Uses AsyncTask's shared thread pool, so several tasks started this way may run in parallel.
   */
  @Suppress("DEPRECATION")
  internal fun <T> executeAsync(action: () -> T,
                                onError: (Throwable) -> Unit,
                                onSuccess: (T) -> Unit) = executeOn(AsyncTask.THREAD_POOL_EXECUTOR, action, onError, onSuccess)

  @JvmStatic
  fun <T> createTask(action: () -> T,
                              onError: (Throwable) -> Unit,
                              onSuccess: (T) -> Unit): AsyncTask<Void, Void, T?> = ResultTask(action, onError, onSuccess)

  @Suppress("ComplexRedundantLet")
  private class ResultTask<T>(
    private val action: () -> T,
    private val onError: (Throwable) -> Unit,
    private val onSuccess: (T) -> Unit
  ) : AsyncTask<Void, Void, T?>() {

    // Set only by doInBackground when the action throws. onPostExecute reads it to choose which
    // callback runs.
    private var error: Throwable? = null

    // Catches every Throwable, including errors, so that a failure is reported through onError
    // rather than lost on the worker thread.
    override fun doInBackground(vararg params: Void?): T? =
      try {
        action()
      } catch (e: Throwable) {
        error = e
        null
      }

    @Suppress("UNCHECKED_CAST")
    override fun onPostExecute(result: T?) {
      // A stored error sends only onError. Otherwise onSuccess receives the result, which is null
      // when the action itself returned null.
      error
        ?.let(onError)
        ?: onSuccess(result as T)
    }
  }
}
