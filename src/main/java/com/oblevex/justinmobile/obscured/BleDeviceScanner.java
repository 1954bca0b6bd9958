/*
 * Connects the platform's BluetoothLeScanner to the inherited scan logic. Every system result is
 * forwarded to onScanResult with its RSSI, device and raw advertisement bytes. scan records the
 * timeout and callback and starts the inherited scan; the system scanner runs between
 * onScanStarted and onScanFinished.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Scans for locks with the system's BLE scanner and reports the closest one, or null when none is
 * found before the timeout.
 */
public class BleDeviceScanner extends AbstractBleScanner {

    /**
     * Receives the lock chosen when the scan ends, or null.
     */
    public interface ScanCallback2 {
        void onResult(BlePeripheral peripheral);
    }

    private BluetoothLeScanner leScanner;
    private int timeout;
    private ScanCallback2 callback;

    /**
     * Kept in a field because stopScan must receive the same callback instance that startScan was
     * given.
     */
    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A result without a scan record is forwarded with null bytes.
            BleDeviceScanner.this.onScanResult(result.getRssi(), result.getDevice(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }
    };

    /**
     * @throws JustinException 403 without Bluetooth, 405 with Bluetooth off, 502/505 with location off
     */
    public BleDeviceScanner(Context context) throws JustinException {
        super(context, (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
    }

    public void scan(int timeout, ScanCallback2 callback) {
        // Stored so that startScanning can repeat the scan; before the first scan they are 0 and
        // null.
        this.timeout = timeout;
        this.callback = callback;
        startScan(timeout, callback);
    }

    /**
     * Scans again with the last timeout and callback.
     */
    public void startScanning() {
        startScan(timeout, callback);
    }

    @Override
    public void onScanStarted() {
        // Fetched for each scan; the platform returns null when Bluetooth is off, and then no
        // system scan starts.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner != null) {
            leScanner.startScan(leCallback);
        }
    }

    @Override
    public void onScanFinished() {
        if (leScanner != null) {
            leScanner.stopScan(leCallback);
            // Clearing the field makes a second finish call do nothing.
            leScanner = null;
        }
    }
}
