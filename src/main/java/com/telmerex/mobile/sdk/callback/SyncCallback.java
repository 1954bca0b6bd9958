/*
 * Lets a sync report its end or a retry, with the status and whether LC messages were sent along,
 * so the receiver can decide whether to drop them.
 */
package com.telmerex.mobile.sdk.callback;

import com.telmerex.mobile.sdk.failure.SdkStatus;

/**
 * Told when a sync ends or is retried, and whether LC messages went with it.
 */
public interface SyncCallback {
    void onSyncFinished(SdkStatus status, boolean lcMessagesSent);

    void onSyncRetry(SdkStatus status, boolean lcMessagesSent);
}
