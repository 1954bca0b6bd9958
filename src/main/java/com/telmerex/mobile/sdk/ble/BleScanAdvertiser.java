/*
 * Drives Bluetooth LE scanning and advertising through the scanner and advertiser obtained from
 * AdapterWrapper, forwarding results and start outcomes to a BleEventListener. One ScanCallback
 * and one AdvertiseCallback are built in the constructor and reused for every start and stop,
 * since the platform identifies the operation to stop by the callback it was started with. Boolean
 * flags record what is running; the advertising flags are changed under m_lock because both the
 * advertise callback and the public methods update them. The scan UUID list is stored so
 * restartScan can repeat the last startScan.
 */
package com.telmerex.mobile.sdk.ble;

import android.annotation.TargetApi;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
/**
 * Internal Class. Class is responsible for the advertisement and scanning of ble devices.
 */
public class BleScanAdvertiser implements BleScanAdvertising {


    /**
     * Not guarded by m_lock; set by startScan and by an already-started scan failure, cleared only
     * by stopScan.
     */
    private boolean m_scanning = false;
    private boolean m_advertising = false;

    private ScanCallback m_scanCallback = null;
    private AdvertiseCallback m_advertiseCallback = null;

    /**
     * Last list given to startScan, kept for restartScan; null until the first startScan.
     */
    private ArrayList<UUID> m_scanUuids;
    private ArrayList<UUID> m_advertiseUuids;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one.
     */
    private final Handler m_handler = new Handler();

    private final AdapterWrapper m_adapter;
    private final BleEventListener m_callback;

    private static final BleLogger log = BleLogger.getInstance();

    private final Object m_lock;

    /**
     * True from a startAdvertising request until the platform reports success or failure, or
     * stopAdvertising is called.
     */
    private boolean m_advertisePending;



    public BleScanAdvertiser(final AdapterWrapper adapter, final BleEventListener callback) {
        this.m_adapter = adapter;

        this.m_callback = callback;
        m_lock = new Object();
        m_advertisePending = false;

        m_scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // Already started means a scan with this callback is still running, so the flag is
                // set to let stopScan stop it.
                if(errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED){
                    m_scanning = true;
                }
                if(m_callback != null) {
                    m_callback.onScanStatus(errorCode);
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if(m_callback != null) {
                    m_callback.onScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }

        };

        m_advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);

                synchronized (m_lock) {
                    //
                    // If advertising fails, the parameter errorCode is set as follows
                    //
                    // 1 (ADVERTISE_FAILED_DATA_TOO_LARGE)
                    // 2 (ADVERTISE_FAILED_TOO_MANY_ADVERTISERS)
                    // 3 (ADVERTISE_FAILED_ALREADY_STARTED)
                    // 4 (ADVERTISE_FAILED_INTERNAL_ERROR)
                    // 5 (ADVERTISE_FAILED_FEATURE_UNSUPPORTED)
                    //
                    // In case of 2, 3 and codes above 5 advertising is marked as running,
                    // so that a later stopAdvertising call stops it.

                    m_advertisePending = false;
                    m_advertising = false;
                    if(errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED){
                        m_advertising = true;
                    }
                    if(errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS){
                        m_advertising = true;
                    }
                    if(errorCode > AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED){
                        m_advertising = true;
                    }
                }

