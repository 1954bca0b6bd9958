/*
 * Writes the outcome of an opening reported by the Mobile Keys SDK into a caller's UnlockResult,
 * in place, and gives guarded access to the SDK's reader connection controller. Callers pass the
 * Reader so that the message can name it.
 */
package com.dortanex.sdk.keystore.assa

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.Reader
import com.dortanex.sdk.keystore.UnlockResult
import com.dortanex.sdk.keystore.UnlockState

/**
 * Turns what the ASSA Mobile Keys SDK reports about an opening into the unlock result, and gives
 * access to the SDK once AssaKeyHandler has set it up.
 */
object MobileKeysHelper {

    /**
     * Only openingStatus is taken from the opening result.
     */
    fun populateUnlockResult(openingResult: OpeningResult, unlockResult: UnlockResult, reader: Reader) {
        populateUnlockResultFromOpeningStatus(reader, openingResult.openingStatus, unlockResult)
    }

    /**
     * Error codes as EventLogger maps them: 518 rejected, 504 timeout, 507 Bluetooth error.
     */
    fun populateUnlockResultFromOpeningStatus(reader: Reader, openingStatus: OpeningStatus, unlockResult: UnlockResult) {
        // Time and message are written for every status, success included; the message reads like
        // SUCCESS at reader, followed by the reader's name.
        unlockResult.timestamp = System.currentTimeMillis()
        unlockResult.errorMessage = "$openingStatus at reader ${reader.name}"
        when (openingStatus) {
            OpeningStatus.SUCCESS -> unlockResult.unlockState = UnlockState.SUCCEEDED
            // A plain denial and an anti-passback refusal both become REJECTED with 518.
            OpeningStatus.ACCESS_DENIED, OpeningStatus.ANTIPASSBACK_REJECTED -> {
                unlockResult.unlockState = UnlockState.REJECTED
                unlockResult.errorCode = 518
            }
            // Out of range is treated like a timeout, so both give 504.
            OpeningStatus.TIMED_OUT, OpeningStatus.OUT_OF_RANGE -> {
                unlockResult.unlockState = UnlockState.TIMEOUT
                unlockResult.errorCode = 504
            }
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED -> {
                unlockResult.unlockState = UnlockState.FAILED
                unlockResult.errorCode = 507
            }
        }
    }

    object AssaApi {
        /**
         * Null until a key store has set up the SDK.
         */
        fun getReaderConnectionController(): ReaderConnectionController? {
            val api = MobileKeysApi.getInstance()
            // isInitialized is checked so the controller is never read from an API that initialize
            // has not yet run on.
            return if (api.isInitialized) api.readerConnectionController else null
        }
    }
}
