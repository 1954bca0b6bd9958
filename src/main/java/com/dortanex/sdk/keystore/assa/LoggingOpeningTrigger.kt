/*
 * Wraps the tap opening trigger to log scans, empty range and finished sessions without changing
 * any decision: every callback defers to the superclass and returns its result. Runs of
 * non-opening scans are counted so that only the first scan of each run is logged.
 */
package com.dortanex.sdk.keystore.assa

import android.content.Context
import android.util.Log
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger

class LoggingOpeningTrigger(private val context: Context) :
    TapOpeningTrigger(context) {

    private val TAG = "LoggingOpeningTrigger"

    /**
     * Time of the latest non-opening scan; -1 until the first one.
     */
    private var prevTimestamp: Long = -1
    /**
     * Non-opening scans in the current run; zero means the next one is logged.
     */
    private var attempts: Int = 0

    // no ble device in range
    override fun onNoReadersInRange() {
        Log.i(TAG, "TRIGGER onNoReadersInRange")
        super.onNoReadersInRange()
    }

    // logs the first non-opening scan of a reader and resets after 2 seconds without one
    override fun onScanReceived (reader: Reader): OpeningTriggerAction? {
        val triggerAction = super.onScanReceived (reader)
        val timestamp: Long = System.currentTimeMillis()
        // A run with a gap of at least 2000 ms ends here: last scan at 1000, now at 3000, so the
        // count resets.
        if (attempts > 0 && timestamp - prevTimestamp >= 2000) {
            Log.i(TAG, "TRIGGER onScanReceived ${reader.name}, previous connection failed")
            attempts = 0
        }
        // An OPEN action is always logged and ends the current run.
        if (triggerAction.action() == OpeningTriggerAction.OpeningAction.OPEN) {
            Log.i(TAG, "TRIGGER onScanReceived ${reader.name} action:${triggerAction.action()}")
            attempts = 0
        } else {
            if (attempts == 0) {
                Log.i(TAG, "TRIGGER onScanReceived ${reader.name} action:${triggerAction.action()}")
            }
            // The timestamp moves with each non-opening scan, so the 2-second gap counts from the
            // latest one.
            attempts++
            prevTimestamp = timestamp
        }
        return triggerAction
    }

    /**
     * Callback for the last opening result.
     */
    override fun onSessionFinished(
        address: String?,
        status: OpeningStatus,
        openingType: OpeningType
    ) {
        Log.i(TAG, "TRIGGER onSessionFinished '${status}' '${openingType}'")
        super.onSessionFinished(address, status, openingType)
    }
}
