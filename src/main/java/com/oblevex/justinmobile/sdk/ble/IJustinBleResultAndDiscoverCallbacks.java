/*
 * Adds to the success and failure callbacks a notice that the lock was found.
 */
package com.oblevex.justinmobile.sdk.ble;

/**
 * Receives the outcome of an opening, and the moment its lock is found.
 */
public interface IJustinBleResultAndDiscoverCallbacks extends IJustinBleResultCallbacks {
    void onPeripheralFound();
}