                // The listener is called after the lock is released, so its code never runs while
                // m_lock is held.
                if(m_callback == null) {
                    return;
                }else{
                    m_callback.onStartFailure(errorCode);
                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
                synchronized (m_lock) {
                    // Success only clears the pending mark, as m_advertising was already set by
                    // startAdvertising.
                    m_advertisePending = false;
                }
                if(m_callback != null) {
                    m_callback.onStartSuccess(settingsInEffect);
                }
            }
        };


    }




    @Override
    @TargetApi(21)
    public boolean stopAdvertising() {
        synchronized (m_lock) {
            if (m_advertisePending) {
                m_advertisePending = false;
            }
        }
        BluetoothLeAdvertiser tmpAdvertiser = m_adapter.getLeAdvertiser();
        boolean tmpAdvertising = false;
        synchronized (m_lock) {
            // Reading and clearing the flag in one locked step means only one of two concurrent
            // stop calls goes on to stop the platform advertiser; the flag is cleared even if the
            // advertiser turns out to be null.
            if (m_advertising) {
                tmpAdvertising = true;
                m_advertising = false;
            }
        }
        if (tmpAdvertising == false) {
            return false;
        }
        if (tmpAdvertiser == null) {
            return false;
        }
        // Must be the same callback instance passed to startAdvertising for the platform to stop
        // that advertisement.
        tmpAdvertiser.stopAdvertising(m_advertiseCallback);


        return true;
    }

    @Override
    @TargetApi(21)
    public boolean startScan(ArrayList<UUID> BleScanUuids) {
        if (m_handler == null) {
            return false;
        }
        // Stored before the scanner check, so restartScan can retry this list later even when no
        // scanner is available now.
        this.m_scanUuids = BleScanUuids;

        BluetoothLeScanner scanner = m_adapter.getLeScanner();
        if (scanner == null) {
            return false;
        }

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // A report delay of 0 delivers each result at once through onScanResult instead of
        // batching.
        builder.setReportDelay(0L);
        ScanSettings scanSettings = builder.build();
        ArrayList<ScanFilter> scanFilter = new ArrayList<ScanFilter>(1);
        // Only the first UUID becomes a service filter; with an empty list the filter list stays
        // empty and every advertising device is reported.
        if(!BleScanUuids.isEmpty()) {
            ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();
            ParcelUuid parcelUuidBuf = new ParcelUuid(m_scanUuids.get(0));
            scanFilterBuilder.setServiceUuid(parcelUuidBuf);
            scanFilter.add(scanFilterBuilder.build());
        }
        scanner.startScan(scanFilter,scanSettings, m_scanCallback);
        // Set as soon as the request is issued; a failure shows up later through onScanFailed and
        // the listener.
        m_scanning = true;
        return true;
    }

    @Override
    @TargetApi(21)
    public boolean restartScan() {
        if(m_scanUuids == null){
            return false;
        }
        // The stopScan result is ignored, so a restart also works when no scan was running.
        stopScan();
        return startScan(m_scanUuids);
    }



    @Override
    @TargetApi(21)
    public boolean stopScan() {
        BluetoothLeScanner scanner = m_adapter.getLeScanner();
        // The scanner is checked before the flag, so with no scanner available m_scanning keeps
        // its value.
        if (scanner == null) {
            return false;
        }
        if (!m_scanning) {
            return false;
        }

        scanner.stopScan(m_scanCallback);
        m_scanning = false;
        return true;
    }


    @Override
    @TargetApi(21)
    public boolean startAdvertising(ArrayList<UUID> BleServiceUuids, BleLibTypes.PowerLevel blePowerLevel) {
        BluetoothLeAdvertiser tmpAdvertiser = m_adapter.getLeAdvertiser();
        if (tmpAdvertiser == null) {
            return false;
        }
        synchronized (m_lock) {
            // A start while the advertising flag is set is refused; stopAdvertising has to clear
            // it first.
            if (m_advertising == true) {
                return false;
            }
            m_advertisePending = true;
        }

        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        this.m_advertiseUuids = BleServiceUuids;

        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        settingsBuilder.setConnectable(true);
        settingsBuilder.setTxPowerLevel(blePowerLevel.getPowerLevel());
        // A timeout of 0 leaves advertising running until it is stopped.
        settingsBuilder.setTimeout(0);


        // Each 128-bit UUID takes 16 bytes of the advertisement, so long lists can come back
        // through onStartFailure as data too large.
        for (UUID ble_uuid : m_advertiseUuids) {
            dataBuilder.addServiceUuid(new ParcelUuid(ble_uuid));
        }
        dataBuilder.setIncludeTxPowerLevel(true);
        tmpAdvertiser.startAdvertising(settingsBuilder.build(), dataBuilder.build(), m_advertiseCallback);
        synchronized (m_lock) {
            // Set before the platform confirms; onStartFailure resets it for errors other than
            // those listed there.
            m_advertising = true;
        }
        return true;
    }



}
