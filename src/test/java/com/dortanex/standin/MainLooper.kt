/*
 * Helpers that poll a condition while idling Robolectric's main looper from the test thread;
 * call() uses idleUntil to wait out a suspending call.
 */
package com.dortanex.standin

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Idles the main looper, where the SDK posts its results and schedules its polls, until done. */
fun idleUntil(timeoutMillis: Long = 30_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < deadline) {
        // Each pass gives background threads 5 ms of real time, then runs whatever the main looper
        // has due within the next 100 ms of its own clock.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue("timed out", done())
}

/** Runs a suspending call of the app while the main looper is idled, and returns its result. */
fun <T> call(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Unconfined).async { block() }
    idleUntil { result.isCompleted }
    return result.getCompleted()
}
