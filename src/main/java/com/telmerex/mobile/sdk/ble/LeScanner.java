/*
 * Runs legacy BLE scanning through the adapter wrapper and forwards only results whose advertised
 * service UUID is in a filter list. startScan stores the filter and posts the start to a Handler
 * bound to the constructing thread's looper; stopScan posts the stop only when a scan is marked
 * running, and restartScan reuses the last filter. Advertising is not offered here and both
 * advertising methods throw.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.UUID;

public class LeScanner implements BluetoothAdapter.LeScanCallback, BleScanAdvertising
{
    private static final BleLogger log = BleLogger.getInstance();

    private final AdapterWrapper adapterWrapper;
    private final AdvertiseDataParser parser;
    private final BleEventListener listener;
    private boolean scanning = false;
    private ArrayList<UUID> filterUuids;
    /**
     * Bound to the looper of the thread that constructs the scanner, which therefore has to have
     * one.
     */
    private final Handler handler = new Handler();

    public LeScanner(AdapterWrapper adapterWrapper, BleEventListener listener)
    {
        this.adapterWrapper = adapterWrapper;
        this.parser = new AdvertiseDataParser();
        this.listener = listener;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // Until startScan sets a filter, every result is dropped.
        if (filterUuids == null) {
            return;
        }

        if (parser == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // The same parser instance is reused for every result; a record without a service UUID, or
        // with one outside the filter, is dropped.
        parser.parse(scanRecord);
        if (!parser.hasServiceUuid()) {
            return;
        }

        if (!filterUuids.contains(parser.getServiceUuid())) {
            return;
        }

        listener.onScanResult(bluetoothDevice, rssi, scanRecord);
    }

    @Override
    public boolean startScan(ArrayList<UUID> filterUuid)
    {
        if (handler == null) {
            return false;
        }

        this.filterUuids = filterUuid;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapterWrapper.startLeScan(LeScanner.this);
                // Set only when the posted task runs, so a stopScan right after startScan can
                // still see false and return false.
                scanning = true;
            }
        });

        return true;
    }

    @Override
    public boolean stopScan()
    {
        if (handler == null) {
            return false;
        }

        if (!scanning) {
            return false;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapterWrapper.stopLeScan(LeScanner.this);
                scanning = false;
            }
        });

        return true;
    }

    @Override
    public boolean restartScan() {
        if (filterUuids == null) {
            return false;
        }

        // Both posts go to the same handler, so the stop runs before the new start.
        stopScan();
        return startScan(filterUuids);
    }

    @Override
    public boolean startAdvertising(ArrayList<UUID> advertiseUuids, BleLibTypes.PowerLevel powerLevel) {
        throw new UnsupportedOperationException("Advertisement not supported for Api level < 21");
    }

    @Override
    public boolean stopAdvertising() {
        throw new UnsupportedOperationException("Advertisement not supported for Api level < 21");
    }
}
