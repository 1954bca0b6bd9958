/*
 * Receives events from the HCE and BLE libraries. These cover the service lifecycle (created,
 * enabled, disabled, removed), library state changes, and APDU traffic grouped into transactions.
 * They also cover read, write, notify and disconnect events for each remote device, identified by
 * UUID. Every service event carries its source library, service id and addressing mode.
 */
package com.telmerex.mobile.sdk.common;

import java.util.UUID;

/**
 * Events of the HCE and BLE libraries, handed on to the plugin.
 */
public interface HceCallback {
    void onServiceEnabled(AidException.HceSource source, long serviceId, AidException.AidMode aidType);

    void onServiceDisabled(AidException.HceSource source, long serviceId, AidException.AidMode aidType);

    void onServiceCreated(AidException.HceSource source, long serviceId, AidException.AidMode aidType);

    void onServiceRemoved(AidException.HceSource source, long serviceId, AidException.AidMode aidType);

    void onLibStateChanged(AidException.HceSource source, AidException.HceLibState state);

    /**
     * The transaction UUID ties received and sent APDUs to the onTransactionDone call that closes
     * the transaction.
     */
    void onApduReceived(AidException.HceSource source, long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId);

    void onApduSent(AidException.HceSource source, long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId);

    void onTransactionDone(AidException.HceSource source, long serviceId, AidException.AidMode aidType, UUID transactionId);

    /**
     * This is the only event that returns a value; the boolean is the receiver's answer to the
     * write request.
     */
    boolean onWriteRequest(AidException.HceSource source, long serviceId, AidException.AidMode aidType, UUID device);

    void onReadRequest(AidException.HceSource source, long serviceId, AidException.AidMode aidType, byte[] data, UUID device);

    void onNotify(AidException.HceSource source, long serviceId, AidException.AidMode aidType, byte[] data, UUID device);

    void onDisconnected(AidException.HceSource source, UUID device);
}
