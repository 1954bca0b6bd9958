/*
 * Default UnlockHandler in which every operation throws DortanexException with
 * ERROR_CODE_INVALID_FUNCTIONALITY, so subclasses override only the operations they support.
 */
package com.dortanex.sdk.keystore

import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key
import com.dortanex.zdk.Door

abstract class AbstractUnlockHandler : UnlockHandler {

    override fun unlock(
        device: Device.Data,
        key: Key.Data,
        listener: com.dortanex.zdk.Key.OnUnlockListener
    ) {
        throw DortanexException(ERROR_CODE_INVALID_FUNCTIONALITY, DISPLAY_MESSAGE_NO_UNLOCK_SUPPORT)
    }

    override fun unlock(
        device: Device.Data,
        key: Key.Data,
        door: Door,
        listener: com.dortanex.zdk.Key.OnUnlockListener
    ) {
        throw DortanexException(ERROR_CODE_INVALID_FUNCTIONALITY, DISPLAY_MESSAGE_NO_SPECIFIC_DOOR)
    }

    /**
     * AbstractExecutorUnlockHandler calls this on every failed unlock before notifying its
     * listener, so subclasses using it need an override or that path throws.
     */
    override fun stopUnlock(device: Device.Data?, key: Key.Data) {
        throw DortanexException(ERROR_CODE_INVALID_FUNCTIONALITY, DISPLAY_MESSAGE_NO_SPECIFIC_DOOR)
    }

    companion object {

        /**
         * 40 seconds; the executor handler waits this long for an unlock result before reporting
         * TIMEOUT.
         */
        const val UNLOCK_TIMEOUT_MILLIS = 40000L

        const val ERROR_CODE_INVALID_FUNCTIONALITY = "ERROR_CODE_INVALID_FUNCTIONALITY"
        const val DISPLAY_MESSAGE_NO_UNLOCK_SUPPORT =
            "Only online locks have an implementation where you can unlock a specific door"
        const val DISPLAY_MESSAGE_NO_SPECIFIC_DOOR =
            "Only online locks have an implementation where you can unlock a specific door"
    }
}
