/*
 * Base for unlock tasks run by the executor handler; it holds the key and a mutable UnlockResult
 * whose state the running task updates.
 */
package com.dortanex.sdk.keystore

import com.dortanex.sdk.domain.Key
import java.util.concurrent.Callable

abstract class AbstractUnlockCallable : Callable<UnlockResult> {
    @JvmField
    var key: Key.Data? = null
    @JvmField
    var unlockResult: UnlockResult? = null
    abstract fun translateNativeErrorCodeToDortanexErrorCode(nativeErrorCode: Int): Int
    val isUnlockStateStillInProcess: Boolean
        get() {
            val unlockState = if (unlockResult == null) null else unlockResult!!.unlockState
            // A null result counts as not in process; only NOT_STARTED, STARTED and LOCK_FOUND
            // count as in process.
            return unlockState === UnlockState.NOT_STARTED || unlockState === UnlockState.STARTED || unlockState === UnlockState.LOCK_FOUND
        }

    fun setUnlockState(unlockState: UnlockState) {
        if (unlockResult != null) {
            unlockResult!!.unlockState = unlockState
        }
    }
}
