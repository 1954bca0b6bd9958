package com.dortanex.sdk.keystore

import android.os.CountDownTimer

/**
 * Manages pausing/resuming of Bluetooth discovery.
 *
 * When a scan is started its timestamp is kept in a FIFO queue.
 * The goal is to dynamically differentiate a lot of scan requests from a few scans which are enough.
 * Keeping a lot of scans high can result in scanning getting paused for a varying amount of time.
 */
object BluetoothScanWrangler {
    private val TAG = this::class.java.simpleName

    /**
     * Threshold in ms after which a scan timestamp no longer counts towards the pause decision.
     */
    private const val BLUETOOTH_TIMEOUT_THRESHOLD_MS = 29000L

    /**
     * Delay in ms that a paused scan is kept alive before it is finally stopped.
     */
    private const val BLUETOOTH_PAUSE_DELAY_MS = 10000L

    private const val TICK_MS = 1000L

    /**
     * Timestamps are appended at the end, so the oldest is always first, which lets culling stop
     * at the first recent entry.
     */
    private val times = ArrayDeque<Long>(5)

    private var keepAliveTimer: CountDownTimer? = null

    internal var state = State.PAUSED

    private fun addScanTimestamp() {
        times.addLast(System.currentTimeMillis())
    }

    private fun cancelKeepAliveTimer() {
        keepAliveTimer?.cancel()
    }

    /**
     * Removes timestamps older than the threshold and returns how many are left.
     */
    private fun cullTimestamps(): Int {
        val currentTime = System.currentTimeMillis()

        synchronized(times) {
            // Drops entries older than 29 s; for example, at 30 000 ms an entry from 0 ms is
            // removed.
            while (!times.isEmpty() && (currentTime - times.get(0) > BLUETOOTH_TIMEOUT_THRESHOLD_MS)) {
                times.removeFirst()
            }

            return times.size
        }
    }

    private fun pauseUnlocking(delegate: ScanDelegate, timeoutCallback: () -> Unit) {
        state = State.PAUSED
        delegate.pauseUnlock()
        startKeepAliveTimer(timeoutCallback)
    }

    /**
     * Check if regardless of scanning state the pause action is sensible.
     */
    private fun shouldPause(): Boolean {
        // Four or more fresh scans within 29 s mean scanning is frequent, so stopping is replaced
        // by a pause.
        return (cullTimestamps() >= 4)
    }

    private fun startKeepAliveTimer(timeoutCallback: () -> Unit) {
        // After 10 s without a new startScan, the timeout callback performs the real stop.
        keepAliveTimer = object : CountDownTimer(BLUETOOTH_PAUSE_DELAY_MS, TICK_MS) {
            var ticks = BLUETOOTH_PAUSE_DELAY_MS / TICK_MS

            override fun onFinish() {
                timeoutCallback()
            }

            override fun onTick(millisUntilFinished: Long) {
                ticks--
            }
        }

        keepAliveTimer?.start()
    }

    fun startScan(delegate: ScanDelegate) {
        cancelKeepAliveTimer()

        // The initial state is PAUSED, so the very first startScan calls resumeUnlock instead of
        // startScan and records no timestamp.
        if (state == State.PAUSED) {
            // We are resuming from pause
            delegate.resumeUnlock()
        } else {
            // A fresh scan is started and its timestamp recorded.
            delegate.startScan()
            // Only fresh scans are counted; resumes do not add to the pause decision.
            addScanTimestamp()
        }

        state = State.SCANNING
    }

    fun stopScan(delegate: ScanDelegate) {
        // Cancelling first keeps an earlier pause timer from stopping the scan after this call.
        cancelKeepAliveTimer()

        // From IDLE there is no pause and the scan is stopped at once.
        if (shouldPause() && (state == State.SCANNING || state == State.PAUSED)) {
            pauseUnlocking(delegate) {
                state = State.IDLE
                delegate.stopScan()
            }
        } else {
            state = State.IDLE
            delegate.stopScan()
        }
    }

    enum class State {
        IDLE,
        PAUSED,
        SCANNING
    }

    interface ScanDelegate {
        fun startScan()
        fun stopScan()
        fun pauseUnlock()
        fun resumeUnlock()
    }
}
