/*
 * Acts as the Android GATT server callback that hosts a list of BleService objects, moves them
 * through the states Added, Enabling, Enabled, Disabled and Enabled_BLE_not_ready, and answers
 * client reads and writes from their GattCharacteristicBuffer objects. openServer has to run
 * before services can be put on the server; enableService adds a GATT service under a one-permit
 * semaphore that onServiceAdded releases, and completeEnabling then turns Enabling services into
 * Enabled. Reads are served in chunks sized from the MTU, and writes, including prepared writes
 * finished by onExecuteWrite, land in a write buffer that swapBuffers publishes before the
 * listener hears of it. connectionLock guards the server lifecycle, serviceLock guards the service
 * list, and connection and service callbacks are posted to a private HandlerThread.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class GattServerManager extends BluetoothGattServerCallback
{

    private static final BleLogger log = BleLogger.getInstance();

    /**
     * Null until openServer succeeds and again after closeServer; most public operations throw or
     * return false while it is null.
     */
    private BluetoothGattServer gattServer = null;
    private BluetoothManager bluetoothManager = null;
    private Context context = null;
    /**
     * May be null; every place that calls it checks first.
     */
    private GattServerListener listener;
    private AdapterWrapper adapter;
    /**
     * The service, read characteristic and write characteristic matched by the latest request,
     * reused as a fast path by the find helpers; cleared by clearCurrent, reset and
     * sendErrorResponse.
     */
    private BleService currentService;
    private GattCharacteristicBuffer cachedReadCharacteristic;
    private GattCharacteristicBuffer cachedWriteCharacteristic;
    /**
     * Code that takes both locks takes connectionLock first and serviceLock inside it, as in
     * handleAdapterOff, enablePendingServices and removeService.
     */
    private final Object connectionLock;
    private final Object serviceLock;
    /**
     * Prepared-write state: both flags are set by the first prepared write and cleared by a plain
     * write, onExecuteWrite or an error response.
     */
    private boolean preparing;
    private boolean executing;
    /**
     * Long-read state: readOffset keeps the offset of the first chunk, which is what onReadRequest
     * and onReadComplete receive, and readAllowed holds the listener's answer for the remaining
     * chunks.
     */
    private boolean readInProgress;
    private int readOffset;
    private boolean readAllowed;
    /**
     * Volatile because onMtuChanged and onConnectionStateChange write it while read requests read
     * it; 22 is the default 23-byte MTU minus the one-byte opcode.
     */
    private volatile int readChunkSize;
    /**
     * One permit that serializes adding and removing GATT services; a successful add keeps it held
     * until onServiceAdded runs.
     */
    private Semaphore lock;
    private BleDeviceManager deviceHolder;
    /**
     * The list is synchronized per call, but iteration over it is still done under serviceLock
     * because a synchronized list is not locked while it is iterated.
     */
    private List<BleService> services;
    /**
     * Only BleLibModeSlave changes the connection handling in onConnectionStateChange.
     */
    private BleLibTypes.BleLibMode mode;
    private BleTypes.BleConnectionState connectionState;
    /**
     * Background looper on which connection changes, service-added results and removal notices are
     * handled one after another.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    public GattServerManager(Context context, BluetoothManager bluetoothManager, AdapterWrapper adapter,
                             BleDeviceManager deviceHolder, GattServerListener listener)
    {
        super();
        this.gattServer = null;
        this.bluetoothManager = null;
        this.context = context;
        this.bluetoothManager = bluetoothManager;
        this.adapter = adapter;
        this.deviceHolder = deviceHolder;
        this.connectionLock = new Object();
        this.serviceLock = new Object();
        this.listener = listener;
        this.services = Collections.synchronizedList(new ArrayList<BleService>(50));
        this.currentService = null;
        this.cachedReadCharacteristic = null;
        this.cachedWriteCharacteristic = null;
        this.preparing = false;
        this.executing = false;
        this.readInProgress = false;
        this.readOffset = 0;
        this.readAllowed = false;
        this.readChunkSize = 22;
        // One permit, so only one add or remove can be on its way to the GATT server at a time.
        this.lock = new Semaphore(1);
        this.mode = BleLibTypes.BleLibMode.BleLibModeMaster;
        this.connectionState = BleTypes.BleConnectionState.BleConnectionStateDisconnected;

        this.handlerThread = new HandlerThread("com.telmerex.mobile.sdk.plugin.telmerex_reader.ble.ble_lib");
        // Started here so getLooper below returns a running looper for the handler.
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Waits at most one second for the single permit; both a timeout and an interrupt end in the
     * same GattException.
     */
    private void acquireLock() throws GattException {
        try {
            if (!lock.tryAcquire(1000L, TimeUnit.MILLISECONDS))
                throw new GattException("Error while acquire the lock");
        } catch (InterruptedException e) {
            throw new GattException("Error while acquire the lock");
        }
    }

    /**
     * Semaphore.release does not check who holds the permit, so a call made without a held permit
     * raises the count instead of failing.
     */
    private void releaseLock() throws GattException {
        try {
            lock.release();
        } catch (Exception e) {
            throw new GattException("Error while release the lock");
        }
    }

    /**
     * Resets the add/remove semaphore, then removes every Enabled service from the GATT server and
     * parks it as Enabled_BLE_not_ready so enablePendingServices can put it back once the adapter
     * is on again.
     */
    public void handleAdapterOff() throws BleException
    {
        // the lock is released again in any case, also when it could not be acquired
        try {
            // A successful acquire is matched by the release below, leaving one permit either way.
            acquireLock();
        } catch (GattException e) {
            // If acquiring failed, the release below frees the lock held by the unconfirmed add.
        }
        releaseLock();

        synchronized (connectionLock) {
            synchronized (serviceLock) {
                for (BleService s : services) {
                    if (s.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled) {
                        try {
                            // disableService sets the state to Disabled and only changes states,
                            // not the list, so iterating over services stays valid.
                            disableService(s.getUuid());
                        } catch (BleException e) {
                            // the service is parked below also when its removal fails
                        }
                        // Overwrites the Disabled state just set by disableService.
                        s.setServiceState(BleTypes.ServiceState.ServiceStateEnabled_BLE_not_ready);
                    }
                }
            }
        }
    }

    /**
     * Returns the live synchronized list, not a copy; the lock covers only handing out the
     * reference, so callers that iterate it have to synchronize on their own.
     */
    public List<BleService> getServices() {
        synchronized (serviceLock) {
            return this.services;
        }
    }

    /**
     * Retries services that enableService or handleAdapterOff parked as Enabled_BLE_not_ready;
     * nothing happens while the adapter is off.
     */
    public void enablePendingServices() throws BleException, BleCharacteristicException, BleServiceException
    {
        synchronized (connectionLock)
        {
            boolean adapterOn = isAdapterOn();
            if (!adapterOn) {
                return;
            }

            // UUIDs are gathered first because enableService changes the states that the loop is
            // filtering on; an exception from one enableService stops the loop and leaves later
            // services parked.
            ArrayList<UUID> serviceUuids = new ArrayList<UUID>(10);
            synchronized (serviceLock) {
                for (BleService s : services) {
                    if (s.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled_BLE_not_ready) {
                        serviceUuids.add(s.getUuid());
                    }
                }
            }

            for (UUID uuid : serviceUuids) {
                enableService(uuid);
            }
        }
    }

    /**
     * Finishes an add: onServiceAdded moves a service to Enabling after the GATT server accepted
     * it, and this turns it into Enabled, which is the only state reads and writes are served for.
     */
    public void completeEnabling() throws BleException
    {
        ArrayList<BleService> addedServices = new ArrayList<BleService>(10);
        synchronized (serviceLock) {
            for (BleService s : services) {
                if (s.getServiceState() == BleTypes.ServiceState.ServiceStateEnabling) {
                    s.setServiceState(BleTypes.ServiceState.ServiceStateEnabled);
                    addedServices.add(s);
                }
            }
        }
        // The listener is called outside serviceLock, on the caller's thread.
        for (BleService s : addedServices)
        {
            if (listener != null) {
                listener.onServiceEnabled(s);
            }
        }
    }

    /**
     * Requires an open server; removes the Enabled services from the GATT server and then drops
     * all services, enabled or not, from the list.
     */
    public void disableEnabledServices() throws BleException
    {
        if (gattServer == null)
            throw new GattException("No Valid GATT Server found");

        // The list is cleared after the services are removed from the GATT server, so
        // disableService still finds them.
        ArrayList<BleService> enabledServices = new ArrayList<BleService>(10);
        synchronized (serviceLock) {
            for (BleService s : services) {
                if (s.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled) {
                    enabledServices.add(s);
                }
            }
        }
        try {
            for (BleService s : enabledServices)
            {
                disableService(s.getUuid());
            }
        } finally {
            // Runs even when a removal throws, so the list is emptied in every case.
            services.clear();
        }
    }

    /**
     * Drops the link to the current device, which has to exist and hold a BluetoothDevice.
     */
    public void disconnect() throws GattException
    {
        BleDevice device = deviceHolder.getCurrentDevice();
        if (gattServer == null)
            throw new GattException("No Valid GATT Server found");

        if (device == null)
            throw new GattException("No Valid device found");
        else if (!device.hasDevice())
            throw new GattException("No Valid device found");

        try {
            gattServer.cancelConnection(device.getDevice());
        } catch (Exception ex) {
            throw new GattException(ex);
        }

        // Reached only when cancelConnection did not throw.
        deviceHolder.disconnect();
    }

    public boolean isServerOpen() {
        return gattServer != null;
    }

    /**
     * Forces the next request to look its service and characteristics up again; prepare and read
     * flags are kept.
     */
    public void clearCurrent()
    {
        cachedReadCharacteristic = null;
        cachedWriteCharacteristic = null;
        currentService = null;
    }

    public UUID getCurrentUuid() {
        return this.deviceHolder.getUuid();
    }

    /**
     * Serves one ATT read request chunk; a long value is read by the client in several requests
     * with rising offsets, tracked through readInProgress, readOffset and readAllowed.
     */
    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic)
    {
        // Requests arriving with no current device are dropped without any response.
        BleDevice bleDevice = deviceHolder.getCurrentDevice();
        if (bleDevice == null) {
            return;
        }
        if (device == null) {
            return;
        }

        try {
            // A read from a device other than the current one is refused with Insufficient
            // Resources, and sendErrorResponse then also cancels that connection.
            if (!bleDevice.getDevice().equals(device))
                throw new GattException(BleTypes.AttErrorCode.AttErrorInsufficientResources);

            BleService service = findCachedService(characteristic.getService().getUuid());
            if (service == null)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);
            // Services in Added, Enabling or any other non-Enabled state answer Invalid Handle.
            if (service.getServiceState() != BleTypes.ServiceState.ServiceStateEnabled)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            GattCharacteristicBuffer characteristicBuffer = findReadCharacteristic(service,
                                                                                   characteristic.getUuid());
            if (characteristicBuffer == null)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            // Cached so the next chunk of the same read finds service and characteristic without a
            // search.
            currentService = service;
            cachedReadCharacteristic = characteristicBuffer;

            // An offset equal to the read length passes and yields the empty last chunk; anything
            // above it answers Invalid Offset.
            boolean isOffsetValid = isOffsetValid(offset, characteristicBuffer.getReadLength());
            if (!isOffsetValid)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidOffset);

            // Example: with the default MTU and a read length of 50, offsets 0 and 22 leave more
            // data, and offset 44 returns the last 6 bytes and ends the read.
            boolean isMtuOk = fitsMtu(offset, characteristicBuffer.getReadLength());

            // Only the first chunk asks the listener; later chunks reuse readAllowed while
            // readOffset keeps the first chunk's offset.
            if (!readInProgress) {
                readInProgress = true;
                readOffset = offset;
                if (listener != null) {
                    readAllowed = listener.onReadRequest(service, characteristicBuffer, bleDevice.getUuid(),
                                                         readOffset);
                }
                else {
                    readAllowed = false;
                }
            }

            // A refused read is answered with success status, offset 0 and no data, and the state
            // is cleared so the next request asks the listener again.
            if (!readAllowed) {
                sendReadResponse(requestId, 0, null);
                readInProgress = false;
                readAllowed = false;
                readOffset = 0;
                return;
            }

            byte[] bytes = characteristicBuffer.readFrom(offset);
            sendReadResponse(requestId, offset, bytes);

            // Example: read length 22 with chunk size 22 gives 0 + 22 <= 22 at offset 0, so the
            // read stays open; the follow-up request at offset 22 gives 44 > 22, returns the empty
            // rest and completes.
            if (!isMtuOk) {
                if (listener != null) {
                    listener.onReadComplete(service, characteristicBuffer, bleDevice.getUuid(), readOffset);
                }

                readInProgress = false;
                readAllowed = false;
                readOffset = 0;
            }
        } catch (GattException ex) {
            // Each GattException raised above in this block carries an ATT code, which becomes the
            // response status before the link is cancelled.
            sendErrorResponse(requestId, device, ex.getAttError().getCode());
        }
    }

    /**
     * Handles plain and prepared writes into the characteristic's write buffer; bytes become
     * visible only after swapBuffers.
     */
    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                                             boolean responseNeeded, int offset, byte[] value)
    {
        if (device == null) {
            return;
        }

        // Unlike reads, a write with no current device registers the writing device through
        // deviceHolder.connect before it is checked.
        if (deviceHolder.getCurrentDevice() == null) {
            deviceHolder.connect(device);
        }

        BleDevice bleDevice = deviceHolder.getCurrentDevice();
        if (bleDevice == null) {
            return;
        }

        GattCharacteristicBuffer characteristicBuffer = null;
        try
        {
            // A write from a device other than the current one answers Write Not Permitted and
            // drops that link.
            if (!bleDevice.getDevice().equals(device))
                throw new GattException(BleTypes.AttErrorCode.AttErrorWriteNotPermitted);

            BleService service = findCachedService(characteristic.getService().getUuid());
            if (service == null)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            if (service.getServiceState() != BleTypes.ServiceState.ServiceStateEnabled)
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            characteristicBuffer = findWriteCharacteristic(service, characteristic.getUuid());
            if (characteristicBuffer == null)
                    throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            currentService = service;
            cachedWriteCharacteristic = characteristicBuffer;

            // A plain write that arrives while a prepared write is pending discards the pending
            // bytes through reset.
            if (!preparedWrite && executing) {
                preparing = false;
                executing = false;
                characteristicBuffer.reset();
            }
            // Only the first prepared write sets the flags; later ones keep adding to the same
            // write buffer until onExecuteWrite.
            if (preparedWrite && !preparing) {
                preparing = true;
                executing = true;
            }

            // Example: capacity 20, offset 16 and 5 bytes give 21 > 20 and Invalid Handle; offset
            // 15 gives exactly 20 and is accepted.
            if ((value.length + offset) > characteristicBuffer.getCapacity())
                throw new GattException(BleTypes.AttErrorCode.AttErrorInvalidHandle);

            characteristicBuffer.writeBytes(value, offset);
            // The success response echoes offset and value and is sent whether or not
            // responseNeeded is set.
            sendReadResponse(requestId, offset, value);

            // After the step above a plain write always has executing false, so only plain writes
            // are published here; prepared bytes wait for onExecuteWrite.
            if (!preparedWrite && !executing) {
                characteristicBuffer.swapBuffers();
                if (listener != null) {
                    listener.onWriteComplete(service, characteristicBuffer, bleDevice.getUuid(), offset);
                }
            }
        } catch (GattException ex) {
            // A failed write drops whatever partial bytes the write buffer holds.
            if (characteristicBuffer != null) {
                characteristicBuffer.clearWriteBuffer();
            }
            sendErrorResponse(requestId, device, ex.getAttError().getCode());
        }
    }

    /**
     * Descriptor requests get no response from this class.
     */
    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                        BluetoothGattDescriptor descriptor)
    {
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                         BluetoothGattDescriptor descriptor, boolean preparedWrite,
                                         boolean responseNeeded, int offset, byte[] value)
    {
    }

    /**
     * Tracks the link to the current device; status and filtering are applied on the handler
     * thread, not on the Bluetooth callback thread.
     */
    @Override
    public void onConnectionStateChange(final BluetoothDevice device, final int status, final int newState)
    {
        // a new link starts with the default MTU
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Done before the post so a read on the next link cannot use a chunk size from the old
            // MTU.
            readChunkSize = 22;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // In slave mode a disconnect of the current device clears the device holder,
                    // and a repeated connect while already Connected ends without notifying the
                    // listener.
                    if (mode == BleLibTypes.BleLibMode.BleLibModeSlave) {
                        switch (newState) {
                            case BluetoothProfile.STATE_DISCONNECTED: {
                                BleDevice currentDevice = deviceHolder.getCurrentDevice();
                                if (currentDevice != null) {
                                    if (device.equals(currentDevice.getDevice())) {
                                        deviceHolder.disconnect();
                                    }
                                }
                                break;
                            }
                            case BluetoothProfile.STATE_CONNECTED: {
                                if (connectionState == BleTypes.BleConnectionState.BleConnectionStateConnected) {
                                    return;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    // With a current device set, events from other devices are ignored; with none
                    // set, any device's event is accepted.
                    BleDevice currentDevice = deviceHolder.getCurrentDevice();
                    if (currentDevice != null && currentDevice.hasDevice())
                    {
                        if (!currentDevice.getDevice().equals(device)) {
                            return;
                        }
                    }

                    // A failed status leaves connectionState unchanged and the listener
                    // uninformed.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        return;
                    }

                    // Other states such as connecting or disconnecting keep the previous value,
                    // but the listener is still called with it.
                    switch (newState) {
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            connectionState = BleTypes.BleConnectionState.BleConnectionStateDisconnected;
                            break;
                        }
                        case BluetoothProfile.STATE_CONNECTED: {
                            connectionState = BleTypes.BleConnectionState.BleConnectionStateConnected;
                            break;
                        }
                    }

                    if (listener != null) {
                        listener.onConnectionStateChanged(connectionState);
                    }
                } catch (Exception ex) {
                    // errors in the state handling are ignored
                }
            }
        });
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status)
    {
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu)
    {
        // a read response carries the MTU minus its one byte opcode
        readChunkSize = mtu - 1;
    }

    /**
     * Any abort, or any execute with no pending prepared write, clears the prepare state, and an
     * abort also drops the gathered bytes. A success response is still sent for those cases.
     */
    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute)
    {
        // An abort clears the write buffer only when a prepared write is pending.
        if (!execute) {
            if (executing && cachedWriteCharacteristic != null) {
                cachedWriteCharacteristic.clearWriteBuffer();
            }
            executing = false;
            preparing = false;

            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            return;
        }

        // An execute with nothing prepared is acknowledged without touching any buffer.
        if (!executing) {
            executing = false;
            preparing = false;

            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            return;
        }

        if (cachedWriteCharacteristic == null) {
            executing = false;
            preparing = false;

            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            return;
        }

        try
        {
            BleDevice bleDevice = deviceHolder.getCurrentDevice();
            // Publishes the gathered prepared bytes in one step and acknowledges with offset 0 and
            // no data.
            cachedWriteCharacteristic.swapBuffers();
            sendReadResponse(requestId, 0, null);

            if (listener != null) {
                // The listener receives offset 0, whatever offsets the prepared writes used.
                listener.onWriteComplete(currentService, cachedWriteCharacteristic,
                                                bleDevice.getUuid(), 0);
            }
        } catch (Exception ex) {
            // errors while executing the prepared write are ignored
        } finally {
            // Clears the flags even when the swap, the response or the listener throws.
            executing = false;
            preparing = false;
        }
    }

    /**
     * Called once the GATT server has processed a service add that addGattService started; the
     * work runs on the handler thread.
     */
    @Override
    public void onServiceAdded(final int status, final BluetoothGattService service)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // the lock taken when the service was added is released here
                    try {
                        releaseLock();
                    } catch (GattException e) {

                    }

                    BleService myService;
                    synchronized (serviceLock) {
                        myService = findService(service.getUuid());
                        // A rejected add marks the service Disabled so enableService can try it
                        // again.
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            myService.setServiceState(BleTypes.ServiceState.ServiceStateDisabled);
                            return;
                        }
                        // Enabling is not yet served; completeEnabling turns it into Enabled.
                        myService.setServiceState(BleTypes.ServiceState.ServiceStateEnabling);
                    }

                    if (listener != null) {
                        listener.onServiceAdded(myService);
                    }
                } catch (Exception ex) {
                    // errors in the service handling are ignored
                }
            }
        });
    }

    /**
     * Closes the server once; afterwards isServerOpen is false, so enableService parks services as
     * Enabled_BLE_not_ready until openServer runs again.
     */
    public void closeServer()
    {
        synchronized (connectionLock) {
            if (gattServer == null) {
                return;
            }

            try {
                gattServer.close();
            } catch (Exception ex2) {
                // closing is best effort
            }

            connectionState = BleTypes.BleConnectionState.BleConnectionStateDisconnected;
            gattServer = null;
        }
    }

    /**
     * True as soon as one service in the list is Enabled; Enabling services do not count.
     */
    public boolean hasEnabledService()
    {
        synchronized (serviceLock) {
            for (BleService s : services) {
                if (s.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled)
                    return true;
            }
            return false;
        }
    }

    public void removeAllServices()
    {
        synchronized (connectionLock) {
            synchronized (serviceLock) {
                // UUIDs are copied first because removeService deletes from services, and changing
                // a list while iterating it throws ConcurrentModificationException.
                ArrayList<UUID> uuidList = new ArrayList<UUID>(services.size());
                for (BleService s : services) {
                    uuidList.add(s.getUuid());
                }
                for (UUID uuid : uuidList) {
                    try {
                        // Both locks are reentrant, so removeService can take them again inside
                        // this loop.
                        removeService(uuid);
                    } catch (BleException | BleCharacteristicException ex) {
                        // removal of the remaining services goes on
                    }
                }
            }
        }
    }

    public void setMode(BleLibTypes.BleLibMode mode) {
        this.mode = mode;
    }

    public boolean isAdapterOn() {
        return adapter.getAdapterState() == BleTypes.BleAdapterState.BleAdapterStateOn;
    }

    /**
     * Clears all read, write and prepare state and resets every characteristic buffer; service
     * states, the list and the server stay as they are.
     */
    public void reset()
    {
        currentService = null;
        cachedReadCharacteristic = null;
        cachedWriteCharacteristic = null;
        preparing = false;
        executing = false;
        readInProgress = false;
        readOffset = 0;
        readAllowed = false;
        connectionState = BleTypes.BleConnectionState.BleConnectionStateDisconnected;
        synchronized (serviceLock) {
            for (BleService s : services) {
                for (GattCharacteristicBuffer b : s.getCharacteristics()) {
                    b.reset();
                }
            }
        }
    }
    /**
     * Tries the cached currentService before a linear search of the list.
     */
    private BleService findCachedService(UUID uuid)
    {
        if (currentService != null) {
            if (currentService.getUuid().equals(uuid)) {
                return currentService;
            }
        }

        return findService(uuid);
    }
    /**
     * Opens the GATT server if none is open, retrying when openGattServer returns null.
     */
    public void openServer() throws GattException
    {
        synchronized (connectionLock) {
            // Set to Disconnected even when the server is already open.
            connectionState = BleTypes.BleConnectionState.BleConnectionStateDisconnected;
            if (gattServer != null) {
                return;
            }

            int attemptCount = 0;
            // Example: calls one and two retry at once, calls three and four pause 100 ms each,
            // and call five ends the loop, so at most five calls and 200 ms of pauses; an
            // exception ends it at once.
            while (gattServer == null) {
                try {
                    gattServer = bluetoothManager.openGattServer(context, this);
                    attemptCount++;

                    if (attemptCount > 4) {
                        break;
                    }

                    if (attemptCount > 2) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }
                    }
                } catch (Exception ex) {
                    throw new GattException(ex);
                }
            }

            if (gattServer == null) {
                throw new GattException("No Gatt Server found");
            }

            // Starts the server without services; states in the services list are not changed
            // here.
            gattServer.clearServices();
        }
    }
    /**
     * Throws BleCharacteristicException for an unknown UUID.
     */
    public void removeService(UUID uuid) throws BleException, BleCharacteristicException
    {
        synchronized (connectionLock) {
            synchronized (serviceLock) {
                BleService myService = findService(uuid);
                if (myService == null)
                    throw new BleCharacteristicException("Service not found");

                // Only Enabled services are taken off the GATT server; services in other states
                // are just dropped from the list.
                if (myService.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled) {
                    disableService(uuid);
                }

                services.remove(myService);
            }
        }
    }

    /**
     * Returns true only when the GATT server removed the service; a failed removal throws instead.
     */
    public boolean disableService(UUID uuid) throws BleException
    {
        synchronized (connectionLock) {
            BleService myService = findService(uuid);
            if (myService == null) {
                return false;
            }

            // Set before the server check, so with the server closed the service still ends up
            // Disabled and false is returned.
            myService.setServiceState(BleTypes.ServiceState.ServiceStateDisabled);
            if (!isServerOpen()) {
                return false;
            }

            boolean removed = removeGattService(myService);

            return removed;
        }
    }
    public boolean hasService(UUID uuid) throws BleException
    {
        synchronized (serviceLock) {
            BleService myService = findService(uuid);
            if (myService == null)
                return false;
            return true;
        }

    }
    /**
     * Takes the permit so a removal cannot overlap an add that is still waiting for
     * onServiceAdded; waits up to one second.
     */
    private boolean removeGattService(final BleService service) throws GattException
    {
        synchronized (connectionLock) {
            boolean success = false;
            acquireLock();
            try {
                success = gattServer.removeService(service.getGattService());
                if (!success)
                    throw new GattException("Error during Gatt Service removal");

                // The removal notice goes through the handler so it is ordered with the other
                // service callbacks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onServiceRemoved(service);
                        }
                    }
                });

                return success;
            } catch (Exception ex) {
                // A removal that reports false is wrapped again here, so the thrown exception
                // carries the first one as its cause.
                throw new GattException(ex);
            } finally {
                releaseLock();
            }
        }
    }
    /**
     * Returns the first match by UUID; addService rejects duplicates, so there is at most one.
     */
    private BleService findService(UUID uuid)
    {
        synchronized (serviceLock) {
            for (BleService service : services) {
                if (service.getUuid().equals(uuid))
                    return service;
            }
            return null;
        }
    }
    /**
     * The cached read characteristic is used only when its UUID matches and it still belongs to
     * the given service; otherwise the service's list is searched.
     */
    private GattCharacteristicBuffer findReadCharacteristic(BleService service, UUID uuid)
    {
        if (cachedReadCharacteristic != null) {
            if (cachedReadCharacteristic.getCharacteristicUuid().equals(uuid)) {
                if (service.getCharacteristics().contains(cachedReadCharacteristic)) {
                    return cachedReadCharacteristic;
                }
            }
        }
        return findCharacteristic(service,uuid);
    }
    /**
     * Registers the service in the list as Added; nothing reaches the GATT server until
     * enableService.
     */
    public void addService(BleService service) throws BleOperationException
    {
        synchronized (serviceLock) {
            boolean found = false;
            for (BleService s : services) {
                if (s.getUuid().equals(service.getUuid())) {
                    found = true;
                }
            }

            if (found) {
                throw new BleOperationException("Service already found.");
            }

            // The duplicate check and the add happen under the same lock, so two concurrent calls
            // cannot both add the same UUID.
            service.setServiceState(BleTypes.ServiceState.ServiceStateAdded);
            services.add(service);
        }
    }
    // on success the lock stays held until onServiceAdded() releases it
    private boolean addGattService(BleService service) throws GattException {
        synchronized (connectionLock) {
            boolean isAdded = false;

            // On success the permit is released only by onServiceAdded; every failure below
            // releases it here.
            acquireLock();
            try {
                BluetoothGattService gattService = service.getGattService();
                if (gattService == null) {
                    throw new GattException("Gatt service is null");
                }

                // Android returns true when the add request was started; the result arrives later
                // in onServiceAdded.
                isAdded = gattServer.addService(gattService);
                if (!isAdded) {
                    throw new GattException("Error while add Gatt Service");
                }

                return isAdded;
            } catch (Exception ex) {
                releaseLock();
                throw new GattException(ex);
            }
        }
    }
    /**
     * Linear search over the service's characteristics; returns the first matching UUID or null.
     */
    private GattCharacteristicBuffer findCharacteristic(BleService service, UUID uuid)
    {
        for (GattCharacteristicBuffer c : service.getCharacteristics())
        {
            if (c.getCharacteristicUuid().equals(uuid)) {
                return c;
            }
        }
        return null;
    }
    /**
     * Puts a registered service on the GATT server; it returns true once the add is started, and
     * the service then passes through Enabling in onServiceAdded to Enabled in completeEnabling.
     */
    public boolean enableService(UUID serviceUuid) throws GattException,
                                                          BleCharacteristicException,
                                                          BleServiceException
    {
        synchronized (connectionLock)
        {
            BleService service = findService(serviceUuid);
            if (service == null)
                throw new BleCharacteristicException("Service " + serviceUuid + "not found");

            BleTypes.ServiceState serviceState = service.getServiceState();
            // Enabling is refused, so an add still waiting for onServiceAdded is not started
            // twice.
            if ((serviceState != BleTypes.ServiceState.ServiceStateAdded) &&
                    (serviceState != BleTypes.ServiceState.ServiceStateDisabled) &&
                    (serviceState != BleTypes.ServiceState.ServiceStateEnabled) &&
                    (serviceState != BleTypes.ServiceState.ServiceStateEnabled_BLE_not_ready))
                throw new BleServiceException("Service in wrong state: " + serviceState);

            boolean adapterOn = isAdapterOn();
            if (!adapterOn) {
                // A service enabled while the adapter is off is parked and picked up later by
                // enablePendingServices.
                service.setServiceState(BleTypes.ServiceState.ServiceStateEnabled_BLE_not_ready);
                return false;
            }

            if (!isServerOpen()) {
                service.setServiceState(BleTypes.ServiceState.ServiceStateEnabled_BLE_not_ready);
                return false;
            }

            boolean isAdded = addGattService(service);

            return isAdded;
        }
    }
    /**
     * Connects to the device with autoConnect false and makes it the current device only after the
     * call reports success.
     */
    public boolean connect(BleDevice device) throws GattException
    {
        if (gattServer == null)
            throw new GattException("No Valid GATT Server found");

        if (device == null)
            throw new GattException("No Valid device found");
        else if (!device.hasDevice())
            throw new GattException("No Valid device found");

        boolean success = false;
        try {
            success = gattServer.connect(device.getDevice(), false);
        } catch (Exception ex) {
            throw new GattException(ex);
        }

        if (!success)
            throw new GattException("Error while connecting to device.");

        deviceHolder.setCurrentDevice(device);
        return success;
    }
    /**
     * Updates a characteristic from the app side: the data goes into the write buffer at the given
     * offset and is swapped in, so later client reads serve it; the connected client is not
     * notified here.
     */
    public boolean writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] data,
                                       int offset) throws BleCharacteristicException, BleServiceException,
                                                          BleStateException
    {
        GattCharacteristicBuffer characteristic = null;
        BleService service = findService(serviceUuid);
        if (service == null) {
            throw new BleCharacteristicException("Service not found");
        }

        // Only Enabled services accept this update.
        if (service.getServiceState() != BleTypes.ServiceState.ServiceStateEnabled) {
            throw new BleServiceException("Service in wrong state");
        }

        ArrayList<GattCharacteristicBuffer> characteristics = service.getCharacteristics();
        for (GattCharacteristicBuffer c : characteristics) {
            if (c.getCharacteristicUuid().equals(characteristicUuid)) {
                characteristic = c;
                break;
            }
        }

        if (characteristic == null) {
            throw new BleStateException("Characteristic not found");
        }
        else {
            characteristic.writeBytes(data, offset);
            characteristic.swapBuffers();
        }

        return true;
    }
    /**
     * Answers with success status and always addresses the current device from deviceHolder, not a
     * device passed in.
     */
    private void sendReadResponse(int requestId, int offset, byte[] data) {
        gattServer.sendResponse(deviceHolder.getCurrentDevice().getDevice(), requestId,
                                                    BluetoothGatt.GATT_SUCCESS, offset, data);
    }

    /**
     * Clears all cached and transfer state, answers with the ATT error code and an empty payload,
     * waits 100 ms on the calling thread and then cancels the connection.
     */
    private void sendErrorResponse(int requestId, BluetoothDevice device, int attErrorCode)
    {
        cachedWriteCharacteristic = null;
        cachedReadCharacteristic = null;
        currentService = null;
        preparing = false;
        readInProgress = false;
        executing = false;
        readAllowed = false;
        readOffset = 0;

        byte[] data = new byte[0];
        gattServer.sendResponse(device, requestId, attErrorCode, 0, data);
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }

        gattServer.cancelConnection(device);
    }

    /**
     * Same cache rule as findReadCharacteristic, applied to the write cache.
     */
    private GattCharacteristicBuffer findWriteCharacteristic(BleService service, UUID uuid)
    {
        if (cachedWriteCharacteristic != null) {
            if (cachedWriteCharacteristic.getCharacteristicUuid().equals(uuid)) {
                if (service.getCharacteristics().contains(cachedWriteCharacteristic)) {
                    return cachedWriteCharacteristic;
                }
            }
        }
        return findCharacteristic(service,uuid);
    }

    private boolean isOffsetValid(int offset, int readCharacteristicLength) {
        // Example: with a read length of 50, offset 50 is valid and returns an empty chunk, while
        // offset 51 is not.
        return offset <= readCharacteristicLength;
    }

    // true while more data remains after a chunk of readChunkSize bytes
    private boolean fitsMtu(int offset, int readCharacteristicLength) {
        // Example: offset 28, read length 50 and chunk size 22 give 50 <= 50, so one more request
        // is expected at offset 50.
        return offset + readChunkSize <= readCharacteristicLength;
    }
}
