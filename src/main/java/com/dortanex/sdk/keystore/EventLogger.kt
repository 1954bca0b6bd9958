package com.dortanex.sdk.keystore

import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.internal.Utils
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.ZDKErrorType

/**
 * The logging class to work with API's log endpoints
 */
object EventLogger {

    internal const val TAG = "EventLogger"

    /**
     * Translates a result from an HAL UnlockHandler
     *
     * A call to [logUnlockAttempt] will then be made to add it to the queue and log to backend.
     *
     * @param [unlockResult] contains information on whether the unlock was successfully done or
     * failed, as well as the timestamp of the attempt.
     */
    @JvmStatic
    fun logUnlockAttempt(unlockResult: UnlockResult, key: Key.Data?) {
        logUnlockAttempt(createUnlockLogEvent(unlockResult,
                                                         key))
    }

    /**
     * Translates an error type reported by an HAL UnlockHandler
     *
     * A call to [logUnlockAttempt] will then be made to add it to the queue and log to backend.
     */
    @JvmStatic
    fun logUnlockAttempt(errorType: ZDKErrorType, key: Key.Data?) {
        logUnlockAttempt(createUnlockLogEvent(createUnlockResultFromErrorType(errorType),
                                                         key))
    }

    /**
     * Parses a logEvent instance and adds it to the queue.
     *
     * A call to [flushUnlockLogQueue] will then be made to log the queue to Dortanex API
     *
     * @param [logEvent] contains information on whether the unlock was successfully done or
     * failed, as well as the timestamp of the attempt.
     */
    @JvmStatic
    fun logUnlockAttempt(logEvent: Key.UnlockLogEvent?) {
        if (logEvent != null) {
            queueUnlockLogEvent(logEvent)
            flushUnlockLogQueue()
        }
    }

    @JvmStatic
    fun getErrorTypeFromErrorCode(errorCode: Int): ErrorType {
        // Codes outside this table, and 501 and 520 themselves, map to UKNOWN_ERROR; 506 and 508
        // both map to SERVICE_BUSY, and 509 and 512 both map to KEYSTORE_SYNC_ERROR.
        when (errorCode) {
            501 -> return ZDKErrorType.UKNOWN_ERROR
            502 -> return ZDKErrorType.INVALID_DOOR_ERROR
            503 -> return ZDKErrorType.CONNECTION_ERROR
            504 -> return ZDKErrorType.TIME_OUT_ERROR
            505 -> return ZDKErrorType.UNLOCK_ERROR
            506 -> return ZDKErrorType.SERVICE_BUSY
            507 -> return ZDKErrorType.BLUETOOTH_ERROR
            508 -> return ZDKErrorType.SERVICE_BUSY
            509 -> return ZDKErrorType.KEYSTORE_SYNC_ERROR
            512 -> return ZDKErrorType.KEYSTORE_SYNC_ERROR
            513 ->  return ZDKErrorType.INVALID_DEVICE_ERROR
            518 -> return ZDKErrorType.UNLOCK_REJECTED
            520 -> return ZDKErrorType.UKNOWN_ERROR
            521 -> return ZDKErrorType.UNLOCK_INTERRUPTED
            522 -> return ZDKErrorType.PERMISSION_ERROR
            else -> return ZDKErrorType.UKNOWN_ERROR
        }
    }

    @JvmStatic
    fun createUnlockResultFromErrorType(errorType: ZDKErrorType) : UnlockResult {
        // The timestamp is set to the current time, so an event built from this result is sent
        // with the time of the attempt as ackedAt.
        var unlockResult = UnlockResult()
        unlockResult.timestamp = System.currentTimeMillis()
        unlockResult.errorMessage = errorType.message

        // Only timeout and Bluetooth errors keep a specific code (504, 507); every other error
        // type is reported as 501 with state FAILED, so the original type survives only in
        // errorMessage.
        when (errorType) {
            ZDKErrorType.TIME_OUT_ERROR -> {
                unlockResult.unlockState = UnlockState.TIMEOUT
                unlockResult.errorCode = 504
            }
            ZDKErrorType.BLUETOOTH_ERROR ->  {
                unlockResult.unlockState = UnlockState.FAILED
                unlockResult.errorCode = 507
            }
            else -> {
                unlockResult.unlockState = UnlockState.FAILED
                unlockResult.errorCode = 501
            }
        }

        return unlockResult
    }

