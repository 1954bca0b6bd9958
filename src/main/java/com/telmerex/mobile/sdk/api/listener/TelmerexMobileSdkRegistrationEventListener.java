/*
 * Three status-carrying callbacks: one each for the start and the finish of backend registration,
 * and one for unregistration.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;

/**
 * Events of the registration with the backend.
 */
public interface TelmerexMobileSdkRegistrationEventListener extends TelmerexMobileSdkBaseEventListener {
    void backendRegistrationStartDoneEvent(TelmerexMobileSdkStatus status);

    void backendRegistrationFinishedDoneEvent(TelmerexMobileSdkStatus status);

    void backendUnregisterDoneEvent(TelmerexMobileSdkStatus status);
}
