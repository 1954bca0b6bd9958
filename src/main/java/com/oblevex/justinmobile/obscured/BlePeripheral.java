/*
 * Snapshot of one scan hit: the device, its path loss and its manufacturer data.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * A lock found by a scan, with its path loss (transmission power less RSSI) at the time.
 */
public class BlePeripheral {
    private final BluetoothDevice device;
    private final int pathLoss;
    private final ManufacturerData manufacturerData;

    public BlePeripheral(BluetoothDevice device, int pathLoss, ManufacturerData manufacturerData) {
        this.device = device;
        this.pathLoss = pathLoss;
        this.manufacturerData = manufacturerData;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getPathLoss() {
        return pathLoss;
    }

    /**
     * The closest lock (lowest path loss) sorts first.
     */
    public Integer getSortKey() {
        // With transmit power 4 and RSSI -70 the loss is 74, and with RSSI -50 it is 54, so the
        // second lock sorts first.
        return pathLoss;
    }

    public boolean isValid() {
        // Checks that the device is present and its address has valid format; getName and
        // getAddress throw NullPointerException on a null device.
        return device != null && BluetoothAdapter.checkBluetoothAddress(device.getAddress());
    }
}
