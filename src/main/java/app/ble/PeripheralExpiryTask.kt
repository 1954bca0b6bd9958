/*
 * On each tick, passes the current elapsed realtime to the removal function, but only while the
 * peripheral map is non-empty.
 */
package app.ble

import android.os.SystemClock

class PeripheralExpiryTask<T>(
    val peripherals: Map<String, T>, val removeExpired: (Long) -> Unit
) : Tickable<Nothing?> {
    override fun tick(v: Nothing?) {
        if (peripherals.isNotEmpty()) {
            removeExpired(SystemClock.elapsedRealtime())
        }
    }
}
