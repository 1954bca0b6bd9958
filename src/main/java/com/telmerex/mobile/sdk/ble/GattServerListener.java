/*
 * Receives GattServerManager events about service lifecycle, client reads and writes on
 * characteristic buffers, and connection state; connection, service-added and service-removed
 * calls come from the manager's handler thread, the rest from the thread calling into the manager.
 */
package com.telmerex.mobile.sdk.ble;

import java.util.UUID;

public interface GattServerListener {

    void onServiceAdded(BleService service);

    void onServiceEnabled(BleService service);

    void onServiceRemoved(BleService service);

    /**
     * Asked only for the first chunk of a read; returning false answers the client with an empty
     * success response and ends the read without onReadComplete.
     */
    boolean  onReadRequest(final BleService service,
                              final GattCharacteristicBuffer characteristic,
                              UUID deviceID, int offset);

    void onReadComplete(final BleService service,
                           final GattCharacteristicBuffer characteristic,
                           UUID deviceID,int offset);

    void onWriteComplete(final BleService service, final GattCharacteristicBuffer characteristic,
                            UUID deviceID, int offset);

    void onConnectionStateChanged(BleTypes.BleConnectionState state);
}
