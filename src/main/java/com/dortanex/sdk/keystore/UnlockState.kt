/*
 * Set on an UnlockResult; MobileKeysHelper writes SUCCEEDED or a failure state after an opening.
 */
package com.dortanex.sdk.keystore

/**
 * Progress of one unlock attempt; the last four are final failures.
 */
enum class UnlockState {
    NOT_STARTED,
    STARTED,
    LOCK_FOUND,
    SUCCEEDED,
    REJECTED,
    FAILED,
    TIMEOUT,
    INTERRUPTED
}
