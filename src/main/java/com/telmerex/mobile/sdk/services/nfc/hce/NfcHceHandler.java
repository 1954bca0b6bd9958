/*
 * HostApduService whose command APDUs and deactivations go to the static methods of
 * NfcHceExchange.
 */
package com.telmerex.mobile.sdk.services.nfc.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Card emulation of the telmerex AIDs: hands each command APDU to NfcHceExchange; the response
 * comes back through sendResponseApdu.
 */
public class NfcHceHandler extends HostApduService {

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        try {
            return NfcHceExchange.onApdu(this, commandApdu);
        } catch (RemoteException e) {
            // A RemoteException from the library callback becomes the fixed two-byte status 6F00,
            // which is sent to the reader.
            return new byte[]{0x6F, 0x00};
        }
    }

    @Override
    public void onDeactivated(int reason) {
        try {
            NfcHceExchange.onDeactivated(reason);
        } catch (RemoteException e) {
        }
    }
}
