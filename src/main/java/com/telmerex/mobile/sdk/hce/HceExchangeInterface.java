/*
 * Declares the two calls the library makes on the exchange service, each throwing RemoteException
 * as binder calls do; Stub lets a Binder subclass be handed back as this interface.
 */
package com.telmerex.mobile.sdk.hce;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The bound exchange service of card emulation: takes the library's callback and sends response
 * APDUs to the reader. Service and library run in the app's process.
 */
public interface HceExchangeInterface {
    void register(HceLibCallback callback) throws RemoteException;

    void sendData(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements HceExchangeInterface {
        public static HceExchangeInterface fromBinder(IBinder binder) {
            // A plain cast, which works only when the binder is a local object implementing this
            // interface; any other IBinder fails with ClassCastException.
            return (HceExchangeInterface) binder;
        }
    }
}
