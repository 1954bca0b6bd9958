/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. Scans for readers (locks) over BLE.
 * The readers are devices and none is ever in range here: a scan finds nothing, so no reader
 * connection is opened and no ReaderConnectionListener is called (as with the SDK out of range).
 */
package com.assaabloy.mobilekeys.api;

public class ReaderConnectionController {
    private boolean scanning;

    public synchronized void startScanning() {
        scanning = true;
    }

    public synchronized void stopScanning() {
        scanning = false;
    }
}
