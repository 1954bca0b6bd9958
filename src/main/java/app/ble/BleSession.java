/*
 * Declares only the Listener contract, which hears APDU responses through ApduResponse.Listener
 * and each SessionState change of the connection.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.SessionState;

/** A reader session over BLE, as its GATT connections see it. */
public class BleSession {
    /** Told of the session's responses and of each step of its connection. */
    public interface Listener extends ApduResponse.Listener {
        void onSessionStateChanged(SessionState state);
    }
}
