package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.oblevex.justinmobile.sdk.GattUuids;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Internal class enabling scanning for BLE peripherals
 */
abstract class AbstractBleScanner {

    /**
     * Time in milliseconds after which the closest peripheral over the pathloss threshold is chosen
     */
    private final float connectTimeoutMs = 5000;
    /**
     * Default transmission power used when the scan record does not include one
     */
    private final int defaultRssi = -8;
    /**
     * Highest pathloss to consider when scanning for peripherals
     */
    private final float pathlossThreshold = 50;
    /**
     * Duration of a tick in milliseconds when scanning for peripherals
     */
    private final float tickMs = 500;
    /**
     * Logger
     */
    private Logger logger = LoggerFactory.getLogger(AbstractBleScanner.class);
    /**
     * Number of ticks after which we may connect to a peripheral found over the pathloss threshold
     */
    private float pathlossConnectTicks = 10f;
    /**
     * Current number of ticks
     */
    private int tickCount;
    /**
     * Indicates if we are scanning
     */
    private AtomicBoolean scanning = new AtomicBoolean();
    /**
     * App context used to check location permission and settings
     */
    private Context context;
    /**
     * Adapter instance to manage BLE interactions
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Callback used to dispatch peripherals found while scanning
     */
    private BleDeviceScanner.ScanCallback2 scanCallback;
    /**
     * Peripherals found while scanning
     */
    private ScannedDeviceList deviceList;
    /**
     * Number of ticks before dispatching scanning results
     */
    private float scanTimeoutTicks;
    /**
     * Handler used to schedule scanning ticks
     */
    private Handler handler;
    /**
     * Runnable to handle tick logic
     */
    private Runnable tickRunnable = new Runnable() {
        /**
         * Finish the scanning process and dispatch results if necessary.
         */
        private void finishScanning() {
            scanning.set(false);
            logger.debug("Finished Scanning");
            onScanFinished();
            handler.removeCallbacks(this);
            if (scanCallback != null) {
                if (deviceList == null || deviceList.getCount() <= 0) {
                    scanCallback.onResult(null);
                } else {
                    // The device list is sorted by sort key, and the first entry after sorting is
                    // the one reported.
                    sortDevices();
                    scanCallback.onResult(deviceList.getItem(0));
                }
            }
        }

        @Override
        public void run() {
            if (!scanning.get()) { // if we are not scanning anymore, just get out
                return;
            }
            boolean scanOver = false;
            logger.debug("CALLED RUNNABLE: " + tickCount);
            for (int i=0; i< deviceList.getCount(); i++) { // iterate over the found devices
                int rssi = deviceList.getRssi(i);
                // The list stores pathloss, not raw RSSI, so this compares a pathloss against the
                // threshold.
                if (rssi <= pathlossThreshold) { // check if a valid device is found within the configured pathLoss
                    scanOver = true;
                    logger.debug(String.format(Locale.US, "FOUND UNDER THRESHOLD: %d Address: %s", rssi, deviceList.getItem(i).getAddress()));
                } else {
                    logger.debug(String.format(Locale.US, "FOUND OVER THRESHOLD: %d Address: %s", rssi, deviceList.getItem(i).getAddress()));
                }
            }
            if (scanOver) {
                finishScanning();
            } else {
                tickCount++;
                // if we have reached the limit for this device to be considered in order to connect to it and we have encountered
                // at least one device so far at higher pathloss, connect to the closest one
                if (tickCount >= pathlossConnectTicks && deviceList.getCount() > 0) {
                    logger.debug(String.format(Locale.US, "FOUND peripherals OVER pathloss and connecting to the highest after %dms", (int) connectTimeoutMs));
                    finishScanning();
                } else if (tickCount >= scanTimeoutTicks) {
                    // if we have scanned for at least the amount of time
                    // specified BUT no devices were found within the pathLoss we were
                    // expecting finish scanning, but don't connect
                    // to any devices.
                    logger.debug("NO peripherals FOUND BELOW pathloss");
                    // Clearing the list makes finishScanning report null rather than a distant
                    // device.
                    deviceList.clear();
                    finishScanning();
                } else {  // keep scanning
                    // Each tick posts the next one, so the scan runs only while this chain
                    // continues.
                    handler.postDelayed(tickRunnable, (long) tickMs);
                }
            }
        }
    };
    /**
     * Creates the scanner.
     *
     * @param context the desired context.
     * @param mBluetoothManager the system bluetooth manager.
     * @throws JustinException if bluetooth is unavailable or disabled, or location is disabled when required.
     */
    public AbstractBleScanner(final Context context, final BluetoothManager mBluetoothManager) throws JustinException {
        this.context = context;
        if (mBluetoothManager == null) {
            throw new JustinException(403);
        } else {
            bluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            throw new JustinException(403);
        }
        if (!this.bluetoothAdapter.isEnabled()) {
            throw new JustinException(405);
        }
        // Location must be on when permissions apply, and the error code depends on the Android
        // version.
        if (PermissionUtils.shouldRequestPermissions(this.context) && !this.isLocationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw new JustinException(505);
            } else {
                throw new JustinException(502);
            }
        }
        // Fields are not yet set while the constructor runs, so this always creates a new list.
        if (this.deviceList == null) {
            this.deviceList = new ScannedDeviceList();
        } else {
            this.deviceList.clear();
        }
    }
    /**
     * Finish the scanning process
     */
    private void finishScan() {
        scanning.set(false);
        onScanFinished();
        deviceList.clear();
        if (handler != null) {
            // Removes the pending tick from this handler.
            handler.removeCallbacks(tickRunnable);
        }
    }
    /**
     * Sorts the scanned devices. Used to decide which one we should connect to if there are more than one.
     */
    private void sortDevices() {
        if (deviceList != null && deviceList.getCount() > 1) {
            deviceList.sort(new Comparator<BlePeripheral>() {
                @Override
                public int compare(final BlePeripheral o1, final BlePeripheral o2) {
                    return o1.getSortKey().compareTo(o2.getSortKey());
                }
            });
        }
    }
    /**
     * Resets the internal detected devices list
     */
    public void resetDeviceList() {
        deviceList = new ScannedDeviceList();
    }
    /**
     * Stops scanning.
     */
    public void stopScan() {
        finishScan();
    }
    /**
     * method called when device discovered while scanning
     *
     * @param rssi the rssi of the scanned device
     * @param device the scanned device
     * @param scanRecord the scanned device scanRecord
     */
    @SuppressWarnings("PMD.NPathComplexity")
    public void onScanResult(final int rssi, final BluetoothDevice device, final byte[] scanRecord) {
        // Non-negative RSSI values are ignored as invalid readings.
        if (scanning.get() && rssi < 0) {
            logger.debug(String.format(Locale.US, "New LE Device: %s @ %d %s", device.getName(), rssi, device.getAddress()));

            SparseArray<ScanRecordParser> bytes = ScanRecordParser.parse(scanRecord);
            if (bytes.size() == 0) {
                this.logger.debug("Scan Record Empty");
            } else {
                this.logger.debug("Scan Record: " + bytes);
            }
            boolean includesLegacyUuid = false;
            // This is a transmit power, not an RSSI; pathloss is txPower minus rssi, e.g. -8 -
            // (-70) = 62.
            int txPower = defaultRssi;

            if (bytes.get(0x07) != null && Arrays.equals(GattUuids.serviceUuidBytes, ScanRecordParser.getServiceData(bytes.get(0x07)))) {
                logger.debug("Found legacy device");
                includesLegacyUuid = true;
            }
            if (bytes.get(0x0A) != null) {
                txPower = ScanRecordParser.getTxPower(bytes.get(0x0A));
            }
            boolean includesManufacturerData = false;
            boolean includesManufacturerDataFlag = false;
            ManufacturerData manufacturerData = null;
            if (bytes.get(0xFF) != null) {
                manufacturerData = ScanRecordParser.getManufacturerData(bytes.get(0xFF));
                if (manufacturerData != null && manufacturerData.isValid()) {
                    logger.debug("Found manufacturer data");
                    includesManufacturerDataFlag = manufacturerData.isProximityReader();
                    includesManufacturerData = true;
                }
            }
            int pathLoss = txPower - rssi;
            // Proximity readers are kept only when close, with pathloss at or below 50, unless
            // they also advertise the legacy UUID.
            if (!includesLegacyUuid && includesManufacturerData && includesManufacturerDataFlag && pathLoss > pathlossThreshold) {
                logger.debug("Proximity WR detected, ignoring peripheral");
                includesManufacturerData = false;
            }
            // only add the peripheral while we are still scanning
            if ((includesLegacyUuid || includesManufacturerData) && scanning.get()) {
                final ManufacturerData finalManufacturerData = manufacturerData;
                Handler mainThreadHandler = new Handler(context.getMainLooper());
                // The add runs on the main thread, and scanning is checked again there because the
                // scan may have stopped before the post runs.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final BlePeripheral toAdd = new BlePeripheral(device, pathLoss, finalManufacturerData);
						if (scanning.get() && toAdd.isValid()) {
                            deviceList.add(toAdd);
                            deviceList.notifyDataSetChanged();
                            logger.debug("Added device: " + device.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * Check if the device's GPS location provider is enabled.
     *
     * @return true if LocationManager.GPS_PROVIDER is enabled; false otherwise.
     */
    @TargetApi(23)
    private boolean isLocationEnabled() {
        boolean returnValue = false;
        final LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                returnValue = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (final Exception ex) {
                // treated as disabled
            }
        }
        return returnValue;
    }

    /**
     * Method invoked when after the scanning process is stopped
     */
    public abstract void onScanFinished();

    /**
     * Method invoked when the scanning process starts
     */
    public abstract void onScanStarted();

    /**
     * Starts scanning for any TLP that might be on the surroundings.
     */
    public void startScan(final int scanTimeout, final BleDeviceScanner.ScanCallback2 callback) {
        this.scanCallback = callback;
        if (this.deviceList != null) {
            this.deviceList.clear();
        }
        tickCount = 0;
        // For example, a 3000 ms timeout gives 6 ticks.
        scanTimeoutTicks = scanTimeout / tickMs;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(tickRunnable, (long) tickMs);
        // The first tick runs after 500 ms on the main looper, so setting the flag after the post
        // still comes before that tick checks it.
        scanning.set(true);
        onScanStarted();
    }
}
