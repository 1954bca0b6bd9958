package com.telmerex.mobile.sdk.ble;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Internal Interface. Interface offers specific functions, to handle the advertisement and scanning of ble devices
 */
public interface BleScanAdvertising {

    /**
     * Stops the Advertising process.
     * @return True = advertise stopped successfully; False = advertising failure
     */
    boolean stopAdvertising();

    /**
     * Starts the Advertising process.
     * @param mBleServiceUuids contains Uuids for advertise
     * @param blePowerLevel to specify the intensity of Ble signal
     * @return True = advertising start successful; False = advertise start failure
     */
    boolean startAdvertising(ArrayList<UUID> mBleServiceUuids, BleLibTypes.PowerLevel blePowerLevel);

    /**
     * Starts the scanning process.
     * @param mBleScanUuids contains Uuids for scanning
     * @return True = scanning start successful; False = scanning start failure
     */
    boolean startScan(ArrayList<UUID> mBleScanUuids);

    /**
     * Stops the current scanning process and starts a new scanning with the last given parameters.
     * @return True = stop and start scanning successful; False = stop and start scanning failure
     */
    boolean restartScan();

    /**
     * Stops the scanning process.
     * @return true = scanning stop successful; False = scanning stop failure
     */
    boolean stopScan();
}
