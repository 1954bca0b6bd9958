package com.dortanex.sdk.keystore

import com.dortanex.sdk.domain.Key

/**
 * A class used to define the results of an unlock attempt. This is used both between KeyHandlers and
 * HAL implementations, as well as in the Logger for translating unlockAttempts to the API to log unlock
 * events. To create a limitation between those usages, not all parameters are used in both cases.
 *
 * Unlock attempts originating from a HAL implementation does not specify keyZuid and deviceZuid
 * (or timestamp).
 *
 * Params not used are left as default.
 */
class UnlockResult {
    /**
     * MUST be set by the HAL implementation. On unlock failures, please report why the error occurred.
     */
    var errorMessage: String? = null

    /**
     * The unlock's timestamp in milliseconds since the epoch. Does not have to be exact, approximate is fine too!
     */
    var timestamp: Long = 0

    /**
     * The ZUID of the key used to unlock the door
     */
    var keyZuid: String? = null

    /**
     * The ZUID of the device used to unlock the door
     */
    var deviceZuid: String? = null

    /**
     * MUST be set by the HAL implementation. On failed unlock requests, set it to an integer describing
     * the cause of the error.
     */
    var errorCode = 0

    /**
     * The type of key used (based on Key.getType())
     */
    var keyType = 0

    /**
     * The state of the unlocking process
     */
    var unlockState = UnlockState.NOT_STARTED

    /**
     * Metrics from an unlock (connection, unlock and total time)
     */
    var metric: Key.UnlockLogEvent.Metric = Key.UnlockLogEvent.Metric()
}
