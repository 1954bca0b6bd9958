/*
 * Bound Android service that owns at most one BluetoothGatt connection and turns the platform's
 * asynchronous GATT callbacks into in-app ordered broadcasts. Clients bind, get the instance
 * through LocalBinder, call initialize to fetch the adapter, then connect to an address; a
 * successful connection starts service discovery on its own. Reads, writes and subscriptions only
 * act while the gatt field is set. Each request method returns at once with whether the request
 * was issued, and its outcome arrives later as a broadcast from gattCallback.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.oblevex.justinmobile.obscured.ByteUtils2;
import com.oblevex.justinmobile.sdk.GattUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service that holds the GATT connection to a lock. Every GATT event is broadcast in the
 * app's package as a {@code com.oblevex.bluetooth.ACTION_*} intent, ordered by the receivers'
 * priority; received values come as hex in {@code com.oblevex.bluetooth.EXTRA_DATA}.
 */
public class JustinBleService extends Service {

    /**
     * Handed out by onBind, so a client in the same process calls this service's methods directly
     * through getService.
     */
    public class LocalBinder extends Binder {
        public JustinBleService getService() {
            return JustinBleService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    /**
     * Android calls these methods on a Binder thread; they only rebroadcast, leaving each receiver
     * to act on the event.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only the connected and disconnected states are acted on, and status isn't checked,
            // so a link that drops with an error also broadcasts ACTION_GATT_DISCONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("com.oblevex.bluetooth.ACTION_GATT_CONNECTED", null);
                // Discovery starts right after connecting, so no separate request is needed; its
                // result comes back in onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery sends nothing, so receivers waiting for
            // ACTION_GATT_SERVICES_DISCOVERED get no signal in that case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED", null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Read values go out only on success; pushed values from onCharacteristicChanged use
            // the same action, so receivers can't tell a read reply from a notification.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE", c.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            broadcast("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE", c.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Sent whatever the status, and without it, so the action only marks that the write
            // request finished.
            broadcast("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED", null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Likewise sent for every descriptor write, which is the end of a subscribe call.
            broadcast("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR", null);
        }
    };

    private void broadcast(String action, byte[] data) {
        // setPackage limits delivery to this app's receivers; as an ordered broadcast, it reaches
        // them one at a time by priority, and any of them can stop it going further.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            // Events without data carry no extra at all.
            intent.putExtra("com.oblevex.bluetooth.EXTRA_DATA", ByteUtils2.toHex(data));
        }
        sendOrderedBroadcast(intent, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * @return false when the device has no Bluetooth adapter
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // A missing BluetoothManager and a missing adapter both end as false.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /**
     * Connects to the lock at the address, dropping an earlier connection.
     */
    public boolean connect(String address) {
        // checkBluetoothAddress accepts only the upper-case colon form, e.g. 00:11:22:AA:BB:CC, so
        // lower-case hex makes connect return false; initialize must have succeeded first.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Closes any earlier connection first, so at most one BluetoothGatt is open and its events
        // can't mix with the new one's.
        disconnect();
        // autoConnect false makes a direct attempt; true here only means the attempt started, and
        // the outcome arrives in onConnectionStateChange.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // disconnect is followed by close to release the client; nulling the field makes later
            // calls no-ops and makes the request methods return false.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * The lock's services of the connected device (the generic GATT services left out).
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (gatt == null) {
            // Null rather than an empty list when there's no connection; the list can be empty
            // before discovery has finished.
            return null;
        }
        List<BluetoothGattService> services = new ArrayList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().equals(UUID.fromString(GattUuids.serviceUuid))) {
                services.add(service);
            }
        }
        return services;
    }

    public boolean enableCharacteristicIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Turning it off writes DISABLE_NOTIFICATION_VALUE, which switches indications off as
        // well.
        return subscribe(characteristic, enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, enabled);
    }

    public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        return subscribe(characteristic, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, enabled);
    }

    private boolean subscribe(BluetoothGattCharacteristic characteristic, byte[] value, boolean enabled) {
        // Subscribing takes two steps: enable delivery locally, then write the client
        // configuration descriptor on the lock; if either step returns false, or the descriptor is
        // missing, the call returns false.
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enabled)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattUuids.clientConfigDescriptorUuid));
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        // True only means the write was queued; ACTION_GATT_WROTE_DESCRIPTOR reports when it
        // finished.
        return gatt.writeDescriptor(descriptor);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The characteristic's value must be set before the call; BluetoothGatt handles one
        // request at a time, so a request sent before ACTION_DATA_WRITE_FINISHED can be refused
        // with false.
        return gatt != null && characteristic != null && gatt.writeCharacteristic(characteristic);
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value arrives later as ACTION_DATA_AVAILABLE, with hex in EXTRA_DATA, and only if
        // the read succeeds.
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }
}
