package auth.request

/**
 * Interface for running a runnable in the ui thread or in a background thread
 */
interface ThreadScheduler {
    fun runOnMainThread(runnable: Runnable)
    fun runInBackground(runnable: Runnable)
}