    /**
     * Adds an event to the event queue.
     *
     * @param [logEvent] contains information on whether the unlock was successfully done or
     * failed, as well as the timestamp of the attempt.
     */
    private fun queueUnlockLogEvent(logEvent: Key.UnlockLogEvent?) {
        if (logEvent != null) // don't add nulls!
        {
            UnlockLogEventQueue.add(logEvent)
        }
    }

    /**
     * Takes all events in [UnlockLogEventQueue] and sends it to `Key.logUnlockAttempt`
     *
     * On logging failure, nothing should happen. On success, the UnlockLogEventQueue will be cleared
     */
    private fun flushUnlockLogQueue() {
        val events = Key.UnlockLogEvents()
        // The whole queue is sent on every call, so events from earlier failed flushes are retried
        // together with the new one.
        events.unlock_events = UnlockLogEventQueue.getUnlockEvents()
        if (events.unlock_events.size > 0) {
            Key.logUnlockAttempt(events.unlock_events)
                    .withErrorListener { v: Throwable? -> false }
                    .withSuccessListener { v: Void? ->
                        UnlockLogEventQueue.clear()
                        false
                    }
        }
    }

    /**
     * Given an [UnlockResult] returns a more detailed UnlockLogEvent to be queued/sent
     * @param unlockResult [UnlockResult]
     * @return [Key.UnlockLogEvent]
     */
    @JvmStatic
    private fun createUnlockLogEvent(unlockResult: UnlockResult, key: Key.Data?): Key.UnlockLogEvent {
        val unlockEvent = Key.UnlockLogEvent()

        unlockEvent.setUnlockZuid(Utils.generateUnlockZuid().asHex())

        if (key != null) {
            unlockEvent.setKeyZuid(key.getId())

            // Only the first door id is logged; this indexing throws if the key has no door ids.
            unlockEvent.setDoorZuid(key.getDoorIds()[0])
            unlockEvent.setDeviceZuid(Device.getDeviceId())

            // The key type and state are sent as enum ordinals, so reordering Key.Type or
            // LogUnlockState changes the values the backend receives.
            unlockEvent.setKeyType(key.getType().ordinal);
        }


        unlockEvent.setReason(unlockResult.errorMessage)
        // Milliseconds become whole seconds, e.g. 1700000000999 becomes 1700000000.
        unlockEvent.setAckedAt(unlockResult.timestamp / 1000)


        // The event shares the result's metric object, so setting the error code below also
        // changes unlockResult.metric.
        unlockEvent.setMetric(unlockResult.metric)
        unlockEvent.getMetric().setErrorCode(unlockResult.errorCode)

        when (unlockResult.unlockState) {
            // Finding the lock is logged as SUCCESS, the same as a completed unlock.
            UnlockState.LOCK_FOUND -> {
                unlockEvent.setState(Key.UnlockLogEvent.LogUnlockState.SUCCESS.ordinal)
            }
            UnlockState.SUCCEEDED -> {
                unlockEvent.setState(Key.UnlockLogEvent.LogUnlockState.SUCCESS.ordinal)
            }
            UnlockState.REJECTED -> {
                unlockEvent.setState(Key.UnlockLogEvent.LogUnlockState.REJECTED.ordinal)
            }
            else -> {
                unlockEvent.setState(Key.UnlockLogEvent.LogUnlockState.ERROR.ordinal)
            }
        }

        return unlockEvent
    }

    fun createUnlockResult(unlockState: UnlockState): UnlockResult {
        val result = UnlockResult()

        result.timestamp = System.currentTimeMillis()
        result.unlockState = unlockState

        // Only INTERRUPTED and TIMEOUT get a code and message; every other state keeps errorCode 0
        // and a null message.
        when (unlockState) {
            UnlockState.INTERRUPTED -> {
                result.errorCode = 521
                result.errorMessage = "Unlock was stopped or interrupted"
            }
            UnlockState.TIMEOUT -> {
                result.errorCode = 504
                result.errorMessage = "Unlock attempt took too long, and timed out"
            }
            else -> Unit
        }

        return result
    }
}
