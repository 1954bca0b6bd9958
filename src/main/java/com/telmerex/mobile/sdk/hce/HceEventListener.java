/*
 * Callbacks for card-emulation events. Each AID event names the service id and AID mode. The APDU
 * events also carry the raw bytes and a transaction UUID, which onTransactionDone receives as
 * well. Two further methods report changes of the NFC adapter state and of the HCE state.
 */
package com.telmerex.mobile.sdk.hce;

import com.telmerex.mobile.sdk.common.AidException;

import java.util.UUID;

/**
 * Events of NfcConnectivity: card-emulation services (AIDs), APDUs, and NFC and HCE states.
 */
public interface HceEventListener {
    void onAidAdded(long serviceId, AidException.AidMode aidType);

    void onAidEnabled(long serviceId, AidException.AidMode aidType);

    void onAidDisabled(long serviceId, AidException.AidMode aidType);

    void onAidRemoved(long serviceId, AidException.AidMode aidType);

    void onApduReceived(long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId);

    void onApduSent(long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId);

    void onTransactionDone(long serviceId, AidException.AidMode aidType, UUID transactionId);

    void onNfcAdapterStateChanged(HceStates.NfcAdapterState state);

    void onHceStateChanged(HceStates.HceState state);
}
