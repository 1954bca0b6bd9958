/*
 * Two callbacks frame a synchronisation: a start notice with no arguments and a done event
 * carrying the resulting status.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;

/**
 * Events of the synchronisation with the backend.
 */
public interface TelmerexMobileSdkSynchronizeEventListener extends TelmerexMobileSdkBaseEventListener {
    void backendSynchronizeStartEvent();

    void backendSynchronizeDoneEvent(TelmerexMobileSdkStatus status);
}
